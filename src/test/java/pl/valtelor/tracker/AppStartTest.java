/*
 * Checks start-up in order. Creating the application starts the BMR update service and then the
 * uploader service. The splash screen forwards to the tracker and finishes. The tracker's drawer
 * has nine entries next to the daily goal progress view.
 */
package pl.valtelor.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.valtelor.tracker.bmr.BMRUpdateService;
import pl.valtelor.tracker.uploader.UploaderService;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsBothServicesAndLauncherForwardsToTracker() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ValtelorTrackerApplication);
        // getNextStartedService hands back started services in order, so these two asserts also
        // require BMRUpdateService to start before UploaderService.
        assertEquals(BMRUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(UploaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TrackerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void trackerScreenOpensWithItsDrawer() {
        TrackerActivity tracker = Robolectric.setupActivity(TrackerActivity.class);
        ListView drawer = (ListView) tracker.findViewById(R.id.left_drawer);
        assertNotNull(drawer.getAdapter());
        // Nine items, one for each of the nine names AllScreensTest walks through.
        assertEquals(9, drawer.getAdapter().getCount());
        assertNotNull(tracker.findViewById(R.id.dailyGoalProgressView));
    }
}
