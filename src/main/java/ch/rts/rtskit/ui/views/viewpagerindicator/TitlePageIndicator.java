/*
 * Draws the titles of the current page and its neighbours, half a width apart, above a footer bar.
 * The indicator registers itself as the pager's page-change listener: scroll callbacks update
 * currentPage and pageOffset, redraw, then go on to the listener given through
 * setOnPageChangeListener. A tap on the outer quarters moves the pager by one page. setCurrentItem
 * uses the pager, so setViewPager must come first.
 */
package ch.rts.rtskit.ui.views.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the titles of a ViewPager's pages: the current one centred in the selected colour over a
 * footer line, its neighbours at the sides. A tap on a side title goes to that page.
 */
public class TitlePageIndicator extends View implements PageIndicator {
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	private float pageOffset;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint footerPaint = new Paint();
	private int selectedColor = Color.WHITE;
	private final int textColor = Color.LTGRAY;
	private final float footerHeight;

	public TitlePageIndicator(Context context) {
		this(context, null);
	}

	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
		footerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		footerPaint.setColor(Color.WHITE);
	}

	public void setSelectedColor(int color) {
		selectedColor = color;
		invalidate();
	}

	public void setFooterColor(int color) {
		footerPaint.setColor(color);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Passing the pager that is already attached does nothing; when another pager replaces it,
		// the old pager's listener is cleared so it stops calling this view.
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(null);
		}
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	/** The title shown for a page: the adapter's page title. */
	public CharSequence getTitle(int position) {
		PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
		// A missing pager or adapter, a position out of range and a null title all give "", so
		// drawing never gets null.
		CharSequence title = adapter != null && position >= 0 && position < adapter.getCount() ? adapter.getPageTitle(position) : null;
		return title != null ? title : "";
	}

	public int getCurrentPage() {
		return currentPage;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		float width = getWidth();
		// Centres the text vertically; for example, with ascent -14 and descent 4 at height 40,
		// the baseline is 20 - (-5) = 25.
		float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
		// Covers only the current page and its neighbours, within 0 and count - 1; an empty
		// adapter gives an empty range.
		for (int i = Math.max(0, currentPage - 1); i <= Math.min(count - 1, currentPage + 1); i++) {
			String title = getTitle(i).toString();
			// Example: width 400, current page 2 and offset 0.5 put page 2 at 200 - 100 = 100 and
			// page 3 at 300, sliding with the scroll.
			float center = width / 2 + (i - currentPage - pageOffset) * width / 2;
			textPaint.setColor(i == currentPage ? selectedColor : textColor);
			canvas.drawText(title, center - textPaint.measureText(title) / 2, baseline, textPaint);
		}
		canvas.drawRect(0, getHeight() - footerHeight, width, getHeight(), footerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return false;
		}
		// Only the lift acts; the middle half of the view and the ends of the page list do
		// nothing.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int count = viewPager.getAdapter().getCount();
			if (event.getX() < getWidth() / 4f && currentPage > 0) {
				setCurrentItem(currentPage - 1);
			} else if (event.getX() > getWidth() * 3 / 4f && currentPage < count - 1) {
				setCurrentItem(currentPage + 1);
			}
		}
		return true;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While scrolling, position is the leftmost page shown and positionOffset its fraction
		// scrolled, which moves the titles.
		currentPage = position;
		pageOffset = positionOffset;
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		pageOffset = 0;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
