/*
 * Image view for the pan-and-zoom photo cells. Every pan or zoom goes through one Matrix that is
 * passed to setImageMatrix, and onDraw clips the result to a rounded rectangle using the static
 * cornerRadius. The view keeps its layout scale type until the first touch, which switches it to
 * MATRIX and seeds the matrix with a centre-crop. onTouchEvent pans itself, gives pinches to the
 * ScaleGestureDetector, and passes every event to View.onTouchEvent for the long press.
 * CropActivity reads the same matrix back through getImageMatrix.
 */
package torlerio.photoeditor.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A collage cell's photo: drawn inside a rounded rectangle, panned with one finger and zoomed
 * with two. The long press of View.onTouchEvent still runs, so the fragments' drag-and-swap works.
 */
public class TouchImageView extends ImageView {

    /**
     * Corner radius in pixels, shared by every cell; the Grid's corner slider sets it and the next
     * draw uses it. 15 matches the slider's starting value.
     */
    public static int cornerRadius = 15;

    /**
     * Reused on every draw rather than allocated each time.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    /**
     * Distance in px under which a touch still counts as a press. The platform scales it to the
     * screen density.
     */
    private int touchSlop;

    /**
     * downX/downY mark where the touch began, for the slop test. lastX/lastY hold the previous
     * event's position, for each pan step.
     */
    private float downX, downY;
    private float lastX, lastY;
    /**
     * Set once the finger passes the slop, and cleared again on every ACTION_DOWN.
     */
    private boolean panning;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zooms around the point between the fingers, so that spot stays put.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                // The factor is relative to the previous event, so steps compound: 1.1 and then
                // 1.1 give a 1.21 zoom.
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw, since cornerRadius can change without this view knowing.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        // The drawable is drawn through the image matrix inside the clip. restore then removes the
        // clip for anything drawn later.
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture (Picasso's delivery or a swap) starts centre-cropped again instead of
        // taking over the old one's pan and zoom. matrix is still null while ImageView's
        // constructor sets the XML src.
        if (matrix != null && getScaleType() == ScaleType.MATRIX) {
            fitCenterCrop();
        }
    }

    /**
     * Sets the matrix to what centerCrop shows, so the first touch doesn't make the picture jump.
     */
    private void fitCenterCrop() {
        Drawable d = getDrawable();
        // With no drawable, or one without an intrinsic size, there is nothing to fit, and the
        // matrix stays as it is.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: a 300 x 300 view and a 600 x 400 picture give max(0.5, 0.75) = 0.75, for a 450
        // x 300 picture. It is then shifted (300 - 450) / 2 = -75 px in x and 0 in y, so the sides
        // are cut evenly.
        float scale = Math.max(viewWidth / d.getIntrinsicWidth(), viewHeight / d.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - d.getIntrinsicWidth() * scale) / 2f,
                (viewHeight - d.getIntrinsicHeight() * scale) / 2f);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The picture is only moved through the matrix, so switch to it on the first touch.
                if (getScaleType() != ScaleType.MATRIX && getDrawable() != null) {
                    // The switch happens only once; later touches find MATRIX already set and keep
                    // the current matrix.
                    setScaleType(ScaleType.MATRIX);
                    fitCenterCrop();
                }
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                panning = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch is not a long press.
                cancelLongPress();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // Carry on panning from the finger that stays, not from the one lifted.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                // Lifting index 0 leaves index 1, and the reverse. The lifted pointer is still
                // listed in this event.
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Only single-finger moves pan. During a pinch only the detector changes the
                // matrix, and before the first touch switches to MATRIX nothing moves.
                if (event.getPointerCount() == 1 && getScaleType() == ScaleType.MATRIX) {
                    float x = event.getX();
                    float y = event.getY();
                    // Small jitter stays a press, so the long press for drag-and-swap can still fire.
                    if (!panning && Math.hypot(x - downX, y - downY) > touchSlop) {
                        panning = true;
                        cancelLongPress();
                    }
                    if (panning) {
                        // Moves by the change since the last event, not since the press. Pressing
                        // at x 100 with a slop of 16, then moving to 110 and 120, starts the pan
                        // at 120 and moves only 10 px.
                        matrix.postTranslate(x - lastX, y - lastY);
                        setImageMatrix(matrix);
                    }
                    lastX = x;
                    lastY = y;
                }
                break;
        }
        scaleDetector.onTouchEvent(event);
        // View.onTouchEvent schedules the long press that starts the fragments' drag.
        super.onTouchEvent(event);
        // Always true, so this view keeps getting the rest of the gesture whatever super returns.
        return true;
    }
}
