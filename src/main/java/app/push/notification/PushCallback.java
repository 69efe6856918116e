/*
 * Empty interface with no methods; NotificationSender implements it.
 */
package app.push.notification;

public interface PushCallback {
}
