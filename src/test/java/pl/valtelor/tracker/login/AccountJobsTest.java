/*
 * Checks login, two-step registration, the registration summary and the login-required screen
 * against accounts created on the server through Screens. Each flow fills fields by id with type,
 * clicks buttons, and reads the outcome from the latest dialog message, a toast, the shadow's next
 * started intent, or whether the screen is finishing. Local checks show resource strings, while
 * server rejections show the server's text followed by a newline.
 */
package pl.valtelor.tracker.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pl.valtelor.tracker.LoginStore;
import pl.valtelor.tracker.R;
import pl.valtelor.tracker.Screens;
import pl.valtelor.tracker.api.UserStatus;
import pl.valtelor.tracker.history.HistoryActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Screens.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Sets the text of the EditText with the given id on the activity.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void logInChecksFieldsRejectsWrongPasswordThenOpensTarget() throws Exception {
        // The third argument is the account status as the API encodes it: ACTIVE here, plain 1 or
        // 0 in other tests.
        Screens.account("anna@example.pl", "sekret1", UserStatus.ACTIVE.getApiValue());
        // The target screen class travels as an extra, for the login screen to open after success.
        Intent intent = new Intent(app, LoginActivity.class).putExtra("targetActivityClass", HistoryActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        // With every field empty, the email check fails first.
        login.findViewById(R.id.logIn).performClick();
        assertEquals(app.getString(R.string.errInvalidEmail), Screens.dialogMessage());
        type(login, R.id.emailText, "anna@example.pl");
        // A valid email with a three-letter password fails the password check locally.
        type(login, R.id.passwordText, "abc");
        login.findViewById(R.id.logIn).performClick();
        assertEquals(app.getString(R.string.errInvalidPassword), Screens.dialogMessage());
        // A well-formed but wrong password reaches the server, whose error text is shown as it
        // came.
        type(login, R.id.passwordText, "zlehaslo");
        login.findViewById(R.id.logIn).performClick();
        assertEquals("Nieprawidłowy login lub hasło\n", Screens.dialogMessage());

        type(login, R.id.passwordText, "sekret1");
        login.findViewById(R.id.rememberMe).performClick();
        login.findViewById(R.id.logIn).performClick();
        // After the reply, login finishes and starts the class from the extra. Because rememberMe
        // was ticked, the stored login keeps that flag.
        Screens.idleUntil(login::isFinishing);
        assertEquals(HistoryActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        LoginStore store = new LoginStore(app);
        assertTrue(store.isLoggedIn() && store.isRememberLoginEnabled());
        // The status stored locally matches the one the account was created with.
        assertEquals(UserStatus.ACTIVE, store.getUserStatus());
    }

    @Test
    public void registerInTwoStepsThenLogsInAndShowsSummary() throws Exception {
        // The existing account makes the email taken on the first attempt.
        Screens.account("zajety@example.pl", "sekret1", 1);
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.email, "zajety@example.pl");
        // Back during registration asks whether to cancel instead of leaving.
        register.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.cancelRegistrationQuery), Screens.dialogMessage());
        type(register, R.id.password, "sekret2");
        type(register, R.id.repeatPasswword, "sekret3");
        register.findViewById(R.id.next).performClick();
        // Mismatched passwords fail locally.
        assertEquals(app.getString(R.string.errRegisterDifferentPasswords), Screens.dialogMessage());
        type(register, R.id.repeatPasswword, "sekret2");
        register.findViewById(R.id.acceptRules).performClick();
        register.findViewById(R.id.dataProcessingAgreement).performClick();
        register.findViewById(R.id.next).performClick();
        // With matching passwords and both agreements ticked, the request reaches the server,
        // which rejects the taken email.
        assertEquals("Konto o tym adresie już istnieje\n", Screens.dialogMessage());

        type(register, R.id.email, "nowy@example.pl");
        register.findViewById(R.id.next).performClick();
        ViewAnimator steps = (ViewAnimator) register.findViewById(R.id.registerVA);
        // A new email passes step one, and the animator moves to its second child for the personal
        // data.
        Screens.idleUntil(() -> steps.getDisplayedChild() == 1);
        type(register, R.id.dateOfBirth, "1990-05-04");
        type(register, R.id.height, "172");
        type(register, R.id.weightKg, "20");
        register.findViewById(R.id.register).performClick();
        // 20 kg fails the local weight check.
        assertEquals(app.getString(R.string.errRegisterInvalidWeight), Screens.dialogMessage());
        type(register, R.id.weightKg, "81");
        type(register, R.id.weightG, "5");
        type(register, R.id.targetWeightKg, "70");
        // 81 and 5 combine into 81.5, the weight the server then stores.
        register.findViewById(R.id.register).performClick();
        Screens.idleUntil(register::isFinishing);

        // Success finishes registration and opens the summary with the email as an extra. The new
        // account has status 0, and the user is logged in.
        Intent summary = shadowOf(register).getNextStartedActivity();
        assertEquals(RegisterSummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals("nowy@example.pl", summary.getStringExtra("email"));
        assertEquals(0, Screens.server().getAccount("nowy@example.pl").userStatus);
        assertEquals(81.5, Screens.server().getAccount("nowy@example.pl").profile.get("weight").getAsDouble(), 0.001);
        assertTrue(new LoginStore(app).isLoggedIn());
    }

    @Test
    public void registerSummaryShowsEmailAndResendsActivationLink() throws Exception {
        Screens.account("ewa@example.pl", "sekret1", 0);
        Intent intent = new Intent(app, RegisterSummaryActivity.class).putExtra("email", "ewa@example.pl");
        RegisterSummaryActivity summary = Robolectric.buildActivity(RegisterSummaryActivity.class, intent).setup().get();
        // The summary text ends with the email passed in the extra.
        assertTrue(((TextView) summary.findViewById(R.id.summary)).getText().toString().endsWith("ewa@example.pl"));

        summary.findViewById(R.id.sendLink).performClick();
        Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.linkSent), ShadowToast.getTextOfLatestToast());
        // Resending the link shows a toast and leaves the button enabled for another try.
        assertTrue(summary.findViewById(R.id.sendLink).isEnabled());

        // registerNew starts a fresh registration screen.
        summary.findViewById(R.id.registerNew).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownLoginForActivationLinkShowsServerMessage() throws Exception {
        // The server has no account for this email.
        Intent intent = new Intent(app, RegisterSummaryActivity.class).putExtra("email", "nikt@example.pl");
        RegisterSummaryActivity summary = Robolectric.buildActivity(RegisterSummaryActivity.class, intent).setup().get();
        summary.findViewById(R.id.sendLink).performClick();
        assertEquals("Konto nie istnieje\n", Screens.dialogMessage());
        // After the server's refusal the button is enabled again.
        assertTrue(summary.findViewById(R.id.sendLink).isEnabled());
    }

    @Test
    public void loginRequiredScreenPassesTargetToLogin() {
        // Each of the three choices is tried on a fresh screen built from the same intent.
        Intent intent = new Intent(app, RequiresLoginActivity.class).putExtra("targetActivityClass", HistoryActivity.class);
        RequiresLoginActivity screen = Robolectric.buildActivity(RequiresLoginActivity.class, intent).setup().get();
        screen.findViewById(R.id.haveAccountLayout).performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The target class is forwarded unchanged to login, and the screen finishes.
        assertEquals(HistoryActivity.class, login.getSerializableExtra("targetActivityClass"));
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(RequiresLoginActivity.class, intent).setup().get();
        screen.findViewById(R.id.createAccountLayout).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen = Robolectric.buildActivity(RequiresLoginActivity.class, intent).setup().get();
        // Declining finishes the screen without starting anything.
        screen.findViewById(R.id.thankYouLaterLayout).performClick();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
