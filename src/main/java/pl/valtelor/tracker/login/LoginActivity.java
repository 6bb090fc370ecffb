/*
 * Login screen that checks the entered email and password locally, sends a login request with the
 * hashed password through the shared request queue, and reacts in the response callbacks. The
 * launching intent may name a target screen, a fallback screen, whether the target needs an active
 * user, and an activity to forward. These extras are read in onCreate and used only after a valid
 * session arrives. Success stores the login, user status and display name, may start the next
 * screen, then returns RESULT_OK and closes; failures show a dialog and keep the screen open.
 */
package pl.valtelor.tracker.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;

import pl.valtelor.tracker.BaseActivity;
import pl.valtelor.tracker.LoginStore;
import pl.valtelor.tracker.R;
import pl.valtelor.tracker.api.ActivityV2;
import pl.valtelor.tracker.api.LoginRequest;
import pl.valtelor.tracker.api.ServerException;
import pl.valtelor.tracker.api.Session;
import pl.valtelor.tracker.api.UserStatus;
import pl.valtelor.tracker.api.ValtelorApiException;
import pl.valtelor.tracker.api.ValtelorApiExceptionListener;
import pl.valtelor.tracker.api.ValtelorApiRequestQueue;
import pl.valtelor.tracker.user.ProfileStore;
import pl.valtelor.tracker.util.AppUtils;
import pl.valtelor.tracker.util.DialogHelper;

