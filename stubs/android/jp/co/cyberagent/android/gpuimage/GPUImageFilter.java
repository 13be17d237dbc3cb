// Stand-in for GPUImage's GPUImageFilter (jp.co.cyberagent.android.gpuimage): the plain filter,
// which leaves the picture as it is; the GPUImageView stand-in keeps it without rendering.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

    public GPUImageFilter() {
    }
}
