// Stand-in for MaterialShowcaseView (uk.co.deanwild, not in the registries): one tutorial step, a dimmed
// overlay over the activity with a hole at the target, a text and the dismiss and skip buttons.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.deanwild.materialshowcaseview.target.ViewTarget;

public class MaterialShowcaseView extends FrameLayout {
    final Activity activity;
    final TextView contentView, dismissView, skipView;
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewTarget target;
    private boolean rectangle, fullWidth;
    private int shapePadding = 10;
    Runnable onDismiss, onSkip;

    public MaterialShowcaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(48, 48, 48, 48);
        contentView = new TextView(activity);
        contentView.setTextColor(0xFFFFFFFF);
        dismissView = new TextView(activity);
        dismissView.setPadding(0, 32, 0, 0);
        dismissView.setTextColor(0xFFFFFFFF);
        dismissView.setOnClickListener(v -> onDismiss.run());
        skipView = new TextView(activity);
        skipView.setPadding(0, 32, 0, 0);
        skipView.setTextColor(0xFFFFFFFF);
        skipView.setOnClickListener(v -> onSkip.run());
        box.addView(contentView);
        box.addView(dismissView);
        box.addView(skipView);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTarget(ViewTarget target) { this.target = target; }
    public void setSkipText(CharSequence text) { skipView.setText(text); }
    public void setDismissText(CharSequence text) { dismissView.setText(text); }
    public void setContentText(CharSequence text) { contentView.setText(text); }
    public void setDismissTextColor(int color) { dismissView.setTextColor(color); }
    public void setContentTextColor(int color) { contentView.setTextColor(color); }
    public void setShapePadding(int padding) { shapePadding = padding; }
    public void withCircleShape() { rectangle = false; }
    public void withRectangleShape(boolean fullWidth) { rectangle = true; this.fullWidth = fullWidth; }

    public ViewTarget getTarget() { return target; }

    void show() {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void hide() {
        ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xDD000000);
        Rect bounds = target.getBounds();
        int[] origin = new int[2];
        getLocationInWindow(origin);
        bounds.offset(-origin[0], -origin[1]);
        if (rectangle) {
            if (fullWidth) bounds.set(0, bounds.top, getWidth(), bounds.bottom);
            bounds.inset(-shapePadding, -shapePadding);
            canvas.drawRect(bounds, clear);
        } else {
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                    Math.max(bounds.width(), bounds.height()) / 2f + shapePadding, clear);
        }
    }
}
