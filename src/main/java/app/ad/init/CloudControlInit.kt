package app.ad.init

import java.util.Collections

class CloudControlInit(private val owner: InitCallback) : Runnable {
    override fun run() {
        // Copies the switch state of channel "002" into the builder's cloud control map, then
        // initialises Mtg.
        owner.builder.setAdCloudControlMap(Collections.singletonMap("002", AdSwitchConfig.getInstance().isChannelSwitchOn("002")))
        AdInitializer.initMtg(owner.context)
    }
}
