/*
 * Measures a WrapLinearLayout 300 px wide holding three 120x80 children. Two children fit on the
 * first row, at left 0 and 120. The third would end at 360, so it wraps to a second row at top 80,
 * which makes the measured height 160.
 */
package com.prilazo.tools.demo.widget;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WrapLinearLayoutTest {

    @Test
    public void aChildThatPassesTheWidthStartsASecondRow() {
        WrapLinearLayout layout = new WrapLinearLayout(RuntimeEnvironment.getApplication());
        View[] children = new View[3];
        for (int i = 0; i < 3; i++) {
            children[i] = new View(RuntimeEnvironment.getApplication());
            layout.addView(children[i], new LinearLayout.LayoutParams(120, 80));
        }
        // The width is exact and the height unspecified, so the measured height comes only from
        // the rows.
        layout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Child positions exist only after layout, so getLeft and getTop are read after this call.
        layout.layout(0, 0, 300, layout.getMeasuredHeight());

        assertEquals(160, layout.getMeasuredHeight());
        assertEquals(120, children[1].getLeft());
        assertEquals(0, children[1].getTop());
        assertEquals(0, children[2].getLeft());
        assertEquals(80, children[2].getTop());
    }
}
