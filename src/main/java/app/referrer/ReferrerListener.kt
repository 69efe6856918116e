/*
 * Passes Install Referrer setup results to ReferrerHelper. OK makes the helper read and store the
 * referrer, then end the connection. Unsupported or unavailable service only ends the connection.
 * Other codes and service disconnects are ignored, so nothing here reconnects.
 */
package app.referrer

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

class ReferrerListener(private val helper: ReferrerHelper) : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                ReferrerHelper.onReferrerReady(helper)
            }
            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                ReferrerHelper.disconnect(helper)
            }
            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                ReferrerHelper.disconnect(helper)
            }
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
    }
}
