/*
 * ImageButton that, once detached from its window, releases its drawable and clears its image URL
 * tag before normal detach handling.
 */
package ch.rts.rtskit.util.cache.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import ch.rts.rtskit.R;

public class RecyclingImageButton extends ImageButton {

    public RecyclingImageButton(Context context) {
        super(context);
    }

    public RecyclingImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // This has been detached from Window, so clear the drawable
        setImageDrawable(null);
        // The tag under imageview_url_tag is dropped too, so a detached button keeps no URL
        // alongside its cleared image.
        setTag(R.id.imageview_url_tag, null);
        super.onDetachedFromWindow();
    }

}
