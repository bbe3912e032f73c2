// Stand-in for amirarcane's lock screen EnterPinActivity, which no registry reached here serves.
// It sets a new PIN: asked for twice, it is stored as the app's password, the default
// SharedPreferences string "currentpass" that the app's password screens check.
package com.amirarcane.lockscreen.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

class EnterPinActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        val pin = pinField("New PIN")
        val confirm = pinField("Confirm PIN")
        val ok = Button(this)
        ok.text = "OK"
        ok.setOnClickListener {
            if (pin.text.isEmpty()) {
                pin.error = "Please Enter PIN"
            } else if (pin.text.toString() != confirm.text.toString()) {
                confirm.error = "PIN Mismatch"
            } else {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("currentpass", pin.text.toString()).apply()
                finish()
            }
        }
        layout.addView(pin)
        layout.addView(confirm)
        layout.addView(ok)
        setContentView(layout)
    }

    private fun pinField(hint: String): EditText {
        val field = EditText(this)
        field.hint = hint
        field.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        return field
    }

    companion object {
        fun getIntent(context: Context, setPin: Boolean): Intent {
            return Intent(context, EnterPinActivity::class.java).putExtra("set_pin", setPin)
        }
    }
}
