/*
 * Supplies rows that each show a drawable, given by a resource ID in the list and loaded with
 * Picasso, and highlights the row whose position matches selectedIndex. Rows reuse convertView but
 * look up their child views again on every bind. The frameImage and mainLayout fields therefore
 * always refer to the most recently bound row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import torlerio.photoeditor.R;

public class FrameAdapter extends BaseAdapter {

    ImageView frameImage;
    Context context;
    /**
     * Starts at 0, so the first frame is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex;

    ArrayList<Integer> items;
    private LinearLayout mainLayout;
    private LayoutInflater inflater;

    public FrameAdapter(Context context, ArrayList<Integer> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    public void setSelectedIndex(int index) {

        selectedIndex = index;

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
        // With no parent passed, the layout attributes on the XML root are not applied to the
        // inflated row.
        if(convertView==null)
            convertView = inflater.inflate(R.layout.item_pip2, null);

        frameImage=(ImageView)convertView.findViewById(R.id.frame_img);

        mainLayout=(LinearLayout)convertView.findViewById(R.id.ll_main);

        // Entries are resource IDs. Unboxing here throws NullPointerException if the list holds a
        // null.
        int id=items.get(position);
        Picasso.with(context).load(id).into(frameImage);

        System.gc();

        // A recycled row may still carry an earlier highlight, so the else branch clears it with
        // resource 0.
        if(selectedIndex==position){
            mainLayout.setBackgroundResource(R.color.custom_main);
        }else{
            mainLayout.setBackgroundResource(0);
        }
        return convertView;
    }

}
