/*
 * Logs in with the email and password held in LoginStore and reports the outcome through a
 * LoginCallback. login() fires onStart and then queues a LoginRequest with this object as both
 * listeners. A non-null Session has its raw status code saved and passed on as a UserStatus. A
 * null Session reports NOT_LOGGED_IN, and either exception reports onLoginFailed.
 */
package pl.valtelor.tracker;

import android.content.Context;

import com.android.volley.Response.Listener;

import pl.valtelor.tracker.api.LoginRequest;
import pl.valtelor.tracker.api.ServerException;
import pl.valtelor.tracker.api.Session;
import pl.valtelor.tracker.api.UserStatus;
import pl.valtelor.tracker.api.ValtelorApiException;
import pl.valtelor.tracker.api.ValtelorApiExceptionListener;
import pl.valtelor.tracker.api.ValtelorApiRequestQueue;

public final class LoginManager implements Listener<Session>, ValtelorApiExceptionListener {
	
	/**
	 * Must be non-null, because login and every listener method call it without a check.
	 */
	private final LoginCallback callback;
	private final Context mContext;
	private boolean syncing;
	
	public interface LoginCallback {
		
		public void onStart();
		public void onUserStatus(UserStatus status);
		public void onLoginFailed();
		
	}
	
	public LoginManager(Context pContext, LoginCallback pCallback) {
		
		this.mContext = pContext;
		this.callback = pCallback;
		this.syncing = false;
		
	}
	
	public final void login() {
		
		// onStart runs synchronously, before the request is even queued.
		callback.onStart();
		
		LoginStore loginStore = new LoginStore(mContext);
		
		LoginRequest request = new LoginRequest(mContext, loginStore.getEmail(), loginStore.getPassword(), this, this);
		ValtelorApiRequestQueue.getRequestQueue(mContext).add(request);
		
	}

	@Override
	public final void onResponse(Session response) {
		
		syncing = false;
		if (response != null) {
			
			LoginStore loginStore = new LoginStore(mContext);
			int userStatus = response.getUserStatus();
			// The raw API code is persisted before conversion, so LoginStore keeps the server's
			// integer value and not the enum.
			loginStore.storeUserStatusCode(userStatus);
			
			callback.onUserStatus(UserStatus.fromApiValue(response.getUserStatus()));
			
		} else {
		
			// A missing session counts as a normal "not logged in" answer, unlike transport or API
			// errors, which call onLoginFailed.
			callback.onUserStatus(UserStatus.NOT_LOGGED_IN);
			
		}
		
	}

	@Override
	public final void onValtelorApiException(ValtelorApiException e) {
		
		syncing = false;
		callback.onLoginFailed();
		
	}

	@Override
	public final void onServerException(ServerException e) {
		
		syncing = false;
		callback.onLoginFailed();
		
	}

}
