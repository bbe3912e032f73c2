package com.example.dhavalpanchani.whatsapplocker.Activity

import android.content.Intent
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.amirarcane.lockscreen.activity.EnterPinActivity
import com.example.dhavalpanchani.whatsapplocker.R
import com.example.dhavalpanchani.whatsapplocker.generic.Logger
import com.facebook.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Before
    fun setUp() {
        offline()
        HomeActivity.chatName = ""
    }

    /** Lets the drawer's slide run to its end, as the frames drawn while it moves do. */
    private fun settle(drawer: DrawerLayout) {
        idle()
        drawer.computeScroll()
        idle()
    }

    private fun home(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        return home
    }

    private fun listed(home: HomeActivity): List<String> {
        val list = home.findViewById(R.id.list) as RecyclerView
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    private fun noChatShown(home: HomeActivity) = home.findViewById<View>(R.id.nochat).visibility == View.VISIBLE &&
        home.findViewById<View>(R.id.nochat1).visibility == View.VISIBLE

    private fun select(home: HomeActivity, item: Int): Intent? {
        (home.findViewById(R.id.nav_view) as NavigationView).menu.performIdentifierAction(item, 0)
        return started().singleOrNull()
    }

    @Test
    fun opensWithAdsAndPushSetUp() {
        val adLayout = home().findViewById(R.id.adlayout) as RelativeLayout
        assertTrue(adLayout.getChildAt(0) is AdView)
    }

    @Test
    fun listsTheLockedChats() {
        assertTrue(noChatShown(home()))
        Logger.set(app(), "name", "1John------1Family------")
        val home = home()
        assertEquals(listOf("John", "Family"), listed(home))
        assertFalse(noChatShown(home))
    }

    @Test
    fun swipingLeftUnlocksAChat() {
        Logger.set(app(), "name", "1John------1Family------")
        val home = home()
        val list = home.findViewById(R.id.list) as RecyclerView
        swipeLeft(list, 1)
        assertEquals("1John------", Logger.getString(app(), "name"))
        assertEquals(listOf("John"), listed(home))
        swipeLeft(list, 0)
        assertEquals("", Logger.getString(app(), "name"))
        assertTrue(noChatShown(home))
    }

    @Test
    fun backClosesTheDrawerThenAsksBeforeExit() {
        val home = home()
        val drawer = home.findViewById(R.id.drawer_layout) as DrawerLayout
        drawer.openDrawer(GravityCompat.START, false)
        home.onBackPressed()
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertEquals(null, ShadowDialog.getLatestDialog())
        home.onBackPressed()
        assertEquals("Are you sure want to Exit?", dialogTitle())
        ShadowDialog.getLatestDialog().findViewById<View>(cn.pedant.SweetAlert.R.id.confirm_button).performClick()
        assertTrue(home.isFinishing)
    }

    @Test
    fun drawerLinks() {
        val home = home()
        val drawer = home.findViewById(R.id.drawer_layout) as DrawerLayout
        val moreApps = select(home, R.id.ic_moreapp)!!
        assertEquals(Intent.ACTION_VIEW, moreApps.action)
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", moreApps.dataString)
        val rate = select(home, R.id.rateapp)!!
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("https://play.google.com/store/apps/details?id=" + app().packageName, rate.dataString)
        val share = select(home, R.id.shareapp)!!
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Whats App Chat Locker"))
        drawer.openDrawer(GravityCompat.START, false)
        assertEquals(null, select(home, R.id.nav_home))
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun helpShowsHowToUseTheApp() {
        val intent = select(home(), R.id.nav_help)!!
        val help = Robolectric.buildActivity(Activity_help::class.java, intent).setup().get()
        val text = (help.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as TextView
        assertTrue(text.text.contains("accessibility"))
    }

    private fun enterPin(home: HomeActivity, pin: String, again: String): EnterPinActivity {
        val intent = select(home, R.id.nav_changepass)!!
        val screen = Robolectric.buildActivity(EnterPinActivity::class.java, intent).setup().get()
        val fields = (screen.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup
        (fields.getChildAt(0) as EditText).setText(pin)
        (fields.getChildAt(1) as EditText).setText(again)
        (fields.getChildAt(2) as Button).performClick()
        return screen
    }

    @Test
    fun changingThePasswordMovesTheLock() {
        Logger.set(app(), "currentpass", "1234")
        val home = home()
        val mismatch = enterPin(home, "4321", "4322")
        assertFalse(mismatch.isFinishing)
        assertEquals("1234", Logger.getString(app(), "currentpass"))
        assertTrue(enterPin(home, "4321", "4321").isFinishing)

        val lock = Robolectric.buildActivity(PasswordPermission::class.java).setup().get()
        val field = lock.findViewById(R.id.etpass1) as EditText
        press(lock, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key_enter)
        assertNotNull(field.error)
        field.setText("")
        press(lock, R.id.key4, R.id.key3, R.id.key2, R.id.key1, R.id.key_enter)
        assertTrue(lock.isFinishing)
    }
}
