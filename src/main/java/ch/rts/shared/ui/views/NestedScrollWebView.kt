/*
 * Each touch event is copied, and the copy drives the nested scrolling protocol before the
 * original event goes to WebView's own touch handling. A down resets the gesture state and starts
 * a vertical nested scroll. A move first offers the finger delta to the parent, then reports how
 * much this view would scroll and what is left over. Up, cancel and a second pointer down end it.
 * Every NestedScrollingChild3 method hands off to one NestedScrollingChildHelper, which keeps the
 * parent link. The Y fields and scratch arrays carry state from one event to the next within a
 * gesture.
 */
package ch.rts.shared.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import kotlin.math.max

/*
    WebView that forwards its vertical touch scrolling to a nested scrolling parent.
 */

class NestedScrollWebView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    defaultStyle: Int = android.R.attr.webViewStyle
) : WebView(context, attributeSet, defaultStyle), NestedScrollingChild3 {

    /**
     * Finger Y from the previous event, shifted by any distance the parent moved this view, so the
     * next delta is not counted twice.
     */
    private var lastMotionY: Int = 0

    private val nestedScrollingChildHelper = NestedScrollingChildHelper(this)

    /**
     * Scratch arrays reused on every move; index 1 holds the Y value (parent's consumed pixels, or
     * this view's shift in the window).
     */
    private val scrollOffset = IntArray(2)
    private val scrollConsumed = IntArray(2)
    /**
     * Running total of how far the view moved in the window during the current gesture; reset on
     * each down.
     */
    private var nestedYOffset = 0

    /**
     * Enabled from construction so the first drag can find a parent.
     */
    init {
        nestedScrollingChildHelper.isNestedScrollingEnabled = true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        var shouldResultOfNestedScroll = false
        // Offsets below are applied to this copy only; the event given to super is left unchanged,
        // and the copy is recycled before returning.
        val motionEvent = MotionEvent.obtain(event)
        val action = motionEvent.actionMasked
        val y = motionEvent.y.toInt()
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                nestedYOffset = 0
                lastMotionY = y
                startNestedScroll(View.SCROLL_AXIS_VERTICAL)
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up: lastMotionY 500 and y 460 give dy 40.
                var dy = lastMotionY - y

                // The parent consumes first; if it takes 15 of 40, dy drops to 25 for this view.
                if (dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset)) {
                    dy -= scrollConsumed[1]
                    motionEvent.offsetLocation(0f, scrollOffset[1].toFloat())
                    nestedYOffset += scrollOffset[1]
                }

                lastMotionY = y - scrollOffset[1]

                val oldY = scrollY
                // Only the top edge is clamped. With scrollY 10 and dy -25, newScrollY is 0,
                // dyConsumed is -10 and dyUnconsumed -15 goes to the parent.
                val newScrollY = max(0, oldY + dy)
                val dyConsumed = newScrollY - oldY
                val dyUnconsumed = dy - dyConsumed
                // Returns true only when a nested parent took the event, and only then is the
                // view's window shift applied.
                shouldResultOfNestedScroll = dispatchNestedScroll(
                    0, dyConsumed, 0, dyUnconsumed, scrollOffset
                )

                if (shouldResultOfNestedScroll) {
                    lastMotionY -= scrollOffset[1]
                    motionEvent.offsetLocation(0f, scrollOffset[1].toFloat())
                    nestedYOffset += scrollOffset[1]
                }
            }
            // A second finger ends the nested scroll as well as lifting or cancelling.
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_UP -> stopNestedScroll()
            MotionEvent.ACTION_CANCEL -> stopNestedScroll()
        }
        motionEvent.recycle()
        // The content's own scrolling happens here from the original event; the consumed amount
        // reported above is computed from scrollY, not read back from this call.
        return super.onTouchEvent(event)
    }

    override fun setNestedScrollingEnabled(status: Boolean) {
        nestedScrollingChildHelper.isNestedScrollingEnabled = status
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return nestedScrollingChildHelper.isNestedScrollingEnabled
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return nestedScrollingChildHelper.startNestedScroll(axes)
    }

    /**
     * The type variants tell touch scrolling apart from non-touch (fling) scrolling for the
     * helper.
     */
    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return nestedScrollingChildHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll() {
        nestedScrollingChildHelper.stopNestedScroll()
    }

    override fun stopNestedScroll(type: Int) {
        nestedScrollingChildHelper.stopNestedScroll(type)
    }

    override fun hasNestedScrollingParent(): Boolean {
        return nestedScrollingChildHelper.hasNestedScrollingParent()
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return nestedScrollingChildHelper.hasNestedScrollingParent(type)
    }

    override fun dispatchNestedPreScroll(
        deltaX: Int,
        deltaY: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean {
        return nestedScrollingChildHelper.dispatchNestedPreScroll(
            deltaX, deltaY, consumed, offsetInWindow
        )
    }

    override fun dispatchNestedPreScroll(
        deltaX: Int,
        deltaY: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        return nestedScrollingChildHelper.dispatchNestedPreScroll(
            deltaX, deltaY, consumed, offsetInWindow, type
        )
    }

    override fun dispatchNestedScroll(
        deltaXConsumed: Int,
        deltaYConsumed: Int,
        deltaXUnconsumed: Int,
        deltaYUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        return nestedScrollingChildHelper.dispatchNestedScroll(
            deltaXConsumed, deltaYConsumed, deltaXUnconsumed, deltaYUnconsumed, offsetInWindow
        )
    }

    override fun dispatchNestedScroll(
        deltaXConsumed: Int,
        deltaYConsumed: Int,
        deltaXUnconsumed: Int,
        deltaYUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        return nestedScrollingChildHelper.dispatchNestedScroll(
            deltaXConsumed, deltaYConsumed, deltaXUnconsumed, deltaYUnconsumed,
            offsetInWindow, type
        )
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return nestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return nestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    /**
     * NestedScrollingChild3 form: the parent adds what it consumed into consumed. onTouchEvent
     * calls the five-argument form instead.
     */
    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
        consumed: IntArray
    ) {
        nestedScrollingChildHelper.dispatchNestedScroll(
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type,
            consumed
        )
    }
}
