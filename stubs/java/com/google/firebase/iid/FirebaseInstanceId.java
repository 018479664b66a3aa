/* Stand-in for Firebase, which needs a Firebase project and Google's servers that can't be had here. */
package com.google.firebase.iid;

import java.util.UUID;

/**
 * The push token source: this install's token, a random one made on first use.
 */
public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null)
            instance = new FirebaseInstanceId();
        return instance;
    }

    public synchronized String getToken() {
        if (token == null)
            token = UUID.randomUUID().toString();
        return token;
    }
}
