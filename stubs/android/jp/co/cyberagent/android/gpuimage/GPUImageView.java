// Stand-in for GPUImage's GPUImageView (jp.co.cyberagent.android.gpuimage.GPUImageView): the real
// one renders through OpenGL ES 2.0, which Robolectric lacks, so this plain ImageView shows its
// bitmap and keeps the filter it was given.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {

    private GPUImageFilter filter;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        // Only kept; the picture shown stays as it is, where the real view re-renders with the
        // filter.
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }
}
