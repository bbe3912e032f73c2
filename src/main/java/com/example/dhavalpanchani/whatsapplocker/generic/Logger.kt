/*
 * Stores and reads strings in the default shared preferences, returning "0" when a key is absent
 * or reading throws.
 */
package com.example.dhavalpanchani.whatsapplocker.generic

import android.content.Context
import android.preference.PreferenceManager

object Logger {
    fun getString(context: Context, key: String): String {
        return try {
            PreferenceManager.getDefaultSharedPreferences(context).getString(key, "0")!!
        } catch (e: Exception) {
            "0"
        }
    }

    operator fun set(context: Context,key: String, value: String) {
        val editor =  PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);

        // commit writes synchronously, blocking until the value is saved.
        editor.commit();
    }

}
