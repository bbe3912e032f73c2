/*
 * Shows a full-screen numeric keypad that builds a password in a text field and, on Enter,
 * compares it with the value Logger.getString returns for "currentpass". onCreate sets window
 * flags, loads the layout, binds the views and makes this activity the click listener for all
 * twelve keys. Two flags, set by the Enter match and by Back, are read in onPause. If the activity
 * pauses with neither flag set, it closes its task and starts the com.whatsapp launch intent in a
 * fresh task. Touching the field hides the soft keyboard instead of opening it.
 */
package com.example.dhavalpanchani.whatsapplocker.Activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import com.example.dhavalpanchani.whatsapplocker.R
import com.example.dhavalpanchani.whatsapplocker.generic.Logger

class PasswordPermission : Activity(), View.OnClickListener {

    /**
     * These views are lateinit and are only assigned in bindViews, so touching any of them before
     * onCreate has called bindViews throws UninitializedPropertyAccessException.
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
    private lateinit var enterButton: Button
    private lateinit var backButton: Button
    private lateinit var passwordField: EditText

    /**
     * Set only when Enter matches the stored password; onPause reads it to skip the relaunch.
     */
    private var passwordCorrect:Boolean=false
    /**
     * Set by onBackPressed so the onPause that follows its finish() does not start the app a
     * second time.
     */
    private var backPressed: Boolean = false

    private fun bindViews() {

        key1Button = findViewById(R.id.key1) as Button
        key2Button = findViewById(R.id.key2) as Button
        key3Button = findViewById(R.id.key3) as Button
        key4Button = findViewById(R.id.key4) as Button
        key5Button = findViewById(R.id.key5) as Button
        key6Button = findViewById(R.id.key6) as Button
        key7Button = findViewById(R.id.key7) as Button
        key8Button = findViewById(R.id.key8) as Button
        key9Button = findViewById(R.id.key9) as Button
        key0Button = findViewById(R.id.key0) as Button
        backButton = findViewById(R.id.key_back) as Button
        enterButton = findViewById(R.id.key_enter) as Button
        passwordField = findViewById(R.id.etpass1) as EditText
        // The listener returns true, so it consumes every touch on the field after passing it on.
        passwordField.setOnTouchListener(HideKeyboardOnTouchListener(this))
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
        backButton.setOnClickListener(this)
        enterButton.setOnClickListener(this)
    }

    /**
     * Appends a digit to the trimmed password text.
     * @param digit the digit to append
     */
    private fun appendDigit(digit: String) {
        // Trims before appending, so " 12" plus "3" becomes "123".
        val trim = passwordField.getText().toString().trim()
        passwordField.setText(trim + digit)
    }

    /**
     * Shows the given text without its last char.
     * @param str the current password text
     */
    fun deleteLastChar(str: String) {
        // Empty text is left unchanged, so Back on an empty field does nothing; "123" becomes
        // "12".
        if (str.length > 0) {
            val substring = str.substring(0, str.length - 1)
            passwordField.setText(substring)
        }
    }

    override fun onBackPressed() {
        backPressed = true
        Log.e("ONBACK", "ON BACK")
        finish()
        // Also finishes the activities below this one in the task that share its affinity.
        ActivityCompat.finishAffinity(this)
        val i = getPackageManager().getLaunchIntentForPackage("com.whatsapp")
        i!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // CLEAR_TASK together with NEW_TASK starts the app as the root of a new, emptied task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(i)
        super.onBackPressed()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // These flags let the keypad appear over the device lock screen and dismiss a non-secure
        // keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        setContentView(R.layout.activity_passwordpermission)
        super.onCreate(savedInstanceState)
        // Must run before setClickListeners, which reads the fields bindViews assigns.
        bindViews()
        setClickListeners()
    }


    inner class HideKeyboardOnTouchListener(val activity: PasswordPermission) : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Pass the event on to the view itself.
            v.onTouchEvent(event)
            // Hide the soft keyboard.
            val imm = v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // A flags value of 0 hides the keyboard without any extra conditions.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0)
            // always return true
            return true
        }
    }

    override fun onClick(v: View) {

        when (v.getId()) {
            R.id.key0->appendDigit("0")
            R.id.key1->appendDigit("1")
            R.id.key2->appendDigit("2")
            R.id.key3->appendDigit("3")
            R.id.key4->appendDigit("4")
            R.id.key5->appendDigit("5")
            R.id.key6->appendDigit("6")
            R.id.key7->appendDigit("7")
            R.id.key8->appendDigit("8")
            R.id.key9->appendDigit("9")
            // The text is trimmed before the last char is removed, so "12 " becomes "12" and then
            // "1".
            R.id.key_back -> deleteLastChar(passwordField.getText().toString().trim().trim { it <= ' ' })

            // isEmpty is true for null or zero-length text; the error is shown and no comparison
            // is made.
            R.id.key_enter -> if (TextUtils.isEmpty(passwordField.getText())) {
                passwordField.error = "Please Enter Password"
                return
            }  else {
                var getpassword = passwordField.getText().toString()
                // Compares the untrimmed text exactly. The flag is set before finish() so that the
                // onPause which runs next skips the relaunch.
                if (getpassword == Logger.getString(applicationContext, "currentpass")) {
                    passwordCorrect = true
                    finish()
                    ActivityCompat.finishAffinity(this)
                } else {
                    passwordField.error = "Please Enter Correct Password"
                }
            }

        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Kotlin's infix and binds tighter than ==, so this tests the long-press bit. A long press
        // of the search key is swallowed, and every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH && event.flags and KeyEvent.FLAG_LONG_PRESS == KeyEvent.FLAG_LONG_PRESS) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        Log.e("ON PAUSE", "ON PAUSE" + passwordCorrect)
        // Any pause not caused by a correct password or Back, such as Home or switching apps,
        // closes the task and relaunches the app from its launch intent.
        if (!passwordCorrect && !backPressed) {
            finish();
            ActivityCompat.finishAffinity(this);
            val i = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
            i!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        super.onPause()
    }
}
