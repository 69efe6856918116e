package app.ad.init;

public class ConfigTimeoutTask implements Runnable {
    public final AdSwitchConfig owner;

    public ConfigTimeoutTask(AdSwitchConfig adSwitchConfig) {
        this.owner = adSwitchConfig;
    }

    @Override
    public void run() {
        // Only the first run fires and clears the callback; the flag set below makes every later
        // run return here.
        if (AdSwitchConfig.isRequesting(this.owner)) {
            return;
        }
        AdSwitchConfig.setRequesting(this.owner, true);
        if (AdSwitchConfig.getCallback(this.owner) != null) {
            ((InitCallback) AdSwitchConfig.getCallback(this.owner)).onInitReady();
            AdSwitchConfig.setCallback(this.owner, (AdSwitchConfig.PendingCallback) null);
        }
    }
}
