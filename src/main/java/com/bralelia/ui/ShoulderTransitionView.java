/*
 * Custom view that fills a shoulder-shaped outline: the full-width bottom edge rises through
 * quadratic curves to a top edge set in by curveHeight from each side. The constructor sets the
 * fill colour and curveHeight from attributes, onSizeChanged rebuilds curvePath for the new size,
 * and onDraw fills that path.
 */
package com.bralelia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.bralelia.R;

public final class ShoulderTransitionView extends View {


    public final Path curvePath;
    public final float curveHeight;

    @Override
    public final void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes keep the previous path. Example: w 360, h 48 and curveHeight 48 give a top
        // edge from x 48 to 312, with control points at (20.16, 27.84) and (339.84, 27.84).
        if (w <= 0 || h <= 0) return;
        float width = w;
        float height = h;
        Path path = curvePath;
        path.reset();
        path.moveTo(0.0F, height);
        path.quadTo(curveHeight * 0.42F, height * 0.58F, curveHeight, 0.0F);
        path.lineTo(width - this.curveHeight, 0.0F);
        path.quadTo(width - curveHeight * 0.42F, height * 0.58F, width, height);
        path.lineTo(0.0F, height);
        path.close();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawPath(this.curvePath, this.fillPaint);
    }

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShoulderTransitionView(Context context, AttributeSet attr) {
        super(context, attr, 0);
        // fillPaint is already set here, because field initializers run before the constructor
        // body.
        this.fillPaint.setStyle(Paint.Style.FILL);
        curvePath = new Path();
        setWillNotDraw(false);
        // The default curve height is 24dp converted to pixels.
        float height = 24f * getResources().getDisplayMetrics().density;
        int startFillColor = -789258;
        if (attr != null) {
            TypedArray attributes = context.obtainStyledAttributes(attr, R.styleable.ShoulderTransitionView);
            try {
                // Indexes follow R.styleable.ShoulderTransitionView: 0 is read as the fill color and 1
                // as the curve height.
                startFillColor = attributes.getColor(0, -789258);
                height = attributes.getDimension(1, height);
            } finally {
                attributes.recycle();
            }
        }

        fillPaint.setColor(startFillColor);
        curveHeight = height;
    }
}
