// Stand-in for MaterialShowcaseView (uk.co.deanwild, not in the registries): tutorial steps shown one after
// another; the position reached is kept in the preferences under the sequence id (-1 = finished), so a
// single-use sequence runs once and resumes where it was left.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    public interface OnSequenceItemShownListener {
        void onShow(MaterialShowcaseView itemView, int position);
    }

    private final Activity activity;
    private final SharedPreferences prefs;
    private final String sequenceId;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config;
    private OnSequenceItemShownListener listener;
    private int position;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
        prefs = activity.getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE);
    }

    public void setConfig(ShowcaseConfig config) { this.config = config; }
    public void setOnItemShownListener(OnSequenceItemShownListener listener) { this.listener = listener; }

    public void addSequenceItem(MaterialShowcaseView item) {
        // Only the content text colour is taken from the config here; the library's
        // addSequenceItem gives the item the whole config and returns the sequence for chaining.
        if (config != null && config.contentTextColor != null) item.setContentTextColor(config.contentTextColor);
        items.add(item);
    }

    public void start() {
        position = prefs.getInt("status_" + sequenceId, 0);
        if (position >= 0 && position < items.size()) showNext();
    }

    private void showNext() {
        MaterialShowcaseView item = items.get(position);
        item.onDismiss = () -> {
            item.hide();
            position++;
            prefs.edit().putInt("status_" + sequenceId, position < items.size() ? position : -1).apply();
            if (position < items.size()) showNext();
        };
        item.onSkip = () -> {
            item.hide();
            prefs.edit().putInt("status_" + sequenceId, -1).apply();
        };
        activity.getWindow().getDecorView().postDelayed(() -> {
            item.show();
            if (listener != null) listener.onShow(item, position);
        }, config == null ? 0 : config.delay);
    }
}
