/*
 * Holds two mutable static strings: a network error label and an empty string.
 */
package app.network.constants;

public class NetworkConstants {

    public static String networkError = "network_error";
    public static String emptyString = "";
}
