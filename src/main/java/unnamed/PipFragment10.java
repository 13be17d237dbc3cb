/*
 * Inflates the pip_10 layout and shows EditorState.bitmap in its iv_Image view, reading the shared
 * bitmap once when the view is created.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import torlerio.photoeditor.R;

public class PipFragment10 extends Fragment {


    public ImageView imageView;

    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pip_10, container, false);
        bindImage();
        return rootView;
    }
    /**
     * Must run after rootView is inflated. Reassigning EditorState.bitmap later does not update
     * this view.
     */
    private void bindImage() {
        imageView=(ImageView)rootView.findViewById(R.id.iv_Image);
        imageView.setImageBitmap(EditorState.bitmap);

    }
}
