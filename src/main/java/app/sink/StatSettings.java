/*
 * Empty class with no fields or methods.
 */
package app.sink;

public class StatSettings {
}
