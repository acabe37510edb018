/*
 * Exercises LoginActivity's two steps against ExamServerStub. Step one covers the server setting
 * and the NISN-and-password login; step two covers the typed or scanned token that opens the exam.
 * Checks that need no server are asserted at once, while server answers are awaited with
 * waitUntil. The last checks cover the intent, the stored session and the stub's participant
 * records.
 */
package com.veldeza.secureexam

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import com.veldeza.secureexam.data.storage.SecurePreferences
import com.veldeza.secureexam.databinding.ActivityLoginBinding
import com.veldeza.secureexam.ui.ExamActivity
import com.veldeza.secureexam.ui.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginActivityTest : AppTest() {

    /**
     * Fills both fields and submits step one. The returned binding lets callers wait for step two
     * or for the error.
     */
    private fun loginStudent(login: LoginActivity, nisn: String, password: String): ActivityLoginBinding {
        val binding = login.bound(ActivityLoginBinding::bind)
        binding.etNisn.setText(nisn)
        binding.etPassword.setText(password)
        binding.btnStudentLogin.performClick()
        return binding
    }

    @Test
    fun startOpensLoginStepOneWithDeviceFingerprintKept() {
        // Without pointing at the stub, the default server address stays in force and is shown.
        val activity = launchApp(pointAtStub = false).get()
        val binding = activity.bound(ActivityLoginBinding::bind)

        assertTrue(activity is LoginActivity)
        assertEquals(View.VISIBLE, binding.step1Layout.visibility)
        assertEquals(View.GONE, binding.step2Layout.visibility)
        assertEquals("Server: https://exam-server.example/", binding.tvServerUrl.text.toString())
        // The fingerprint is written on first start to the shared preferences file under this key.
        // Re-initialising SecurePreferences must read back the same value rather than create a new
        // one.
        val prefs = activity.getSharedPreferences("secure_exam_prefs", Context.MODE_PRIVATE)
        val fingerprint = prefs.getString("key_device_fingerprint", null)
        assertNotNull(fingerprint)
        SecurePreferences.init(activity.application)
        assertEquals(fingerprint, SecurePreferences.getDeviceFingerprint())
    }

    @Test
    fun serverSettingIsSavedShownAndUsedAndAnEmptyEntryKeepsIt() {
        val login = launchLogin(pointAtStub = false)
        val binding = login.bound(ActivityLoginBinding::bind)

        binding.btnSettings.performClick()
        answerLatestDialog(stub.url)
        assertEquals("Server: ${stub.url}", binding.tvServerUrl.text.toString())
        // This login succeeds only if the setting just typed is the one the requests use.
        loginStudent(login, "0051234567", "siswa123")
        waitUntil { binding.step2Layout.visibility == View.VISIBLE }

        binding.btnSettings.performClick()
        // A blank entry leaves the saved address and its label unchanged.
        answerLatestDialog("  ")
        assertEquals(stub.url, SecurePreferences.getServerBaseUrl())
        assertEquals("Server: ${stub.url}", binding.tvServerUrl.text.toString())
    }

    @Test
    fun studentLoginShowsStepTwoOrTheError() {
        val login = launchLogin()
        var binding = loginStudent(login, "", "siswa123")
        // An empty NISN is refused before any request, so no wait is needed.
        assertEquals("NISN siswa wajib diisi.", binding.tvError.text.toString())

        loginStudent(login, "0051234567", "salah")
        // This text is the stub's refusal for a wrong password, and step one stays visible.
        waitUntil { binding.tvError.text.toString() == "Password tidak cocok dengan NISN." }
        assertEquals(View.VISIBLE, binding.step1Layout.visibility)

        binding = loginStudent(login, "0051234567", "siswa123")
        waitUntil { binding.step2Layout.visibility == View.VISIBLE }
        assertEquals("Halo, Budi Santoso!", binding.tvStudentGreeting.text.toString())
        // Class, room name and seat number all come from the student-login reply.
        assertEquals("Kelas: XII IPA 1 | Ruang R01 • No. Urut 12", binding.tvStudentRoomInfo.text.toString())
        assertEquals(View.GONE, binding.tvError.visibility)
    }

    @Test
    fun logoutReturnsToStepOneKeepingTheNisn() {
        val login = launchLogin()
        val binding = loginStudent(login, "0057654321", "siswa456")
        waitUntil { binding.step2Layout.visibility == View.VISIBLE }
        // A student without a room shows this placeholder.
        assertEquals("Kelas: XII IPS 2 | Ruang Belum Diatur", binding.tvStudentRoomInfo.text.toString())
        binding.etToken.setText("AB12")

        // Logout clears the password and the token but keeps the NISN, then confirms with the
        // student's name.
        binding.btnLogoutStudent.performClick()

        assertEquals(View.VISIBLE, binding.step1Layout.visibility)
        assertEquals(View.GONE, binding.step2Layout.visibility)
        assertEquals("0057654321", binding.etNisn.text.toString())
        assertEquals("", binding.etPassword.text.toString())
        assertEquals("", binding.etToken.text.toString())
        assertEquals("Berhasil logout: Siti Aminah telah keluar.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun typedTokenSavesTheSessionAndOpensTheExamScreen() {
        val login = launchLogin()
        val binding = loginStudent(login, "0051234567", "siswa123")
        waitUntil { binding.step2Layout.visibility == View.VISIBLE }

        binding.btnStartExam.performClick()
        // An empty token is refused locally.
        assertEquals("Token ujian 4 digit wajib diisi atau discan.", binding.tvError.text.toString())
        binding.etToken.setText("QQ77")
        binding.btnStartExam.performClick()
        // An unknown token is refused by the stub's token-login.
        waitUntil { binding.tvError.text.toString() == "Token tidak valid atau sesi ujian tidak aktif." }

        // Lowercase input is accepted, and the token is stored and passed on as AB12.
        binding.etToken.setText("ab12")
        binding.btnStartExam.performClick()
        val intent = nextStarted(login)

        assertEquals(ExamActivity::class.java.name, intent.component!!.className)
        assertEquals("Ujian Matematika", intent.getStringExtra("SESSION_TITLE"))
        assertEquals("https://forms.example/ujian-matematika", intent.getStringExtra("FORM_URL"))
        assertEquals("Budi Santoso", intent.getStringExtra("STUDENT_NAME"))
        assertEquals("0051234567", intent.getStringExtra("STUDENT_NUMBER"))
        // The 90-minute session gives 5400 seconds.
        assertEquals(5400L, intent.getLongExtra("DURATION_SECONDS", 0L))
        assertEquals("4321", intent.getStringExtra("PROCTOR_PIN"))
        assertEquals("AB12", intent.getStringExtra("TOKEN_VALUE"))
        assertEquals("AB12", SecurePreferences.getActiveToken())
        assertEquals(1, SecurePreferences.getSessionId())
        assertEquals(stub.participants.single().id, SecurePreferences.getParticipantId())
        assertEquals("0051234567", stub.participants.single().student!!.nisn)
        // The login screen closes once the exam screen is started.
        assertTrue(login.isFinishing)
    }

    @Test
    fun scannedTokenIsCleanedAndSubmittedOnceTheCameraIsAllowed() {
        val login = launchLogin()
        val binding = login.bound(ActivityLoginBinding::bind)

        binding.btnScanBarcode.performClick()
        val request = shadowOf(login).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions.single())
        // A denied camera permission gives a toast and no scanner.
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Izin kamera diperlukan untuk memindai barcode token ujian.", ShadowToast.getTextOfLatestToast())
        // The only activity started so far is the permission request, not the scanner.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(login).nextStartedActivityForResult.intent.action)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        binding.btnScanBarcode.performClick()
        val scan = shadowOf(login).nextStartedActivityForResult
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.intent.component!!.className)
        // Clearing the started activities lets nextStarted below see only what the scan result
        // triggers.
        shadowOf(login).clearNextStartedActivities()
        shadowOf(login).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", " cd34-xyz "))

        // The raw scan " cd34-xyz " comes out as CD34, and the token is then submitted without a
        // button press.
        assertEquals("CD34", binding.etToken.text.toString())
        val exam = nextStarted(login)
        assertEquals(ExamActivity::class.java.name, exam.component!!.className)
        assertEquals("CD34", exam.getStringExtra("TOKEN_VALUE"))
    }
}
