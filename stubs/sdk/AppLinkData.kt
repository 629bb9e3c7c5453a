// Stand-in for Facebook app links (com.facebook.applinks), which cannot run here: only the members
// that the app calls. It answers null (no deferred link) unless a test handed it a target Uri.
package com.facebook.applinks

import android.content.Context
import android.net.Uri

class AppLinkData(val targetUri: Uri?) {
    interface CompletionHandler {
        fun onDeferredAppLinkDataFetched(data: AppLinkData?)
    }

    companion object {
        /** Set by a test's own call only: the deferred link of this install. */
        @JvmStatic
        var deferredTargetUri: Uri? = null

        @JvmStatic
        fun fetchDeferredAppLinkData(context: Context, handler: CompletionHandler) {
            handler.onDeferredAppLinkDataFetched(deferredTargetUri?.let { AppLinkData(it) })
        }
    }
}
