package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import torlerio.photoeditor.R;

/**
 * Thumbnails of the background pictures for the Grid and ScrapBook background lists, the selected
 * one highlighted.
 */
public class BackgroundAdapter extends BaseAdapter {

    Context context;
    ArrayList<BackgroundItem> items;
    /**
     * Starts at 0, the first background (b1), which is the one both editors show at the start.
     */
    private int selectedPosition;
    private LayoutInflater inflater;

    public BackgroundAdapter(Context context, ArrayList<BackgroundItem> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only stores the position; the caller's notifyDataSetChanged moves the highlight.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_pip2, null);

        ImageView backgroundImage = (ImageView) convertView.findViewById(R.id.frame_img);
        LinearLayout mainLayout = (LinearLayout) convertView.findViewById(R.id.ll_main);

        ImageLoader.with(context).load(items.get(position).getResId()).into(backgroundImage);

        // Both branches set the background, so a reused row never keeps another item's highlight.
        if (selectedPosition == position) {
            mainLayout.setBackgroundResource(R.color.custom_main);
        } else {
            mainLayout.setBackgroundResource(0);
        }
        return convertView;
    }
}
