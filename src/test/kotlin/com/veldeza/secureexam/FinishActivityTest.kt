/*
 * Checks FinishActivity's unlock with a stored active session. An empty PIN is refused locally
 * without waiting, and a wrong PIN is refused by the stub's verify-pin while the stored token
 * stays. The right PIN opens LoginActivity and clears the stored token and session id.
 */
package com.veldeza.secureexam

import android.content.Intent
import com.veldeza.secureexam.data.storage.SecurePreferences
import com.veldeza.secureexam.databinding.ActivityFinishBinding
import com.veldeza.secureexam.ui.FinishActivity
import com.veldeza.secureexam.ui.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class FinishActivityTest : AppTest() {

    @Test
    fun proctorPinUnlocksAndClearsTheSession() {
        SecurePreferences.setServerBaseUrl(stub.url)
        SecurePreferences.saveActiveSession("AB12", 1, 1)
        val intent = Intent().putExtra("FINISH_REASON", "Waktu ujian telah habis.").putExtra("SESSION_ID", 1)
        val finish = Robolectric.buildActivity(FinishActivity::class.java, intent).setup().get()
        val binding = finish.bound(ActivityFinishBinding::bind)
        assertTrue(binding.tvFinishReason.text.startsWith("Waktu ujian telah habis. Aplikasi tetap terkunci"))

        binding.btnVerifyExitPin.performClick()
        // No wait is needed here: the empty-PIN check happens before any server call.
        assertEquals("PIN Pengawas wajib diisi.", binding.tvPinError.text.toString())
        binding.etExitPin.setText("0000")
        binding.btnVerifyExitPin.performClick()
        // The wrong-PIN text arrives only with the stub's reply, hence the wait.
        waitUntil { binding.tvPinError.text.toString() == "PIN Pengawas salah." }
        assertEquals("AB12", SecurePreferences.getActiveToken())

        binding.etExitPin.setText("4321")
        binding.btnVerifyExitPin.performClick()

        assertEquals(LoginActivity::class.java.name, nextStarted(finish).component!!.className)
        assertNull(SecurePreferences.getActiveToken())
        assertEquals(0, SecurePreferences.getSessionId())
    }
}
