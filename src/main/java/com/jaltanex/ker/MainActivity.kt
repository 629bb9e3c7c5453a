/*
 * Runs a tap-to-defeat game in which each round asks the player to tap an enemy image a target
 * number of times, drawn at random from 25, 35 or 15. Three fields carry state between the two
 * click listeners: hp is the current target, hit counts taps this round, and gold keeps a running
 * total. The start button plays a chained "3, 2, 1, Fight!" countdown, then shows the fight panel,
 * restarts the chronometer and enables the enemy. When hit reaches hp, the tap listener banks
 * gold, draws the next target and enemy picture, hides the fight panel and brings the start button
 * back.
 */
package com.jaltanex.ker

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

class MainActivity : AppCompatActivity() {

    /**
     * Target tap count for the current round, replaced with a new random draw after each win.
     */
    var hp = 0
    /**
     * Taps this round; it goes back to 0 only when it reaches hp.
     */
    var hit = 0
    var gold = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val buttonPicList = mutableListOf(R.drawable.joker_enemy_1, R.drawable.joker_enemy_2, R.drawable.joker_enemy_3)
        // The enemy stays disabled until the countdown finishes, so taps before the first fight
        // add nothing to hit.
        findViewById<ImageView>(R.id.iv_enemyJoker).isEnabled = false
        findViewById<ImageView>(R.id.iv_enemyJoker).isClickable = false

        val times = mutableListOf(25,35,15)
        // random() picks one of the three values with equal chance, so a round needs 15, 25 or 35
        // taps.
        hp = times.random()
        findViewById<TextView>(R.id.tv_counter_max).text = hp.toString()

        findViewById<ImageView>(R.id.iv_enemyJoker).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View) {
                hit++
                findViewById<TextView>(R.id.tv_counter_change).text = hit.toString()
                // Equality is enough because this branch disables the enemy, so hit never goes
                // past hp. For example, with hp 15, the 15th tap ends the round.
                if (hit == hp) {
                    // Gold grows by the hp of the enemy just beaten, before the next target is
                    // drawn; the "seconds" text below uses the next round's hp.
                    gold += hp
                    findViewById<TextView>(R.id.tv_currency).text = gold.toString()
                    hp = times.random()
                    findViewById<TextView>(R.id.tv_counter_max).text = hp.toString()
                    // Starts the next round from zero; the countdown's end action shows this reset
                    // value in the counter.
                    hit = 0
                    findViewById<ImageView>(R.id.title_app).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_btnStartFight).text = "Next Fight"
                    findViewById<ConstraintLayout>(R.id.cl_fight).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.btn_startFight).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_enemyJoker).setImageResource(buttonPicList.random())
                    findViewById<TextView>(R.id.tv_show_timeToBeat).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_show_timeToBeat).text = "You need to beat him in $hp seconds."
                    // Disabling the enemy here means taps between rounds are not counted.
                    findViewById<ImageView>(R.id.iv_enemyJoker).isEnabled = false
                    findViewById<ImageView>(R.id.iv_enemyJoker).isClickable = false
                }
            }
        })


        // Countdown "3", "2", "1", "Fight!" before the round starts
        findViewById<ConstraintLayout>(R.id.btn_startFight).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                findViewById<TextView>(R.id.tv_show_timeToBeat).visibility = View.GONE
                // Blocks repeat presses while the countdown runs, so overlapping animation chains
                // cannot start.
                findViewById<ConstraintLayout>(R.id.btn_startFight).isClickable = false
                findViewById<ConstraintLayout>(R.id.btn_startFight).isEnabled = false
                val animator =
                    findViewById<TextView>(R.id.tv_timer_to_start).animate()
                findViewById<TextView>(R.id.tv_timer_to_start).visibility = View.VISIBLE
                // Each of the four countdown steps lasts 550 ms, so the round begins about 2200 ms
                // after the press.
                animator.setDuration(550)
                findViewById<TextView>(R.id.tv_timer_to_start).text = "3"
                // The scale alternates between 0.85 and 1.0 on each step, making every number
                // pulse.
                animator.scaleX(0.85f)
                animator.scaleY(0.85f)

                // withEndAction runs only after this animation ends, so nesting the steps forces
                // "3", "2", "1" and "Fight!" to appear in order.
                animator.withEndAction(Runnable {
                    val animator2 =
                        findViewById<TextView>(R.id.tv_timer_to_start).animate()
                    animator2.setDuration(550)
                    findViewById<TextView>(R.id.tv_timer_to_start).text = "2"
                    animator2.scaleX(1.0f)
                    animator2.scaleY(1.0f)

                    animator2.withEndAction(Runnable {
                        val animator3 =
                            findViewById<TextView>(R.id.tv_timer_to_start).animate()
                        animator3.setDuration(550)
                        findViewById<TextView>(R.id.tv_timer_to_start).text = "1"
                        animator3.scaleX(0.85f)
                        animator3.scaleY(0.85f)

                        animator3.withEndAction(Runnable {
                            val animator4 = findViewById<TextView>(R.id.tv_timer_to_start).animate()
                            animator4.setDuration(550)
                            findViewById<TextView>(R.id.tv_timer_to_start).text = "Fight!"
                            animator4.scaleX(1.0f)
                            animator4.scaleY(1.0f)

                            // This is the last step; it swaps the start screen for the fight
                            // panel.
                            animator4.withEndAction(Runnable {
                                val animator5 = findViewById<TextView>(R.id.tv_timer_to_start).animate()
                                animator5.setDuration(500)
                                findViewById<TextView>(R.id.tv_timer_to_start).visibility = View.GONE
                                findViewById<ImageView>(R.id.title_app).visibility = View.GONE
                                // Adjust values for new round
                                findViewById<ConstraintLayout>(R.id.cl_fight).visibility = View.VISIBLE
                                findViewById<ConstraintLayout>(R.id.btn_startFight).visibility = View.GONE
                                // Setting the base to the current elapsedRealtime makes the
                                // chronometer count up from zero for this round.
                                findViewById<Chronometer>(R.id.ch_fightTime).base = SystemClock.elapsedRealtime()
                                findViewById<Chronometer>(R.id.ch_fightTime).start()
                                findViewById<TextView>(R.id.tv_counter_change).text = hit.toString()
                                // The enemy accepts taps only from this point on, after the
                                // countdown has finished.
                                findViewById<ImageView>(R.id.iv_enemyJoker).isEnabled = true
                                findViewById<ImageView>(R.id.iv_enemyJoker).isClickable = true
                                findViewById<TextView>(R.id.tv_currency).text = gold.toString()
                                // The button is clickable again but stays hidden until a win makes
                                // it visible.
                                findViewById<ConstraintLayout>(R.id.btn_startFight).isClickable = true
                                findViewById<ConstraintLayout>(R.id.btn_startFight).isEnabled = true

                                animator5.start();
                            })

                        })
                    })
                })
            }
        })
    }
}
