package com.example.dhavalpanchani.whatsapplocker.Activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.example.dhavalpanchani.whatsapplocker.R
import com.example.dhavalpanchani.whatsapplocker.generic.Logger

/**
 * The password screen in front of the app: the stored password opens HomeActivity.
 */
class NewFirstPermission : Activity(), View.OnClickListener {

    private lateinit var passwordField: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passwordpermission)
        passwordField = findViewById(R.id.etpass1) as EditText
        for (id in intArrayOf(R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9, R.id.key_back, R.id.key_enter)) {
            findViewById<View>(id).setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        val password = passwordField.text.toString().trim { it <= ' ' }
        when (v.id) {
            R.id.key_back -> if (password.length > 0) {
                passwordField.setText(password.substring(0, password.length - 1))
            }
            R.id.key_enter -> if (password == "") {
                passwordField.error = "Please Enter Password"
            } else if (password != Logger.getString(applicationContext, "currentpass")) {
                passwordField.error = "Please Enter Correct Password"
            } else {
                startActivity(Intent(applicationContext, HomeActivity::class.java))
                finish()
            }
            else -> passwordField.setText(password + (v as Button).text)
        }
    }
}
