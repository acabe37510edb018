/*
 * Runs the exam itself: the form loads in a WebView inside a window that blocks screenshots and is
 * held in immersive lock-task mode. A timer counts down while the server is polled every ten
 * seconds. onCreate reads the two ids from SecurePreferences and the title, PIN, duration and form
 * URL from the intent. It then starts two lifecycleScope coroutines that share remainingSeconds:
 * the countdown lowers it once a second, and each heartbeat reply overwrites it and may end the
 * exam or run proctor commands. Leaving the screen reports an incident, whose reply can raise the
 * alarm or disqualify. Every way out goes through finishExam, which stops both loops, tells the
 * server and opens FinishActivity.
 */
package com.veldeza.secureexam.ui

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.veldeza.secureexam.R
import com.veldeza.secureexam.data.api.ApiClient
import com.veldeza.secureexam.data.model.AdminCommand
import com.veldeza.secureexam.data.model.HeartbeatRequest
import com.veldeza.secureexam.data.model.IncidentRequest
import com.veldeza.secureexam.data.storage.SecurePreferences
import com.veldeza.secureexam.databinding.ActivityExamBinding
import com.veldeza.secureexam.security.KioskManager
import com.veldeza.secureexam.sound.LoudAlarmManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale

class ExamActivity : AppCompatActivity() {

    private lateinit var binding: ActivityExamBinding
    private lateinit var alarmManager: LoudAlarmManager
    /**
     * Both ids are sent with every heartbeat, incident and finish call, so they must be read
     * before the loops start.
     */
    private var sessionId: Int = 0
    private var participantId: Int = 0
    /**
     * If the intent carries no PIN this stays empty, and the exit dialog can then never match it,
     * because an empty entry is refused before the comparison.
     */
    private var proctorPin: String = ""
    /**
     * Written by both the countdown and sendHeartbeat. Both run in lifecycleScope on the main
     * thread, so their writes never overlap.
     */
    private var remainingSeconds: Long = 0L
    /**
     * Kept so finishExam can cancel the loops. Cancelling them stops a later tick or beat from
     * calling finishExam again.
     */
    private var countdownJob: Job? = null
    private var heartbeatJob: Job? = null
    // Set by finishExam, so the exam ends once and leaving the screen afterwards is no incident.
    private var examFinished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE blocks screenshots and screen recording of the questions.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        binding = ActivityExamBinding.inflate(layoutInflater)
        setContentView(binding.root)

        KioskManager.enableImmersiveMode(this)
        KioskManager.startLockTaskMode(this)

        alarmManager = LoudAlarmManager(this)
        sessionId = SecurePreferences.getSessionId()
        participantId = SecurePreferences.getParticipantId()
        proctorPin = intent.getStringExtra("PROCTOR_PIN") ?: ""
        // A missing or zero duration skips the countdown loop entirely. The timer then shows
        // 00:00:00 and the exam finishes as soon as the screen opens.
        remainingSeconds = intent.getLongExtra("DURATION_SECONDS", 0L)

        val studentName = intent.getStringExtra("STUDENT_NAME") ?: ""
        val studentNumber = intent.getStringExtra("STUDENT_NUMBER") ?: ""
        binding.tvExamTitle.text = intent.getStringExtra("SESSION_TITLE") ?: "Ujian"
        // With an empty number the result is "Name ()", and the watermark below gets an empty
        // middle part.
        binding.tvStudentInfo.text = "$studentName ($studentNumber)"
        // The watermark ties any photo of the screen to this student and token.
        binding.tvWatermark.text = "$studentName • $studentNumber • ${intent.getStringExtra("TOKEN_VALUE") ?: ""}"

        // JavaScript is turned on for the exam form.
        binding.webView.settings.javaScriptEnabled = true
        // A WebViewClient keeps every link inside this WebView instead of opening a browser.
        binding.webView.webViewClient = WebViewClient()
        // With no URL the page is blank, but the timer and heartbeat still run.
        binding.webView.loadUrl(intent.getStringExtra("FORM_URL") ?: "about:blank")

