package es.alnerio.squadronbuilder.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children left to right and starts a new row when the next child does not fit. A
 * child's LayoutParams width and height are read as the horizontal and vertical spacing after it,
 * not as its size: FragmentLists adds each card with LayoutParams(2, 0). Children are measured at
 * their own size, at most the row width.
 */
public class PredicateLayout extends ViewGroup {

    public PredicateLayout(Context context) {
        super(context);
    }

    public PredicateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED width there is no row limit, so children are never wrapped and all
        // stay on one row.
        boolean wrap = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // AT_MOST clamps a child wider than the row to the row width.
        int childWidthSpec = wrap ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Heights are never limited: each child takes its own height and rows grow to fit.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE)
                getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        // MAX_VALUE means no child ever fails to fit, which keeps the single-row case.
        int[] size = place(wrap ? width : Integer.MAX_VALUE, false);
        // resolveSize lets an EXACTLY or AT_MOST parent spec override or cap the content size.
        setMeasuredDimension(resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are recomputed from the final width, which can differ from the width measured.
        place(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Walks the rows for a given inner width, laying out the children when layout is true, and
     * returns the width and height used.
     */
    private int[] place(int width, boolean layout) {
        int x = 0, y = 0, rowHeight = 0, maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            LayoutParams lp = child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x > 0 puts at least one child on every row, so a child wider than the row still gets
            // placed instead of opening empty rows.
            if (x > 0 && x + w > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout)
                child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            // Trailing spacing is left out: two 100-wide children with spacing 2 give a width of
            // 202, not 204.
            maxWidth = Math.max(maxWidth, x + w);
            // Negative widths such as MATCH_PARENT (-1) and WRAP_CONTENT (-2) count as no spacing.
            x += w + Math.max(0, lp.width);
            rowHeight = Math.max(rowHeight, h + Math.max(0, lp.height));
        }
        // Every row's height includes the vertical spacing of its tallest child, the last row's
        // too.
        return new int[]{maxWidth, y + rowHeight};
    }
}
