// Stand-in for SegmentedControl (segmented_control.widget.custom.android.com.segmentedcontrol), which no registry serves: only the members this app calls.
package segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column;

import android.widget.TextView;

/** One segment: its data, its view and its place in the grid. */
public class SegmentViewHolder<D> {
    private final D segmentData;
    private final TextView view;
    private final int row;
    private final int column;
    private final int absolutePosition;
    private boolean selected;

    public SegmentViewHolder(D segmentData, TextView view, int row, int column, int absolutePosition) {
        this.segmentData = segmentData;
        this.view = view;
        this.row = row;
        this.column = column;
        this.absolutePosition = absolutePosition;
    }

    public D getSegmentData() {
        return segmentData;
    }

    public TextView getSectionView() {
        return view;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getAbsolutePosition() {
        return absolutePosition;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
