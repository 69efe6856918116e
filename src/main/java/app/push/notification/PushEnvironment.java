/*
 * Empty class, passed as null to the NotificationSender constructor.
 */
package app.push.notification;

public class PushEnvironment {
}
