/*
 * Supplies list rows that each show the same source bitmap through a GPU filter built for that
 * row's FilterItem, with one row highlighted as selected. The caller hands over the item list and
 * bitmap at construction. getView reuses row views through a tagged holder, then sets the image,
 * filter and highlight again on every call. setSelectedIndex only stores the index, so row colours
 * change only when the list next asks for views.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import torlerio.photoeditor.R;

//base adapter for filter effect previews
public class FilterAdapter extends BaseAdapter {

    List<FilterItem> entries;

    private static LayoutInflater inflater=null;

    Context context;
    private Bitmap sourceBitmap;

    /**
     * As an int field this starts at 0, so the first row is highlighted until a caller sets
     * another index.
     */
    private int selectedIndex;


    public void setSelectedIndex(int index) {

        selectedIndex = index;

    }


    public int getSelectedIndex() {

        return selectedIndex;
    }



    //constructor
    public FilterAdapter(Context context,List<FilterItem> list,Bitmap srcbitmap){
        entries=list;
        this.context=context;
        sourceBitmap=srcbitmap;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return entries.size();
    }


    @Override
    public Object getItem(int position) {

        return entries.get(position);
    }


    @Override
    public long getItemId(int position) {

        return position;
    }

    //view holder for a filter item
    class FilterViewHolder {
        public GPUImageView filterView;
        public LinearLayout layout;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        FilterViewHolder filterHolder;

        // Child views are looked up once per inflated row and kept in the holder stored as the
        // view's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_effact, parent, false);
            filterHolder = new FilterViewHolder();
            filterHolder.filterView = (GPUImageView) convertView.findViewById(R.id.small_filter);

            filterHolder.layout=(LinearLayout)convertView.findViewById(R.id.ll_main);
            convertView.setTag(filterHolder);
        } else {
            filterHolder = (FilterViewHolder) convertView.getTag();
        }


        FilterItem item = (FilterItem) getItem(position);

        // The image and filter are set on every bind because a recycled row still shows the filter
        // of whichever item it last displayed.
        filterHolder.filterView.setImage(sourceBitmap);

        filterHolder.filterView.setFilter(FilterFactory.createFilter(context, item.getFilterType()));


        // Both branches are needed: a recycled row may carry the highlight from an earlier
        // position, and resource 0 clears the background.
        if (selectedIndex == position) {
            filterHolder.layout.setBackgroundResource(R.color.custom_main);
        } else {
            filterHolder.layout.setBackgroundResource(0);
        }
        return convertView;
    }

}
