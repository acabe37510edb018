/*
 * Shows the end-of-exam screen under a secure window and kiosk lock, and lets the user leave only
 * after the server accepts a supervisor PIN. onCreate locks the screen, shows the reason text and
 * resolves the session ID. The verify button sends that ID and the PIN to the API. On success the
 * lock is stopped, the stored session cleared and the task replaced by the login screen; otherwise
 * an error is shown.
 */
package com.veldeza.secureexam.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.veldeza.secureexam.data.api.ApiClient
import com.veldeza.secureexam.data.model.VerifyPinRequest
import com.veldeza.secureexam.data.storage.SecurePreferences
import com.veldeza.secureexam.databinding.ActivityFinishBinding
import com.veldeza.secureexam.security.KioskManager
import kotlinx.coroutines.launch

class FinishActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFinishBinding
    /**
     * Any value of zero or below is turned into 1 in onCreate, so a stored -1 is sent as 1.
     */
    private var sessionId: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // FLAG_SECURE blocks screenshots and screen capture of this window.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        binding = ActivityFinishBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Lock down screening view elements
        KioskManager.enableImmersiveMode(this)
        KioskManager.startLockTaskMode(this)

        val reason = intent.getStringExtra("FINISH_REASON") ?: "Ujian Telah Selesai."
        binding.tvFinishReason.text = reason +
                " Aplikasi tetap terkunci dalam mode Kiosk demi integritas ujian. Minta PIN kepada pengawas untuk keluar."

        // The intent extra wins, and the stored ID is used only when the extra is absent.
        sessionId = intent.getIntExtra("SESSION_ID", SecurePreferences.getSessionId())
        if (sessionId <= 0) sessionId = 1

        // Listener untuk memvalidasi PIN pengawas untuk keluar dari aplikasi
        binding.btnVerifyExitPin.setOnClickListener {
            verifyExitPinAndCloseApp()
        }
    }

    private fun verifyExitPinAndCloseApp() {
        val enteredPin = binding.etExitPin.text.toString().trim()

        // Whitespace-only input trims to empty and is rejected without a network call.
        if (enteredPin.isEmpty()) {
            binding.tvPinError.text = "PIN Pengawas wajib diisi."
            binding.tvPinError.visibility = View.VISIBLE
            return
        }

        binding.tvPinError.visibility = View.GONE
        binding.progressBarExit.visibility = View.VISIBLE
        // A disabled button prevents parallel requests, and finally re-enables it.
        binding.btnVerifyExitPin.isEnabled = false

        lifecycleScope.launch {
            try {
                val request = VerifyPinRequest(
                    sessionId,
                    enteredPin
                )

                val response = ApiClient.getService().verifyPin(request = request)

                // The call needs both an HTTP success and a body status of exactly "success". A
                // 2xx response with any other status falls to the error branch.
                if (response.isSuccessful && response.body()?.status == "success") {
                    // PIN Sah! Buka Security Kiosk Lock dan keluar dari aplikasi
                    Toast.makeText(this@FinishActivity, "PIN Pengawas Valid. Mode Kiosk dibuka.", Toast.LENGTH_SHORT).show()
                    
                    // The lock is stopped and the session cleared before the login screen starts,
                    // so login begins fresh.
                    KioskManager.stopLockTaskMode(this@FinishActivity)
                    SecurePreferences.clearSession()
                    
                    val intent = Intent(this@FinishActivity, LoginActivity::class.java).apply {
                        // CLEAR_TASK with NEW_TASK drops the whole back stack, so this screen
                        // cannot be returned to.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    startActivity(intent)
                    finishAffinity() // Tutup Aplikasi sepenuhnya
                } else {
                    // The server's message is preferred, and a null body or message falls back to
                    // the local text.
                    val errorMsg = response.body()?.message ?: "PIN Pengawas Salah atau Kadaluarsa. Minta PIN terbaru (5 Menit) ke pengawas."
                    binding.tvPinError.text = errorMsg
                    binding.tvPinError.visibility = View.VISIBLE
                }

            } catch (e: Exception) {
                binding.tvPinError.text = "Gagal memverifikasi ke server: ${e.message}"
                binding.tvPinError.visibility = View.VISIBLE
            } finally {
                binding.progressBarExit.visibility = View.GONE
                binding.btnVerifyExitPin.isEnabled = true
            }
        }
    }

    /**
     * The method is empty and never calls super, so the back button never closes this screen.
     */
    override fun onBackPressed() {
        // Mematikan fitur Back button phisik secara mutlak di Finish Screen!
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Immersive mode is reapplied only when focus is gained, for example after a system panel
        // closes.
        if (hasFocus) {
            KioskManager.enableImmersiveMode(this)
        }
    }
}
