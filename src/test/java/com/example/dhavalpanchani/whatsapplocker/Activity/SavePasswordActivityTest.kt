package com.example.dhavalpanchani.whatsapplocker.Activity

import android.widget.EditText
import com.example.dhavalpanchani.whatsapplocker.R
import com.example.dhavalpanchani.whatsapplocker.generic.Logger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SavePasswordActivityTest {

    private val screen = Robolectric.buildActivity(SavePasswordActivity::class.java).setup().get()
    private val password = screen.findViewById(R.id.et_pass) as EditText
    private val confirm = screen.findViewById(R.id.et_confirmpass) as EditText
    private val hint = screen.findViewById(R.id.et_hint) as EditText

    @Test
    fun keypadTypesIntoTheFocusedField() {
        password.requestFocus()
        press(screen, R.id.key1, R.id.key2, R.id.key3, R.id.key_back)
        confirm.requestFocus()
        press(screen, R.id.key9)
        assertEquals("12", password.text.toString())
        assertEquals("9", confirm.text.toString())
    }

    @Test
    fun eachEmptyFieldShowsItsError() {
        press(screen, R.id.key_enter)
        assertEquals("Please Enter Password", password.error)
        password.setText("1234")
        press(screen, R.id.key_enter)
        assertEquals("Please Enter Confirm Password", confirm.error)
        confirm.setText("1234")
        press(screen, R.id.key_enter)
        assertEquals("Please Enter Hint Password", hint.error)
    }

    @Test
    fun mismatchShowsDialogAndStoresNothing() {
        password.setText("1234")
        confirm.setText("4321")
        hint.setText("year")
        press(screen, R.id.key_enter)
        assertEquals("Password Mismatch", dialogTitle())
        assertEquals("0", Logger.getString(app(), "currentpass"))
    }

    @Test
    fun matchingFieldsStoreThePasswordAndOpenHome() {
        password.setText("1234")
        confirm.setText("1234")
        hint.setText("year")
        press(screen, R.id.key_enter)
        assertEquals("1234", Logger.getString(app(), "currentpass"))
        assertEquals("year", Logger.getString(app(), "hintpass"))
        assertEquals(HomeActivity::class.java.name, started().single().component!!.className)
    }
}
