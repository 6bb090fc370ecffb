/*
 * Shared helpers for the Robolectric tests. They provide one test API server for the whole run,
 * with its URL written to the tracker.apiBase property. reset clears the app's static singletons
 * through reflection, and the account helpers create accounts and stored logins. The rest wait on
 * the main looper, collect the visible texts, and draw screenshots. Tests call reset and then
 * server in setUp, so each starts with no session and no cached database or request queue.
 */
package pl.valtelor.tracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowAlertDialog;

import apiserver.ApiServer;

/** Test helpers: the API stand-in, waiting for Volley, the texts on a screen and screenshots. */
public final class Screens {

    private static ApiServer sServer;

    /** One stand-in for the whole run; the app's request queue outlives each test. */
    public static synchronized ApiServer server() throws IOException {
        // Port 0 lets the system choose a free port; the server is started once and reused
        // afterwards.
        if (sServer == null) {
            sServer = new ApiServer(0).start();
        }
        // Set on every call, so a test that pointed the app elsewhere gets the server's URL back
        // at the next setUp.
        System.setProperty("tracker.apiBase", sServer.getBaseUrl());
        return sServer;
    }

    /**
     * Clears what the app keeps in static fields, which outlive a test's application: the login
     * flag, the session, the database and request queue singletons. Sets the host's clock.
     */
    public static void reset() throws Exception {
        // The framework reads Robolectric's clock, which starts in 1970; the app's own code reads
        // the real one. Today must be the same day for both.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        setStatic(LoginStore.class, "sessionActive", false);
        setStatic(pl.valtelor.tracker.api.BaseRequest.class, "mSession", null);
        setStatic(pl.valtelor.tracker.database.TrackerDao.class, "instance", null);
        setStatic(Class.forName("pl.valtelor.tracker.database.TrackerDao$DbHelper"), "instance", null);
        // The queue is stopped before being dropped, so its Volley dispatcher threads end and the
        // app cannot keep a queue bound to a previous test's application.
        Field queue = pl.valtelor.tracker.api.ValtelorApiRequestQueue.class.getDeclaredField("mQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            ((com.android.volley.RequestQueue) queue.get(null)).stop();
            queue.set(null, null);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null receiver is what Field.set takes for a static field.
        field.set(null, value);
    }

    /** An account on the stand-in, with the password hashed as the app sends it. */
    public static void account(String login, String password, int userStatus) throws Exception {
        ApiServer.Account account = new ApiServer.Account();
        account.login = login;
        // The stored password goes through the same hash the app applies, so the server's
        // comparison matches what a login sends.
        account.password = LoginStore.hashPassword(password);
        account.userStatus = userStatus;
        server().addAccount(account);
    }

    /** An account on the stand-in, stored on the phone as logged in with that status. */
    public static ApiServer.Account logIn(String login, int userStatus) throws Exception {
        // Every logged-in account uses sekret1, which is the password the login tests type.
        account(login, "sekret1", userStatus);
        LoginStore loginStore = new LoginStore(org.robolectric.RuntimeEnvironment.getApplication());
        loginStore.saveLogin(login, "sekret1", false);
        loginStore.storeUserStatusCode(userStatus);
        return server().getAccount(login);
    }

    /** Waits for the alert dialog the app shows, closes it and returns its message. */
    public static String dialogMessage() throws Exception {
        // Waits until the latest dialog is showing, not just created.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.dismiss();
        // Resetting the shadow keeps the next call from seeing this dismissed dialog as the
        // latest.
        ShadowAlertDialog.reset();
        return message;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The deadline uses the host clock, not Robolectric's clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs the tasks queued on the main looper, where Volley delivers its responses.
            // The 20 ms sleep gives the network threads time to queue more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first: each non-empty text of a visible TextView, buttons and edit fields included,
     * goes on its own line. A hidden or gone view drops its whole subtree.
     */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Draws the window's decor view into target/screenshots/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap fails on a zero width or height, so the decor view must already be
        // laid out, as open ensures by calling visible().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs creates target/screenshots
        // when it is missing.
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
