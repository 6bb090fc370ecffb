/*
 * Gate screen shown when a feature needs an account. It offers registration, login, or dismissal.
 * The "targetActivityClass" extra it receives is handed on to the login screen.
 * FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target to the login activity, so a
 * result set at login goes back to whoever opened this gate.
 */
package pl.valtelor.tracker.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pl.valtelor.tracker.BaseActivity;
import pl.valtelor.tracker.R;
import pl.valtelor.tracker.util.AppUtils;

public class RequiresLoginActivity extends BaseActivity{

    /**
     * Screen to reach after a successful login. It is null when the launching intent carried no
     * such extra, and null is then forwarded as is.
     */
    Class<? extends BaseActivity> targetActivity;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_requires_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unchecked cast of the serializable extra; any non-Class value would fail here with a
        // ClassCastException.
        targetActivity = (Class<? extends BaseActivity>) getIntent().getSerializableExtra("targetActivityClass");

        findViewById(R.id.createAccountLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent registerIntent = new Intent(RequiresLoginActivity.this, RegisterActivity.class);
                startActivity(registerIntent);
                // Registration does not receive the target class, so that path does not lead on to
                // the target.
                finish();
            }
        });

        findViewById(R.id.haveAccountLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(RequiresLoginActivity.this, LoginActivity.class);
                loginIntent.putExtra("targetActivityClass", targetActivity);
                // Forwarding needs this activity to finish right after starting the login one, as
                // the next lines do.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(loginIntent);
                finish();
            }
        });

        findViewById(R.id.thankYouLaterLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the gate with no result set, so a caller awaiting a result sees it as
                // cancelled.
                finish();
            }
        });

        final Typeface typeface = AppUtils.getRobotoLight(this);
        ((TextView) findViewById(R.id.requiresLoginText)).setTypeface(typeface);
        ((TextView) findViewById(R.id.loginProfitsText)).setTypeface(typeface);
        ((TextView) findViewById(R.id.joinText)).setTypeface(typeface);
        ((TextView) findViewById(R.id.createAccountText)).setTypeface(typeface);
        ((TextView) findViewById(R.id.createAccountEasyText)).setTypeface(typeface);
        ((TextView) findViewById(R.id.haveAccountText)).setTypeface(typeface);
        ((TextView) findViewById(R.id.haveAccountLoginText)).setTypeface(typeface);
        ((TextView) findViewById(R.id.thankYouLaterText)).setTypeface(typeface);
    }
}
