/*
 * An empty interface that declares no methods; implementing it adds no behavior.
 */
package app.adconfig.listener;

public interface AdSwitchListener {
}
