/*
 * RecyclerView decoration that reserves a strip above each item and draws a row of dots there, one
 * per adapter item, with the first visible item's dot highlighted. getItemOffsets pushes each item
 * down by indicatorHeight plus indicatorItemPadding. On each draw, onDrawOver paints a background
 * band over that strip, then every inactive dot, then the active dot on top of its inactive twin.
 * All three paints are set up once in init and reused.
 */
package ch.rts.rtsinfo.utilities

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DotsIndicatorDecoration (
        private val radius: Int,
        private val indicatorItemPadding: Int,
        private val indicatorHeight: Int,
        colorBackground: Int,
        colorInactive: Int,
        colorActive: Int) : RecyclerView.ItemDecoration() {

    private val inactivePaint = Paint()
    private val activePaint = Paint()
    private val backgroundPaint = Paint()

    init {
        // One density-independent pixel in device pixels, e.g. 3.0 on a 3x screen; with FILL style
        // the shapes here are filled, so the stroke settings do not shape what is drawn.
        val strokeWidth = Resources.getSystem().displayMetrics.density * 1
        inactivePaint.strokeCap = Paint.Cap.ROUND
        inactivePaint.strokeWidth = strokeWidth
        inactivePaint.style = Paint.Style.FILL
        inactivePaint.isAntiAlias = true
        inactivePaint.color = colorInactive

        activePaint.strokeCap = Paint.Cap.ROUND
        activePaint.strokeWidth = strokeWidth
        activePaint.style = Paint.Style.FILL
        activePaint.isAntiAlias = true
        activePaint.color = colorActive

        backgroundPaint.strokeCap = Paint.Cap.SQUARE
        backgroundPaint.strokeWidth = strokeWidth
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.isAntiAlias = true
        backgroundPaint.color = colorBackground
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val adapter = parent.adapter
        adapter?.let{

            val itemCount = it.itemCount
            // center horizontally, calculate width and subtract half from center
            val totalLength = (radius * 2 * itemCount).toFloat()
            // Only gaps between dots count, so n dots have n - 1 gaps; the max keeps an empty
            // adapter at 0 rather than minus one padding.
            val paddingBetweenItems = (Math.max(0, itemCount - 1) * indicatorItemPadding).toFloat()
            val indicatorTotalWidth = totalLength + paddingBetweenItems
            // Example: radius 4, padding 8, 3 items gives 24 + 16 = 40 px, so on a 400 px wide
            // list the row starts at x = 180.
            val indicatorStartX = (parent.width - indicatorTotalWidth) / 2f

            // Dot centres sit at y = indicatorHeight, inside the band drawn from 0 to
            // indicatorHeight + indicatorItemPadding.
            val indicatorPosY = indicatorHeight.toFloat()
            c.drawRect(0f, 0f, parent.width.toFloat(), (indicatorHeight + indicatorItemPadding).toFloat(), backgroundPaint)
            drawInactiveDots(c, indicatorStartX, indicatorPosY, itemCount)

            val layoutManager = parent.layoutManager
            // Any other layout manager leaves only the inactive dots, since return@let exits the
            // let block before the active dot is drawn.
            val activePosition = when (layoutManager)  {
                    is GridLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                    is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                    else ->  return@let
            }

            // No active dot when nothing is visible or the position has no attached view; this
            // return leaves onDrawOver entirely.
            if (activePosition == RecyclerView.NO_POSITION || parent.layoutManager!!.findViewByPosition(activePosition) == null) { return }
            drawActiveDot(c, indicatorStartX, indicatorPosY, activePosition)
        }
    }

    private fun drawInactiveDots(c: Canvas, indicatorStartX: Float, indicatorPosY: Float, itemCount: Int) {
        val itemWidth = (radius * 2 + indicatorItemPadding).toFloat()
        // The first centre is one radius in from the start, and each next centre moves by 2 *
        // radius + padding; with the numbers above the centres are 184, 200 and 216.
        var start = indicatorStartX + radius
        for (i in 0 until itemCount) {
            c.drawCircle(start, indicatorPosY, radius.toFloat(), inactivePaint)
            start += itemWidth
        }
    }

    private fun drawActiveDot(c: Canvas, indicatorStartX: Float, indicatorPosY:
    Float, highlightPosition: Int) {
        val width = (radius * 2 + indicatorItemPadding).toFloat()
        // Uses the same spacing as drawInactiveDots so the highlight lands on its inactive dot:
        // position 2 gives 180 + 4 + 16 * 2 = 216.
        val highlightStart = indicatorStartX + radius + width * highlightPosition
        c.drawCircle(highlightStart, indicatorPosY, radius.toFloat(), activePaint)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Every item, not only the first, gets this top offset, and any top value from the
        // superclass is overwritten.
        outRect.top = indicatorHeight + indicatorItemPadding
    }
}
