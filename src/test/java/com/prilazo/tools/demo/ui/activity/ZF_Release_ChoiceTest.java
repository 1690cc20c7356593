/*
 * Opens the house-type chooser and checks that tapping an entry finishes it with result code 1 and
 * the entry's text in the "fwtype" extra.
 */
package com.prilazo.tools.demo.ui.activity;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZF_Release_ChoiceTest {
    @Test
    public void pickedHouseTypeGoesBackAsFwtype() {
        ZF_Release_Choice choice = Robolectric.buildActivity(ZF_Release_Choice.class).setup().get();
        // The type entries are laid out as seven children of llAddtype, and index 2 is 别墅.
        assertEquals(7, choice.llAddtype.getChildCount());
        TextView villa = (TextView) choice.llAddtype.getChildAt(2);
        assertEquals("别墅", villa.getText().toString());
        villa.performClick();
        assertTrue(choice.isFinishing());
        assertEquals(1, shadowOf(choice).getResultCode());
        assertEquals("别墅", shadowOf(choice).getResultIntent().getStringExtra("fwtype"));
    }
}
