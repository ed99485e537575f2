/*
 * Draws a filled triangle spanning the view's whole bounds, pointing right or left as set by the
 * "direction" XML attribute, in a color attribute that defaults to black. The triangle's path is
 * rebuilt on every size change and only filled in onDraw.
 */
package ch.rts.rtskit.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import ch.rts.rtskit.R;

public class ArrowView extends View {
    private final Paint paint;
    private final Path path;
    /**
     * Defaults to false, so a missing direction attribute gives a left-pointing arrow.
     */
    private boolean right;

    public ArrowView(Context context) {
        this(context, null, 0);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArrowView, defStyle, 0);
        // Attributes are read by index, so 0 and 1 depend on the attribute order in
        // R.styleable.ArrowView.
        final String direction = typedArray.getString(0);
        final int color = typedArray.getColor(1, Color.BLACK);

        // A missing or empty direction keeps the default; any value other than "left" or "right"
        // throws during inflation.
        if (!TextUtils.isEmpty(direction)) {
            switch (direction) {
                case "right": this.right = true; break;
                case "left": this.right = false; break;
                default: throw new IllegalArgumentException("\"direction\" value can only be either \"left\" or \"right\"");
            }
        }

        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Path between the outer specified size.
        // Example: If w = 200, h = 50
        // Right arrow is a path of line starting from (x=0,y=0); then (x=0,y=50); then (x=200,y=25)
        path.reset();
        if (right) {
            path.moveTo(0, 0);
            path.lineTo(0, h);
            path.lineTo(w, h / 2);
        } else {
            path.moveTo(w, 0);
            path.lineTo(w, h);
            path.lineTo(0, h / 2);
        }
        // Closing joins the last point back to the first, and the FILL paint style fills the
        // triangle's interior.
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
