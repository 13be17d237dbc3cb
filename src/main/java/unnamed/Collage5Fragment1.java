/*
 * Shows five pictures in a collage and lets the user swap any two by long-pressing one and
 * dropping it on another. onCreateView inflates the layout and then runs setupViews and
 * loadImages, in that order. setupViews takes the picker's Uri list and the five slot views, and
 * loadImages fills the slots from indices 0 to 4 of that list. A long press starts a drag that
 * carries the source view. The fragment is the drag listener of every slot, and on a drop it swaps
 * both the drawable and the Uri tag of the two slots. setContainerMargins changes the spacing
 * later.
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

public class Collage5Fragment1 extends Fragment implements View.OnDragListener {
    private View rootView;
    /**
     * Because this field is static, every instance of the class shares it. setupViews points it at
     * the picker's list without copying, so changes made to that list are visible here.
     */
    public static ArrayList<Uri> selectedUris = new ArrayList<>();
    /**
     * Only setContainerMargins uses these. It casts their layout params to
     * LinearLayout.LayoutParams, so each container must sit directly inside a LinearLayout in the
     * layout.
     */
    RelativeLayout container1, container2, container3, container4, container5;

    /**
     * Each slot's tag holds the Uri of the picture it currently shows. onDrag swaps the tags
     * together with the drawables so the two stay paired.
     */
    TouchImageView image1, image2, image3, image4, image5;

    /**
     * The platform needs a public no-argument constructor to re-create the fragment after a
     * configuration change or a process restart.
     */
    public Collage5Fragment1() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_collage_5_1, container, false);
        // This has to run before loadImages, which reads selectedUris and the image fields that
        // only setupViews assigns.
        setupViews();
        loadImages();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupViews() {
        selectedUris = ImagePickerActivity.selectedImageUris;

        container1 = rootView.findViewById(R.id.fl_Container_Fragment1);
        container2 = rootView.findViewById(R.id.fl_Container_Fragment2);
        container3 = rootView.findViewById(R.id.fl_Container_Fragment3);
        container4 = rootView.findViewById(R.id.fl_Container_Fragment4);
        container5 = rootView.findViewById(R.id.fl_Container_Fragment5);

        image1 = rootView.findViewById(R.id.iv_Image1);
        // Each slot can start a drag and can also receive a drop, so any slot can be moved onto
        // any other.
        image1.setOnLongClickListener(new DragStartListener());
        image1.setOnDragListener(this);

        image2 = rootView.findViewById(R.id.iv_Image2);
        image2.setOnLongClickListener(new DragStartListener());
        image2.setOnDragListener(this);

        image3 = rootView.findViewById(R.id.iv_Image3);
        image3.setOnLongClickListener(new DragStartListener());
        image3.setOnDragListener(this);

        image4 = rootView.findViewById(R.id.iv_Image4);
        image4.setOnLongClickListener(new DragStartListener());
        image4.setOnDragListener(this);

        image5 = rootView.findViewById(R.id.iv_Image5);
        image5.setOnLongClickListener(new DragStartListener());
        image5.setOnDragListener(this);

        // setClipToOutline exists only from API 21, so on older devices the pictures are drawn
        // without clipping to the view's outline.
        if (Build.VERSION.SDK_INT >= 21) {
            image1.setClipToOutline(true);
            image2.setClipToOutline(true);
            image3.setClipToOutline(true);
            image4.setClipToOutline(true);
            image5.setClipToOutline(true);
        }
    }

    /**
     * Each container gets half the value on every side, so two neighbouring slots end up the full
     * value apart. Integer division drops odd remainders: 10 gives 5 per side, and 7 gives 3. Call
     * this only after onCreateView, because the container fields are null until then.
     */
    public void setContainerMargins(int margins) {
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) container1.getLayoutParams();
        params1.setMargins(margins / 2, margins / 2, margins / 2, margins / 2);
        container1.setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) container2.getLayoutParams();
        params2.setMargins(margins / 2, margins / 2, margins / 2, margins / 2);
        container2.setLayoutParams(params2);

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) container3.getLayoutParams();
        params3.setMargins(margins / 2, margins / 2, margins / 2, margins / 2);
        container3.setLayoutParams(params3);

        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) container4.getLayoutParams();
        params4.setMargins(margins / 2, margins / 2, margins / 2, margins / 2);
        container4.setLayoutParams(params4);

        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) container5.getLayoutParams();
        params5.setMargins(margins / 2, margins / 2, margins / 2, margins / 2);
        container5.setLayoutParams(params5);
    }

    private void loadImages() {
        // Each Uri's string form is used as a file path. The list needs at least five entries or
        // get throws IndexOutOfBoundsException. no_image shows while a picture loads and stays if
        // loading fails.
        Picasso.with(getActivity()).load(new File(selectedUris.get(0).toString())).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(image1);
        // The tag is set straight away, even though Picasso fills the drawable later.
        image1.setTag(selectedUris.get(0));

        Picasso.with(getActivity()).load(new File(selectedUris.get(1).toString())).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(image2);
        image2.setTag(selectedUris.get(1));

        Picasso.with(getActivity()).load(new File(selectedUris.get(2).toString())).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(image3);
        image3.setTag(selectedUris.get(2));

        Picasso.with(getActivity()).load(new File(selectedUris.get(3).toString())).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(image4);
        image4.setTag(selectedUris.get(3));

        Picasso.with(getActivity()).load(new File(selectedUris.get(4).toString())).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(image5);
        image5.setTag(selectedUris.get(4));
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // Returning true for every action, ACTION_DRAG_STARTED included, is what lets each slot go
        // on receiving events, so ACTION_DROP reaches it. All other actions are ignored.
        int action = dragEvent.getAction();
        switch (action) {
            case DragEvent.ACTION_DROP:
                ImageView dropTarget = (ImageView) view;
                // The local state is the DragPayload created in onLongClick, which identifies the
                // slot that was long-pressed.
                DragPayload payload = (DragPayload) dragEvent.getLocalState();
                ImageView dropped = (ImageView) payload.view;
                // The drawables are swapped through a temporary. For example, if the source shows
                // A and the target shows B, then afterwards the source shows B and the target
                // shows A. Dropping a slot onto itself leaves it unchanged.
                Drawable tempDrawable = dropped.getDrawable();
                dropped.setImageDrawable(dropTarget.getDrawable());
                dropTarget.setImageDrawable(tempDrawable);
                // The tags are swapped the same way, so each slot's Uri still matches the picture
                // it shows.
                Uri tempUri = (Uri) view.getTag();
                view.setTag(dropped.getTag());
                dropped.setTag(tempUri);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * This is an inner class, so each payload also holds a reference to its fragment as well as
     * the dragged view.
     */
    class DragPayload {
        View view;

        DragPayload(View view) {
            this.view = view;
        }
    }

    final class DragStartListener implements View.OnLongClickListener {

        private DragStartListener() {
        }

        @Override
        public boolean onLongClick(View view) {
            // The clip data is left empty because the drop handler reads only the local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    view);
            view.startDrag(data, shadowBuilder, new DragPayload(view), 0);
            // Returning true consumes the long press.
            return true;
        }
    }
}
