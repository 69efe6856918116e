/*
 * Creates the shared hub around the DefaultStatModule singleton on first access.
 */
package app.sink;

public class StatHubHolder {
    public static StatHub hub = new StatHub(DefaultStatModule.InstanceHolder.instance); //单例，依靠StatModule初始化等

}
