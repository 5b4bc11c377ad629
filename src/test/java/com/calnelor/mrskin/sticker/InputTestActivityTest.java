/*
 * Checks that InputTestActivity, after text is typed into its field and the OK button is tapped,
 * finishes with result code 21 and returns the typed text in the extra named tag.
 */
package com.calnelor.mrskin.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calnelor.mrskin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class InputTestActivityTest {

    @Test
    public void typedTagIsReturnedWithResult21() {
        InputTestActivity activity = Robolectric.setupActivity(InputTestActivity.class);
        ((EditText) activity.findViewById(R.id.et_test)).setText("保湿");
        activity.findViewById(R.id.btn_ok).performClick();

        // ShadowActivity exposes the result code and intent that setResult stored, which the
        // Activity itself does not offer for reading.
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(21, shadow.getResultCode());
        assertEquals("保湿", shadow.getResultIntent().getStringExtra("tag"));
    }
}
