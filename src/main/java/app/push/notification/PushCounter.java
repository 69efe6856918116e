/*
 * Holds a single static int shared across the whole process.
 */
package app.push.notification;

public class PushCounter {

    public static int sequence;
}
