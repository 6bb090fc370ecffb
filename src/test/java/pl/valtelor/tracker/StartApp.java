/*
 * Drives the launch path by hand, because Robolectric records but never performs the activity
 * starts an activity asks for. The splash screen runs first, and the intent it recorded is
 * replayed into TrackerActivity. The settled screen is then dumped both as text and as a picture.
 */
package pl.valtelor.tracker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric: the manifest's Application, the launcher and the
 * tracker screen it forwards to, against the API server stand-in on loopback. Prints the screen's
 * texts and writes target/screenshots/start.png. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("API server stand-in: " + Screens.server().getBaseUrl());
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // The shadow returns the intent the splash screen asked to start. Passing it on to
        // buildActivity keeps whatever extras the splash screen put in it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // visible() attaches the window, so the decor view has been laid out before its texts are
        // read and it is drawn into the screenshot.
        TrackerActivity tracker = Robolectric.buildActivity(TrackerActivity.class, next).setup().visible().get();
        Screens.idleUntil(() -> true);
        System.out.println("--- " + tracker.getTitle() + " ---");
        System.out.print(Screens.texts(tracker.getWindow().getDecorView()));
        System.out.println("Screenshot: " + Screens.screenshot(tracker, "start").getAbsolutePath());
    }
}
