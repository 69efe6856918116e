/*
 * Holds one shared JsonConfig and one shared PluginRegistry, both built when this class
 * initializes.
 */
package app.config;

/**
 * Global instances
 */
public class ConfigHolder {
    public static JsonConfig jsonConfig = new JsonConfig();
    public static PluginRegistry pluginRegistry = new PluginRegistry();
}
