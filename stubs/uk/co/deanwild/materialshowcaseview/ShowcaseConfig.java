/*
 * Stand-in for the MaterialShowcaseView library, which is not served here: a tutorial that shows
 * each item in turn, its text and dismiss button over the target view.
 */
package uk.co.deanwild.materialshowcaseview;

/**
 * Unlike the library's config, this stub keeps only the delay.
 */
public class ShowcaseConfig {
    private long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }
}
