/*
 * Checks that PredicateLayout wraps a child to a new row when it does not fit the width. box makes
 * views that always measure 100 by 50, whatever spec they get, so every position can be worked out
 * in advance.
 */
package es.alnerio.squadronbuilder.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PredicateLayoutTest {

    private View box() {
        return new View(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onMeasure(int w, int h) {
                setMeasuredDimension(100, 50);
            }
        };
    }

    @Test
    public void childThatDoesNotFitGoesToNextRow() {
        PredicateLayout layout = new PredicateLayout(RuntimeEnvironment.getApplication());
        View a = box(), b = box(), c = box();
        // As FragmentLists adds cards: 2 px across, 0 px down between them.
        layout.addView(a, new ViewGroup.LayoutParams(2, 0));
        layout.addView(b, new ViewGroup.LayoutParams(2, 0));
        layout.addView(c, new ViewGroup.LayoutParams(2, 0));
        // The width is fixed at exactly 250. The height is unspecified, so the layout reports its
        // own.
        layout.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 250, layout.getMeasuredHeight());

        // Two rows of 50 each give 100.
        assertEquals(100, layout.getMeasuredHeight());
        assertEquals(0, a.getLeft());
        // b starts at a's width of 100 plus the 2 px gap.
        assertEquals(102, b.getLeft());
        assertEquals(0, b.getTop());
        // c would span 204 to 304, beyond 250, so it starts a new row at x 0 and y 50, with a 0 px
        // gap down.
        assertEquals(0, c.getLeft());
        assertEquals(50, c.getTop());
        assertEquals(100, c.getWidth());
    }
}
