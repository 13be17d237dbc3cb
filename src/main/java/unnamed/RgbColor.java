/*
 * Immutable holder of three channel values, set once in the constructor and read back through
 * accessors.
 */
package unnamed;

/**
 * One entry of the colour temperature table: the factor for each channel, on the 0-255 scale.
 */
public class RgbColor {

    /**
     * No range check is made; values outside 0-255 are kept as given.
     */
    private final int red;
    private final int green;
    private final int blue;

    public RgbColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int red() {
        return red;
    }

    public int green() {
        return green;
    }

    public int blue() {
        return blue;
    }
}
