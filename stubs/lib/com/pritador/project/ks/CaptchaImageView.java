// Stand-in for the CaptchaImageView library view (not served by a registry): an ImageView that draws a random code.
package com.pritador.project.ks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Random;

public class CaptchaImageView extends AppCompatImageView {
    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private final Random random = new Random();
    private boolean isDotNeeded;

    public CaptchaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsDotNeeded(boolean isDotNeeded) {
        this.isDotNeeded = isDotNeeded;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        regenerate();
    }

    /** Draws a new six-character code over noise dots. */
    public void regenerate() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) code.append(CHARS.charAt(random.nextInt(CHARS.length())));
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.LTGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (isDotNeeded) {
            paint.setColor(Color.GRAY);
            for (int i = 0; i < 150; i++) canvas.drawCircle(random.nextInt(width), random.nextInt(height), 2, paint);
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(height * 0.6f);
        paint.setFakeBoldText(true);
        canvas.drawText(code.toString(), width * 0.1f, height * 0.7f, paint);
        setImageBitmap(bitmap);
    }
}
