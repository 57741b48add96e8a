// Stand-in for ImageBadgeView of ru.nikartm:image-support (not in the registries): an ImageView with a counter badge.
package ru.nikartm.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageBadgeView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeValue, maxBadgeValue = 99, badgePosition, badgePadding;
    private boolean ovalAfterFirst, showCounter = true;
    private Drawable badgeBackground;

    public ImageBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(24);
    }

    public int getBadgeValue() { return badgeValue; }

    public ImageBadgeView setBadgeValue(int value) { badgeValue = value; invalidate(); return this; }
    public ImageBadgeView setBadgeOvalAfterFirst(boolean oval) { ovalAfterFirst = oval; return this; }
    public ImageBadgeView setBadgeTextSize(float size) { paint.setTextSize(size); return this; }
    public ImageBadgeView setMaxBadgeValue(int max) { maxBadgeValue = max; return this; }
    public ImageBadgeView setBadgeBackground(Drawable background) { badgeBackground = background; return this; }
    /** 0 top left, 1 top right, 2 bottom left, 3 bottom right. */
    public ImageBadgeView setBadgePosition(int position) { badgePosition = position; return this; }
    public ImageBadgeView setBadgeTextStyle(int style) { paint.setTypeface(Typeface.defaultFromStyle(style)); return this; }
    public ImageBadgeView setShowCounter(boolean show) { showCounter = show; return this; }
    public ImageBadgeView setBadgePadding(int padding) { badgePadding = padding; return this; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeValue <= 0 || badgeBackground == null) return;
        String text = !showCounter ? "" : badgeValue > maxBadgeValue ? maxBadgeValue + "+" : String.valueOf(badgeValue);
        int height = (int) (paint.getTextSize() + 2 * badgePadding + 4);
        int width = ovalAfterFirst && text.length() > 1 ? (int) paint.measureText(text) + height / 2 : height;
        int left = badgePosition % 2 == 1 ? getWidth() - width : 0;
        int top = badgePosition >= 2 ? getHeight() - height : 0;
        badgeBackground.setBounds(left, top, left + width, top + height);
        badgeBackground.draw(canvas);
        canvas.drawText(text, left + width / 2f, top + height / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
