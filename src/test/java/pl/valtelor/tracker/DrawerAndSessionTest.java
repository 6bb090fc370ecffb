/*
 * Drives the drawer and the login session against the test API server. It covers server-side
 * status checks for login-required screens, the logged-out drawer, the logout confirmation,
 * refreshing an expired session, and transport errors. Each test begins with cleared static state
 * and the server's URL in the tracker.apiBase property. clickDrawerItem returns the intent the
 * click started, and may return nothing when the click only starts a check.
 */
package pl.valtelor.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import pl.valtelor.tracker.history.HistoryActivity;
import pl.valtelor.tracker.login.LoginActivity;
import pl.valtelor.tracker.login.RegisterSummaryActivity;
import pl.valtelor.tracker.user.ProfileAndGoalActivity;
import pl.valtelor.tracker.user.ProfileStore;

@RunWith(RobolectricTestRunner.class)
public class DrawerAndSessionTest {

    /**
     * Drawer position of the history screen, the same index as "history" in AllScreensTest's list.
     */
    private static final int HISTORY_ITEM = 3;

    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Screens.server();
        app = RuntimeEnvironment.getApplication();
    }

    private static Intent clickDrawerItem(BaseActivity activity, int position) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // populateItems creates the row views, so getChildAt returns a real row for
        // performItemClick.
        shadowOf(drawer).populateItems();
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loginRequiredScreenChecksNotActiveAccountAgainThroughLoginManager() throws Exception {
        Screens.logIn("ola@example.pl", 0);
        TrackerActivity tracker = Robolectric.setupActivity(TrackerActivity.class);

        // The returned intent is ignored because the redirect only starts once the tracker
        // finishes verifying with the server.
        clickDrawerItem(tracker, HISTORY_ITEM);
        Screens.idleUntil(() -> !tracker.isVerifying());
        Intent next = shadowOf(tracker).getNextStartedActivity();
        assertEquals(RegisterSummaryActivity.class.getName(), next.getComponent().getClassName());
        // The summary screen carries the requested screen as targetActivityClass.
        assertEquals(HistoryActivity.class, next.getSerializableExtra("targetActivityClass"));

        // Raising the status only on the server proves the next click asks the server again rather
        // than reusing the stored 0.
        Screens.server().getAccount("ola@example.pl").userStatus = 1;
        clickDrawerItem(tracker, HISTORY_ITEM);
        Screens.idleUntil(() -> !tracker.isVerifying());
        assertEquals(HistoryActivity.class.getName(), shadowOf(tracker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutDrawerOffersLoginAndSendsLoginRequiredScreensToIt() {
        TrackerActivity tracker = Robolectric.setupActivity(TrackerActivity.class);
        // Logged out, position 0 opens the login screen instead of offering logout.
        assertEquals(LoginActivity.class.getName(), clickDrawerItem(tracker, 0).getComponent().getClassName());
        Intent next = clickDrawerItem(tracker, HISTORY_ITEM);
        assertEquals("pl.valtelor.tracker.login.RequiresLoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void logoutAsksThenClearsTheLocalData() throws Exception {
        LoginStore loginStore = new LoginStore(app);
        loginStore.saveLogin("ola@example.pl", "sekret1", false);
        loginStore.storeUserStatusCode(1);
        new ProfileStore(app).setDisplayName("ola@example.pl");
        TrackerActivity tracker = Robolectric.setupActivity(TrackerActivity.class);

        // Logged in, position 0 shows the logout confirmation instead of starting a screen.
        clickDrawerItem(tracker, 0);
        Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.logoutConfirmationQuery), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleUntil(() -> !loginStore.isLoggedIn());

        // Logout clears the display name to "" and restarts the tracker with
        // FLAG_ACTIVITY_CLEAR_TASK, so no older screen stays on the back stack.
        assertEquals("", new ProfileStore(app).getDisplayName());
        Intent restart = shadowOf(tracker).getNextStartedActivity();
        assertEquals(TrackerActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void expiredSessionIsRefreshedWithStoredLoginAndRequestSentAgain() throws Exception {
        Screens.logIn("jan@example.pl", 1);
        // The server now rejects the stored session, so the saved toast can only appear after the
        // app logs in again with the stored credentials and repeats the profile request.
        Screens.server().expireSessions();
        ProfileAndGoalActivity profile = Robolectric.setupActivity(ProfileAndGoalActivity.class);
        ((EditText) profile.findViewById(R.id.dateOfBirth)).setText("1985-02-03");
        ((EditText) profile.findViewById(R.id.profileHeight)).setText("180");
        ((EditText) profile.findViewById(R.id.profileStartWeightKg)).setText("90");
        ((EditText) profile.findViewById(R.id.profileWeightGoalKg)).setText("80");
        profile.findViewById(R.id.profileSave).performClick();

        Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        ApiServer.Account account = Screens.server().getAccount("jan@example.pl");
        assertEquals(180, account.profile.get("height").getAsInt());
    }

    @Test
    public void transportErrorsShowTheGenericDialog() throws Exception {
        // One base is a path the test server does not serve and the other is local port 9; both
        // must end in the generic unknown-error dialog. The next test's setUp calls server(),
        // which sets the property back.
        for (String base : new String[] { Screens.server().getBaseUrl() + "brak/", "http://127.0.0.1:9/" }) {
            System.setProperty("tracker.apiBase", base);
            LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
            ((EditText) login.findViewById(R.id.emailText)).setText("jan@example.pl");
            ((EditText) login.findViewById(R.id.passwordText)).setText("sekret1");
            login.findViewById(R.id.logIn).performClick();
            assertEquals(app.getString(R.string.errUnknownError), Screens.dialogMessage());
        }
    }
}
