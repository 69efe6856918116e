/*
 * Declares an empty public class with no fields or methods.
 */
package app.webbridge.jsapi;

public class Placeholder {
}
