/*
 * One Robolectric test checks the merged resource table. A run-time name lookup and a library
 * color helper must both resolve, and each must agree with the app's generated R constants.
 */
package com.sytenia.stock3a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import app.display.ResourceColors;
import com.talrevex.basechart.base.ResourceProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource table that aapt builds: the app's own resources and the libraries' resources merged into it. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appAndLibraryResourcesResolve() {
        Context context = RuntimeEnvironment.getApplication();
        int id = ResourceProvider.getResource("app_name", "string", context);
        // Resource id 0 is never valid on Android, so 0 means the name lookup failed.
        assertNotEquals(0, id);
        assertEquals(context.getString(R.string.app_name), context.getString(id));
        assertEquals(context.getColor(R.color.exo_edit_mode_background_color),
                ResourceColors.getEditModeBackgroundColor(context.getResources()));
    }
}
