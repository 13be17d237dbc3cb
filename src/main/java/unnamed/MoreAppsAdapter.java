/*
 * Adapts three parallel lists of store link, icon address and name into grid cells. The count
 * comes from links, so icons and names must be at least as long. getView recycles cells and lets
 * Picasso load each icon asynchronously.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import torlerio.photoeditor.R;

/**
 * The launch screen's grid of more apps: each cell shows the app's icon and name. The three lists
 * run in step, one app per index.
 */
public class MoreAppsAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> links;
    ArrayList<String> icons;
    ArrayList<String> names;
    private LayoutInflater inflater;

    public MoreAppsAdapter(Context context, ArrayList<String> links, ArrayList<String> icons,
                           ArrayList<String> names) {
        this.context = context;
        this.links = links;
        this.icons = icons;
        this.names = names;
        // The inflater is fetched once and reused for every new cell.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return links.size();
    }

    /**
     * The app's store link, which a tap on the cell opens.
     */
    @Override
    public Object getItem(int position) {
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id; no stable ids are declared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_more_app, parent, false);

        ImageView appIcon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
        TextView appName = (TextView) convertView.findViewById(R.id.tv_app_name);

        // The launcher icon stands in until the icon arrives, and stays if it never does.
        Picasso.with(context).load(icons.get(position)).placeholder(R.mipmap.ic_launcher).into(appIcon);
        // The name is set at once, before the icon has loaded.
        appName.setText(names.get(position));
        return convertView;
    }
}
