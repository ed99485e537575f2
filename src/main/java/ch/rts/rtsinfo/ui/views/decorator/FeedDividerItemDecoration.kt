/*
 * Draws dividers for a RecyclerView and reserves the room they need. During layout, getItemOffsets
 * grows each item's decorated bounds by the divider's intrinsic size. Later, onDraw paints the
 * same drawable into that room, using whichever of four routines matches the orientation validated
 * in init. Both passes call getDrawableForView, so offsets and drawing agree on which drawable
 * belongs to each item's view type. The single mBounds Rect is reused on every loop iteration of
 * the list routines.
 */
package ch.rts.rtsinfo.ui.views.decorator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ch.rts.rtsinfo.R
import kotlin.math.roundToInt

/**
 * Divider implementation for [RecyclerView].
 * Supports horizontal or vertical lists as well as grid-like layouts.
 *
 * @property orientation Defines the orientation of the list view the decorator is set to (defaults to [LIST_VERTICAL].)
 *
 * e.g. for a [RecyclerView] with children (like cards)
 *      ___
 *     / 1 \
 * ================
 *   / 2 \
 * ================
 *     / 3 \
 *
 * The divider drawable is chosen per item view type, falling back to a default divider.
 * Grids either get a stroke around every element ([GRID_STROKE]) or a drawable filling
 * the space around every element ([GRID_FILL]).
 */
