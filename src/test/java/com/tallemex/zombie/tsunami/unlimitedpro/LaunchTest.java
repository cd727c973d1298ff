/*
 * Checks that the manifest's launch intent leads to MainActivity with a visible Enter button, and
 * that the Application class sent one screen-view hit on start. The launcher class is found by
 * reflection from the intent's component name, then built and set up with that intent.
 */
package com.tallemex.zombie.tsunami.unlimitedpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does: the manifest's Application, then its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsEnterButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the manifest at run time, so the cast is unchecked; hence the
        // suppressed warning.
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(app instanceof AnalyticsApplication);
        // The tracker logs its fields as a TreeMap, so keys always come in the order cd, t, tid.
        // The screen name cd is the bare package name.
        assertEquals("{cd=" + app.getPackageName() + ", t=screenview, tid=UA-00000000-1}",
                ShadowLog.getLogsForTag("Analytics").get(0).msg);
        assertTrue(activity instanceof MainActivity);
        Button enter = activity.findViewById(R.id.enter);
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals("Enter", enter.getText().toString());
    }
}
