/*
 * Supplies grid cells that each show a sticker drawable from a StickerItem, loaded with Picasso,
 * plus a check icon when that item is marked selected. Cells are sized to a quarter of the screen
 * width when first inflated. Recycled cells keep their holder and size through the view tag.
 * Selection lives in each StickerItem rather than in the adapter, so a caller toggles setSelected
 * and the grid shows the change when views are bound again.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import torlerio.photoeditor.R;

public class StickerAdapter extends BaseAdapter {

	/**
	 * A raw list that getView casts element by element to StickerItem. Any other element type
	 * throws ClassCastException there.
	 */
	ArrayList items;
	Context context;

	private static LayoutInflater inflater = null;
	private int columnWidth;

	public StickerAdapter(Context context, ArrayList data) {
		this.context = context;
		this.items = data;
		inflater = (LayoutInflater) this.context
				.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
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

	class StickerViewHolder {
		FrameLayout frame;
		ImageView stickerImage;
		ImageView selectedIcon;
	}

	// get item view of grid view
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Screen width in pixels, read on every bind. For example, a width of 1080 gives square
		// cells of 270 pixels below.
		columnWidth = context.getResources().getDisplayMetrics().widthPixels;
		StickerViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sticker_grid_item,
					parent, false);
			holder = new StickerViewHolder();
			holder.frame = (FrameLayout) convertView.findViewById(R.id.fl_Main);
			holder.stickerImage = (ImageView) convertView
					.findViewById(R.id.iv_Sticker);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.iv_Selected);

			// Only applied when a cell is first inflated, so recycled cells keep the size they
			// were created with.
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(columnWidth / 4,
					columnWidth / 4);

			holder.frame.setLayoutParams(param);
			convertView.setTag(holder);
		} else {
			holder = (StickerViewHolder) convertView.getTag();
		}

		int id=((StickerItem) items.get(position)).getId();

		Picasso.with(context).load(id).into(holder.stickerImage);


		// Both branches are needed because a recycled cell keeps the icon visibility of the item
		// it showed before.
		if(((StickerItem) items.get(position)).isSelected())
			holder.selectedIcon.setVisibility(View.VISIBLE);
		
		else
			holder.selectedIcon.setVisibility(View.GONE);

		System.gc();

		return convertView;
	}

}
