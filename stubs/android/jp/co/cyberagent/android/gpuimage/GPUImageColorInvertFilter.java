// Stand-in for GPUImage's GPUImageColorInvertFilter (jp.co.cyberagent.android.gpuimage):
// the colour invert filter as a type only; the GPUImageView stand-in keeps it without rendering.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorInvertFilter extends GPUImageFilter {

    public GPUImageColorInvertFilter() {
    }
}
