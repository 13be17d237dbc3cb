/*
 * Keeps the last raw finger position between events and moves the view by each step's difference,
 * so the photo tracks the finger one move at a time. A down also records the view's id in
 * EditorState.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on each scrapbook photo: the photo follows the finger across its frame, and the one touched
 * becomes the selected one, whose opacity the slider changes.
 */
public class ImageTouchListener implements View.OnTouchListener {

    // Raw (screen) coordinates, which don't shift as the view itself moves under the finger.
    private float lastRawX;
    private float lastRawY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                EditorState.selectedImageId = view.getId();
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a finger moving from raw x 300 to 310 takes a view at x 50 to 60.
                view.setX(view.getX() + event.getRawX() - lastRawX);
                view.setY(view.getY() + event.getRawY() - lastRawY);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }
}