public class LoginActivity extends BaseActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private Typeface typeface;
    /**
     * Screen to start after login; when it is null, no follow-up screen is started.
     */
    Class<? extends BaseActivity> targetActivityClass;
    /**
     * Started instead of the target only when activation is required and the user status is not
     * ACTIVE.
     */
    Class<? extends BaseActivity> alternativeActivityClass;
    boolean targetActivityRequiresActivation;
    /**
     * Activity forwarded, possibly null, to whichever screen is started after login.
     */
    ActivityV2 pendingActivity;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Extras are read once here; missing ones leave null and false, which skip the follow-up
        // navigation or the activation check.
        this.targetActivityClass = (Class) intent.getSerializableExtra("targetActivityClass");
        this.alternativeActivityClass = (Class) intent.getSerializableExtra("alternativeActivityClass");
        this.targetActivityRequiresActivation = intent.getBooleanExtra("targetActivityClassRequiresActivation", false);
        this.pendingActivity = (ActivityV2) intent.getSerializableExtra("activity");
        this.typeface = AppUtils.getRobotoLight(this);
        ((TextView) findViewById(R.id.loginTitle)).setTypeface(this.typeface);
        final LoginStore loginStore = new LoginStore(this);
        final EditText emailText = (EditText) findViewById(R.id.emailText);
        // The email is prefilled only when remember-login is enabled in the store.
        if (loginStore.isRememberLoginEnabled()) {
            emailText.setText(loginStore.getEmail());
        }
        emailText.setTypeface(this.typeface);
        final EditText passwordText = (EditText) findViewById(R.id.passwordText);
        passwordText.setTypeface(this.typeface);
        CheckBox showPassword = (CheckBox) findViewById(R.id.showPassword);
        showPassword.setTypeface(this.typeface);
        showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The caret position is read before the transformation changes and is put back
                // afterwards, so toggling visibility leaves the cursor where it was.
                int selectionEnd = passwordText.getSelectionEnd();
                if (isChecked) {
                    // A null transformation shows the password as plain text; the other branch
                    // masks it again.
                    passwordText.setTransformationMethod(null);
                } else {
                    passwordText.setTransformationMethod(new PasswordTransformationMethod());
                }
                passwordText.setSelection(selectionEnd);
            }
        });
        final CheckBox rememberMe = (CheckBox) findViewById(R.id.rememberMe);
        rememberMe.setTypeface(this.typeface);
        Button logInButton = (Button) findViewById(R.id.logIn);
        logInButton.setTypeface(this.typeface);
        logInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                final String email = emailText.getText().toString();
                // The only check on the email is that it is not empty; any other text is sent as
                // typed.
                if (email.length() <= 0) {
                    new DialogHelper(LoginActivity.this, mHandler).showMessageDialog(getString(R.string.errTitle), getString(R.string.errInvalidEmail), getString(R.string.ok));
                    return;
                }
                final String password = passwordText.getText().toString();
                // Passwords shorter than six characters, such as abcde, are rejected before any
                // request is made.
                if (password.length() < 6) {
                    new DialogHelper(LoginActivity.this, mHandler).showMessageDialog(getString(R.string.errTitle), getString(R.string.errInvalidPassword), getString(R.string.ok));
                    return;
                }
                // Read at click time and captured, so toggling the box while the request runs does
                // not change what is saved.
                final boolean rememberMeChecked = rememberMe.isChecked();
                // The request carries only the hashed password; the plain text stays in the
                // closure for saveLogin.
                LoginRequest loginRequest = new LoginRequest(getApplication(), email, LoginStore.hashPassword(password), new Response.Listener<Session>() {
                    @Override
                    public final void onResponse(Session session) {
                        // A response with no session object or no session value is treated as an
                        // unknown error, and nothing is stored.
                        if (session == null || session.getSession() == null) {
                            new DialogHelper(LoginActivity.this, mHandler).showMessageDialog(getString(R.string.errTitle), getString(R.string.errUnknownError), getString(R.string.ok));
                            return;
                        }
                        // Saving happens only after a valid session, so a failed login never
                        // overwrites the stored login or status.
                        LoginStore loginStore = new LoginStore(LoginActivity.this);
                        loginStore.saveLogin(email, password, rememberMeChecked);
                        loginStore.storeUserStatusCode(session.getUserStatus());
                        // The email also serves as the display name.
                        new ProfileStore(LoginActivity.this).setDisplayName(email);
                        if (targetActivityClass != null) {
                            // The target starts when activation is not required or the status code
                            // maps to ACTIVE; otherwise the alternative starts, if one was given.
                            if (!targetActivityRequiresActivation || UserStatus.fromApiValue(session.getUserStatus()) == UserStatus.ACTIVE) {
                                Intent i = new Intent(LoginActivity.this, targetActivityClass);
                                i.putExtra("activity", pendingActivity);
                                startActivity(i);
                            } else if (alternativeActivityClass != null) {
                                Intent intent = new Intent(LoginActivity.this, alternativeActivityClass);
                                intent.putExtra("activity", pendingActivity);
                                startActivity(intent);
                            }
                        }
                        // The caller sees success even when no follow-up screen was started.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new ValtelorApiExceptionListener() {
                    @Override
                    public final void onValtelorApiException(ValtelorApiException e) {
                        // API errors show the exception's own message, while server failures get
                        // the generic error dialog.
                        new DialogHelper(LoginActivity.this, mHandler).showMessageDialog(getString(R.string.errTitle), e.getMessage(), getString(R.string.ok));
                    }

                    @Override
                    public final void onServerException(ServerException ex) {
                        new DialogHelper(LoginActivity.this, mHandler).showErrorDialog();
                    }
                });
                // Volley runs the request asynchronously, so the click handler returns at once and
                // the callbacks above fire later.
                ValtelorApiRequestQueue.getRequestQueue(LoginActivity.this).add(loginRequest);
            }
        });
        TextView acceptRules = (TextView) findViewById(R.id.loginAcceptRules);
        acceptRules.setTypeface(this.typeface);
        // The rules text is followed by a clickable link, and LinkMovementMethod is needed so that
        // taps on the span open it.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.loginAcceptRules)).
                append(" ").
                append(AppUtils.makeLink("http://portal.example/index.php/mid/42/fid/259/odchudzanie/diety/page_id/2",
                        getString(R.string.serviceRules)));
        acceptRules.setText(builder);
        acceptRules.setMovementMethod(LinkMovementMethod.getInstance());
        TextView forgotPassword = (TextView) findViewById(R.id.forgotPassword);
        forgotPassword.setTypeface(this.typeface);
        // The forgot-password text is a link in its entirety, made clickable by the movement
        // method set on the next line.
        forgotPassword.setText(AppUtils.makeLink("http://portal.example/index.php/mid/31/fid/191/odchudzanie/diety", getString(R.string.forgotPassword)));
        forgotPassword.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
