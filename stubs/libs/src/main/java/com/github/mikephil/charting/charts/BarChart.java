// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Draws each entry as a bar from zero (or the axis minimum) to its value. */
public class BarChart extends BarLineChartBase<BarData> {
    protected boolean mDrawValueAboveBar = true;
    protected boolean mDrawBarShadow = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    @Override
    protected void calcXRange() {
        super.calcXRange();
        if (mData != null && mData.getEntryCount() > 0) {
            float half = mData.getBarWidth() / 2f;
            mMinX = mData.getXMin() - half;
            mMaxX = mData.getXMax() + half;
        }
    }

    @Override
    protected float[] yRange(com.github.mikephil.charting.components.YAxis axis) {
        float min = mData == null ? 0f : Math.min(0f, mData.getYMin());
        float max = mData == null ? 1f : Math.max(0f, mData.getYMax());
        axis.calculate(min, max);
        return new float[]{axis.getAxisMinimum(), axis.getAxisMaximum()};
    }

    @Override
    protected void drawData(Canvas canvas, RectF c, float[] vx, float[] vy) {
        boolean horizontal = isHorizontal();
        float half = mData.getBarWidth() / 2f;
        float base = Math.max(vy[0], Math.min(vy[1], 0f));
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float x1 = xPixel(c, vx, e.getX() - half);
                float x2 = xPixel(c, vx, e.getX() + half);
                float value = base + (e.getY() - base) * mPhaseY;
                float y1 = yPixel(c, vy, base);
                float y2 = yPixel(c, vy, value);
                RectF bar;
                RectF shadow;
                if (horizontal) {
                    bar = new RectF(Math.min(y1, y2), Math.min(x1, x2), Math.max(y1, y2), Math.max(x1, x2));
                    shadow = new RectF(c.left, bar.top, c.right, bar.bottom);
                } else {
                    bar = new RectF(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
                    shadow = new RectF(bar.left, c.top, bar.right, c.bottom);
                }
                if (mDrawBarShadow) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getBarShadowColor());
                    canvas.drawRect(shadow, mPaint);
                }
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(bar, mPaint);
                if (set.getBarBorderWidth() > 0f) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(dp(set.getBarBorderWidth()));
                    mPaint.setColor(set.getBarBorderColor());
                    canvas.drawRect(bar, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    float gap = dp(4f);
                    if (horizontal) {
                        float tx = mDrawValueAboveBar ? bar.right + gap * 3 : bar.right - gap * 3;
                        drawValueText(canvas, set, e, tx, bar.centerY() + dp(set.getValueTextSize()) / 3f);
                    } else {
                        float ty = mDrawValueAboveBar ? bar.top - gap : bar.top + dp(set.getValueTextSize()) + gap;
                        drawValueText(canvas, set, e, bar.centerX(), ty);
                    }
                }
            }
        }
    }
}
