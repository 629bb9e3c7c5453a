package com.jaltanex.ker

import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.appsflyer.AppsFlyerLib
import com.facebook.applinks.AppLinkData
import com.jaltanex.ker.jokerApi.AppJokerFight
import com.jaltanex.ker.jokerApi.StartActivity
import com.jaltanex.ker.jokerApi.appFight
import com.jaltanex.ker.jokerApi.getTrackLink
import com.jaltanex.ker.jokerApi.hasUserStatus
import com.jaltanex.ker.jokerApi.isPushUserSent
import com.jaltanex.ker.jokerApi.listFightJoker
import com.jaltanex.ker.jokerApi.sendPushUser
import com.jaltanex.ker.stubs.StubServer
import com.jaltanex.ker.stubs.installId
import com.onesignal.OneSignal
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class StartUpCheckTest {
    private val app = RuntimeEnvironment.getApplication()
    private var server: StubServer? = null

    @After
    fun tearDown() {
        server?.stop()
        AppsFlyerLib.getInstance().conversionData = null
        AppLinkData.deferredTargetUri = null
    }

    /** Starts the stand-in server on the app's server_url, answering [answer] for the app's bundle. */
    private fun serve(answer: String): StubServer {
        val data = File.createTempFile("checker", ".json").apply { deleteOnExit() }
        data.writeText("""{"com.jaltanex.ker": $answer}""")
        return StubServer(URI(app.getString(R.string.server_url)).port, data).also { server = it }
    }

    private fun answer(naming: Boolean = false, deeplink: Boolean = false, organic: Boolean = false, log: Boolean = true) =
        File("stubs/server/checker.json").readText().substringAfter(":").substringBeforeLast("}")
            .replace("\"naming\": false", "\"naming\": $naming").replace("\"deeplink\": false", "\"deeplink\": $deeplink")
            .replace("\"status\": true", "\"status\": $organic").replace("\"log\": true", "\"log\": $log")

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun webView(activity: StartActivity) =
        activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as? WebView

    /** Starts the launcher and waits until it routed: the WebView's url, or null when the game opened. */
    private fun launch(): Pair<StartActivity, String?> {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        waitFor { activity.isFinishing || webView(activity) != null }
        if (activity.isFinishing) {
            assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
            return activity to null
        }
        return activity to shadowOf(webView(activity)).lastLoadedUrl
    }

    private fun ids() = "appmetrica_device_id=${installId(app, "appmetrica")}" +
        "&appsflyer_device_id=${installId(app, "appsflyer")}&advertising_id=none" +
        "&onesignal_id=${installId(app, "onesignal")}&onesignal_id_old=${installId(app, "onesignal")}"

    @Test
    fun organicFirstStartStoresTheBuiltLinkAndOpensIt() {
        serve(answer(organic = true))
        val (activity, url) = launch()
        val link = "https://track.example.com/orgStream?sub_id_1=org%20one&sub_id_2=org2&sub_id_3=org3&${ids()}" +
            "&source=organic&bundle_id=com.jaltanex.ker"
        assertEquals(link, url)
        assertEquals(link, getTrackLink(activity))
        assertTrue(listFightJoker(activity).getBoolean("user", false))
        assertTrue(webView(activity)!!.settings.javaScriptEnabled)
    }

    @Test
    fun serverDownStoresNothingAndOpensTheGame() {
        val (activity, url) = launch()
        assertNull(url)
        assertFalse(hasUserStatus(activity))
        assertNull(getTrackLink(activity))
    }

    @Test
    fun aCheckerErrorOpensTheGame() {
        val error = HttpServer.create(InetSocketAddress("127.0.0.1", URI(app.getString(R.string.server_url)).port), 0)
        error.createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
        error.start()
        try {
            assertNull(launch().second)
        } finally {
            error.stop(0)
        }
    }

    @Test
    fun userFalseStoresNoLinkAndOpensTheGame() {
        serve(answer(organic = false))
        val (activity, url) = launch()
        assertNull(url)
        assertFalse(listFightJoker(activity).getBoolean("user", true))
        assertNull(getTrackLink(activity))
    }

    @Test
    fun noneStoresUserFalseAndLinkNone() {
        serve(answer(naming = true))
        val (activity, url) = launch()
        assertNull(url)
        assertTrue(hasUserStatus(activity))
        assertFalse(listFightJoker(activity).getBoolean("user", true))
        assertEquals("none", getTrackLink(activity))
    }

    @Test
    fun namingBuildsTheLinkFromTheMatchingMediaSource() {
        AppsFlyerLib.getInstance().conversionData =
            mapOf("media_source" to "fb_ads", "campaign" to "camp_NAMED_7", "adset" to "set 1", "ad" to "ad2")
        serve(answer(naming = true))
        val link = "https://track.example.com/NAMED?sub_id_1=set%201&sub_id_2=ad2&sub_id_3=camp&${ids()}" +
            "&source=naming&bundle_id=com.jaltanex.ker"
        assertEquals(link, launch().second)
    }

    @Test
    fun namingWithANumericStreamIdFallsBackToOrganic() {
        AppsFlyerLib.getInstance().conversionData = mapOf("media_source" to "fb_ads", "campaign" to "123", "adset" to "s")
        serve(answer(naming = true, organic = true))
        assertTrue(launch().second!!.startsWith("https://track.example.com/orgStream?sub_id_1=org%20one&"))
    }

    @Test
    fun namingDataWithMissingPartsGivesNone() {
        // No campaign; adset is split on the default delimiter, which the server leaves out, at a
        // position that its value does not reach.
        AppsFlyerLib.getInstance().conversionData = mapOf("media_source" to "fb_ads", "adset" to "set 1", "ad" to "ad2")
        serve(answer(naming = true).replace("\"adset\", \"split\": false", "\"adset\", \"split\": true, \"position\": 1"))
        val link = "https://track.example.com/none?sub_id_1=none&sub_id_2=ad2&sub_id_3=none&${ids()}" +
            "&source=naming&bundle_id=com.jaltanex.ker"
        assertEquals(link, launch().second)
    }

    @Test
    fun deeplinkBuildsTheLinkFromTheDeferredAppLink() {
        AppLinkData.deferredTargetUri = Uri.parse("joker://open?key=DEEP&sub1=d1&sub2=d2")
        serve(answer(deeplink = true))
        val link = "https://track.example.com/DEEP?sub_id_1=d1&sub_id_2=d2&sub_id_3=NoSub3&${ids()}" +
            "&source=fb&bundle_id=com.jaltanex.ker"
        assertEquals(link, launch().second)
    }

    @Test
    fun aStoredDecisionRoutesWithoutAskingTheServer() {
        val server = serve(answer(organic = true))
        (app as AppJokerFight).preferences.edit()
            .putBoolean("user", true).putString("track_link", "https://stored.example/x").apply()
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        assertEquals("https://stored.example/x", shadowOf(webView(activity)).lastLoadedUrl)
        Thread.sleep(200)
        assertEquals(listOf<String>(), server.requests)
    }

    @Test
    fun theLogIsSentWhenTheCheckerTurnedLoggingOn() {
        val server = serve(answer(organic = true))
        launch()
        waitFor { server.logs.isNotEmpty() }
        val log = server.logs.single()
        assertEquals("add", log["method"])
        assertEquals("com.jaltanex.ker", log["bundle_id"])
        assertEquals("true", log["organic"])
        assertTrue(log["message"]!!.contains("Generated link: https://track.example.com/orgStream?"))
    }

    @Test
    fun noLogIsSentWhenLoggingIsOff() {
        val server = serve(answer(organic = true, log = false))
        val (activity, _) = launch()
        waitFor { isPushUserSent(activity) }
        Thread.sleep(200)
        assertFalse(appFight(activity).logData.containsKey("method"))
        assertEquals(listOf("/apps_v3/checker", "/apps_v3/data/user_create.php"), server.requests)
    }

    @Test
    fun thePushUserIsSentOnce() {
        val server = serve(answer(organic = false))
        val (activity, _) = launch()
        waitFor { isPushUserSent(activity) }
        val user = server.users.single()
        assertEquals(installId(app, "onesignal"), user["onesignal_id"])
        assertEquals(installId(app, "appsflyer"), user["appsflyer_device_id"])
        assertEquals("com.jaltanex.ker", user["bundle_id"])
        sendPushUser(activity)
        Thread.sleep(200)
        assertEquals(1, server.requests.count { it.endsWith("user_create.php") })
    }

    @Test
    fun noPushIdNotesTheErrorAndSendsNothing() {
        val server = serve(answer(organic = false))
        OneSignal.setAppId("")
        val (activity, _) = launch()
        waitFor { appFight(activity).logData["error"]?.contains("onesignalID == \"none\"") == true }
        Thread.sleep(200)
        assertFalse(isPushUserSent(activity))
        assertEquals(listOf("/apps_v3/checker"), server.requests)
    }
}
