// Stand-in for GPUImage's GPUImageSepiaFilter (jp.co.cyberagent.android.gpuimage):
// the sepia filter as a type only; the GPUImageView stand-in keeps it without rendering.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSepiaFilter extends GPUImageFilter {

    public GPUImageSepiaFilter() {
    }
}
