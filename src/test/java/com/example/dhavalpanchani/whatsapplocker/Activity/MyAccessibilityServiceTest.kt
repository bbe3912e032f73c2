package com.example.dhavalpanchani.whatsapplocker.Activity

import android.provider.Settings
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.example.dhavalpanchani.whatsapplocker.R
import com.example.dhavalpanchani.whatsapplocker.generic.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyAccessibilityServiceTest {

    private val service = Robolectric.setupService(MyAccessibilityService::class.java)

    @Before
    fun setUp() {
        offline()
        HomeActivity.whatsAppLaunched = false
        HomeActivity.chatName = ""
    }

    private fun clickChat(name: String) = click(service, "com.whatsapp", "android.widget.RelativeLayout", name, "10:30", "Hello")

    private fun screens() = started().map { it.component?.className ?: it.action }

    private fun tapFab(home: HomeActivity) {
        home.findViewById<View>(R.id.fab).performClick()
    }

    @Test
    fun addingAChatLocksIt() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        tapFab(home)
        assertEquals(listOf(Settings.ACTION_ACCESSIBILITY_SETTINGS), screens())
        enableAccessibilityService()
        tapFab(home)
        assertEquals("WhatsApp is not install on your device, please install WhatsApp first.", dialogTitle())
        installWhatsApp()
        tapFab(home)
        assertEquals(listOf("com.whatsapp.Main"), screens())
        assertTrue(HomeActivity.whatsAppLaunched)

        clickChat("John")
        assertEquals("1John------", Logger.getString(app(), "name"))
        assertFalse(HomeActivity.whatsAppLaunched)
        val reopened = started().last()
        assertEquals(HomeActivity::class.java.name, reopened.component!!.className)
        val again = Robolectric.buildActivity(HomeActivity::class.java, reopened).setup().get()
        idle()
        assertEquals("John", ((again.findViewById(R.id.list) as RecyclerView).getChildAt(0) as TextView).text)
        assertTrue(dialogTitle().startsWith("Now John Conversation is password protected"))

        tapFab(again)
        clickChat("John")
        assertEquals("This John Already Exist", ShadowToast.getTextOfLatestToast())
        assertEquals("1John------", Logger.getString(app(), "name"))

        tapFab(again)
        clickChat("Jo")
        assertEquals("1John------1Jo------", Logger.getString(app(), "name"))
    }

    @Test
    fun openingALockedChatAsksForThePassword() {
        installWhatsApp()
        Logger.set(app(), "currentpass", "1234")
        Logger.set(app(), "name", "1John------1Mary Ann------")
        clickChat("Ann")
        clickChat("Mary")
        assertEquals(emptyList<String>(), screens())
        clickChat("John")
        assertEquals(listOf(PasswordPermission::class.java.name), screens())

        assertPasswordChecked(Robolectric.buildActivity(PasswordPermission::class.java).setup().get())

        val refused = Robolectric.buildActivity(PasswordPermission::class.java).setup().get()
        refused.onBackPressed()
        assertEquals("com.whatsapp.Main", screens().first())
    }

    @Test
    fun settingsForTheAppAskForThePassword() {
        installWhatsApp()
        click(service, "com.android.settings", "android.widget.TextView", "Whats App Chat Locker")
        click(service, "com.android.settings", "android.widget.Button", "Force stop")
        click(service, "com.android.settings", "android.widget.Switch", "Whats App Chat Locker", "On")
        assertEquals(emptyList<String>(), screens())

        Logger.set(app(), "currentpass", "1234")
        click(service, "com.android.settings", "android.widget.TextView", "Whats App Chat Locker")
        assertEquals(emptyList<String>(), screens())
        click(service, "com.android.settings", "android.widget.Button", "Clear data")
        assertEquals(listOf(SettingPermission::class.java.name), screens())
        click(service, "com.android.settings", "android.widget.Switch", "Whats App Chat Locker", "On")
        assertEquals(SettingPermission::class.java.name, screens().last())

        assertPasswordChecked(Robolectric.buildActivity(SettingPermission::class.java).setup().get())

        Robolectric.buildActivity(SettingPermission::class.java).setup().get().onBackPressed()
        assertEquals("com.android.launcher.Launcher", screens().first())
    }
}
