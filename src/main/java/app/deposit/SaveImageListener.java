/*
 * Saves the bitmap shown in the given ImageView to shared picture storage and toasts the resulting
 * path. On Android Q and later it inserts a MediaStore image row under Pictures/saved_images,
 * writes a JPEG into it and reads the row's _data column back for the toast. On older versions it
 * writes a PNG file straight into the public Pictures directory and asks MediaScannerConnection to
 * index it. File names come from the current time in milliseconds.
 */
package app.deposit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SaveImageListener implements View.OnClickListener {
    public final Fragment owner;
    public final ImageView qrImage;

    public SaveImageListener(Fragment owner, ImageView qrImage) {
        this.owner = owner;
        this.qrImage = qrImage;
    }

    @Override
    public void onClick(View view) {
        // The drawable must be a BitmapDrawable; any other drawable type fails this cast.
        Bitmap bitmap = ((BitmapDrawable) this.qrImage.getDrawable()).getBitmap();
        Context context = owner.getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", "Image-" + System.currentTimeMillis());
            contentValues.put("mime_type", "image/jpeg");
            contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + "/saved_images");
            // If insert returns null, nothing is written and no message appears.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (uri != null) {
                try {
                    try (OutputStream stream = context.getContentResolver().openOutputStream(uri)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        stream.flush();
                    }
                    String savedPath = null;
                    // The saved file's path is looked up in the _data column; if the cursor is
                    // null or empty, the path stays null.
                    try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                        if (cursor != null && cursor.moveToFirst()) {
                            savedPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        }
                    }
                    Toast.makeText(context, savedPath, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    // Any failure in writing or querying is only printed, with no toast.
                    e.printStackTrace();
                }
            }
        } else {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Image-" + System.currentTimeMillis() + ".png");
            try {
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value 90 has no effect here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                    fileOutputStream.flush();
                }
                MediaScannerConnection.scanFile(owner.getActivity(), new String[]{file.getPath()}, new String[]{"image/png"}, null);
                Toast.makeText(context, file.getPath(), Toast.LENGTH_LONG).show();
                Log.d("ImageSaver", file.getPath());
            } catch (IOException e) {
                // A write failure is logged under ImageSaver, and no toast is shown.
                Log.d("ImageSaver", "Excep: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
