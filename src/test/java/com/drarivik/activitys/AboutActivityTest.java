/*
 * Checks that the about screen shows the app name and the version label.
 */
package com.drarivik.activitys;

import android.widget.TextView;

import com.drarivik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The texts are compared exactly, so a change to the strings or the version name breaks
        // this test.
        assertEquals("充电桩", ((TextView) a.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("版本 1.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
    }
}
