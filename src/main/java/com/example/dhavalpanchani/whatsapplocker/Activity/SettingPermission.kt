/*
 * Full-screen numeric PIN pad that can appear over the lock screen and checks an entry against the
 * stored password. Digit keys append to the password field, the back key drops its last character,
 * and the enter key compares the field with the value Logger.getString returns for "currentpass".
 * On a match it finishes the activity and its task affinity; otherwise it sets an error on the
 * field. Pressing the device back button instead calls
 * MyAccessibilityService.launchDefaultLauncher, closes the task and opens system Settings. Touches
 * on the field hide the soft keyboard, so entry goes through the on-screen keys.
 */
package com.example.dhavalpanchani.whatsapplocker.Activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.text.InputType
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText

import com.example.dhavalpanchani.whatsapplocker.R
import com.example.dhavalpanchani.whatsapplocker.generic.Logger

@Suppress("USELESS_CAST")
class SettingPermission : Activity(), View.OnClickListener {

    /**
     * Assigned in bindViews; reading any of these before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var key1Button: Button
    private lateinit var key2Button: Button
    private lateinit var key3Button: Button
    private lateinit var key4Button: Button
    private lateinit var key5Button: Button
    private lateinit var key6Button: Button
    private lateinit var key7Button: Button
    private lateinit var key8Button: Button
    private lateinit var key9Button: Button
    private lateinit var key0Button: Button
    private lateinit var keyEnterButton: Button
    private lateinit var keyBackButton: Button
    private lateinit var passwordField: EditText

    override fun onCreate(savedInstanceState: Bundle?) {

        val window = this.window
        // The flags are added before setContentView. FLAG_FULLSCREEN hides the status bar, and the
        // keyguard flags let the pad show over a lock screen and dismiss a non-secure one.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        setContentView(R.layout.activity_passwordpermission)
        super.onCreate(savedInstanceState)
        // Order matters: setClickListeners reads the lateinit button fields that bindViews
        // assigns.
        bindViews()
        setClickListeners()
    }
    private fun bindViews() {

        key1Button = findViewById<View>(R.id.key1) as Button
        key2Button = findViewById<View>(R.id.key2) as Button
        key3Button = findViewById<View>(R.id.key3) as Button
        key4Button = findViewById<View>(R.id.key4) as Button
        key5Button = findViewById<View>(R.id.key5) as Button
        key6Button = findViewById<View>(R.id.key6) as Button
        key7Button = findViewById<View>(R.id.key7) as Button
        key8Button = findViewById<View>(R.id.key8) as Button
        key9Button = findViewById<View>(R.id.key9) as Button
        key0Button = findViewById<View>(R.id.key0) as Button
        keyBackButton = findViewById<View>(R.id.key_back) as Button
        keyEnterButton = findViewById<View>(R.id.key_enter) as Button

        passwordField = findViewById<View>(R.id.etpass1) as EditText
        passwordField.inputType = InputType.TYPE_CLASS_TEXT
        // This listener consumes each touch on the field and hides the soft keyboard.
        passwordField.setOnTouchListener(HideKeyboardTouchListener(this))
    }

    private fun setClickListeners() {
        key0Button.setOnClickListener(this)
        key1Button.setOnClickListener(this)
        key2Button.setOnClickListener(this)
        key3Button.setOnClickListener(this)
        key4Button.setOnClickListener(this)
        key5Button.setOnClickListener(this)
        key6Button.setOnClickListener(this)
        key7Button.setOnClickListener(this)
        key8Button.setOnClickListener(this)
        key9Button.setOnClickListener(this)
        keyBackButton.setOnClickListener(this)
        keyEnterButton.setOnClickListener(this)
    }

    /**
     * Trims characters up to and including a space from both ends before appending, so "12" plus
     * "3" gives "123".
     */
    private fun appendDigit(digit: String) {
        passwordField.setText(passwordField.text.toString().trim { it <= ' ' } + digit)
    }

    /**
     * Called with the trimmed field text; "123" becomes "12", and an empty string leaves the field
     * unchanged.
     */
    fun removeLastCharacter(s: String) {
        if (s.length > 0) {
            val newString = s.substring(0, s.length - 1)
            passwordField.setText(newString)
        }
    }

    /**
     * Hands off to the launcher and finishes this activity along with the activities beneath it
     * that share its affinity. It then opens the system Settings screen.
     */
    override fun onBackPressed() {
        MyAccessibilityService.launchDefaultLauncher(applicationContext)
        finish()
        ActivityCompat.finishAffinity(this)

        val i = Intent()
        i.action = Settings.ACTION_SETTINGS
        startActivity(i)

        super.onBackPressed()
    }

    class HideKeyboardTouchListener(val activity: SettingPermission) : View.OnTouchListener {

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Passing the event on first keeps the field's own touch handling, such as focus and
            // cursor placement; returning true then stops any further listener.
            v.onTouchEvent(event)
            val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
            return true
        }
    }
    override fun onClick(v: View) {
        when (v.id) {
            R.id.key0 -> appendDigit("0")
            R.id.key1 -> appendDigit("1")
            R.id.key2 -> appendDigit("2")
            R.id.key3 -> appendDigit("3")
            R.id.key4 -> appendDigit("4")
            R.id.key5 -> appendDigit("5")
            R.id.key6 -> appendDigit("6")
            R.id.key7 -> appendDigit("7")
            R.id.key8 -> appendDigit("8")
            R.id.key9 -> appendDigit("9")
            R.id.key_back -> removeLastCharacter(passwordField.text.toString().trim { it <= ' ' })
            R.id.key_enter -> {

                // An empty entry stops here without reading the stored value.
                if (passwordField.text.toString() == "") {
                    passwordField.error = "Please Enter Password"

                } else {
                    val pass1 = passwordField.text.toString()
                    val pass2 = Logger.getString(applicationContext, "currentpass")
                    // Exact, case-sensitive comparison of the untrimmed field text with the stored
                    // string; a mismatch leaves the entry in place for editing.
                    if (pass1 != pass2) {
                        passwordField.error = "Please Enter Correct Password"
                    } else {
                        finish()
                        ActivityCompat.finishAffinity(this)
                    }
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // A long press of the search key is swallowed by returning true; every other key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH && event.flags and KeyEvent.FLAG_LONG_PRESS == KeyEvent.FLAG_LONG_PRESS) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
