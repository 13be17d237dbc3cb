/*
 * Maps an int filter type to a new GPUImage filter; TYPES fixes the order in which the list shows
 * them.
 */
package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * The filter types of the common editor and the GPUImage filter each one stands for.
 */
public class FilterFactory {

    /**
     * Each constant equals its index in TYPES; for example, SEPIA is 2 and sits at TYPES[2].
     */
    public static final int NORMAL = 0;
    public static final int GRAYSCALE = 1;
    public static final int SEPIA = 2;
    public static final int INVERT = 3;
    public static final int SKETCH = 4;
    public static final int VIGNETTE = 5;

    // The order of the filter list, one item per type.
    public static final int[] TYPES = {NORMAL, GRAYSCALE, SEPIA, INVERT, SKETCH, VIGNETTE};

    /**
     * Returns a new filter object on every call, so callers never share one. The context is not
     * read.
     */
    public static GPUImageFilter createFilter(Context context, int type) {
        switch (type) {
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SEPIA:
                return new GPUImageSepiaFilter();
            case INVERT:
                return new GPUImageColorInvertFilter();
            case SKETCH:
                return new GPUImageSketchFilter();
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            // Any value outside TYPES also lands here and gets the plain filter.
            default:
                // NORMAL: the plain filter leaves the picture as it is.
                return new GPUImageFilter();
        }
    }
}
