// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** Draws each data set as a line, optionally curved, filled, with circles and values. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas, RectF c, float[] vx, float[] vy) {
        for (LineDataSet set : mData.getDataSets()) {
            int count = set.getEntryCount();
            if (count == 0) continue;
            float limitX = vx[0] + (set.getXMax() - vx[0]) * mPhaseX;
            Path line = new Path();
            float firstX = 0f, lastX = 0f;
            float prevX = 0f, prevY = 0f;
            int drawn = 0;
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() > limitX && mPhaseX < 1f) break;
                float px = xPixel(c, vx, e.getX());
                float py = yPixel(c, vy, vy[0] + (e.getY() - vy[0]) * mPhaseY);
                if (drawn == 0) {
                    line.moveTo(px, py);
                    firstX = px;
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER || set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float mid = (prevX + px) / 2f;
                    line.cubicTo(mid, prevY, mid, py, px, py);
                } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                    line.lineTo(px, prevY);
                    line.lineTo(px, py);
                } else {
                    line.lineTo(px, py);
                }
                prevX = px;
                prevY = py;
                lastX = px;
                drawn++;
            }
            if (drawn == 0) continue;
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(lastX, c.bottom);
                fill.lineTo(firstX, c.bottom);
                fill.close();
                canvas.save();
                canvas.clipPath(fill);
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    drawable.setBounds((int) c.left, (int) c.top, (int) c.right, (int) c.bottom);
                    drawable.draw(canvas);
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getFillColor());
                    // Fill alpha is fixed at 85, the library's default, rather than read from the
                    // set's fill alpha as the library does.
                    mPaint.setAlpha(85);
                    canvas.drawPath(fill, mPaint);
                }
                canvas.restore();
            }
            mPaint.setStyle(Paint.Style.STROKE);
            // The stroke is always 1dp; the library draws with the set's line width instead.
            mPaint.setStrokeWidth(dp(1f));
            mPaint.setColor(set.getColor());
            canvas.drawPath(line, mPaint);
            for (int i = 0; i < drawn; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = xPixel(c, vx, e.getX());
                if (px < c.left - 1 || px > c.right + 1) continue;
                float py = yPixel(c, vy, vy[0] + (e.getY() - vy[0]) * mPhaseY);
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getColor(i));
                    // Draws half of the set's circle radius, whereas the library uses it as the
                    // full radius; the hole below is always white rather than the set's hole
                    // colour.
                    canvas.drawCircle(px, py, dp(set.getCircleRadius()) / 2f, mPaint);
                    mPaint.setColor(0xFFFFFFFF);
                    canvas.drawCircle(px, py, dp(set.getCircleHoleRadius()) / 2f, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValueText(canvas, set, e, px, py - dp(set.getCircleRadius()) / 2f - dp(3f));
                }
            }
        }
    }
}
