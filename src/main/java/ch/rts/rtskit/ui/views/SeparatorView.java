/*
 * Fills the lower part of the view with one color (attribute 0, black by default) under a slanted
 * top edge, rebuilding the shape whenever the size changes.
 */
package ch.rts.rtskit.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import ch.rts.rtskit.R;

public class SeparatorView extends View {
    private final Path path;
    private final Paint paint;

    public SeparatorView(Context context) {
        this(context, null);
    }

    public SeparatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeparatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeparatorView, defStyle, 0);
        final int color = a.getColor(0, Color.BLACK);
        a.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        path.reset();
        // The top edge runs from half height at the right to h/2 + h/12 at the left; for h=24 that
        // is y=12 at the right and y=14 at the left.
        path.moveTo(w, h/2);
        path.lineTo(w, h);
        path.lineTo(0, h);
        path.lineTo(0, (h/2) + h/12);
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is built in onSizeChanged, so drawing only fills it with the shared paint.
        canvas.drawPath(path, paint);
    }
}
