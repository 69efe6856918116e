package app.push.message;

public class CustomNotificationSettings extends NotificationSettings {
    public String linkUrl;
    public String landType;

    public CustomNotificationSettings() {
        // Calls the NotificationSettings(int) constructor with 6. Both strings start as null.
        super(6);
    }
}
