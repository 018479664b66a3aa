/*
 * Reads the push token on the IntentService worker thread and stores it. When getToken returns
 * null, because no token exists yet, nothing is stored.
 */
package com.velnonia.realestate.fcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.velnonia.realestate.util.ContactHelper;

/**
 * Gets this device's push token and stores it for the device registration.
 */
public class RegistrationService extends IntentService {

	/**
	 * The name labels the service's worker thread.
	 */
	public RegistrationService() {
		super("RegistrationService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String token = FirebaseInstanceId.getInstance().getToken();
		if (token != null)
			ContactHelper.getInstance(this).setDeviceToken(token);
	}
}
