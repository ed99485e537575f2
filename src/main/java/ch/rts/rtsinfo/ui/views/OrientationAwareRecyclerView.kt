package ch.rts.rtsinfo.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A RecyclerView that only takes the gestures going along its own orientation. Nested in a list
 * scrolling the other way (the vertical forecast of a location inside the horizontal list of
 * locations), a swipe across it is left to the parent list.
 */
class OrientationAwareRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var downX = 0f
    private var downY = 0f

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val layoutManager = layoutManager ?: return super.onInterceptTouchEvent(e)
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
            }
            MotionEvent.ACTION_MOVE -> {
                val horizontalGesture = abs(e.x - downX) > abs(e.y - downY)
                // A gesture across this list belongs to the parent.
                if ((horizontalGesture && !layoutManager.canScrollHorizontally()) ||
                    (!horizontalGesture && !layoutManager.canScrollVertically())) {
                    parent?.requestDisallowInterceptTouchEvent(false)
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
