/*
 * Shows three picked photos in a collage layout, and any one can be swapped with another by
 * long-pressing it and dropping it on the other. onCreateView inflates the layout. initViews binds
 * the three containers and image views and makes each view both a drag source and a drop target,
 * then loadImages fills them in order from the shared URI list. Each view's tag holds the URI of
 * the picture it shows, and onDrag exchanges drawable and tag together so the pairs survive any
 * number of swaps. setContainerMargins reads the bound containers, so it works only after
 * onCreateView.
 */
package unnamed;

import android.app.Fragment;
import android.content.ClipData;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import torlerio.photoeditor.R;
import torlerio.photoeditor.View.TouchImageView;
import torlerio.photoeditor.multiselect.ImagePickerActivity;

public class CollageFragment3_3 extends Fragment implements View.OnDragListener {
    /**
     * Static, so every instance shares it; initViews points it at the picker's list itself rather
     * than a copy, and changes made through either name show in both.
     */
    public static ArrayList<Uri> images = new ArrayList<>();
    private View rootView;

    RelativeLayout container1;
    RelativeLayout container2;
    RelativeLayout container3;

    TouchImageView imageView1;
    TouchImageView imageView2;
    TouchImageView imageView3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collage_3_3, container, false);
        initViews();
        loadImages();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        images = ImagePickerActivity.selectedImageUris;

        container1 = rootView.findViewById(R.id.fl_Container_Fragment1);
        container2 = rootView.findViewById(R.id.fl_Container_Fragment2);
        container3 = rootView.findViewById(R.id.fl_Container_Fragment3);

        imageView1 = rootView.findViewById(R.id.iv_Image1);
        // Each view gets a DragStarter to begin a drag and this fragment as drop listener, so any
        // of the three can be dragged onto any other.
        imageView1.setOnLongClickListener(new DragStarter());
        imageView1.setOnDragListener(this);

        imageView2 = rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnLongClickListener(new DragStarter());
        imageView2.setOnDragListener(this);

        imageView3 = rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnLongClickListener(new DragStarter());
        imageView3.setOnDragListener(this);

        // setClipToOutline exists only from API 21, so older devices skip the clipping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView1.setClipToOutline(true);
            imageView2.setClipToOutline(true);
            imageView3.setClipToOutline(true);
        }
    }

    /**
     * Puts half the requested margin on every side of each container, so two neighbours together
     * leave the full gap: margins 10 gives 5 per side, a 10 gap between photos and 5 at the outer
     * edges. Odd values round down, so 7 gives 3. The casts need each container's parent to be a
     * LinearLayout.
     */
    public void setContainerMargins(int margins) {
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) container1.getLayoutParams();
        llp.setMargins(margins / 2, margins / 2, margins / 2, margins / 2);
        container1.setLayoutParams(llp);

        llp = (LinearLayout.LayoutParams) container2.getLayoutParams();
        llp.setMargins(margins / 2, margins / 2, margins / 2, margins / 2);
        container2.setLayoutParams(llp);

        llp = (LinearLayout.LayoutParams) container3.getLayoutParams();
        llp.setMargins(margins / 2, margins / 2, margins / 2, margins / 2);
        container3.setLayoutParams(llp);
    }

    private void loadImages() {
        // Needs at least three URIs, or get throws IndexOutOfBoundsException. Each URI string is
        // read as a file path, and no_image shows while loading and on failure.
        Picasso.with(getActivity()).load(new File(images.get(0).toString())).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView1);
        imageView1.setTag(images.get(0));

        Picasso.with(getActivity()).load(new File(images.get(1).toString())).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView2);
        imageView2.setTag(images.get(1));

        Picasso.with(getActivity()).load(new File(images.get(2).toString())).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView3);
        imageView3.setTag(images.get(2));
    }

    final class DragStarter implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // onDrag never reads this clip data; it finds the dragged view through the DragPayload
            // local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new DragPayload(view), 0);
            return true;
        }
    }

    class DragPayload {
        View view;
        DragPayload(View v) { view = v; }
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        // Returning true for every action, ACTION_DRAG_STARTED included, keeps the view receiving
        // the drag's later events so the drop reaches it; only ACTION_DROP changes anything.
        switch(event.getAction()) {
            case DragEvent.ACTION_DROP:
                // Swap the images and their URI tags between the dragged view and the drop target
                ImageView target = (ImageView)view;
                ImageView source = (ImageView)((DragPayload)event.getLocalState()).view;

                // The source drawable is saved before being overwritten; dropping a view on itself
                // leaves it unchanged.
                Drawable sourceDrawable = source.getDrawable();
                source.setImageDrawable(target.getDrawable());
                target.setImageDrawable(sourceDrawable);

                Uri targetUri = (Uri) view.getTag();
                view.setTag(source.getTag());
                source.setTag(targetUri);
            default:
                break;
        }
        return true;
    }
}
