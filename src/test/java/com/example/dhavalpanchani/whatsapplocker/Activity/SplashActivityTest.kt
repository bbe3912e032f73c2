package com.example.dhavalpanchani.whatsapplocker.Activity

import android.app.Activity
import com.example.dhavalpanchani.whatsapplocker.generic.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /** Starts the app as the launcher does and returns the splash screen. */
    private fun launch(): Activity {
        val intent = app().packageManager.getLaunchIntentForPackage(app().packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(launcher, intent).setup().get()
    }

    /** Runs the splash to its end and returns the screen it opens. */
    private fun screenAfterSplash(): String {
        val splash = launch()
        idle(3)
        assertTrue(splash.isFinishing)
        val screen = started().single().component!!.className
        println("Start: ${splash.javaClass.simpleName} reached ${screen.substringAfterLast('.')}")
        return screen
    }

    @Test
    fun withoutPasswordOpensSavePassword() {
        assertEquals(SavePasswordActivity::class.java.name, screenAfterSplash())
    }

    @Test
    fun withPasswordOpensTheGate() {
        Logger.set(app(), "currentpass", "1234")
        assertEquals(NewFirstPermission::class.java.name, screenAfterSplash())
    }

    @Test
    fun backCancelsTheSplash() {
        val splash = launch()
        splash.onBackPressed()
        idle(3)
        assertTrue(splash.isFinishing)
        assertEquals(emptyList<Any>(), started())
    }
}
