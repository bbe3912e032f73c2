/*
 * Shows a full-screen splash for three seconds, then opens SavePasswordActivity when the stored
 * "currentpass" value equals "0" ignoring case, or NewFirstPermission otherwise. The timer starts
 * in onCreate. onBackPressed sets backPressed and cancels the timer, and onDestroy cancels it too,
 * so a back press never leads to the next screen.
 */
package com.example.dhavalpanchani.whatsapplocker.Activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.app.AppCompatActivity
import android.view.Window
import android.view.WindowManager

import com.example.dhavalpanchani.whatsapplocker.R
import com.example.dhavalpanchani.whatsapplocker.generic.Logger

class SplashActivity : AppCompatActivity() {

    internal var backPressed: Boolean = false

    override fun onBackPressed() {
        backPressed=true
        splashTimer.cancel()
        finish()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Title removal has to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_splash)
        splashTimer.start()

    }

    override fun onDestroy() {
        splashTimer.cancel()
        super.onDestroy()
    }

    /**
     * Runs 3000 ms with a tick every 1000 ms; onTick is empty, so only onFinish acts.
     */
    internal var splashTimer: CountDownTimer = object : CountDownTimer(3000, 1000) {

        override fun onTick(millisUntilFinished: Long) {

        }
        override fun onFinish() {
            if (!backPressed) {
                //finish activity
                finish()

                if (Logger.getString(applicationContext, "currentpass").equals("0", ignoreCase = true)) {

                    startActivity(Intent(applicationContext, SavePasswordActivity::class.java))
                } else
                {
                    startActivity(Intent(applicationContext, NewFirstPermission::class.java))
                }

            }
        }
    }
}
