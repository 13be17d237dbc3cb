// Stand-in for uz.shift.colorpicker.OnColorChangedListener (the library isn't served): told the
// colour that was touched on a LineColorPicker.
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
