package ch.rts.rtskit.ui.articledetail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import ch.rts.rtskit.R;
import ch.rts.rtskit.model.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes the current selected page (among other pages)
 *
 */
public class PageSelector extends View implements ViewPager.OnPageChangeListener {

    // Text size (in dip) used for the text version
    private static final int TEXTSIZE = 14;

    /**
     * Each page type names the drawable drawn for one page; in dot mode every page uses DOT
     * whatever its content.
     */
    public enum PageType {
        PICTURE(R.drawable.page_picture),
        AUDIO(R.drawable.page_audio),
        VIDEO(R.drawable.page_video),
        DOT(R.drawable.page_selector_dot);

        private int resId;

        PageType(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }

    /**
     * Receives the page index computed from the tap position in onTouchEvent; the index is not
     * range-checked first.
     */
    public interface OnPageSelectorSelectedListener {
        void onPageSelectorSelected(int item);
    }

    // Page selector spacing (in pixels)
    private final int spacing;

    // Mode for the page indicators: true if we use a simple dot for each page, false otherwise
    private final boolean dotMode;

    // Minimal number of entries to actually display this item
    private final int minValue;

    // Our images
    private final ArrayList<Drawable> drawables;

    // The gravity and its in/out rect
    private final int gravity;
    private final Rect inRect;
    private final Rect outRect;

    // Current drawable selected
    private int activeDrawable;

    // Paint and text size for the text version
    private Paint textPaint;
    private int textSize;

    // Size of the content (in pixel)
    private int containerWidth;
    private int containerHeight;

    // Listeners informing the parent of the currently selected item
    private OnPageSelectorSelectedListener listener;

    public PageSelector(Context context) {
        this(context, null);
    }

    public PageSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Get the attribute
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageSelector, defStyle, 0);
        // Indices 0, 1 and 2 follow the attribute order of R.styleable.PageSelector; spacing and
        // minValue default to 0, so by default any list is shown.
        spacing = a.getDimensionPixelSize(0, 0);
        String mode = a.getString(1);
        // Any other mode value, including a missing one, selects the per-content icons.
        if ("dot".equals(mode)) {
            dotMode = true;
        } else {
            dotMode = false;
        }
        minValue = a.getInteger(2, 0);
        a.recycle();

        // Our images to draw
        drawables = new ArrayList<Drawable>();

        // Our gravity
        gravity = Gravity.CENTER;
        inRect = new Rect();
        outRect = new Rect();

