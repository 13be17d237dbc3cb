package unnamed;

/**
 * Told the colour that was touched on a LineColorPicker.
 */
public interface ColorChangedListener {
    void onColorChanged(int color);
}
