/*
 * Marker interface with no methods, so it adds no behavior to implementers.
 */
package browser.client;

public interface ViewListener {
}
