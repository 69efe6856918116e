/*
 * Empty base class that HubbleStat extends.
 */
package app.sink;

public class StatPluginBase {
}
