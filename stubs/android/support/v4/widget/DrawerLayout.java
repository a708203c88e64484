// Stand-in for the support library's DrawerLayout; a FrameLayout whose child with layout_gravity start is the drawer: open shows it on top, closed hides it (GONE). A tap outside an open drawer closes it.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    /** Told when a drawer opens or closes. */
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private DrawerListener listener;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /** Sets the shadow drawn next to an open drawer; this stand-in draws none. */
    public void setDrawerShadow(int shadowRes, int gravity) {
    }

    public void openDrawer(View drawer) {
        if (isDrawerOpen(drawer)) {
            return;
        }
        drawer.setVisibility(View.VISIBLE);
        drawer.bringToFront();
        if (listener != null) {
            // The listener hears at once here. The support DrawerLayout tells it only after the
            // open slide settles, and also reports slide offsets and state changes.
            listener.onDrawerOpened(drawer);
        }
    }

    public void closeDrawer(View drawer) {
        if (!isDrawerOpen(drawer)) {
            return;
        }
        drawer.setVisibility(View.GONE);
        if (listener != null) {
            listener.onDrawerClosed(drawer);
        }
    }

    public boolean isDrawerOpen(View drawer) {
        return drawer.getVisibility() == View.VISIBLE;
    }

    /** The drawer child (layout_gravity start), or null; used by the drawer toggle. */
    public View getDrawerView() {
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (isDrawer(child)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Only a start-side child, meaning left once layout direction is applied, counts as a drawer.
     * The support DrawerLayout also takes end-side drawers.
     */
    private boolean isDrawer(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return gravity != LayoutParams.UNSPECIFIED_GRAVITY
                && (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A drawer starts closed.
        if (isDrawer(child)) {
            child.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View drawer = getDrawerView();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && drawer != null && isDrawerOpen(drawer)
                && (event.getX() < drawer.getLeft() || event.getX() >= drawer.getRight()
                        || event.getY() < drawer.getTop() || event.getY() >= drawer.getBottom())) {
            closeDrawer(drawer);
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }
}
