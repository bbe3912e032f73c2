/*
 * Lets the user set a numeric password, its confirmation and a hint by tapping an on-screen digit
 * keypad. onCreate loads the layout, binds the views and makes this activity the click listener
 * for every key. onClick sends digit keys to appendToFocusedField and the back key to
 * deleteLastCharFromFocusedField, and each of these picks its target field by which one has focus.
 * The enter key checks that all three fields are filled, compares password and confirmation,
 * stores the password and hint through Logger and opens HomeActivity, or else shows a mismatch
 * dialog.
 */
package com.example.dhavalpanchani.whatsapplocker.Activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText

import cn.pedant.SweetAlert.SweetAlertDialog

import com.example.dhavalpanchani.whatsapplocker.R
import com.example.dhavalpanchani.whatsapplocker.generic.Logger

class SavePasswordActivity : AppCompatActivity(), View.OnClickListener {
    internal var active = false
    private var key1Button: Button? = null
    private var key2Button: Button? = null
    private var key3Button: Button? = null
    private var key4Button: Button? = null
    private var key5Button: Button? = null
    private var key6Button: Button? = null
    private var key7Button: Button? = null
    private var key8Button: Button? = null
    private var key9Button: Button? = null
    private var key0Button: Button? = null
    private var keyEnterButton: Button? = null
    private var keyBackButton: Button? = null
    private var passwordField: EditText? = null
    private var confirmPasswordField: EditText? = null
    private var hintField: EditText? = null

    /**
     * add a char to whichever field is currently focused.
     */
    private fun appendToFocusedField(str: String) {
        // Fields are checked in a fixed order, and the first focused one gets the digit. If none
        // has focus, the key press is dropped. Before appending, the text is trimmed of leading
        // and trailing characters at or below a space, so " 12" plus "3" becomes "123".
        if (passwordField!!.hasFocus()) {
            passwordField!!.setText(passwordField!!.text.toString().trim { it <= ' ' } + str)
        } else if (confirmPasswordField!!.hasFocus()) {
            confirmPasswordField!!.setText(confirmPasswordField!!.text.toString().trim { it <= ' ' } + str)
        } else if (hintField!!.hasFocus()) {
            hintField!!.setText(hintField!!.text.toString().trim { it <= ' ' } + str)
        }
    }


    /**
     * get pointers to all views, etc.
     */
    private fun bindViews() {
        // Each lookup searches the layout set in onCreate. If an id is missing from
        // activity_savepass, the cast fails when the activity starts.
        this.key1Button = findViewById(R.id.key1) as Button
        this.key2Button = findViewById(R.id.key2) as Button
        this.key3Button = findViewById(R.id.key3) as Button
        this.key4Button = findViewById(R.id.key4) as Button
        this.key5Button = findViewById(R.id.key5) as Button
        this.key6Button = findViewById(R.id.key6) as Button
        this.key7Button = findViewById(R.id.key7) as Button
        this.key8Button = findViewById(R.id.key8) as Button
        this.key9Button = findViewById(R.id.key9) as Button
        this.key0Button = findViewById(R.id.key0) as Button
        this.keyBackButton = findViewById(R.id.key_back) as Button
        this.keyEnterButton = findViewById(R.id.key_enter) as Button

        this.passwordField = findViewById(R.id.et_pass) as EditText
        this.confirmPasswordField = findViewById(R.id.et_confirmpass) as EditText
        this.hintField = findViewById(R.id.et_hint) as EditText

        // Only the two password fields get touch listeners, so the hint field keeps its normal
        // touch handling.
        this.passwordField!!.setOnTouchListener(PasswordTouchListener(this))
        this.confirmPasswordField!!.setOnTouchListener(ConfirmPasswordTouchListener(this))
    }

    /**
     * set click listeners on each button
     */
    private fun setClickListeners() {
        // All twelve keys share this activity's onClick, which tells them apart by view id. These
        // calls use !!, so bindViews must run first.
        this.key0Button!!.setOnClickListener(this)
        this.key1Button!!.setOnClickListener(this)
        this.key2Button!!.setOnClickListener(this)
        this.key3Button!!.setOnClickListener(this)
        this.key4Button!!.setOnClickListener(this)
        this.key5Button!!.setOnClickListener(this)
        this.key6Button!!.setOnClickListener(this)
        this.key7Button!!.setOnClickListener(this)
        this.key8Button!!.setOnClickListener(this)
        this.key9Button!!.setOnClickListener(this)
        this.keyBackButton!!.setOnClickListener(this)
        this.keyEnterButton!!.setOnClickListener(this)
    }

