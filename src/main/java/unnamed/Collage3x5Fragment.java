/*
 * Lays out three picked photos in fragment_collage_3_5 and lets the user swap any two by
 * long-pressing one and dropping it on another. The view is built in a fixed order: inflate, then
 * initViews to bind views and adopt the picker's URI list, then loadImages to fill the three views
 * from that list. Each image view's tag carries the Uri of the photo it shows. onDrag exchanges
 * both drawable and tag, so the two move as a pair. applyMargins adjusts container spacing once
 * the view exists.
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

public class Collage3x5Fragment extends Fragment implements View.OnDragListener {

    private View rootView;
    TouchImageView imageView1, imageView2, imageView3;
    RelativeLayout firstContainer, secondContainer, thirdContainer;
    /**
     * Static and shared by every instance. After initViews it is the same list object as
     * ImagePickerActivity.selectedImageUris, not a copy.
     */
    public static ArrayList<Uri> selectedUris = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collage_3_5, container, false);
        initViews();
        loadImages();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        selectedUris = ImagePickerActivity.selectedImageUris;
        firstContainer = (RelativeLayout)rootView.findViewById(R.id.fl_Container_Fragment1);
        secondContainer = (RelativeLayout)rootView.findViewById(R.id.fl_Container_Fragment2);
        thirdContainer = (RelativeLayout)rootView.findViewById(R.id.fl_Container_Fragment3);
        imageView1 = (TouchImageView) rootView.findViewById(R.id.iv_Image1);
        imageView1.setOnLongClickListener(new DragStarter());
        imageView1.setOnDragListener(this);
        imageView2 = (TouchImageView) rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnLongClickListener(new DragStarter());
        imageView2.setOnDragListener(this);
        imageView3 = (TouchImageView) rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnLongClickListener(new DragStarter());
        imageView3.setOnDragListener(this);

        // Outline clipping arrived in API 21, so the call is skipped on older releases.
        if (Build.VERSION.SDK_INT >= 21) {

            imageView1.setClipToOutline(true);
            imageView2.setClipToOutline(true);
            imageView3.setClipToOutline(true);
        }
    }

    /**
     * Half the margin on every side of each container makes the gap between two neighbours equal
     * to margin. For example, 12 yields 6 per side and a 12 gap, and 5 yields 2 and a 4 gap. The
     * containers are null until onCreateView, and each parent must be a LinearLayout for the casts
     * to hold.
     */
    public void applyMargins(int margin){
        LinearLayout.LayoutParams firstContainerParams = (LinearLayout.LayoutParams) firstContainer.getLayoutParams();
        firstContainerParams.setMargins(margin/2, margin/2, margin/2, margin/2);
        firstContainer.setLayoutParams(firstContainerParams);

        LinearLayout.LayoutParams secondContainerParams = (LinearLayout.LayoutParams) secondContainer.getLayoutParams();
        secondContainerParams.setMargins(margin/2, margin/2, margin/2, margin/2);
        secondContainer.setLayoutParams(secondContainerParams);

        LinearLayout.LayoutParams thirdContainerParams = (LinearLayout.LayoutParams) thirdContainer.getLayoutParams();
        thirdContainerParams.setMargins(margin/2, margin/2, margin/2, margin/2);
        thirdContainer.setLayoutParams(thirdContainerParams);
    }

    /**
     * Reads indices 0 to 2, so fewer than three URIs throws IndexOutOfBoundsException. The URI
     * string is used as a file path, and Picasso shows no_image while loading or if loading fails.
     */
    private void loadImages(){

        Picasso.with(getActivity()).load(new File(selectedUris.get(0).toString()))
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView1);
        imageView1.setTag(selectedUris.get(0));

        Picasso.with(getActivity()).load(new File(selectedUris.get(1).toString()))
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView2);
        imageView2.setTag(selectedUris.get(1));

        Picasso.with(getActivity()).load(new File(selectedUris.get(2).toString()))
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView3);
        imageView3.setTag(selectedUris.get(2));
    }
    final class DragStarter implements View.OnLongClickListener {

        private DragStarter() {}

        @Override
        public boolean onLongClick(View v) {

            // Initiate the drag-and-drop operation.
            v.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(v), new DragData(v), 0);
            return true;
        }
    }

    /**
     * Passed as the drag's local state so onDrag can recover the view the drag started from.
     */
    class DragData {
        View view;

        DragData(View v) {
            view = v;
        }
    }


    /**
     * Every action returns true; answering true to ACTION_DRAG_STARTED is what makes the view
     * eligible for ACTION_DROP. Dropping view 2 on view 1 puts the second photo and its Uri in
     * view 1 and the first photo in view 2.
     */
    @Override
    public boolean onDrag(View target, DragEvent dragEvent) {
        switch(dragEvent.getAction()) {
            case DragEvent.ACTION_DROP:

                // Swap the images and their URI tags between the dragged view and the drop target.
                ImageView targetImageView = (ImageView) target;
                ImageView sourceImageView = (ImageView) ((DragData) dragEvent.getLocalState()).view;

                Drawable tempDrawable = sourceImageView.getDrawable();

                sourceImageView.setImageDrawable(targetImageView.getDrawable());
                targetImageView.setImageDrawable(tempDrawable);

                Uri tempUri = (Uri)target.getTag();
                target.setTag(sourceImageView.getTag());
                sourceImageView.setTag(tempUri);
                break;
        }
        return true;
    }

}
