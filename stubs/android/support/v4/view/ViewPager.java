// Stand-in for the support library's ViewPager; a FrameLayout that shows one page of its PagerAdapter at a time and moves to the next or previous page on a horizontal swipe.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    private final int touchSlop;
    private PagerAdapter adapter;
    private int currentItem;
    private Object currentPage;
    private int pageMargin;
    private float downX;
    private float downY;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Drops the shown page and shows the first page of the new adapter. */
    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null && currentPage != null) {
            this.adapter.destroyItem(this, currentItem, currentPage);
        }
        this.adapter = adapter;
        currentItem = 0;
        currentPage = null;
        if (adapter != null && adapter.getCount() > 0) {
            showPage(0);
        }
    }

    /** Kept only; one page is shown at a time, so there is no gap to draw. */
    public void setPageMargin(int margin) {
        pageMargin = margin;
    }

    /**
     * Only the current page exists: the old one is destroyed before the new one is made. The
     * support ViewPager also keeps one neighbouring page on each side instantiated by default.
     */
    private void showPage(int position) {
        if (currentPage != null) {
            adapter.destroyItem(this, currentItem, currentPage);
        }
        currentItem = position;
        currentPage = adapter.instantiateItem(this, position);
        adapter.setPrimaryItem(this, position, currentPage);
    }

    private boolean isHorizontalSwipe(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                // Takes the gesture from the page's views once it is a horizontal drag.
                return isHorizontalSwipe(event);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            // A release past touch slop in x flips exactly one page with no animation. The support
            // ViewPager also weighs fling velocity and settles with a scroll.
            case MotionEvent.ACTION_UP:
                if (adapter != null && isHorizontalSwipe(event)) {
                    if (event.getX() < downX && currentItem < adapter.getCount() - 1) {
                        showPage(currentItem + 1);
                    } else if (event.getX() > downX && currentItem > 0) {
                        showPage(currentItem - 1);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
