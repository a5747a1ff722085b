// Stand-in for the Huawei HMS Push SDK (com.huawei.hms.push.RemoteMessage): a data payload and an
// optional notification body.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;
    private final Notification notification;

    /** body null means a data-only message (no notification). */
    public RemoteMessage(String data, String body) {
        this.data = data == null ? "" : data;
        this.notification = body == null ? null : new Notification(body);
    }

    public String getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
