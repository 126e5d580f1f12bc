package com.bralelia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.bralelia.R;

/**
 * Fills a band with a flat top edge whose two ends curve down to the bottom corners.
 */
public final class ShoulderTransitionView extends View {


    public final Path curvePath;
    public final float curveHeight;

    @Override
    public final void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size skips the rebuild; the next size change with real dimensions builds the
        // path.
        if (w <= 0 || h <= 0) return;
        float shoulder = w;
        float bottom = h;
        Path pth = curvePath;
        pth.reset();
        pth.moveTo(0.0F, bottom);
        // The control point sits 42% of curveHeight across and 58% of the height down, e.g.
        // curveHeight 48 and h 100 give (20.16, 58).
        pth.quadTo(curveHeight * 0.42F, bottom * 0.58F, curveHeight, 0.0F);
        pth.lineTo(shoulder - this.curveHeight, 0.0F);
        pth.quadTo(shoulder - curveHeight * 0.42F, bottom * 0.58F, shoulder, bottom);
        pth.lineTo(0.0F, bottom);
        pth.close();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawPath(this.curvePath, this.fillPaint);
    }

    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    public final Paint fillPaint = new Paint(1);

    public ShoulderTransitionView(Context context, AttributeSet attr) {
        super(context, attr, 0);
        this.fillPaint.setStyle(Paint.Style.FILL);
        curvePath = new Path();
        setWillNotDraw(false);
        // The default is 24 dp, e.g. 48 px at density 2.0.
        float height = 24f * getResources().getDisplayMetrics().density;
        int startFillColor = -789258;
        if (attr != null) {
            TypedArray a = context.obtainStyledAttributes(attr, R.styleable.ShoulderTransitionView);
            try {
                // Indexes follow R.styleable.ShoulderTransitionView: 0 is read as the fill color and 1
                // as the curve height.
                startFillColor = a.getColor(0, -789258);
                height = a.getDimension(1, height);
            } finally {
                // Recycled in finally so the TypedArray is returned even if a read throws.
                a.recycle();
            }
        }

        fillPaint.setColor(startFillColor);
        curveHeight = height;
    }
}
