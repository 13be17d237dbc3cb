/*
 * Builds one child per adapter item in fillChildren, measures each at the list's inner height in
 * onMeasure, and places them side by side in onLayout. onLayout also records contentWidth, the
 * width the scroll may reach. Scrolling moves the view's own scroll offset, not the children.
 * Drags, Scroller flings and computeScroll all go through scrollList, which clamps to
 * 0..maxScroll. A data change from the adapter reruns fillChildren, which requests a new layout
 * and so a new contentWidth.
 */
package torlerio.photoeditor.multiselect.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A one-row list of the adapter's views, laid out left to right and scrolled sideways with the
 * finger. A tap on an item reaches the OnItemClickListener with that item's position.
 * Every item gets a child view, which suits the short thumbnail lists of the editors.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** Right edge of the last item plus padding, so scrolling stops at the end of the row. */
    private int contentWidth;
    private final Scroller scroller;
    /**
     * Gets every touch from onTouchEvent and turns it into a scroll, a fling or a tap.
     */
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A change and an invalidation are handled the same way: children are rebuilt, reusing
            // views by index.
            fillChildren();
        }

        @Override
        public void onInvalidated() {
            fillChildren();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling, as in the platform lists.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the finger's movement since the last event and is positive when the
                // finger moves left. Example: a 30 px move left takes scrollX from 100 to 130,
                // showing later items.
                scrollList(getScrollX() + Math.round(distanceX));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward swipe has negative velocity but must
                // raise scrollX. The fling is bounded to 0..maxScroll; with maxScroll 500 it stops
                // at 500.
                scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
                // Asks for a redraw so computeScroll starts stepping the fling.
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children sit at their content positions, so the scroll is added to the touch.
                float x = e.getX() + getScrollX();
                float y = e.getY() + getScrollY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()
                            && y >= child.getTop() && y < child.getBottom()) {
                        // The child index equals the adapter position because fillChildren puts
                        // item i at index i.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
        // A slow tap is still a tap; there is no long press on items.
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // Unregistering the old observer keeps a replaced adapter from rebuilding this list.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            // notifyDataSetChanged (a moved highlight) rebuilds the items.
            adapter.registerDataSetObserver(dataObserver);
        }
        // Dropping the old children means the new adapter's getView is never offered another
        // adapter's view, and the scroll restarts at the first item.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        fillChildren();
    }

    @Override
    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Gets one view per item from the adapter, handing back the view already at that index so
     * the adapter can reuse it. Done here rather than in onLayout, so the items exist even while
     * the list is hidden.
     */
    private void fillChildren() {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            // Example: with 5 children and 3 items, indices 0..2 are offered for reuse and indices
            // 3..4 are removed after the loop.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = adapter.getView(i, old, this);
            // The adapter returned the same view, which is already in place at index i.
            if (child == old) {
                continue;
            }
            if (old != null) {
                removeViewInLayout(old);
            }
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // An item without params fills the height and takes its own width.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // Inserting at i keeps child order equal to item order. Layout requests are suppressed
            // here, and requestLayout runs once after the loop.
            addViewInLayout(child, i, params, true);
        }
        if (getChildCount() > count) {
            removeViewsInLayout(count, getChildCount() - count);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // A wrap_content list is as tall as its first item.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getChildCount() > 0) {
            View first = getChildAt(0);
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = resolveSize(first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(),
                    heightMeasureSpec);
        }
        int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A fixed width is kept; anything else takes the width the item wants.
            int widthSpec = params != null && params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Every item gets exactly the inner height, whatever its own params say.
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        // The width is the one super.onMeasure chose from the spec; the children do not affect it.
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are placed from the left padding in content coordinates, and scrollX shifts
            // them on screen.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Example: left padding 8, three items 100 wide and right padding 8 give contentWidth 316.
        // On a 200-wide list, maxScroll is then 116.
        contentWidth = x + getPaddingRight();
        // Fewer items or a wider list may leave the old scroll past the end.
        scrollList(getScrollX());
    }

    private int maxScroll() {
        // Zero when the row fits, which pins the scroll at the start.
        return Math.max(0, contentWidth - getWidth());
    }

    /** Scrolls to x, kept between the first and the last item. */
    private void scrollList(int x) {
        scrollTo(Math.max(0, Math.min(maxScroll(), x)), 0);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame's fling position is clamped too, and drawing is requested again until the
            // scroller finishes.
            scrollList(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    /**
     * Because every touch is intercepted, children never receive touches; item clicks arrive only
     * through onSingleTapUp.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The list handles every touch itself: a drag scrolls and a tap picks the item under it.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
