package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * Stand-in for Firebase's RemoteMessage, built from the extras of the intent that starts a
 * FirebaseMessagingService:
 * - "from": the sender, given by getFrom();
 * - "body": the notification body, given by getNotification().getBody(). Without "body" the
 *   message is a data-only one and getNotification() is null.
 */
public class RemoteMessage {

    public static class Notification {

        private final String mBody;

        Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }

    private final String mFrom;
    private final Notification mNotification;

    public RemoteMessage(Bundle extras) {
        mFrom = extras.getString("from");
        String body = extras.getString("body");
        mNotification = body == null ? null : new Notification(body);
    }

    public String getFrom() {
        return mFrom;
    }

    public Notification getNotification() {
        return mNotification;
    }
}
