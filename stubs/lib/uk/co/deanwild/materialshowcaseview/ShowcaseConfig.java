// Stand-in for MaterialShowcaseView (uk.co.deanwild, not in the registries): settings shared by a sequence's steps.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    long delay;
    Integer contentTextColor;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setContentTextColor(int color) {
        contentTextColor = color;
    }
}
