/*
 * Custom view that paints another view's current drawing into its own canvas.
 */
package ch.rts.shared.animations

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class MirrorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    var substance: View? = null
        set(value) {
            field = value
            // Drawing is switched on only while a source view is set, so onDraw is skipped when it
            // is null.
            setWillNotDraw(value == null)
        }

    init {
        setWillNotDraw(true)
    }

    override fun onDraw(canvas: Canvas) {
        substance?.draw(canvas)
    }
}