class FeedDividerItemDecoration(
    context: Context,
    val orientation: Int = LIST_VERTICAL
) : RecyclerView.ItemDecoration() {
    /**
     * The orientation constants have no value 2, so any value outside these four is rejected by
     * init.
     */
    companion object {
        const val LIST_HORIZONTAL = 0
        const val LIST_VERTICAL = 1
        const val GRID_STROKE = 3
        const val GRID_FILL = 4
    }

    /**
     * Scratch rectangle refilled for each child, so no Rect is allocated during drawing.
     */
    private val mBounds = Rect()
    /**
     * Fallback for list orientations, and for any view whose adapter position or adapter cannot be
     * resolved.
     */
    private val defaultDivider = ContextCompat.getDrawable(context, R.drawable.divider_16dp)
    private val defaultDividerGrid = ContextCompat.getDrawable(context, R.drawable.divider_8dp)
    /**
     * Keyed by adapter view type, which means adapters must return layout ids from getItemViewType
     * for these entries to match. A null drawable here falls back to a default, just like a
     * missing key.
     */
    private val drawablePointerMap = hashMapOf<Int, Drawable?>(
        R.layout.item_main_live to ContextCompat.getDrawable(context, R.drawable.divider_8dp),
        R.layout.item_feed_header to ContextCompat.getDrawable(context, R.drawable.divider_empty),
        R.layout.item_weather_forecast to ContextCompat.getDrawable(context, R.drawable.divider_line_blue_dark),
        R.layout.item_weather_forecast_big to ContextCompat.getDrawable(context, R.drawable.divider_line_blue_dark),
        R.layout.item_weather_location_small to ContextCompat.getDrawable(context, R.drawable.divider_line_blue_dark),
        R.layout.item_feed_summary to ContextCompat.getDrawable(context, R.drawable.divider_2dp_grey),
        R.layout.item_category to ContextCompat.getDrawable(context, R.drawable.divider_2dp_grey)
    )

    init {
        val acceptable = arrayOf(LIST_HORIZONTAL, LIST_VERTICAL, GRID_FILL, GRID_STROKE)

        // Failing here means a bad orientation surfaces when the decoration is created, not on the
        // first draw or layout.
        if (orientation !in acceptable) {
            throw IllegalArgumentException("invalid orientation")
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Decorated bounds come from the layout manager, so nothing can be measured without one.
        if (parent.layoutManager == null) {
            return
        }
        when (orientation) {
            LIST_HORIZONTAL -> drawHorizontal(c, parent)
            LIST_VERTICAL -> drawVertical(c, parent)
            GRID_STROKE -> drawGridStroke(c, parent)
            GRID_FILL -> drawGridFill(c, parent)
            else -> throw IllegalArgumentException("invalid orientation")
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val left: Int
        val right: Int

        // With clipping on, dividers stop at the inner padding edges and the canvas is clipped so
        // nothing bleeds into the padding. Otherwise they span the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        for (i in 0 until parent.childCount) {
            val child: View = parent.getChildAt(i)
            val mDivider = getDrawableForView(parent, child)

            // The bounds include the offsets added by getItemOffsets, so the divider sits in the
            // band reserved below the item.
            parent.getDecoratedBoundsWithMargins(child, mBounds)
            // Translation is added so dividers follow items during animations. For example, a
            // decorated bottom of 300 with translationY 4.4 gives bottom 304, and a 16px-high
            // divider then gets top 288.
            val bottom: Int = mBounds.bottom + child.translationY.roundToInt()
            val top: Int = bottom - mDivider.intrinsicHeight
            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(canvas)
        }
        canvas.restore()
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val top: Int
        val bottom: Int
        // Mirrors drawVertical on the other axis: clip to the top and bottom padding, or span the
        // full height.
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(
                parent.paddingLeft, top,
                parent.width - parent.paddingRight, bottom
            )
        } else {
            top = 0
            bottom = parent.height
        }
        for (i in 0 until parent.childCount) {
            val child: View = parent.getChildAt(i)
            val mDivider = getDrawableForView(parent, child)

            parent.layoutManager!!.getDecoratedBoundsWithMargins(child, mBounds)
            // The divider fills the band at the right edge of the decorated bounds, shifted by
            // translationX so it follows animations.
            val right: Int = mBounds.right + child.translationX.roundToInt()
            val left: Int = right - mDivider.intrinsicWidth

            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(canvas)
        }
        canvas.restore()
    }

    private fun drawGridStroke(canvas: Canvas, parent: RecyclerView) {
        canvas.save()

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val mDivider = getDrawableForView(parent, child)

            // Edges use the child's layout position plus margins, without offsets, because
            // GRID_STROKE reserves no offset space.
            val params: RecyclerView.LayoutParams = child.layoutParams as RecyclerView.LayoutParams
            val left: Int = child.left - params.leftMargin
            val right: Int = child.right + params.rightMargin
            val top: Int = child.top - params.topMargin
            val bottom: Int = child.bottom + params.bottomMargin

            // left
            mDivider.setBounds(
                left, top, left + mDivider.intrinsicHeight,
                bottom
            )
            mDivider.draw(canvas)

            // right
            mDivider.setBounds(
                right - mDivider.intrinsicHeight, top, right,
                bottom
            )
            mDivider.draw(canvas)

            // top
            mDivider.setBounds(
                left, top, right, top +
                        mDivider.intrinsicHeight
            )
            mDivider.draw(canvas)

            // bottom
            mDivider.setBounds(
                left, bottom - mDivider.intrinsicHeight, right, bottom
            )
            mDivider.draw(canvas)
        }

        canvas.restore()
    }

    private fun drawGridFill(canvas: Canvas, parent: RecyclerView) {
        canvas.save()

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val mDivider = getDrawableForView(parent, child)

            val params: RecyclerView.LayoutParams = child.layoutParams as RecyclerView.LayoutParams
            // Bounds extend one intrinsic size beyond the margins on each side, covering the ring
            // reserved in getItemOffsets. For example, left 100, right 200, no margins and width 8
            // give bounds 92 to 208.
            val left: Int = child.left - params.leftMargin - mDivider.intrinsicWidth
            val right: Int = child.right + params.rightMargin + mDivider.intrinsicWidth
            val top: Int = child.top - params.topMargin - mDivider.intrinsicHeight
            val bottom: Int = child.bottom + params.bottomMargin + mDivider.intrinsicHeight

            mDivider.setBounds(
                left,
                top,
                right,
                bottom
            )
            mDivider.draw(canvas)
        }

        canvas.restore()
    }

    /**
     * reserve space for the divider based on orientation
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition: Int = parent.getChildAdapterPosition(view)
        // This holds the last adapter index, not the item count: with 5 items it is 4.
        val itemCount: Int = parent.adapter!!.itemCount - 1
        val mDivider = getDrawableForView(parent, view)
        when (orientation) {
            LIST_HORIZONTAL -> if (itemPosition != itemCount) {
                // The indexed assignment calls Rect.set(left, top, right, bottom), so only the
                // right edge gets the divider width. The last item gets no trailing space.
                outRect[0, 0, mDivider!!.intrinsicWidth] = 0
            } else {
                outRect[0, 0, 0] = 0
            }
            // The last item gets no bottom offset, so no gap is left after the list ends.
            LIST_VERTICAL -> if (itemPosition == itemCount) {
                outRect[0, 0, 0] = 0
            } else {
                outRect[0, 0, 0] = mDivider!!.intrinsicHeight
            }
            // No space is reserved, so the strokes are painted over the item's own edges.
            GRID_STROKE -> outRect[0, 0, 0] = 0
            // Every side is padded by the divider size, which is the band that drawGridFill fills.
            GRID_FILL -> outRect[mDivider!!.intrinsicWidth, mDivider.intrinsicHeight, mDivider.intrinsicWidth] =
                mDivider.intrinsicHeight
            else -> throw IllegalArgumentException("invalid orientation")
        }
    }

    private fun getDrawableForView(recyclerView: RecyclerView, view: View): Drawable {
        // NO_POSITION is returned for views that are being removed or are not yet bound, and these
        // fall through to the list default.
        val position: Int = recyclerView.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION) {
            val adapter = recyclerView.adapter
            if (null != adapter) {
                val viewType = adapter.getItemViewType(position)
                val drawable = drawablePointerMap[viewType]
                return if (drawable != null) {
                    drawable
                } else {
                    // Grids fall back to the narrower default. Lists use the wider default.
                    if (orientation == GRID_FILL || orientation == GRID_STROKE)
                        defaultDividerGrid!!
                    else
                        defaultDivider!!
                }
            }
        }
        // This is reached when there is no position or no adapter, and it ignores orientation, so
        // even grids get the list default here.
        return defaultDivider!!
    }
}
