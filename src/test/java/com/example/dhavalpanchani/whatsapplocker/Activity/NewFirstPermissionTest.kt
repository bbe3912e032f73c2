package com.example.dhavalpanchani.whatsapplocker.Activity

import com.example.dhavalpanchani.whatsapplocker.generic.Logger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewFirstPermissionTest {

    @Test
    fun onlyTheStoredPasswordOpensHome() {
        Logger.set(app(), "currentpass", "1234")
        val gate = Robolectric.buildActivity(NewFirstPermission::class.java).setup().get()
        assertPasswordChecked(gate)
        assertEquals(HomeActivity::class.java.name, started().single().component!!.className)
    }
}
