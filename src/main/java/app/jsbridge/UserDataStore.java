/*
 * Holds two strings, from and extraData, which start empty rather than null.
 */
package app.jsbridge;

public class UserDataStore {
    public String from = "";
    public String extraData = "";
}
