/*
 * Shows two picked photos in a two-slot collage and lets the user swap them by long-pressing one
 * and dropping it on the other. onCreateView inflates the layout. initViews then finds the
 * containers and images and wires drag handling on each image. loadImages fills the images from
 * the first two selected URIs. A long press starts a drag whose local state names the pressed
 * view, and onDrag swaps both pictures and URI tags on drop. setContainerMargins can be called
 * afterwards to space the two containers.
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

public class CollageLayout21Fragment extends Fragment implements
        View.OnDragListener {

    /**
     * Static, so all instances share it; initViews points it at the picker's own list rather than
     * a copy.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<Uri>();
    private View rootView;
    TouchImageView image1, image2;
    RelativeLayout container1, container2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_collage_2_1, container,
                false/* boolean attachToRoot */);

        // initViews must run first: loadImages reads imageUris and the image views that it
        // assigns.
        initViews();
        loadImages();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Dragger
     */
    final class DragStarter implements View.OnLongClickListener {

        private DragStarter() {}

        @Override
        public boolean onLongClick(View target) {
            // The clip carries nothing; the payload the drop handler reads is the DragData local
            // state.
            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(target);
            // The shadow is drawn from the pressed view; flags 0 means a plain drag with no extra
            // options.
            target.startDrag(clipData, shadowBuilder, new DragData(target), 0);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }

    }

    /**
     * Local drag state that hands the dragged view to onDrag on the drop target.
     */
    class DragData {
        View view;

        DragData(View aView) {
            view = aView;
        }
    }

    private void initViews() {

        imageUris = ImagePickerActivity.selectedImageUris;

        container1 = (RelativeLayout) rootView.findViewById(R.id.fl_Container_Fragment1);
        container2 = (RelativeLayout) rootView.findViewById(R.id.fl_Container_Fragment2);

        image1 = (TouchImageView) rootView.findViewById(R.id.iv_Image1);
        // Each image is both a drag source and a drop target, so either can be moved onto the
        // other.
        image1.setOnLongClickListener(new DragStarter());
        image1.setOnDragListener(this);

        image2 = (TouchImageView) rootView.findViewById(R.id.iv_Image2);
        image2.setOnLongClickListener(new DragStarter());
        image2.setOnDragListener(this);

        // Clip images to their outline
        if (Build.VERSION.SDK_INT >= 21) {
            // setClipToOutline exists only from API 21, which is why it sits inside the version
            // check.
            image1.setClipToOutline(true);
            image2.setClipToOutline(true);
        }

    }

    /**
     * Puts value / 2 on every side of both containers, so facing edges add up to about value: 10
     * gives 5 each, 7 gives 3 each (6 total) by integer division. The containers' parent must use
     * LinearLayout params or the casts fail.
     */
    public void setContainerMargins(int value) {
        // Set margins
        LinearLayout.LayoutParams container1LayoutParams = (LinearLayout.LayoutParams) container1
                .getLayoutParams();
        container1LayoutParams.setMargins(value / 2, value / 2, value / 2,
                value / 2);
        // Setting the params back makes the container lay out again with the new margins.
        container1.setLayoutParams(container1LayoutParams);

        LinearLayout.LayoutParams container2LayoutParams = (LinearLayout.LayoutParams) container2
                .getLayoutParams();
        container2LayoutParams.setMargins(value / 2, value / 2, value / 2,
                value / 2);
        container2.setLayoutParams(container2LayoutParams);
    }

    /*
     * Method load images and set to imageview
     */

    private void loadImages() {
        // Requires at least two selected URIs, or get(1) throws. Each URI's string is used as a
        // file path, and Picasso loads it in the background, showing no_image while loading and on
        // error.
        Picasso.with(getActivity())
                .load(new File(imageUris.get(0).toString()))
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(image1);
        // The tag keeps each image's URI beside its picture so later steps can tell which photo
        // sits where.
        image1.setTag(imageUris.get(0));

        Picasso.with(getActivity())
                .load(new File(imageUris.get(1).toString()))
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(image2);
        image2.setTag(imageUris.get(1));

    }

    /**
     * Drag and drop image
     */

    @Override
    public boolean onDrag(View targetView, DragEvent event) {
        // Only the drop is acted on; every other drag event falls through to return true.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // targetView is the image under the drop, since only image1 and image2 have this
                // listener.
                ImageView target = (ImageView) targetView;
                DragData data = (DragData) event.getLocalState();
                ImageView source = (ImageView) data.view;

                Drawable targetDrawable = target.getDrawable();
                Drawable sourceDrawable = source.getDrawable();

                // Both drawables are read before either is set, so the two pictures trade places;
                // dropping a view on itself leaves it unchanged.
                source.setImageDrawable(targetDrawable);
                target.setImageDrawable(sourceDrawable);

                // Tags are swapped the same way, so each URI stays with its picture.
                Uri targetUri = (Uri) targetView.getTag();
                targetView.setTag(source.getTag());
                source.setTag(targetUri);

                break;
        }

        // Returning true for every event, including the drag start, keeps these views receiving
        // events up to the drop.
        return true;
    }

}
