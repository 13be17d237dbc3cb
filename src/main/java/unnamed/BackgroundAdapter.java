/*
 * Turns each BackgroundItem into its drawable id and passes the ids, in list order, to the
 * FrameAdapter constructor.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Thumbnails of the background pictures for the Grid and ScrapBook background lists, the selected
 * one highlighted: a FrameAdapter over the backgrounds' drawables.
 */
public class BackgroundAdapter extends FrameAdapter {

    public BackgroundAdapter(Context context, ArrayList<BackgroundItem> items) {
        super(context, resIds(items));
    }

    /**
     * Builds a new list in the items' order, so adapter position n is background n.
     */
    private static ArrayList<Integer> resIds(ArrayList<BackgroundItem> items) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (BackgroundItem item : items) {
            ids.add(item.getResId());
        }
        return ids;
    }

    /**
     * Only stores the position; the caller's notifyDataSetChanged moves the highlight.
     */
    public void setSelectedPosition(int position) {
        setSelectedIndex(position);
    }
}
