/*
 * Shows the address a registration used and lets the user resend the confirmation link, return to
 * the previous screen, log in, or register again. The address comes from the launching intent;
 * when present it is saved to the "emailPreferences" store and set as the display name. Otherwise
 * it is read back from that store, then from LoginStore. A resend disables the send-link area
 * until an answer arrives. The area is enabled again either by the response listener or by one of
 * the two overridden error callbacks, because this activity is passed to the request as its error
 * handler.
 */
package pl.valtelor.tracker.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import pl.valtelor.tracker.BaseActivity;
import pl.valtelor.tracker.LoginStore;
import pl.valtelor.tracker.R;
import pl.valtelor.tracker.api.LinkRequest;
import pl.valtelor.tracker.api.ServerException;
import pl.valtelor.tracker.api.Status;
import pl.valtelor.tracker.api.ValtelorApiException;
import pl.valtelor.tracker.api.ValtelorApiRequestQueue;
import pl.valtelor.tracker.user.ProfileStore;
import pl.valtelor.tracker.util.AppUtils;

public class RegisterSummaryActivity extends BaseActivity {

    /**
     * Roboto Light face, loaded once in onCreate and applied to every label and button that gets a
     * custom font.
     */
    private Typeface typeface;
    /**
     * Private store that keeps the registration address so the screen can rebuild it when a later
     * launch carries no "email" extra.
     */
    private SharedPreferences preferences;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_register_summary;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeface = AppUtils.getRobotoLight(this);

        Intent intent = getIntent();
        String email = intent.getStringExtra("email");

        // Opened before the branch because both paths use it: one writes the new address, the
        // other reads the saved one.
        preferences = getSharedPreferences("emailPreferences", MODE_PRIVATE);
        if (email != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("email", email);
            // commit writes synchronously, so the address is stored before the screen continues.
            editor.commit();
            new ProfileStore(this).setDisplayName(email);
        } else {
            // Fallback order: the address saved by an earlier launch, then the login store's
            // address. It can still be null if neither holds one.
            email = preferences.getString("email", null);
            if (email == null) {
                email = new LoginStore(this).getEmail();
            }
        }

        //Summary
        TextView summary = (TextView) findViewById(R.id.summary);
        // Builds the label, a colon, a line break and the address. For example, with a label of
        // "Email", the text is "Email:" with the address on the next line.
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.emailAdress));
        sb.append(":\n");
        sb.append(email);
        summary.setText(sb.toString());
        summary.setTypeface(typeface);

        final RelativeLayout sendLinkLayout = (RelativeLayout) findViewById(R.id.sendLink);
        // Copy for the anonymous listener. The local email is reassigned above, so it cannot be
        // captured directly.
        final String finalEmail = email;
        sendLinkLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Disabled before the request is queued so repeated taps cannot send several link
                // requests while one is pending.
                sendLinkLayout.setEnabled(false);
                LinkRequest linkRequest = new LinkRequest(RegisterSummaryActivity.this, finalEmail, new Response.Listener<Status>() {
                    @Override
                    public void onResponse(Status status) {
                        // Re-enabled on every response, not only on success. Only a success status
                        // shows the "link sent" toast.
                        setSendLinkEnabled(true);
                        if (status.isStatusSuccess()) {
                            Toast.makeText(RegisterSummaryActivity.this, getString(R.string.linkSent), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, RegisterSummaryActivity.this);
                ValtelorApiRequestQueue.getRequestQueue(RegisterSummaryActivity.this).add(linkRequest);
            }
        });

        RelativeLayout thanksLayout = (RelativeLayout) findViewById(R.id.thanksContinue);
        thanksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Button loginButton = (Button) findViewById(R.id.alreadyHaveAccountLogin);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterSummaryActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing here removes this summary from the back stack, so Back from the login
                // screen does not return to it.
                finish();
            }
        });
        loginButton.setTypeface(typeface);

        Button registerButton = (Button) findViewById(R.id.registerNew);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterSummaryActivity.this, RegisterActivity.class);
                startActivity(intent);
                finish();
            }
        });
        registerButton.setTypeface(typeface);

        TextView requiresLoginText = (TextView) findViewById(R.id.requiresLoginText);
        TextView confirmationLinkSentText = (TextView) findViewById(R.id.confirmationLinkSentText);
        TextView resendLinkText = (TextView) findViewById(R.id.resendLinkText);
        TextView thankYouLaterText = (TextView) findViewById(R.id.thankYouLaterText);
        TextView haveOtherAccountText = (TextView) findViewById(R.id.haveOtherAccount);
        TextView registerNewAccountText = (TextView) findViewById(R.id.registerNewAccountText);

        requiresLoginText.setTypeface(typeface);
        confirmationLinkSentText.setTypeface(typeface);
        resendLinkText.setTypeface(typeface);
        thankYouLaterText.setTypeface(typeface);
        haveOtherAccountText.setTypeface(typeface);
        registerNewAccountText.setTypeface(typeface);
    }

    /**
     * Looks the view up again because the click listener's layout reference is local to onCreate.
     * Callable from both the response listener and the error callbacks.
     */
    final void setSendLinkEnabled(boolean enabled) {
        RelativeLayout sendLinkLayout = (RelativeLayout) findViewById(R.id.sendLink);
        sendLinkLayout.setEnabled(enabled);
    }

    @Override
    public void onValtelorApiException(ValtelorApiException e) {
        // Re-enabled before the base class handles the error, so the user can retry once the base
        // handling finishes.
        setSendLinkEnabled(true);
        super.onValtelorApiException(e);
    }
    @Override
    public void onServerException(ServerException e) {
        setSendLinkEnabled(true);
        super.onServerException(e);
    }
}
