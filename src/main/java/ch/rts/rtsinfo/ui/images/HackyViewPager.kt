/*
 * A ViewPager whose only change is to catch IllegalArgumentException during touch interception and
 * report the event as not intercepted, leaving it with the child view. The two constructors cover
 * creation from code and inflation from XML.
 */
package ch.rts.rtsinfo.ui.images

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class HackyViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    // Some touch sequences make ViewPager throw; treat them as not intercepted.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
