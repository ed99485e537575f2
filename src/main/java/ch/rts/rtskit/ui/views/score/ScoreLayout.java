/*
 * The common base of every score view: a full-width, wrap-height frame with a dark background. It
 * keeps a weak reference to the loader task that is currently filling it.
 */
package ch.rts.rtskit.ui.views.score;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ch.rts.rtskit.util.Log;

import java.lang.ref.WeakReference;

public class ScoreLayout extends FrameLayout {

    private WeakReference<ScoreLoaderTask> task;

    public ScoreLayout(Context context) {
        this(context, null);
    }

    public ScoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.parseColor("#282c2d"));
    }

    /**
     * Subclasses override this. The base version returns false, so the loader hides a plain
     * layout.
     */
    public boolean parse(Object jsonObject) {
        Log.d("failed to parse");
        return false;
    }

    public ScoreLoaderTask getTask() {
        return task != null ? task.get() : null;
    }

    public void setTask(ScoreLoaderTask task) {
        this.task = new WeakReference<>(task);
    }
}
