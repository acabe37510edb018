/*
 * Drives ExamActivity in Robolectric against ExamServerStub. Each test gets its starting intent
 * from LoginActivity's token start and builds the exam screen. idleFor advances the main looper's
 * clock so the countdown and heartbeat coroutines run, and waitUntil waits for the stub's HTTP
 * replies. Results are read from the finish intent, the bound views and the stub's participant
 * records.
 */
package com.veldeza.secureexam

import android.content.Intent
import android.view.View
import com.veldeza.secureexam.databinding.ActivityExamBinding
import com.veldeza.secureexam.ui.ExamActivity
import com.veldeza.secureexam.ui.FinishActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowToneGenerator

class ExamActivityTest : AppTest() {

    /** The intent the exam screen hands over with, after checking it opens FinishActivity. */
    private fun finishIntent(exam: ExamActivity): Intent {
        val intent = nextStarted(exam)
        assertEquals(FinishActivity::class.java.name, intent.component!!.className)
        // The token start made exactly one participant, so single() finds the session the exam
        // belongs to.
        assertEquals(stub.participants.single().session.id, intent.getIntExtra("SESSION_ID", 0))
        return intent
    }

    @Test
    fun examScreenShowsTheSessionAndCountsDown() {
        val exam = startExam(examIntent("AB12")).get()
        val binding = exam.bound(ActivityExamBinding::bind)
        val device = stub.participants.single().device

        assertEquals("Ujian Matematika", binding.tvExamTitle.text.toString())
        // The token start here sends no student number. The stub therefore names the participant
        // after the device, and the number shows as an empty pair of brackets.
        assertEquals("Peserta $device ()", binding.tvStudentInfo.text.toString())
        assertEquals("Peserta $device •  • AB12", binding.tvWatermark.text.toString())
        assertEquals("https://forms.example/ujian-matematika", shadowOf(binding.webView).lastLoadedUrl)
        assertTrue(binding.webView.settings.javaScriptEnabled)
        // The 90-minute session gives 5400 seconds. Two idle seconds are two ticks, giving
        // 01:29:58.
        assertEquals("01:30:00", binding.tvTimer.text.toString())
        idleFor(2)
        assertEquals("01:29:58", binding.tvTimer.text.toString())
    }

    @Test
    fun heartbeatResyncsTheTimerAndAClosedSessionEndsTheExam() {
        val exam = startExam(examIntent("AB12")).get()
        val binding = exam.bound(ActivityExamBinding::bind)

        idleFor(10)
        // Without a resync the local count would read 01:29:50 by now. The stub's wall-clock
        // remaining time is near the full 5400, so either of these values proves the heartbeat
        // overwrote the timer.
        waitUntil { binding.tvTimer.text.toString() in setOf("01:30:00", "01:29:59") }
        // The next beat reports session_active false, which ends the exam with the closed-session
        // reason.
        stub.data.sessions.first { it.token == "AB12" }.active = false
        idleFor(10)

        assertEquals("Sesi ujian telah ditutup oleh pengawas.", finishIntent(exam).getStringExtra("FINISH_REASON"))
    }

    @Test
    fun adminCommandsRaiseTheAlarmAndForceTheFinish() {
        val exam = startExam(examIntent("CD34")).get()

        // One heartbeat delivers both of this session's commands. The alarm text is set, and the
        // forced finish starts FinishActivity in the same beat.
        idleFor(10)
        waitUntil { shadowOf(exam).peekNextStartedActivity() != null }
        assertEquals("Pandangan ke layar sendiri.", exam.bound(ActivityExamBinding::bind).tvAlarmReason.text.toString())

        assertEquals("Ujian dihentikan oleh pengawas ruang.", finishIntent(exam).getStringExtra("FINISH_REASON"))
        // The finish-exam call reached the stub and marked the participant finished.
        assertEquals("finished", stub.participants.single().status)
    }

    @Test
    fun leavingTheScreenReportsAnIncidentAndTheLastOneDisqualifies() {
        val controller = startExam(examIntent("AB12"))
        val binding = controller.get().bound(ActivityExamBinding::bind)

        // Pausing and stopping runs onStop, which reports the incident.
        controller.pause().stop()
        waitUntil { binding.alarmOverlay.visibility == View.VISIBLE }
        assertEquals("Pelanggaran ke-1 dari 3 tercatat.", binding.tvAlarmReason.text.toString())
        // The reply's loud flag is expected to reach the tone generator as played tones.
        waitUntil { ShadowToneGenerator.getPlayedTones().isNotEmpty() }
        controller.restart().resume()
        binding.btnAcknowledgeAlarm.performClick()
        assertEquals(View.GONE, binding.alarmOverlay.visibility)

        repeat(2) {
            controller.pause().stop()
            // Each round adds one incident: it is 0 and then 1, so the counts are 2 and 3.
            waitUntil { stub.participants.single().incidents.size == it + 2 }
            controller.restart().resume()
        }

        // The third incident meets the session limit of 3, so the reply disqualifies and its
        // message becomes the finish reason.
        assertEquals("Pelanggaran ke-3 dari 3. Anda didiskualifikasi.", finishIntent(controller.get()).getStringExtra("FINISH_REASON"))
    }

    @Test
    fun proctorPinExitsOnlyWhenRight() {
        val exam = startExam(examIntent("AB12")).get()
        val binding = exam.bound(ActivityExamBinding::bind)

        binding.btnExit.performClick()
        answerLatestDialog("0000")
        assertEquals("PIN Pengawas salah. Ujian dilanjutkan.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(exam).peekNextStartedActivity())

        binding.btnExit.performClick()
        // 4321 is the PIN the token start puts into the intent.
        answerLatestDialog("4321")

        assertEquals("Ujian diakhiri oleh pengawas.", finishIntent(exam).getStringExtra("FINISH_REASON"))
        assertEquals("finished", stub.participants.single().status)
        assertTrue(exam.isFinishing)
    }

    @Test
    fun timeUpFinishesTheExam() {
        // A 3-second duration lets three idle seconds run the countdown to zero.
        val exam = startExam(examIntent("AB12").putExtra("DURATION_SECONDS", 3L)).get()

        idleFor(3)

        assertEquals("00:00:00", exam.bound(ActivityExamBinding::bind).tvTimer.text.toString())
        assertEquals("Waktu ujian telah habis.", finishIntent(exam).getStringExtra("FINISH_REASON"))
        assertEquals("finished", stub.participants.single().status)
    }
}
