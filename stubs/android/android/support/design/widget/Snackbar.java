// Stand-in for the design library's Snackbar (android.support.design.widget.Snackbar): a message
// bar whose TextView has the id snackbar_text, shown at the bottom of the given view's window for
// the given length, then removed.
package android.support.design.widget;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import torlerio.photoeditor.R;

public class Snackbar {

    // Lengths in milliseconds.
    public static final int LENGTH_SHORT = 1500;
    public static final int LENGTH_LONG = 2750;

    private final View anchor;
    private final FrameLayout barView;
    private final int duration;

    private Snackbar(View anchor, CharSequence text, int duration) {
        this.anchor = anchor;
        this.duration = duration;

        float density = anchor.getResources().getDisplayMetrics().density;
        int padding = (int) (14 * density);

        TextView textView = new TextView(anchor.getContext());
        textView.setId(R.id.snackbar_text);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(padding, padding, padding, padding);

        barView = new FrameLayout(anchor.getContext());
        barView.setBackgroundColor(0xFF323232);
        barView.addView(textView);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    /** The bar; its message is the child with the id snackbar_text. */
    public View getView() {
        return barView;
    }

    public void show() {
        // The library throws at make() when no parent fits and shows one bar at a time; this adds
        // the bar at once, and with no FrameLayout above the view addView meets a null frame.
        final ViewGroup window = findWindowFrame(anchor);
        window.addView(barView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                window.removeView(barView);
            }
        }, duration);
    }

    /**
     * The window's content frame (android.R.id.content) above the view, or else the outermost
     * FrameLayout that holds it, so the bar lies over the whole screen.
     */
    private static ViewGroup findWindowFrame(View view) {
        ViewGroup frame = null;
        ViewParent parent = view instanceof ViewGroup ? (ViewGroup) view : view.getParent();
        while (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            if (group instanceof FrameLayout) {
                frame = group;
                if (group.getId() == android.R.id.content) {
                    break;
                }
            }
            parent = group.getParent();
        }
        return frame;
    }
}
