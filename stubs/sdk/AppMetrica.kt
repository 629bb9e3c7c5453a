// Stand-in for the Yandex AppMetrica SDK (com.yandex.metrica), which cannot run here: only the
// members that the app calls. Once activated, it answers onLoaded with an id made for this install;
// before that, onError.
package com.yandex.metrica

import android.content.Context
import com.jaltanex.ker.stubs.installId

interface AppMetricaDeviceIDListener {
    enum class Reason { UNKNOWN }

    fun onLoaded(p0: String?)
    fun onError(p0: Reason)
}

class YandexMetricaConfig private constructor(val apiKey: String) {
    class Builder(private val apiKey: String) {
        fun build() = YandexMetricaConfig(apiKey)
    }

    companion object {
        @JvmStatic
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}

object YandexMetrica {
    private var context: Context? = null

    fun activate(context: Context, config: YandexMetricaConfig) {
        if (config.apiKey.isNotEmpty()) this.context = context.applicationContext
    }

    fun requestAppMetricaDeviceID(listener: AppMetricaDeviceIDListener) {
        val context = context ?: return listener.onError(AppMetricaDeviceIDListener.Reason.UNKNOWN)
        listener.onLoaded(installId(context, "appmetrica"))
    }
}
