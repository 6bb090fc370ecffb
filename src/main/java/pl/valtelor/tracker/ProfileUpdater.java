/*
 * Fetches the user's profile from the server and saves it locally. update() queues a
 * GetProfileV2Request with this object as both the reply and the error listener, and the listener
 * sees started, then finished or failed. A non-null reply becomes a ProfileData plus a display
 * name, both saved through ProfileStore. The listener is called without null checks, so it must be
 * non-null.
 */
package pl.valtelor.tracker;

import android.content.Context;

import pl.valtelor.tracker.api.GetProfileV2Request;
import pl.valtelor.tracker.api.ProfileV2;
import pl.valtelor.tracker.api.ServerException;
import pl.valtelor.tracker.api.ValtelorApiException;
import pl.valtelor.tracker.api.ValtelorApiExceptionListener;
import pl.valtelor.tracker.api.ValtelorApiRequestQueue;
import pl.valtelor.tracker.user.ProfileData;
import pl.valtelor.tracker.user.ProfileStore;

public final class ProfileUpdater implements com.android.volley.Response.Listener<ProfileV2>, ValtelorApiExceptionListener {

    private final Context context;
    private final ProfileUpdateListener listener;

    private boolean loading;

    public ProfileUpdater(Context c, ProfileUpdateListener listener) {
        this.context = c;
        this.listener = listener;
        this.loading = false;
    }

    /**
     * onLoadingStarted runs before the request is queued, so it always comes before finished or
     * failed.
     */
    public void update() {
        listener.onLoadingStarted();

        loading = true;

        GetProfileV2Request r = new GetProfileV2Request(context, this, this);
        ValtelorApiRequestQueue.getRequestQueue(context).add(r);
    }

    /**
     * Both error paths clear loading and leave the stored profile as it was.
     */
    @Override
    public void onValtelorApiException(ValtelorApiException e) {
        loading = false;
        listener.onLoadingFailed();
    }

    @Override
    public void onServerException(ServerException e) {
        loading = false;
        listener.onLoadingFailed();
    }

    @Override
    public void onResponse(ProfileV2 v) {
        loading = false;

        if (v != null) {
            // The gender arrives as an API value and is turned into the enum here. The other
            // fields are copied as they are.
            ProfileData profile = new ProfileData(v.getHeight(), v.getWeight(), v.getTargetWeight(),
                    ProfileV2.Gender.fromApiValue(v.getGender()), v.getDateOfBirth());

            // The login is used when present. Otherwise the email becomes the display name.
            String displayName = v.getLogin() != null ? v.getLogin() : v.getEmail();

            ProfileStore profileStore = new ProfileStore(context);
            profileStore.saveProfile(profile);
            profileStore.setDisplayName(displayName);
        }

        // Reported for a null reply too, even though nothing was saved in that case.
        listener.onLoadingFinished();
    }

    /**
     * True from update() until one of the three callbacks runs.
     */
    public boolean isLoading() {
        return loading;
    }

    public interface ProfileUpdateListener {
        public void onLoadingStarted();
        public void onLoadingFinished();
        public void onLoadingFailed();
    }
}
