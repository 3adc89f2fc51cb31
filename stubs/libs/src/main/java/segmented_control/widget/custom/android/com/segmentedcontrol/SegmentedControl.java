// Stand-in for SegmentedControl (segmented_control.widget.custom.android.com.segmentedcontrol), which no registry serves: only the members this app calls.
package segmented_control.widget.custom.android.com.segmentedcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentSelectedListener;

/**
 * A grid of text segments of which one is selected; rows hold [setColumnCount] segments. Call
 * notifyConfigIsChanged after changing the look.
 */
public class SegmentedControl extends LinearLayout {
    private final List<Object> segments = new ArrayList<>();
    private final List<SegmentViewHolder<Object>> holders = new ArrayList<>();
    private final List<OnSegmentSelectedListener<Object>> listeners = new ArrayList<>();
    private int columnCount = 2;
    private int radius = 0;
    private int strokeWidth = 2;
    private int textSizePx = 0;
    private Typeface typeface;
    private int selectedPosition = -1;
    private int accentColor;
    private int textColor = Color.BLACK;
    private int selectedTextColor = Color.WHITE;

    public SegmentedControl(Context context) {
        this(context, null);
    }

    public SegmentedControl(Context context, AttributeSet attrs) {
        // Colors come only from the theme's colorAccent and textColorPrimary, and attrs reach
        // LinearLayout alone, so this stub ignores the widget's own XML attributes (column count,
        // segments, colors, radius), unlike the library, which styles the control from them.
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedValue value = new TypedValue();
        accentColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true) && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT ? value.data : Color.DKGRAY;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        textColor = a.getColor(0, Color.BLACK);
        a.recycle();
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = Math.max(1, columnCount);
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
    }

    public void setTextSize(int textSizePx) {
        this.textSizePx = textSizePx;
    }

    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface;
    }

    public void addSegments(Object[] segmentData) {
        for (Object d : segmentData) segments.add(d);
        notifyConfigIsChanged();
    }

    public void setSelectedSegment(int position) {
        selectedPosition = position;
        applySelection();
    }

    @SuppressWarnings("unchecked")
    public void addOnSegmentSelectListener(OnSegmentSelectedListener listener) {
        listeners.add((OnSegmentSelectedListener<Object>) listener);
    }

    /** Rebuilds the segment views with the current settings. */
    public void notifyConfigIsChanged() {
        removeAllViews();
        holders.clear();
        LinearLayout row = null;
        for (int i = 0; i < segments.size(); i++) {
            int r = i / columnCount;
            int c = i % columnCount;
            if (c == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView view = new TextView(getContext());
            view.setText(String.valueOf(segments.get(i)));
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            int pad = Math.max(strokeWidth * 3, 8);
            view.setPadding(pad, pad, pad, pad);
            if (textSizePx > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            if (typeface != null) view.setTypeface(typeface);
            final SegmentViewHolder<Object> holder = new SegmentViewHolder<>(segments.get(i), view, r, c, i);
            holders.add(holder);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean reselected = holder.getAbsolutePosition() == selectedPosition;
                    selectedPosition = holder.getAbsolutePosition();
                    applySelection();
                    for (OnSegmentSelectedListener<Object> l : new ArrayList<>(listeners)) {
                        l.onSegmentSelected(holder, true, reselected);
                    }
                }
            });
            row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        applySelection();
    }

    private void applySelection() {
        int rows = (holders.size() + columnCount - 1) / columnCount;
        for (SegmentViewHolder<Object> h : holders) {
            boolean selected = h.getAbsolutePosition() == selectedPosition;
            h.setSelected(selected);
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke(strokeWidth, accentColor);
            bg.setColor(selected ? accentColor : Color.TRANSPARENT);
            float rd = radius;
            boolean first = h.getColumn() == 0;
            boolean last = h.getColumn() == columnCount - 1 || h.getAbsolutePosition() == holders.size() - 1;
            boolean top = h.getRow() == 0;
            boolean bottom = h.getRow() == rows - 1;
            bg.setCornerRadii(new float[]{
                    first && top ? rd : 0, first && top ? rd : 0,
                    last && top ? rd : 0, last && top ? rd : 0,
                    last && bottom ? rd : 0, last && bottom ? rd : 0,
                    first && bottom ? rd : 0, first && bottom ? rd : 0});
            h.getSectionView().setBackground(bg);
            h.getSectionView().setTextColor(selected ? selectedTextColor : textColor);
        }
    }
}