    private fun showMismatchDialog() {
        // Confirming only closes the dialog. Both fields keep their text, so the user can correct
        // the confirmation.
        SweetAlertDialog(this@SavePasswordActivity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Password Mismatch")
                .setConfirmText("Ok")
                .setContentText("Please Enter Correct Confirm Password")
                .setConfirmClickListener { dialog ->
                    dialog.cancel()
                }
                .show()
    }

    /**
     * delete the most-recently-typed character from whatever
     * field is currently focused.
     */
    fun deleteLastCharFromFocusedField(str: String) {
        // str is the trimmed text that onClick read from the focused field. Focus is checked again
        // here, in the same order, so the same field is written back. For example, "123" becomes
        // "12", and an empty string leaves the field unchanged.
        if (passwordField!!.hasFocus()) {
            if (str.length > 0) {
                // delete last char
                passwordField!!.setText(str.substring(0, str.length - 1))
            }
        } else if (confirmPasswordField!!.hasFocus()) {
            if (str.length > 0) {
                // delete last char
                confirmPasswordField!!.setText(str.substring(0, str.length - 1))
            }
        } else if (hintField!!.hasFocus()) {
            if (str.length > 0) {
                // delete last char
                hintField!!.setText(str.substring(0, str.length - 1))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before bindViews, because findViewById searches the content view.
        setContentView(R.layout.activity_savepass)

        bindViews()
        setClickListeners()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Passes the focused field's trimmed text to the delete method, which then writes the
            // shortened text back to that same field.
            R.id.key_back -> if (passwordField!!.hasFocus()) {
                deleteLastCharFromFocusedField(passwordField!!.text.toString().trim { it <= ' ' })
            } else if (confirmPasswordField!!.hasFocus()) {
                deleteLastCharFromFocusedField(confirmPasswordField!!.text.toString().trim { it <= ' ' })
            } else if (hintField!!.hasFocus()) {
                deleteLastCharFromFocusedField(hintField!!.text.toString().trim { it <= ' ' })
            }

            // Checks stop at the first empty field and set an error only on that one. The test
            // uses untrimmed text, so a field holding only spaces counts as filled.
            R.id.key_enter -> if (passwordField!!.text.toString() == "") {
                passwordField!!.error="Please Enter Password"
            } else if (confirmPasswordField!!.text.toString() == "") {
                confirmPasswordField!!.error="Please Enter Confirm Password"
            }else if (hintField!!.text.toString() == "") {
                hintField!!.error = "Please Enter Hint Password"
            }else {
                // The comparison ignores case, so "abc" and "ABC" would count as matching.
                if (passwordField!!.text.toString().equals(confirmPasswordField!!.text.toString(), ignoreCase = true)) {
                    // The password and hint are saved under the keys "currentpass" and "hintpass"
                    // through the application context. Concatenating with "" leaves the text
                    // unchanged.
                    Logger.set(this.applicationContext, "currentpass", ""+passwordField!!.text.toString())
                    Logger.set(this.applicationContext, "hintpass", ""+hintField!!.text.toString())
                    // finish() is not called, so this activity stays on the back stack under
                    // HomeActivity.
                    val i = Intent(applicationContext, HomeActivity::class.java)
                    startActivity(i)
                } else {
                    showMismatchDialog()
                }
            }
            R.id.key0 -> appendToFocusedField("0")
            R.id.key1 -> appendToFocusedField("1")
            R.id.key2 -> appendToFocusedField("2")
            R.id.key3 -> appendToFocusedField("3")
            R.id.key4 -> appendToFocusedField("4")
            R.id.key5 -> appendToFocusedField("5")
            R.id.key6 -> appendToFocusedField("6")
            R.id.key7 -> appendToFocusedField("7")
            R.id.key8 -> appendToFocusedField("8")
            R.id.key9 -> appendToFocusedField("9")
        }
    }

    inner class PasswordTouchListener(val activity: SavePasswordActivity) : View.OnTouchListener {

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // The event is first passed to the view's own handler so the field still takes focus,
            // which the keypad relies on to route digits. The soft keyboard is then hidden, and
            // returning true marks the touch as handled.
            v.onTouchEvent(event)
            val imm = v.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)

            return true
        }
    }

    inner class ConfirmPasswordTouchListener(val activity: SavePasswordActivity) : View.OnTouchListener {

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Works the same as the password field's touch listener: the field gains focus for
            // keypad input while the system keyboard stays hidden.
            v.onTouchEvent(event)
            val imm = v.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
            return true
        }
    }

}
