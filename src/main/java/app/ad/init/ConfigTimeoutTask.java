/*
 * Marks its AdSwitchConfig ready and runs the pending callback once; later runs see configReady
 * and return, and the callback is cleared after the call.
 */
package app.ad.init;

public class ConfigTimeoutTask implements Runnable {
    public final AdSwitchConfig owner;

    public ConfigTimeoutTask(AdSwitchConfig adSwitchConfig) {
        this.owner = adSwitchConfig;
    }

    @Override
    public void run() {
        if (AdSwitchConfig.isConfigReady(this.owner)) {
            return;
        }
        AdSwitchConfig.setConfigReady(this.owner, true);
        if (AdSwitchConfig.getCallback(this.owner) != null) {
            AdSwitchConfig.getCallback(this.owner).onInitReady();
            AdSwitchConfig.setCallback(this.owner, null);
        }
    }
}
