// Stand-in for the AppsFlyer SDK (com.appsflyer), which cannot run here: only the members that the
// app calls. It gives an id made for this install, and answers a registered conversion listener
// with the conversion data that a test handed it, else with onConversionDataFail.
package com.appsflyer

import android.content.Context
import com.jaltanex.ker.stubs.installId

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(conversionData: Map<String, Any>)
    fun onConversionDataFail(errorMessage: String)
    fun onAppOpenAttribution(attributionData: Map<String, String>)
    fun onAttributionFailure(errorMessage: String)
}

class AppsFlyerLib private constructor() {
    /** Set by a test's own call only: the install's conversion data. */
    var conversionData: Map<String, Any>? = null
    private var devKey: String? = null

    fun init(devKey: String, context: Context): AppsFlyerLib {
        this.devKey = devKey
        return this
    }

    fun start(context: Context) {}

    fun registerConversionListener(context: Context, listener: AppsFlyerConversionListener) {
        val data = conversionData
        when {
            devKey == null -> listener.onConversionDataFail("AppsFlyer is not initialised")
            data == null -> listener.onConversionDataFail("No conversion data for this install")
            else -> listener.onConversionDataSuccess(data)
        }
    }

    fun getAppsFlyerUID(context: Context): String = installId(context, "appsflyer")

    companion object {
        private val instance = AppsFlyerLib()
        @JvmStatic
        fun getInstance() = instance
    }
}
