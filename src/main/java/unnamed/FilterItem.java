/*
 * Wraps one FilterFactory type for a list entry; the value is fixed at construction and returned
 * unchanged.
 */
package unnamed;

/**
 * One entry of the common editor's filter list: the FilterFactory type it previews.
 */
public class FilterItem {

    private final int filterType;

    public FilterItem(int filterType) {
        this.filterType = filterType;
    }

    public int getFilterType() {
        return filterType;
    }
}
