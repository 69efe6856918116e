package app.referrer

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.context.ContextProvider
import com.android.installreferrer.api.InstallReferrerClient

/**
 * This is a single shared instance, reached through companion.instance.
 */
class ReferrerHelper private constructor() {

    private val tag = "GPInstallReferrerHelper"
    val utmSourceKey = "utm_source"
    val utmCampaignKey = "utm_campaign"
    val utmSource2Key = "utm_source2"
    val utmCampaign2Key = "utm_campaign2"
    val prefsName = "referrrer"
    private val referrerKey = "referrrer_key"
    val referrerUrlKey = "referrrer_key_url"
    var referrer: String? = ""
    var referrerUrl: String? = ""


    companion object {
        fun disconnect(helper: ReferrerHelper) {
            helper.endConnection()
        }

        fun onReferrerReady(helper: ReferrerHelper) {
            helper.storeReferrer()
        }
        @JvmStatic val instance: ReferrerHelper = SingletonHolder.instance
    }

    /**
     * A new client is built on every call, after the previous one is ended. It connects only while
     * no referrer is saved, so after the first successful store it never connects again.
     */
    fun connect(context: Context) {

        context.let {
            endConnection()
            referrerClient = InstallReferrerClient.newBuilder(it).build()
            if (TextUtils.isEmpty(getSavedReferrer())) {
                try {
                    referrerClient.startConnection(ReferrerListener(this))
                } catch (e: Exception) {
                    // the referrer is optional, failures are ignored
                }
            }
        }
    }


    /**
     * The saved value is checked again, so a referrer that is already stored is never overwritten.
     * The connection is ended whether the read succeeded or failed.
     */
    private fun storeReferrer() {
        try {
            val response = referrerClient.installReferrer

            val referrer = response.installReferrer
            if (TextUtils.isEmpty(getSavedReferrer())) {
                val prefs: SharedPreferences? = ContextProvider.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                prefs
                        ?.edit()
                        ?.putString(referrerKey, referrer)
                        ?.commit()
            }
        } catch (e: Exception) {
            // the referrer is optional, failures are ignored
        }
        endConnection()
    }


    /**
     * Returns "" when nothing has been stored yet.
     */
    fun getSavedReferrer(): String {
        val prefs: SharedPreferences? = ContextProvider.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        return prefs?.getString(referrerKey, "") ?: ""
    }

    private fun endConnection() {
        try {
            referrerClient.endConnection()
        } catch (e: Exception) {
            // the referrer is optional, failures are ignored
        }
    }

    private object SingletonHolder {
        val instance: ReferrerHelper = ReferrerHelper()
    }

    /**
     * This is assigned only by connect. Using it earlier throws, and the surrounding catch blocks
     * absorb that.
     */
    private lateinit var referrerClient: InstallReferrerClient
}
