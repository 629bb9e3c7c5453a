package com.jaltanex.ker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.jaltanex.ker.jokerApi.StartActivity
import com.jaltanex.ker.stubs.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URI

/**
 * Not a test: the README's start command (mvn test -Dtest=StartApp). Starts the stand-in server
 * with the checker's data file (-Dchecker.data, else stubs/server/checker.json), launches the app
 * from its launcher activity in Robolectric, prints what opened and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val data = File(System.getProperty("checker.data") ?: "stubs/server/checker.json")
        val server = StubServer(URI(app.getString(R.string.server_url)).port, data)
        try {
            val launcher = Robolectric.buildActivity(StartActivity::class.java).setup().get()
            val content = launcher.findViewById<ViewGroup>(android.R.id.content)
            val end = System.currentTimeMillis() + 10_000
            while (!launcher.isFinishing && content.getChildAt(0) !is WebView && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            val shown = if (!launcher.isFinishing) launcher
            else Robolectric.buildActivity(MainActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
            println("Opened: ${shown.javaClass.simpleName}")
            printShown(shown.window.decorView)
            val view = shown.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/screen.png")
        } finally {
            server.stop()
        }
    }

    private fun printShown(view: View) {
        if (!view.isShown) return
        when (view) {
            is WebView -> println("WebView: ${shadowOf(view).lastLoadedUrl}")
            is TextView -> println("Text: ${view.text}")
            is ViewGroup -> (0 until view.childCount).forEach { printShown(view.getChildAt(it)) }
        }
    }
}
