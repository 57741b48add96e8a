package com.pritador.project.ks.ui.home;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Told of each tutorial step as it shows; the dashboard has nothing to do then.
 */
public class ShowcaseSequenceListener implements MaterialShowcaseSequence.OnSequenceItemShownListener {
    public final HomeFragment fragment;

    public ShowcaseSequenceListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(MaterialShowcaseView itemView, int position) {
    }
}
