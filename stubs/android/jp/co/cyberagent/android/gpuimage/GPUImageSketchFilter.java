// Stand-in for GPUImage's GPUImageSketchFilter (jp.co.cyberagent.android.gpuimage):
// the sketch filter as a type only; the GPUImageView stand-in keeps it without rendering.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSketchFilter extends GPUImageFilter {

    public GPUImageSketchFilter() {
    }
}
