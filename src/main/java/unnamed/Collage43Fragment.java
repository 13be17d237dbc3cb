/*
 * Shows four picked photos in a collage, lets the user swap any two by long-pressing one and
 * dropping it on another, and can space the frames apart. onCreateView inflates the layout,
 * initViews binds the frames and images and makes each image both a drag source and a drop target,
 * and loadImages then fills them from the picker's selected list. Each image's tag holds the Uri
 * it shows, and a drop swaps drawable and tag together. applyMargins uses the frames bound in
 * onCreateView, so it must be called after the view exists.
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

public class Collage43Fragment extends Fragment implements View.OnDragListener {

    /**
     * Static and shared by every instance; initViews points it at the picker's own list object, so
     * the picker's later changes show here.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<>();
    RelativeLayout frameContainer1, frameContainer2, frameContainer3, frameContainer4;
    TouchImageView image1, image2, image3, image4;
    private View rootView;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one has
     * to stay.
     */
    public Collage43Fragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView =  inflater.inflate(R.layout.fragment_collage_4_3, container, false);

        initViews();

        // Must follow initViews, which sets both the image fields and imageUris that loading
        // reads.
        loadImages();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initViews() {
        imageUris = ImagePickerActivity.selectedImageUris;

        frameContainer1 = (RelativeLayout) rootView.findViewById(R.id.fl_Container_Fragment1);
        frameContainer2 = (RelativeLayout) rootView.findViewById(R.id.fl_Container_Fragment2);
        frameContainer3 = (RelativeLayout) rootView.findViewById(R.id.fl_Container_Fragment3);
        frameContainer4 = (RelativeLayout) rootView.findViewById(R.id.fl_Container_Fragment4);

        image1 = (TouchImageView) rootView.findViewById(R.id.iv_Image1);
        image1.setOnLongClickListener(new DragStarter());
        image1.setOnDragListener(this);

        image2 = (TouchImageView) rootView.findViewById(R.id.iv_Image2);
        image2.setOnLongClickListener(new DragStarter());
        image2.setOnDragListener(this);

        image3 = (TouchImageView) rootView.findViewById(R.id.iv_Image3);
        image3.setOnLongClickListener(new DragStarter());
        image3.setOnDragListener(this);

        image4 = (TouchImageView) rootView.findViewById(R.id.iv_Image4);
        image4.setOnLongClickListener(new DragStarter());
        image4.setOnDragListener(this);

        // setClipToOutline exists only from API 21, hence the check; older devices leave the
        // images unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            image1.setClipToOutline(true);
            image2.setClipToOutline(true);
            image3.setClipToOutline(true);
            image4.setClipToOutline(true);
        }


    }

    /**
     * Gives each frame half of mMargin on every side, so neighbouring frames end up a full mMargin
     * apart and the outer edges get half. Example: 10 gives 5 per side and a 10 gap; integer
     * division turns 7 into 3 per side and a 6 gap.
     */
    public void applyMargins(int mMargin) {

        LinearLayout.LayoutParams paramsFragmentFrame1 = (LinearLayout.LayoutParams) frameContainer1.getLayoutParams();
        paramsFragmentFrame1.setMargins(mMargin / 2, mMargin / 2, mMargin / 2, mMargin / 2);
        frameContainer1.setLayoutParams(paramsFragmentFrame1);

        LinearLayout.LayoutParams paramsFragmentFrame2 = (LinearLayout.LayoutParams) frameContainer2.getLayoutParams();
        paramsFragmentFrame2.setMargins(mMargin / 2, mMargin / 2, mMargin / 2, mMargin / 2);
        frameContainer2.setLayoutParams(paramsFragmentFrame2);

        LinearLayout.LayoutParams paramsFragmentFrame3 = (LinearLayout.LayoutParams) frameContainer3.getLayoutParams();
        paramsFragmentFrame3.setMargins(mMargin / 2, mMargin / 2, mMargin / 2, mMargin / 2);
        frameContainer3.setLayoutParams(paramsFragmentFrame3);

        LinearLayout.LayoutParams paramsFragmentFrame4 = (LinearLayout.LayoutParams) frameContainer4.getLayoutParams();
        paramsFragmentFrame4.setMargins(mMargin / 2, mMargin / 2, mMargin / 2, mMargin / 2);
        frameContainer4.setLayoutParams(paramsFragmentFrame4);

    }

    /**
     * Needs at least four Uris, or get throws IndexOutOfBoundsException. Each Uri's string form is
     * used as a file path, and no_image shows while loading and on failure.
     */
    private void loadImages() {

        // image file, placeholder image, error image, target view

        Picasso.with(getActivity())
                .load(new File(imageUris.get(0).toString()))
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(image1);

        // The tag records which Uri this slot holds, so onDrag can move it along with the picture.
        image1.setTag(imageUris.get(0));

        Picasso.with(getActivity())
                .load(new File(imageUris.get(1).toString()))
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(image2);

        image2.setTag(imageUris.get(1));

        Picasso.with(getActivity())
                .load(new File(imageUris.get(2).toString()))
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(image3);

        image3.setTag(imageUris.get(2));


        Picasso.with(getActivity())
                .load(new File(imageUris.get(3).toString()))
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(image4);

        image4.setTag(imageUris.get(3));

    }

    /**
     * Drag and drop implementation
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every action, ACTION_DRAG_STARTED included, keeps this view receiving
        // the rest of the drag, so ACTION_DROP arrives.
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // no action necessary
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                // no action necessary
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                // no action necessary
                break;
            case DragEvent.ACTION_DROP:

                //Drop the dragged image and swap it with the image which is placed under.
                ImageView target = (ImageView) v;
                // The local state is the DragData made in DragStarter, so source is the
                // long-pressed image; dropping an image on itself changes nothing.
                DragData dragData = (DragData) event.getLocalState();
                ImageView source = (ImageView) dragData.view;
                //swap 2 images.
                Drawable sourceDrawable = source.getDrawable();
                // The source drawable was saved just above because this line overwrites it.
                source.setImageDrawable(target.getDrawable());
                target.setImageDrawable(sourceDrawable);

                //also swap the uri
                Uri tempUri = (Uri) v.getTag();
                // v is the target view, so the Uris move exactly as the drawables did.
                v.setTag(source.getTag());
                source.setTag(tempUri);
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // no action necessary
                break;
            default:
                break;
        }
        return true;
    }

    class DragData {
        View view;

        DragData(View view) {
            this.view = view;
        }
    }

    /**
     * Drag and Swap images
     */

    final class DragStarter implements View.OnLongClickListener {
        private DragStarter() {
        }

        @Override
        public boolean onLongClick(View v) {
            // The clip data is empty; the drop reads only the local DragData.
            v.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(v), new DragData(v), 0);
            return true;
        }
    }
}