        binding.btnExit.setOnClickListener {
            showProctorExitDialog()
        }

        // Acknowledging only silences the alarm and hides the overlay. The exam continues.
        binding.btnAcknowledgeAlarm.setOnClickListener {
            alarmManager.stopAlarm()
            binding.alarmOverlay.visibility = View.GONE
        }

        // Both loops start only after the ids and the duration have been read above.
        startCountdown()
        startHeartbeat()
    }

    /**
     * Shows the value, waits a second, then subtracts one. For 3 seconds: 00:00:03, 00:00:02,
     * 00:00:01, then the value reaches 0, the loop exits, 00:00:00 is shown and finishExam runs.
     * The loop stops early only when finishExam cancels the job during its delay.
     */
    private fun startCountdown() {
        countdownJob = lifecycleScope.launch {
            // remainingSeconds is also reset by each heartbeat reply, so the loop follows the server.
            while (remainingSeconds > 0) {
                binding.tvTimer.text = formatTime(remainingSeconds)
                delay(1000L)
                remainingSeconds--
            }
            binding.tvTimer.text = formatTime(0L)
            finishExam("Waktu ujian telah habis.")
        }
    }

    /**
     * Seconds become hours, minutes and seconds: 5400 gives 01:30:00 and 3661 gives 01:01:01.
     * Hours are not wrapped, so 360000 gives 100:00:00. Locale.ROOT keeps the digits ASCII on any
     * device locale.
     */
    private fun formatTime(seconds: Long): String =
        String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60)

    /**
     * The first beat comes only after a full interval, not at start. Until then the timer runs
     * purely from the intent's duration.
     */
    private fun startHeartbeat() {
        heartbeatJob = lifecycleScope.launch {
            while (true) {
                delay(HEARTBEAT_INTERVAL_MS)
                sendHeartbeat()
            }
        }
    }

    private suspend fun sendHeartbeat() {
        try {
            val response = ApiClient.getService().sendHeartbeat(request = HeartbeatRequest(sessionId, participantId))
            val data = response.body()?.data
            // A refused or empty reply is skipped like a failed call; the next beat tries again.
            if (!response.isSuccessful || response.body()?.status != "success" || data == null) return

            // The server's remaining time replaces the local count, and the timer is redrawn at
            // once instead of waiting for the next tick.
            remainingSeconds = data.remainingSeconds
            binding.tvTimer.text = formatTime(remainingSeconds)
            // The order sets priority: a closed session wins over the participant's status.
            // Commands run only when neither ends the exam.
            when {
                !data.sessionActive -> finishExam("Sesi ujian telah ditutup oleh pengawas.")
                data.participantStatus == "finished" -> finishExam("Ujian Anda telah diselesaikan oleh pengawas.")
                data.participantStatus == "disqualified" -> finishExam("Anda didiskualifikasi dari ujian.")
                else -> data.commands?.forEach { handleAdminCommand(it) }
            }
        } catch (e: Exception) {
            // Network or parsing failures are only logged. The loop goes on to the next beat.
            e.printStackTrace()
        }
    }

    /**
     * The reason travels in payload_json as {"reason": "..."}; other command types are ignored.
     */
    private fun handleAdminCommand(command: AdminCommand) {
        // A null payload is parsed as "{}" and a missing key gives "" through optString. Malformed
        // JSON is caught and also gives "", so each of these falls back to the default text below.
        val reason = try {
            JSONObject(command.payloadJson ?: "{}").optString("reason")
        } catch (e: Exception) {
            ""
        }
        when (command.commandType) {
            "ALARM" -> showAlarm(reason.ifEmpty { getString(R.string.alarm_cheating_desc) }, true)
            "FORCE_FINISH" -> finishExam(reason.ifEmpty { "Ujian dihentikan oleh pengawas." })
        }
    }

    private fun showAlarm(reason: String, loud: Boolean) {
        binding.tvAlarmReason.text = reason
        binding.alarmOverlay.visibility = View.VISIBLE
        if (loud) alarmManager.startLoudAlarm()
    }

    /**
     * Going to the background (home, recents, another app) while the exam runs is reported.
     */
    override fun onStop() {
        super.onStop()
        // isChangingConfigurations leaves out stops caused by rotation. examFinished leaves out
        // the stop that follows the hand-over to FinishActivity.
        if (!examFinished && !isChangingConfigurations) reportIncident()
    }

    private fun reportIncident() {
        // The device details are captured before the coroutine starts.
        val deviceInfo = mapOf(
            "manufacturer" to android.os.Build.MANUFACTURER,
            "model" to android.os.Build.MODEL,
            "android_version" to android.os.Build.VERSION.RELEASE
        )
        lifecycleScope.launch {
            try {
                val request = IncidentRequest(
                    sessionId,
                    participantId,
                    "APP_BACKGROUND",
                    "Siswa meninggalkan layar ujian.",
                    deviceInfo
                )
                val response = ApiClient.getService().reportIncident(request = request)
                val data = response.body()?.data
                if (response.isSuccessful && response.body()?.status == "success" && data != null) {
                    // When the reply also marks disqualification, finishExam immediately stops
                    // this alarm and passes the same message on as the finish reason.
                    showAlarm(data.message, data.alarmLoud)
                    if (data.isDisqualified) finishExam(data.message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showProctorExitDialog() {
        val input = EditText(this).apply {
            // A numeric field whose digits are masked.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            hint = "PIN Pengawas"
        }

        AlertDialog.Builder(this)
            .setTitle(R.string.proctor_exit_title)
            .setMessage(R.string.proctor_exit_desc)
            .setView(input)
            .setPositiveButton("Keluar") { _, _ ->
                val pin = input.text.toString().trim()
                when {
                    pin.isEmpty() -> Toast.makeText(this, "PIN Pengawas wajib diisi.", Toast.LENGTH_SHORT).show()
                    // A wrong PIN only shows a toast. The dialog still closes, and the exam
                    // carries on.
                    pin != proctorPin -> Toast.makeText(this, "PIN Pengawas salah. Ujian dilanjutkan.", Toast.LENGTH_SHORT).show()
                    else -> finishExam("Ujian diakhiri oleh pengawas.")
                }
            }
            .setNegativeButton("Batal", null)
            .show()
    }

    /**
     * Stops the alarm and both loops, tells the server, then hands over to FinishActivity. Runs in
     * its own coroutine, so a loop that calls it is cancelled without cutting the call short.
     */
    private fun finishExam(reason: String) {
        // This guard makes repeated calls from the heartbeat, countdown, commands or dialog
        // harmless after the first.
        if (examFinished) return
        examFinished = true
        alarmManager.stopAlarm()
        countdownJob?.cancel()
        heartbeatJob?.cancel()

        // The reply is ignored. finally opens FinishActivity whether or not the call succeeded, so
        // a network failure cannot keep the student on this screen.
        lifecycleScope.launch {
            try {
                ApiClient.getService().finishExam(
                    body = mapOf("session_id" to sessionId, "participant_id" to participantId)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                val intent = Intent(this@ExamActivity, FinishActivity::class.java).apply {
                    putExtra("FINISH_REASON", reason)
                    putExtra("SESSION_ID", sessionId)
                }
                startActivity(intent)
                // finish() drops the exam screen, so it is not left underneath FinishActivity.
                finish()
            }
        }
    }

    /**
     * super is not called, so the back key does nothing during the exam.
     */
    override fun onBackPressed() {
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Immersive mode is reapplied each time focus returns, for example after the PIN dialog
        // closes.
        if (hasFocus) KioskManager.enableImmersiveMode(this)
    }

    override fun onDestroy() {
        // Stopping the alarm here keeps the sound from outliving the screen.
        alarmManager.stopAlarm()
        super.onDestroy()
    }

    companion object {
        private const val HEARTBEAT_INTERVAL_MS = 10_000L
    }
}
