package app.push.message;

public class CustomNotificationSettings extends NotificationSettings {
    public String extraPrimary;
    public String extraSecondary;

    public CustomNotificationSettings() {
        // Calls the NotificationSettings(int) constructor with 6. Both extra strings start as
        // null.
        super(6);
    }
}
