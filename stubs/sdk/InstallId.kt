// Stand-in helper shared by the SDK stand-ins in stubs/: an id made once for this install and kept
// in the app's own storage, as the real SDKs keep theirs.
package com.jaltanex.ker.stubs

import android.content.Context
import java.util.UUID

fun installId(context: Context, sdk: String): String {
    val prefs = context.getSharedPreferences("stub_install_ids", Context.MODE_PRIVATE)
    return prefs.getString(sdk, null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString(sdk, it).apply() }
}
