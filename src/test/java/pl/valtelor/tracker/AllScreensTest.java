/*
 * Opens every screen, both those reached from the drawer and those only code starts, under
 * Robolectric at a fixed screen size. Each one is run to visible, the main looper is drained once,
 * and a screenshot is saved. setUp clears the app's static state, starts the test API server and
 * logs in an account with status 1, so login-required screens open at once instead of redirecting.
 * open starts whatever class the intent names, so the drawer test can feed it the intents the
 * tracker emits.
 */
package pl.valtelor.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import pl.valtelor.tracker.api.ActivityV2;
import pl.valtelor.tracker.history.PublishActivity;
import pl.valtelor.tracker.login.RegisterActivity;
import pl.valtelor.tracker.login.RegisterSummaryActivity;
import pl.valtelor.tracker.login.RequiresLoginActivity;

/** Every screen opens through the drawer or the intent the code sends, with its views filled. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AllScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Screens.server();
        Screens.logIn("ala@example.pl", 1);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the class named in the intent's component with that intent, so extras reach the
     * activity. It runs the activity to visible, because the screenshot needs a laid-out window.
     */
    private Activity open(Intent intent, String name) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible().get();
        // A condition that is always true idles the main looper exactly once and then returns.
        Screens.idleUntil(() -> true);
        Screens.screenshot(activity, name);
        return activity;
    }

    @Test
    public void everyDrawerScreenOpens() throws Exception {
        TrackerActivity tracker = Robolectric.setupActivity(TrackerActivity.class);
        ListView drawer = (ListView) tracker.findViewById(R.id.left_drawer);
        shadowOf(drawer).populateItems();
        // Indexed by drawer position and used as screenshot names. Position 0 is skipped because,
        // for a logged-in user, it asks to log out instead of starting a screen.
        String[] names = { "login", "tracker", "add_weight", "history", "summary", "charts", "settings", "profile", "about" };
        for (int i = 1; i < names.length; i++) {
            drawer.performItemClick(drawer.getChildAt(i), i, i);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            Activity screen = open(shadowOf(tracker).getNextStartedActivity(), names[i]);
            assertTrue(names[i], Screens.texts(screen.getWindow().getDecorView()).length() > 0);
        }
    }

    @Test
    public void screensTheCodeStartsOpen() throws Exception {
        Activity register = open(new Intent(app, RegisterActivity.class), "register");
        TextView details = (TextView) register.findViewById(R.id.dataProcessingAgreementDetails);
        ((Spanned) details.getText()).getSpans(0, details.length(), ClickableSpan.class)[0].onClick(details);
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(app.getString(R.string.dataProcessingDetailsTitle),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitle)).getText().toString());
        Activity summary = open(new Intent(app, RegisterSummaryActivity.class).putExtra("email", "ala@example.pl"), "register_summary");
        assertTrue(((TextView) summary.findViewById(R.id.summary)).getText().toString().contains("ala@example.pl"));
        open(new Intent(app, RequiresLoginActivity.class), "requires_login");
        // Logs out first so the login screen opens in the logged-out state.
        new LoginStore(app).logout();
        open(new Intent(app, pl.valtelor.tracker.login.LoginActivity.class), "login");
        // The publish screen must list both the diary target and Facebook for the activity it
        // receives.
        Activity publish = open(new Intent(app, PublishActivity.class)
                .putExtra("activity", new ActivityV2(5, 1200, 12.5f, 150, 1800, 0.9f, 20, 1)), "publish");
        String targets = Screens.texts(publish.findViewById(R.id.publishLayout));
        assertTrue(targets, targets.contains(app.getString(R.string.publishToDiaryTitle)) && targets.contains("Facebook"));
    }
}
