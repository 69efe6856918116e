/*
 * Gives a region code through its single method.
 */
package app.config.provider;

public interface IdProvider {
    String getRegionCode();
}
