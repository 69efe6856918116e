/*
 * Empty options type taken by the AppLaunchInfo constructor.
 */
package app.sink;

public class StatOptions {
}
