/* Stand-in for Firebase, which needs a Firebase project and Google's servers that can't be had here. */
package com.google.firebase.messaging;

import java.util.Map;

/**
 * A push message: its sender and its data payload.
 */
public final class RemoteMessage {
    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}
