package ch.rts.rtsinfo.ui.views.decorator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ch.rts.rtsinfo.R
import ch.rts.shared.model.DisplayableElement
import kotlin.math.roundToInt

/**
 * Paints the background of the live section of a feed ("En ce moment"): the items that follow a
 * header with a background colour, up to the next header, get the live background across the
 * whole width, dividers included, so the section reads as one block under its header.
 */
class FeedLiveSectionBackgroundItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.bgMoreAlternate)
        style = Paint.Style.FILL
    }

    /**
     * Reused for every child so drawing allocates no new Rect.
     */
    private val bounds = Rect()

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val items = (parent.adapter as? ListAdapter<*, *>)?.currentList ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || !isInLiveSection(items, position)) continue

            parent.getDecoratedBoundsWithMargins(child, bounds)
            val top = bounds.top + child.translationY.roundToInt()
            val bottom = bounds.bottom + child.translationY.roundToInt()
            c.drawRect(0f, top.toFloat(), parent.width.toFloat(), bottom.toFloat(), paint)
        }
    }

    private fun isInLiveSection(items: List<Any?>, position: Int): Boolean {
        // The header itself has its own background, only the items after it are painted.
        for (p in position downTo 0) {
            val item = items.getOrNull(p) as? DisplayableElement ?: return false
            if (item.type == DisplayableElement.Type.header) return p != position && item.bgColor != null
        }
        return false
    }
}
