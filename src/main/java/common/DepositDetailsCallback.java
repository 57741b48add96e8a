/*
 * Retrofit callback for the deposit details: it closes the progress helper, shows "qr_name" as the
 * payee name, and renders "upi_url" as a 200 by 200 QR bitmap in the activity's image view.
 */
package common;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.pritador.project.ks.ManualDepositRkActivity;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Shows the payee's name and the QR code of its UPI link (plain reply "qr_name", "upi_url").
 */
public class DepositDetailsCallback implements Callback<String> {
    public final ManualDepositRkActivity activity;

    public DepositDetailsCallback(ManualDepositRkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        activity.progressHelper.dismiss();
        AppUtils.showNetworkError(activity);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The helper closes before parsing, so a bad body still ends the loading state.
        activity.progressHelper.dismiss();
        try {
            // The body is parsed without a success check, so error replies and missing keys end in
            // the catch below and leave the name and QR unchanged.
            JSONObject json = new JSONObject(response.body());
            activity.tvQrCodeName.setText(json.getString("qr_name"));
            // 200 by 200 is the requested size; ZXing may return a larger matrix if the code
            // doesn't fit, so the bitmap below takes the matrix's own size.
            BitMatrix matrix = new MultiFormatWriter().encode(json.getString("upi_url"), BarcodeFormat.QR_CODE, 200, 200);
            // RGB_565 is enough because every pixel is black or white.
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
            // Each module is copied pixel by pixel: a set bit becomes black and a clear bit white,
            // so a 200 by 200 matrix takes 40,000 setPixel calls.
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            // The image is set only after every pixel is filled.
            activity.ivQrCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
