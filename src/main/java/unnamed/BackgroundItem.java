/*
 * Holds the drawable id of one background, fixed at construction.
 */
package unnamed;

/**
 * One background of the Grid and ScrapBook background lists.
 */
public class BackgroundItem {

    private final int resId;

    public BackgroundItem(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
