/*
 * Reuses everything from Collage5Fragment4 and changes only the layout resource that
 * layoutResource returns.
 */
package unnamed;

import torlerio.photoeditor.R;

/**
 * Five-slot collage, one tall photo between two stacked pairs; it swaps images by drag and sets
 * margins as Collage5Fragment4 does, on a layout of its own.
 */
public class Collage5Fragment6 extends Collage5Fragment4 {

    /**
     * The framework re-creates fragments through this public no-argument constructor.
     */
    public Collage5Fragment6() {
    }

    /**
     * Overriding only this keeps Collage5Fragment4's drag and margin behaviour.
     */
    @Override
    protected int layoutResource() {
        return R.layout.fragment_collage_5_6;
    }
}
