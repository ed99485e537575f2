/*
 * A ViewPager that asks its parent not to intercept the rest of a gesture once it claims that
 * gesture, by intercepting or by handling it, so an enclosing scrolling container does not take
 * over its swipes. When given an unspecified height, it measures itself to its first child's
 * height. It is also the listener a PageSelector calls to jump to a tapped page with a smooth
 * scroll.
 */
package ch.rts.rtskit.ui.articledetail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pager preventing its parent from intercepting the touch events it handles.
 */
public class SwipeableViewPager extends ViewPager implements PageSelector.OnPageSelectorSelectedListener {

    public SwipeableViewPager(Context context) {
        this(context, null);
    }

    public SwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean b = super.onInterceptTouchEvent(ev);
        if (b) {
            // Only once the pager has taken the gesture; while it returns false, parents stay free
            // to intercept.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean b = super.onTouchEvent(ev);
        if (b) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return b;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Forces a new measure pass, because the height computed in onMeasure depends on the first
        // child the new adapter supplies.
        super.setAdapter(adapter);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an unspecified height, use the height of the first child
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            MeasureSpec.getSize(heightMeasureSpec);
            if (getChildCount() > 0) {
                View firstChild = getChildAt(0);
                // The child is measured with an unspecified height so it reports its natural
                // height, and that height then fixes the pager exactly. With no children yet, the
                // unspecified spec is passed on unchanged.
                firstChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(firstChild.getMeasuredHeight(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPageSelectorSelected(int item) {
        // The item comes from the tap position on the PageSelector; ViewPager clamps values
        // outside the adapter's range.
        setCurrentItem(item, true);
    }
}