        // Globally initialize the size
        containerWidth = -spacing;

    }

    public void setOnPageSelectorSelectedListener(OnPageSelectorSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Width is the sum of icon widths plus spacing between neighbours only: three 20px icons with
     * 4px spacing give 20+4+20+4+20 = 68. Height is the tallest icon. Below minValue nothing is
     * added, the size stays 0 and the view measures to zero.
     */
    public void setArticles(List<Article> articles) {
        containerWidth = 0;
        containerHeight = 0;
        drawables.clear();

        // Check the minimal limit
        if (articles.size() >= minValue) {
            // Becomes true once one icon is counted, so spacing goes before every icon but the
            // first.
            boolean first = false;
            for (Article article : articles) {
                PageType p;
                if (dotMode) {
                    p = PageType.DOT;
                } else {
                    // Audio wins over video when an article has both.
                    if (article.hasAudio()) {
                        p = PageType.AUDIO;
                    } else if (article.hasVideo()) {
                        p = PageType.VIDEO;
                    } else {
                        p = PageType.PICTURE;
                    }
                }
                Drawable d = getResources().getDrawable(p.getResId());
                // A null drawable is skipped and adds neither width nor spacing.
                if (d != null) {
                    if (first) {
                        containerWidth += spacing;
                    } else {
                        first = true;
                    }
                    containerWidth += d.getIntrinsicWidth();
                    containerHeight = Math.max(containerHeight, d.getIntrinsicHeight());
                    drawables.add(d);
                }
            }
            // 14dip at density 2.0 gives 28px; set only when the list reaches minValue.
            textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TEXTSIZE, getResources().getDisplayMetrics());
        }

        // Invoke layout as we changed the size
        requestLayout();
    }

    /**
     * Sets the new active drawable for the pager
     */
    public void setCurrentSelector(int n) {
        // Redraws only on a real change, since onPageScrolled calls this on every scroll frame.
        if (n != activeDrawable) {
            activeDrawable = n;
            invalidate();
        }
    }

    /**
     * @return the current selector
     */
    public int getCurrentSelector() {
        return activeDrawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        // Get their width and store it for later
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Compute driven on the number of drawables we have
        if (containerWidth > 0 && containerHeight > 0) {
            // When icons plus padding exceed the available width, the view switches to a text
            // counter sized for "000 / 000", i.e. counts of up to three digits.
            width = containerWidth + getPaddingLeft() + getPaddingRight();
            height = containerHeight + getPaddingTop() + getPaddingBottom();

            // If size overflow the maximum, use a text version
            if (width > maxWidth) {
                // textPaint is never cleared, so once created onDraw keeps drawing the text form.
                textPaint = new Paint();
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(textSize);
                containerWidth = (int) textPaint.measureText("000 / 000");
                // ascent is negative, so this is the full line height.
                containerHeight = (int) (-textPaint.ascent() + textPaint.descent());
                width = containerWidth + getPaddingLeft() + getPaddingRight();
                height = containerHeight + getPaddingTop() + getPaddingBottom();
            }
        }

        // Clamp the value to our sizes
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Screw us if we have no drawables
        if (drawables.size() <= 0) {
            // Nothing is drawn until setArticles has added a drawable.
            return;
        }

        // Get our outbound rect and draw elements into it
        inRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Centres the containerWidth by containerHeight block inside the padded area; outRect
        // receives its position.
        Gravity.apply(gravity, containerWidth, containerHeight, inRect, outRect);
        // The restore below undoes every translation made here, including the per-icon shifts.
        canvas.save();

        canvas.translate(outRect.left, outRect.top);
        if (textPaint != null) {
            // Shows a 1-based position: activeDrawable 0 of 5 pages reads "1 / 5".
            canvas.drawText((activeDrawable + 1) + " / " + drawables.size(), 0, -textPaint.ascent(), textPaint);
        } else {
            int i = 0;
            for (Drawable drawable : drawables) {
                // Center the icon vertically
                float marginTop = (containerHeight - drawable.getIntrinsicHeight()) / 2;
                // Integer division on the block height: block 25 and icon 20 give 2. The
                // later -marginTop returns to the top, so each icon is centred on its own.
                canvas.translate(0, marginTop);

                // Set the drawable to its intrinsic size
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                // Is it the selected page ? Make is opaque !
                if (i == activeDrawable) {
                    // Selected icon fully opaque, the others at 127 of 255.
                    drawable.setAlpha(255);
                } else {
                    drawable.setAlpha(127);
                }

                // And draw !
                drawable.draw(canvas);

                // Translate and continue
                canvas.translate(drawable.getIntrinsicWidth() + spacing, -marginTop);

                i++;
            }
        }

        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = drawables.size();

        // Only handle touches when we have pages and a listener
        boolean result;
        // Consuming every event, not just ACTION_UP, is what makes the view receive the rest of
        // the gesture after ACTION_DOWN.
        if (n > 0 && listener != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int width = getWidth();

                // Simply regress on the number of dots we draw
                float touchX = event.getX();
                // Splits the whole view width evenly, wherever the icons are drawn: width 300 with
                // 5 pages gives 60px slices, and a tap at x=130 selects item 2.
                int q = width / n;

                // Compute the touched item from the position
                int itemPosition = (int) (touchX / q);
                listener.onPageSelectorSelected(itemPosition);
            }
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is nested under "instanceState"; the keys must match
        // onRestoreInstanceState.
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("activeDrawable", activeDrawable);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state that is not a Bundle goes to the superclass unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            activeDrawable = bundle.getInt("activeDrawable");
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Resizes the touch events zone for the pagers
     */
    public void setBiggerTouchZone(final int pixels) {
        // Posted so the hit rect is read after the pending layout. Requires a View parent. Each
        // side grows by pixels: 10 turns 100x40 into 120x60.
        final View parent = (View) getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                getHitRect(bounds);
                bounds.top -= pixels;
                bounds.bottom += pixels;
                bounds.left -= pixels;
                bounds.right += pixels;
                parent.setTouchDelegate(new TouchDelegate(bounds, PageSelector.this));
            }
        });
    }

    // ViewPager listener

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset runs from position toward position + 1; the highlight moves once past
        // halfway, e.g. position 2 at 0.7 selects 3. At exactly 0.5 the active page stays,
        // otherwise the next page is chosen.
        if (position == activeDrawable) {
            // The selected page is the scrolled one
            if (positionOffset > 0.5) {
                setCurrentSelector(position + 1);
            } else {
                setCurrentSelector(position);
            }
        } else {
            // The selected page is another one
            if (positionOffset < 0.5) {
                setCurrentSelector(position);
            } else {
                setCurrentSelector(position + 1);
            }
        }
    }

    /**
     * Selection follows the scroll offsets in onPageScrolled instead.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
