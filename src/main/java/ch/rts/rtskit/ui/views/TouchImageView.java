/*
 * Draws the image through a Matrix that fit() sets to show it whole and centred. onTouchEvent
 * passes every event to a pinch detector and a gesture detector, whose callbacks either scale the
 * matrix through zoom() or move it. Both paths end in clamp(), which recentres the image and keeps
 * its edges from showing a gap. scale is the zoom relative to the fitted size, kept between 1 and
 * MAX_SCALE.
 */
package ch.rts.rtskit.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view fitted to the screen that zooms with a pinch (up to 4x) or a double tap, and
 * pans the zoomed image with a drag, never past its edges.
 */
public class TouchImageView extends ImageView {
	private static final float MAX_SCALE = 4f;

	private final Matrix matrix = new Matrix();
	/**
	 * Scale from drawable pixels to view pixels at which the whole image fits; fit() resets it
	 * whenever the bitmap or the view size changes.
	 */
	private float fitScale = 1f;
	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Above 1, the factor 1/scale brings the image back to the fitted size; at 1 it
				// doubles, so two double taps go 1, 2, 1.
				zoom(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				matrix.postTranslate(-dx, -dy);
				clamp();
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fit();
	}

	/** The zoom factor, 1 when the image fits the view. */
	public float getCurrentZoom() {
		return scale;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private void fit() {
		Drawable d = getDrawable();
		// Waits until there are both a drawable and a laid-out size, so whichever of
		// setImageBitmap and onSizeChanged comes last does the fit.
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		// Example: a 1000x500 image in a 500x500 view gives min(0.5, 1) = 0.5, so it is drawn
		// 500x250 and moved down by 125.
		fitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		scale = 1f;
		matrix.setScale(fitScale, fitScale);
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fitScale) / 2, (getHeight() - d.getIntrinsicHeight() * fitScale) / 2);
		setImageMatrix(matrix);
	}

	private void zoom(float factor, float fx, float fy) {
		// The requested factor is cut so scale stays in [1, 4]: at scale 3 a pinch factor of 2
		// gives a target of 4 and an applied factor of 4/3.
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		factor = target / scale;
		scale = target;
		matrix.postScale(factor, factor, fx, fy);
		clamp();
	}

	private void clamp() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		float[] v = new float[9];
		matrix.getValues(v);
		float w = d.getIntrinsicWidth() * v[Matrix.MSCALE_X];
		float h = d.getIntrinsicHeight() * v[Matrix.MSCALE_Y];
		// An image narrower than the view is centred; a wider one keeps its left edge between
		// width - w and 0, so no gap shows on either side.
		float tx = w <= getWidth() ? (getWidth() - w) / 2 : Math.min(0, Math.max(getWidth() - w, v[Matrix.MTRANS_X]));
		float ty = h <= getHeight() ? (getHeight() - h) / 2 : Math.min(0, Math.max(getHeight() - h, v[Matrix.MTRANS_Y]));
		matrix.postTranslate(tx - v[Matrix.MTRANS_X], ty - v[Matrix.MTRANS_Y]);
		setImageMatrix(matrix);
	}
}
