/*
 * Holds the user's login state and credentials in shared preferences and uses them to renew the
 * server session. saveLogin and logout set both the preferences and a process-wide flag, and
 * isLoggedIn accepts either. refreshSession sends the stored user name and hashed password through
 * a LoginRequest, retrying up to three times, and stores the user status that comes back. The
 * class also listens for API errors from that request but does nothing with them.
 */
package pl.valtelor.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.binary.StringUtils;
import org.apache.commons.codec.digest.DigestUtils;

import pl.valtelor.tracker.api.LoginRequest;
import pl.valtelor.tracker.api.ServerException;
import pl.valtelor.tracker.api.Session;
import pl.valtelor.tracker.api.UserStatus;
import pl.valtelor.tracker.api.ValtelorApiException;
import pl.valtelor.tracker.api.ValtelorApiExceptionListener;

public class LoginStore implements ValtelorApiExceptionListener {
    private static final String TAG = LoginStore.class.getSimpleName();

    /**
     * Static, so all instances in the process share it. This lets isLoggedIn report true right
     * after saveLogin.
     */
    private static boolean sessionActive = false;

    private final Context mContext;
    private final SharedPreferences prefs;

    public LoginStore(Context context) {
        mContext = context;
        prefs = context.getSharedPreferences("vtprefs", 0);
    }

    public final void saveLogin(String email, String password, boolean rememberLogin) {
        sessionActive = true;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("userName", email);
        // Only the hash is stored, so getPassword and fetchSession hand on that hash and never the
        // plain text.
        editor.putString("password", hashPassword(password));
        editor.putBoolean("loggedIn", true);

        editor.putBoolean("rememberLogin", rememberLogin);

        editor.commit();
    }


    public static String hashPassword(String password) {
        // Takes the MD5 digest of the UTF-8 bytes as a 32-character lowercase hex string, then
        // Base64-encodes that string without line breaks. The same input always gives the same
        // output.
        byte[] strBytes = StringUtils.getBytesUtf8(password);
        String hash = new String(Hex.encodeHex(DigestUtils.getDigest("MD5").digest(strBytes)));
        return Base64.encodeToString(hash.getBytes(), Base64.NO_WRAP);
    }

    public final boolean isLoggedIn() {
        return sessionActive || prefs.getBoolean("loggedIn", false);
    }

    public final void logout() {
        sessionActive = false;
        SharedPreferences.Editor editor = prefs.edit();

        // With remember-login on, the user name is kept so it can be filled in again. The password
        // and the login flag are cleared in either case.
        if (!prefs.getBoolean("rememberLogin", false))
            editor.putString("userName", "");

        editor.putString("password", "");
        editor.putBoolean("loggedIn", false);
        editor.putInt("userStatus", UserStatus.NOT_LOGGED_IN.getApiValue());
        editor.commit();
    }

    public final Session refreshSession() throws ServerException {
        // Each attempt is a blocking network call. A null session, from a failure or a missing
        // result, leads to the next attempt, and three in a row raise ServerException.
        for (int i = 0; i < 3; i++) {
            Session session = fetchSession();
            if (session != null) {
                // Stored so that getUserStatus reflects the latest server answer.
                storeUserStatusCode(session.getUserStatus());
                return session;
            }
        }

        throw new ServerException("Refreshing session limit reached");
    }

    public final void storeUserStatusCode(int code) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("userStatus", code);
        editor.commit();
    }

    public final void storeUserStatus(UserStatus status) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("userStatus", status.getApiValue());
        editor.commit();
    }

    public final UserStatus getUserStatus() {
        // With no stored status, the result is NOT_ACTIVE.
        return UserStatus.fromApiValue(prefs.getInt("userStatus", UserStatus.NOT_ACTIVE.getApiValue()));
    }

    private Session fetchSession() {
        String userName = prefs.getString("userName", "");
        String password = prefs.getString("password", "");

        // The response listener does nothing because the result is taken directly from
        // parseNetworkResponse below.
        LoginRequest request = new LoginRequest(mContext, userName, password, new Response.Listener<Session>() {
            @Override
            public final void onResponse(Session session) {
            }
        }, this);

        BasicNetwork network = new BasicNetwork(
                new HurlStack());
        Session session = null;

        try {
            // Runs the request synchronously on the calling thread through a fresh BasicNetwork,
            // bypassing any request queue, and parses the raw response right here.
            session = request.parseNetworkResponse(network.performRequest(request)).result;
        } catch (VolleyError e) {
            // the request failed, no session is returned
            session = null;
        }

        return session;
    }

    /**
     * Errors reported here are ignored. fetchSession relies on a null session instead.
     */
    @Override
    public void onValtelorApiException(ValtelorApiException e) {
    }

    @Override
    public void onServerException(ServerException e) {
    }

    public final String getEmail() {
        return this.prefs.getString("userName", "");
    }

    /**
     * Returns the stored hash, or an empty string after logout.
     */
    public final String getPassword() {
        return this.prefs.getString("password", "");
    }

    public final boolean isRememberLoginEnabled() {
        return this.prefs.getBoolean("rememberLogin", false);
    }
}
