// Stand-in for uz.shift.colorpicker.LineColorPicker (the library isn't served): a row of colours,
// each an equal slice of the width; touching one tells the OnColorChangedListener its colour.
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {

    /**
     * A fixed palette; the real picker's colours come from setColors or its XML attributes.
     */
    private static final int[] COLORS = {
            0xFFFFFFFF, // white
            0xFF000000, // black
            0xFFF44336, // red
            0xFFFF9800, // orange
            0xFFFFEB3B, // yellow
            0xFF4CAF50, // green
            0xFF009688, // teal
            0xFF2196F3, // blue
            0xFF9C27B0, // purple
            0xFF795548  // brown
    };

    private final Paint paint = new Paint();
    private OnColorChangedListener listener;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float sliceWidth = (float) getWidth() / COLORS.length;
        for (int i = 0; i < COLORS.length; i++) {
            paint.setColor(COLORS[i]);
            canvas.drawRect(i * sliceWidth, 0, (i + 1) * sliceWidth, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (listener != null && getWidth() > 0) {
                    // A finger dragged past either end keeps the end colour.
                    int index = (int) (event.getX() * COLORS.length / getWidth());
                    index = Math.max(0, Math.min(COLORS.length - 1, index));
                    listener.onColorChanged(COLORS[index]);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
