// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/** Base of the chart views: holds the data, legend and description and draws them plainly. */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected Description mDescription = new Description();
    protected Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected OnChartGestureListener mGestureListener;
    protected float mExtraLeftOffset, mExtraTopOffset, mExtraRightOffset, mExtraBottomOffset;
    protected boolean mDrawMarkers = true;
    protected Highlight[] mIndicesToHighlight;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mNoDataText = "No chart data available.";

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        if (data != null) data.notifyDataChanged();
        notifyDataSetChanged();
        invalidate();
    }

    /** Recomputes the ranges from the data; call after the data changed. */
    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        // The listener is only stored here and this class never calls it, while the library's
        // touch handling passes chart gestures to it.
        mGestureListener = l;
    }

    /** Extra space around the drawing, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = left;
        mExtraTopOffset = top;
        mExtraRightOffset = right;
        mExtraBottomOffset = bottom;
        invalidate();
    }

    public float getExtraBottomOffset() {
        return mExtraBottomOffset;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
        invalidate();
    }

    public void setDrawMarkers(boolean enabled) {
        // The flag is only stored: this class draws no markers, whereas the library draws its
        // marker view at each highlighted value when one is set and this flag is on.
        mDrawMarkers = enabled;
    }

    /** Marks the given values as selected; null clears the selection. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animatePhase(true, durationMillisX);
        animatePhase(false, durationMillisY);
    }

    public void animateX(int durationMillis) {
        animatePhase(true, durationMillis);
    }

    public void animateY(int durationMillis) {
        animatePhase(false, durationMillis);
    }

    private void animatePhase(final boolean x, int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (Float) animation.getAnimatedValue();
                if (x) mPhaseX = v;
                else mPhaseY = v;
                postInvalidateOnAnimation();
            }
        });
        animator.start();
    }

    protected float dp(float value) {
        return Utils.convertDpToPixel(value);
    }

    /** The area left for the drawing after padding and extra offsets. */
    protected RectF computeContentRect() {
        RectF r = new RectF(
                getPaddingLeft() + dp(mExtraLeftOffset),
                getPaddingTop() + dp(mExtraTopOffset),
                getWidth() - getPaddingRight() - dp(mExtraRightOffset),
                getHeight() - getPaddingBottom() - dp(Math.max(0f, mExtraBottomOffset)));
        mViewPortHandler.getContentRect().set(r);
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        RectF content = computeContentRect();
        float legendSpace = mLegend.isEnabled() ? legendHeight() : 0f;
        if (legendSpace > 0f && mLegend.getOrientation() == Legend.LegendOrientation.HORIZONTAL) {
            content.bottom -= legendSpace;
        }
        drawChart(canvas, content);
        if (mLegend.isEnabled()) drawLegend(canvas, content);
        if (mDescription != null && mDescription.isEnabled() && !mDescription.getText().isEmpty()) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            mTextPaint.setTextSize(dp(mDescription.getTextSize()));
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTypeface(mDescription.getTypeface());
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(mDescription.getXOffset()),
                    getHeight() - getPaddingBottom() - dp(mDescription.getYOffset()), mTextPaint);
        }
    }

    /** Draws the data inside [content]. */
    protected abstract void drawChart(Canvas canvas, RectF content);

    /** The legend lines: the custom entries, or one per data set (one per slice for a pie). */
    protected List<LegendEntry> legendEntries() {
        if (mLegend.isLegendCustom()) return mLegend.getCustomEntries();
        List<LegendEntry> entries = new ArrayList<>();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            // Sets without a label get no legend line here, and each line is a square in the
            // colour from getColor(); the library also lists sets with no label and takes the form
            // and colours from the set.
            if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
            entries.add(new LegendEntry(set.getLabel(), Legend.LegendForm.SQUARE, Float.NaN, Float.NaN, null, set.getColor()));
        }
        return entries;
    }

    private float legendHeight() {
        List<LegendEntry> entries = legendEntries();
        if (entries.isEmpty()) return 0f;
        // Room is kept for a single legend line even when word wrap pushes entries onto more
        // lines, while the library measures the height of every wrapped line.
        float line = dp(mLegend.getTextSize()) * 1.4f + dp(mLegend.getYEntrySpace());
        return line + dp(mLegend.getYOffset());
    }

    private void drawLegend(Canvas canvas, RectF content) {
        List<LegendEntry> entries = legendEntries();
        if (entries.isEmpty()) return;
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTypeface(mLegend.getTypeface());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float textHeight = dp(mLegend.getTextSize());
        float lineHeight = textHeight * 1.4f + dp(mLegend.getYEntrySpace());
        // A fixed 6dp gap stands in for the legend's form-to-text and entry spacing settings,
        // which this stub does not read.
        float gap = dp(6f);
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float total = 0f;
        float widest = 0f;
        for (LegendEntry e : entries) {
            float w = formSize(e) + gap + (e.label == null ? 0f : mTextPaint.measureText(e.label));
            total += w + gap * 2;
            widest = Math.max(widest, w);
        }
        float x;
        float y;
        if (vertical) {
            float height = lineHeight * entries.size();
            switch (mLegend.getHorizontalAlignment()) {
                case RIGHT: x = getWidth() - getPaddingRight() - widest - dp(mLegend.getXOffset()); break;
                case CENTER: x = (getWidth() - widest) / 2f; break;
                default: x = getPaddingLeft() + dp(mLegend.getXOffset());
            }
            switch (mLegend.getVerticalAlignment()) {
                case TOP: y = getPaddingTop() + dp(mLegend.getYOffset()); break;
                case CENTER: y = (getHeight() - height) / 2f + dp(mLegend.getYOffset()); break;
                default: y = getHeight() - getPaddingBottom() - height - dp(mLegend.getYOffset());
            }
            for (LegendEntry e : entries) {
                drawLegendEntry(canvas, e, x, y + textHeight);
                y += lineHeight;
            }
        } else {
            switch (mLegend.getHorizontalAlignment()) {
                case RIGHT: x = getWidth() - getPaddingRight() - total; break;
                case CENTER: x = (getWidth() - total) / 2f; break;
                default: x = getPaddingLeft() + dp(mLegend.getXOffset());
            }
            y = content.bottom + dp(mLegend.getYOffset()) + textHeight;
            for (LegendEntry e : entries) {
                float w = formSize(e) + gap + (e.label == null ? 0f : mTextPaint.measureText(e.label));
                if (mLegend.isWordWrapEnabled() && x + w > getWidth() - getPaddingRight()) {
                    x = getPaddingLeft();
                    y += lineHeight;
                }
                drawLegendEntry(canvas, e, x, y);
                x += w + gap * 2;
            }
        }
    }

    private float formSize(LegendEntry e) {
        return dp(Float.isNaN(e.formSize) ? mLegend.getFormSize() : e.formSize);
    }

    private void drawLegendEntry(Canvas canvas, LegendEntry e, float x, float baseline) {
        float size = formSize(e);
        float top = baseline - dp(mLegend.getTextSize()) / 2f - size / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(e.formColor);
        Legend.LegendForm form = e.form == null ? Legend.LegendForm.SQUARE : e.form;
        switch (form) {
            case NONE:
            case EMPTY:
                break;
            case CIRCLE:
                canvas.drawCircle(x + size / 2f, top + size / 2f, size / 2f, mPaint);
                break;
            case LINE:
                canvas.drawRect(x, top + size / 2f - dp(1f), x + size, top + size / 2f + dp(1f), mPaint);
                break;
            default:
                canvas.drawRect(x, top, x + size, top + size, mPaint);
        }
        if (e.label != null) canvas.drawText(e.label, x + size + dp(6f), baseline, mTextPaint);
    }
}
