/*
 * Marker interface with no methods, implemented by PageListenerGroup.
 */
package browser.client;

public interface PageListener {
}
