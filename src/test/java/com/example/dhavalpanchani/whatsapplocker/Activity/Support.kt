package com.example.dhavalpanchani.whatsapplocker.Activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.provider.Settings
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.EditText
import android.widget.TextView
import com.example.dhavalpanchani.whatsapplocker.R
import com.facebook.ads.internal.dynamicloading.DexLoadErrorReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

// Helpers shared by the tests: the other apps, the system's events and what the app shows.

fun app() = RuntimeEnvironment.getApplication()

/** Keeps the ad SDK from reporting its missing dex to its server while the tests run offline. */
fun offline() {
    val reported = DexLoadErrorReporter::class.java.getDeclaredField("sAlreadyReported")
    reported.isAccessible = true
    (reported.get(null) as AtomicBoolean).set(true)
}

private fun addActivity(component: ComponentName, vararg categories: String) {
    val pm = shadowOf(app().packageManager)
    pm.addActivityIfNotPresent(component)
    pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { categories.forEach { addCategory(it) } })
}

/** WhatsApp and the home screen are other apps: they stand in the package manager. */
fun installWhatsApp() {
    addActivity(ComponentName("com.whatsapp", "com.whatsapp.Main"), Intent.CATEGORY_LAUNCHER)
    addActivity(ComponentName("com.android.launcher", "com.android.launcher.Launcher"), Intent.CATEGORY_HOME, Intent.CATEGORY_DEFAULT)
}

fun enableAccessibilityService() {
    val resolver = app().contentResolver
    Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1)
    Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
        app().packageName + "/" + MyAccessibilityService::class.java.canonicalName)
}

/** A click as the system reports it to the accessibility service. */
fun click(service: MyAccessibilityService, packageName: String, className: String, vararg texts: String) {
    val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED)
    event.packageName = packageName
    event.className = className
    texts.forEach { event.text.add(it) }
    service.onAccessibilityEvent(event)
}

/** Every intent started since the last call, oldest first. */
fun started(): List<Intent> = generateSequence { shadowOf(app()).nextStartedActivity }.toList().asReversed()

fun press(activity: Activity, vararg keys: Int) = keys.forEach { activity.findViewById<View>(it).performClick() }

/** Empty and wrong entries show their errors and keep the screen; the stored "1234" ends it. */
fun assertPasswordChecked(screen: Activity) {
    val field = screen.findViewById(R.id.etpass1) as EditText
    press(screen, R.id.key_enter)
    assertEquals("Please Enter Password", field.error)
    press(screen, R.id.key9, R.id.key_enter)
    assertEquals("Please Enter Correct Password", field.error)
    assertFalse(screen.isFinishing)
    press(screen, R.id.key_back, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key_enter)
    assertTrue(screen.isFinishing)
}

fun dialogTitle() = (ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.title_text) as TextView).text.toString()

fun idle(seconds: Long = 1) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

/** Drags a row of the list from its right edge to the left, as a finger does. */
fun swipeLeft(list: RecyclerView, position: Int) {
    val row = list.findViewHolderForAdapterPosition(position)!!.itemView
    val y = row.top + row.height / 2f
    val start = SystemClock.uptimeMillis()
    var x = list.width - 10f
    list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0))
    for (step in 1..10) {
        x -= list.width / 10f
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, x, y, 0))
    }
    list.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, x, y, 0))
    idle(2)
}
