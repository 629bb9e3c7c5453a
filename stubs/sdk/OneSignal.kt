// Stand-in for the OneSignal SDK (com.onesignal), which cannot run here: only the members that the
// app calls. Once initialised with a context and an app id, its device state's userId is an id
// made for this install; before that there is no device state.
package com.onesignal

import android.content.Context
import com.jaltanex.ker.stubs.installId

class OSDeviceState(val userId: String?)

object OneSignal {
    private var context: Context? = null
    private var appId: String? = null

    fun initWithContext(context: Context) {
        this.context = context.applicationContext
    }

    fun setAppId(appId: String) {
        this.appId = appId
    }

    fun getDeviceState(): OSDeviceState? {
        val context = context ?: return null
        return if (appId.isNullOrEmpty()) null else OSDeviceState(installId(context, "onesignal"))
    }
}
