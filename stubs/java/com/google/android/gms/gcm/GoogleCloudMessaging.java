/*
 * Stand-in for Google Cloud Messaging, which no registry here serves: register hands out a new
 * registration id each time, as the service would for this device; no message is ever received.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static GoogleCloudMessaging getInstance(Context context) {

		return new GoogleCloudMessaging();
	}

	public String register(String... senderIds) throws IOException {

		return UUID.randomUUID().toString();
	}
}
