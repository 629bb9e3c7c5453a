package com.jaltanex.ker

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun visibility(id: Int) = activity.findViewById<View>(id).visibility
    private fun looper() = shadowOf(Looper.getMainLooper())

    /** A finger's tap: a disabled view takes it without a click, as on a device. */
    private fun touch(id: Int) {
        val view = activity.findViewById<View>(id)
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    private fun tap(id: Int) {
        touch(id)
        looper().idle()
    }

    /**
     * Taps the start button and runs the countdown frame by frame until the fight panel shows,
     * touching the enemy and the start button at each step; returns the texts shown, and checks
     * that the countdown took its four steps of 550 ms.
     */
    private fun startFight(): List<String> {
        val started = SystemClock.uptimeMillis()
        activity.findViewById<View>(R.id.btn_startFight).performClick()
        val shown = mutableListOf<String>()
        for (frame in 0 until 100_000) {
            if (visibility(R.id.cl_fight) == View.VISIBLE) break
            if (shown.lastOrNull() != text(R.id.tv_timer_to_start)) {
                shown += text(R.id.tv_timer_to_start)
                touch(R.id.iv_enemyJoker)
                touch(R.id.btn_startFight)
            }
            looper().runOneTask()
        }
        assertTrue(SystemClock.uptimeMillis() - started >= 4 * 550)
        return shown
    }

    @Test
    fun opensTheGameScreen() {
        assertEquals(View.VISIBLE, visibility(R.id.title_app))
        assertEquals("Start Fight", text(R.id.tv_btnStartFight))
        assertEquals("0", text(R.id.tv_currency))
        assertTrue(text(R.id.tv_counter_max) in listOf("25", "35", "15"))
        assertEquals(View.GONE, visibility(R.id.cl_fight))
    }

    @Test
    fun countdownStartsTheFightAndIgnoresEarlyTaps() {
        assertEquals(listOf("3", "2", "1", "Fight!"), startFight())
        assertEquals(View.GONE, visibility(R.id.tv_show_timeToBeat))
        assertEquals(View.GONE, visibility(R.id.tv_timer_to_start))
        assertEquals(View.VISIBLE, visibility(R.id.cl_fight))
        assertEquals(View.GONE, visibility(R.id.btn_startFight))
        assertEquals("00:00", text(R.id.ch_fightTime))
        assertEquals("0", text(R.id.tv_counter_change))
        tap(R.id.iv_enemyJoker)
        assertEquals("1", text(R.id.tv_counter_change))
    }

    @Test
    fun theTapThatReachesTheTargetWinsTheRound() {
        var gold = 0
        // Rounds go on until the next target differs from the one beaten, so that the gold shows
        // which of the two it grew by.
        do {
            startFight()
            val target = text(R.id.tv_counter_max).toInt()
            repeat(target - 1) { tap(R.id.iv_enemyJoker) }
            assertEquals("${target - 1}", text(R.id.tv_counter_change))
            assertEquals(View.VISIBLE, visibility(R.id.cl_fight))

            tap(R.id.iv_enemyJoker)
            gold += target
            assertEquals("$gold", text(R.id.tv_currency))
            assertEquals(View.GONE, visibility(R.id.cl_fight))
            assertEquals(View.VISIBLE, visibility(R.id.btn_startFight))
            assertEquals("Next Fight", text(R.id.tv_btnStartFight))
            val next = text(R.id.tv_counter_max)
            assertTrue(next in listOf("25", "35", "15"))
            assertEquals("You need to beat him in $next seconds.", text(R.id.tv_show_timeToBeat))
            assertEquals(View.VISIBLE, visibility(R.id.tv_show_timeToBeat))
            val enemy = shadowOf(activity.findViewById<ImageView>(R.id.iv_enemyJoker).drawable).createdFromResId
            assertTrue(enemy in listOf(R.drawable.joker_enemy_1, R.drawable.joker_enemy_2, R.drawable.joker_enemy_3))
        } while (next == "$target")

        assertEquals(listOf("3", "2", "1", "Fight!"), startFight())
        assertEquals("0", text(R.id.tv_counter_change))
    }
}
