/* Stand-in for Firebase, which needs a Firebase project and Google's servers that can't be had here. */
package com.google.firebase.messaging;

import java.util.Map;

/**
 * A push message and its data payload.
 */
public final class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
