// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/** Draws the entries as slices of a ring or disc, with text in the middle. */
public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues = false;
    private CharSequence mCenterText = "";
    private float mCenterTextSize = 12f;
    private Typeface mCenterTextTypeface = null;
    private int mCenterTextColor = Color.BLACK;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawCenterText = true;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private float mEntryLabelTextSize = 13f;
    private boolean mDrawEntryLabels = true;
    private float mLastTouchAngle = Float.NaN;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextSize(float sizeDp) {
        mCenterTextSize = sizeDp;
    }

    public void setCenterTextTypeface(Typeface t) {
        mCenterTextTypeface = t;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public int getHoleColor() {
        return mHoleColor;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /** Radius of the hole, in percent of the pie radius. */
    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** Radius of the half-transparent circle around the hole, in percent of the pie radius. */
    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationAngle(float angle) {
        // The remainder keeps the sign, so -30 stays -30; the library normalizes the angle into 0
        // to 360, giving 330.
        mRotationAngle = angle % 360f;
        invalidate();
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setEntryLabelTextSize(float sizeDp) {
        mEntryLabelTextSize = sizeDp;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    @Override
    protected List<LegendEntry> legendEntries() {
        if (mLegend.isLegendCustom()) return mLegend.getCustomEntries();
        List<LegendEntry> entries = new ArrayList<>();
        PieDataSet set = mData.getDataSet();
        if (set == null) return entries;
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            if (label == null || label.isEmpty()) continue;
            entries.add(new LegendEntry(label, Legend.LegendForm.SQUARE, Float.NaN, Float.NaN, null, set.getColor(i)));
        }
        return entries;
    }

    private RectF circleBox(RectF content) {
        float legendWidth = 0f;
        if (mLegend.isEnabled() && mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
            mTextPaint.setTextSize(dp(mLegend.getTextSize()));
            for (LegendEntry e : legendEntries()) {
                float w = dp(Float.isNaN(e.formSize) ? mLegend.getFormSize() : e.formSize) + dp(6f)
                        + (e.label == null ? 0f : mTextPaint.measureText(e.label));
                legendWidth = Math.max(legendWidth, w + dp(12f));
            }
        }
        RectF box = new RectF(content);
        if (legendWidth > 0f) {
            if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) box.left += legendWidth;
            else if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) box.right -= legendWidth;
        }
        float radius = Math.max(0f, Math.min(box.width(), box.height()) / 2f);
        float cx = box.centerX();
        float cy = box.centerY();
        return new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        PieDataSet set = mData.getDataSet();
        if (set == null) return;
        RectF circle = circleBox(content);
        float radius = circle.width() / 2f;
        float sum = mData.getYValueSum();
        if (sum <= 0f || radius <= 0f) return;
        float angle = mRotationAngle;
        float sweepTotal = 360f * mPhaseY;
        float space = set.getSliceSpace();
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float value = Math.max(0f, set.getEntryForIndex(i).getY());
            float sweep = value / sum * sweepTotal;
            if (sweep > 0f) {
                float gap = sweep > space ? space : 0f;
                mPaint.setColor(set.getColor(i));
                if (mDrawHole && mHoleRadiusPercent > 0f) {
                    float inner = radius * mHoleRadiusPercent / 100f;
                    RectF innerBox = new RectF(circle.centerX() - inner, circle.centerY() - inner,
                            circle.centerX() + inner, circle.centerY() + inner);
                    android.graphics.Path ring = new android.graphics.Path();
                    ring.arcTo(circle, angle + gap / 2f, sweep - gap, true);
                    ring.arcTo(innerBox, angle + sweep - gap / 2f, -(sweep - gap), false);
                    ring.close();
                    canvas.drawPath(ring, mPaint);
                } else {
                    canvas.drawArc(circle, angle + gap / 2f, sweep - gap, true, mPaint);
                }
            }
            angle += sweep;
        }
        float cx = circle.centerX();
        float cy = circle.centerY();
        if (mDrawHole) {
            if (mTransparentCircleRadiusPercent > mHoleRadiusPercent) {
                mPaint.setColor(Color.WHITE);
                mPaint.setAlpha(100);
                canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mPaint);
                mPaint.setAlpha(255);
            }
            if (Color.alpha(mHoleColor) > 0) {
                mPaint.setColor(mHoleColor);
                canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint);
            }
        }
        float labelRadius = mDrawHole ? radius * (1f + mHoleRadiusPercent / 100f) / 2f : radius * 0.7f;
        angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float value = Math.max(0f, e.getY());
            float sweep = value / sum * sweepTotal;
            double mid = Math.toRadians(angle + sweep / 2f);
            float tx = cx + (float) Math.cos(mid) * labelRadius;
            float ty = cy + (float) Math.sin(mid) * labelRadius;
            if (sweep > 0f && set.isDrawValuesEnabled()) {
                float shown = mUsePercentValues ? value / sum * 100f : value;
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                mTextPaint.setTypeface(null);
                // The " %" suffix is added here whenever percent values are on, whatever formatter
                // the set uses; in the library the suffix comes only from the formatter, such as
                // its percent formatter.
                String text = set.getValueFormatter().getFormattedValue(shown) + (mUsePercentValues ? " %" : "");
                canvas.drawText(text, tx, ty, mTextPaint);
                ty += mTextPaint.getTextSize() * 1.1f;
            }
            if (sweep > 0f && mDrawEntryLabels && e.getLabel() != null && !e.getLabel().isEmpty()) {
                mTextPaint.setTextSize(dp(mEntryLabelTextSize));
                mTextPaint.setColor(Color.WHITE);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(e.getLabel(), tx, ty, mTextPaint);
            }
            angle += sweep;
        }
        if (mDrawCenterText && mCenterText.length() > 0) {
            mTextPaint.setTextSize(dp(mCenterTextSize));
            mTextPaint.setColor(mCenterTextColor);
            mTextPaint.setTypeface(mCenterTextTypeface);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            // Center text breaks only at newline characters; the library wraps it to fit the hole.
            String[] lines = mCenterText.toString().split("\n");
            float lineHeight = mTextPaint.getTextSize() * 1.2f;
            float y = cy - lineHeight * (lines.length - 1) / 2f + mTextPaint.getTextSize() / 3f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, mTextPaint);
                y += lineHeight;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging turns the pie with no fling afterwards, and taps never highlight a slice even
        // with highlighting per tap on; the library's touch handling does both.
        if (!mRotationEnabled || mData == null) return super.onTouchEvent(event);
        RectF circle = mViewPortHandler.getContentRect();
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - circle.centerY(), event.getX() - circle.centerX()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchAngle = angle;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!Float.isNaN(mLastTouchAngle)) {
                    setRotationAngle(mRotationAngle + angle - mLastTouchAngle);
                }
                mLastTouchAngle = angle;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastTouchAngle = Float.NaN;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }
}
