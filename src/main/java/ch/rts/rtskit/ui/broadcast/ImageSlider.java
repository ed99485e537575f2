/*
 * Scrolls a thumbnail image vertically inside a view that ignores all touches, so only code can
 * move it. On its first usable measure it makes the image taller than the view and records how far
 * it can scroll. showFrom animates slowly to the top or bottom edge, while hideTo jumps there at
 * once, or to the middle. currentState records which way the next move should go. It also shows or
 * hides a progress bar found in the parent view.
 */
package ch.rts.rtskit.ui.broadcast;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.util.Log;

/**
 * ImageSlider handles the image scrolling when the sequence is opened, closed, taken to the
 * background and retrieved to the foreground.
 */
public class ImageSlider extends ScrollView {

    public static final int UP = -1;
    public static final int MIDDLE = 0;
    public static final int DOWN = +1;

    /**
     * The image is given 110% of the view height, leaving an extra 10% that can be scrolled.
     */
    public static final float VERTICAL_OVERSIZE_RATIO = 1.1f;
    private static final float VERTICAL_OVERSIZE_EXTRA_RATIO = 0.1f;
    /**
     * Holds the direction of the next move, not where the image is now.
     */
    private int currentState = DOWN;
    public int maxScroll = 0;
    private long feedBackDuration = 6000;
    private ImageView image;
    private boolean hasBeenSet = false;
    private View parent;
    private ProgressBar imgProgress;

    public ImageSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableScroll();
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableScroll();
    }

    public ImageSlider(Context context) {
        this(context, null);
    }

    /**
     * Swallowing every touch stops the user from scrolling, so only the methods below move the
     * image.
     */
    private void disableScroll() {
        this.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Consume all available touches
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!hasBeenSet) {
            image = (ImageView) findViewById(R.id.sequence_thumbnail_image);
            loadParentProgressBar();
            // With a measured height of 500, maxScroll is 50 and the image is at least 550 tall.
            maxScroll = (int) (getMeasuredHeight() * VERTICAL_OVERSIZE_EXTRA_RATIO);
            image.setMinimumHeight((int)(getMeasuredHeight() * VERTICAL_OVERSIZE_RATIO));
            // Setup runs again on later measures until a non-zero height gives a usable maxScroll.
            if (maxScroll > 0) {
                hasBeenSet = true;
            }
        }
    }

    public void showFrom(int upOrDown) {
        if (upOrDown == UP) {
            ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollY", 0);
            animator.setDuration(feedBackDuration);
            animator.start();
            currentState = DOWN;
        } else if (upOrDown == DOWN) {
            ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollY", maxScroll);
            animator.setDuration(feedBackDuration);
            animator.start();
            currentState = UP;
        }
    }

    public void hideTo(int upOrDown) {
        // A jump happens only when the state matches the opposite end; otherwise the call does
        // nothing.
        if (upOrDown == UP && currentState == DOWN) {
            fullScroll(View.FOCUS_DOWN);
            currentState = UP;
        } else if (upOrDown == DOWN && currentState == UP) {
            fullScroll(View.FOCUS_UP);
            currentState = DOWN;
        } else if (upOrDown == MIDDLE) {
            // With maxScroll 50 this scrolls to 25.
            setScrollY(maxScroll / 2);
            currentState = MIDDLE;
        }
    }

    /**
     *
     * @return Whether the progress bar is loaded
     */
    private boolean loadParentProgressBar() {
        // The parent lookup runs once; later calls reuse the cached progress bar.
        if (parent == null) {
            parent = (View) getParent();
            imgProgress = (ProgressBar) parent.findViewById(R.id.image_progress);
        }
        return imgProgress != null;
    }

    public void showLoading() {
        if (loadParentProgressBar()) {
            imgProgress.setVisibility(VISIBLE);
        }
        Log.d(true, "Image Loading");
    }

    public void hideLoading() {
        if (loadParentProgressBar()) {
            imgProgress.setVisibility(GONE);
        }
        Log.d(true, "Image Loaded");
    }
}
