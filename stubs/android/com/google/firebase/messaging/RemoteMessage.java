// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), a push service that is not rebuilt here:
// a message as the push service hands it on, with its data pairs.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    /**
     * The map is returned as passed, so this gives null if the message was built with null,
     * whereas Firebase's getData never returns null.
     */
    public Map<String, String> getData() {
        return data;
    }
}
