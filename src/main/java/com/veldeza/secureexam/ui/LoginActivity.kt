/*
 * Runs a two-step exam sign-in screen: a student first signs in with NISN and password, then types
 * or scans an exam token that the server exchanges for a session before ExamActivity is opened.
 * The step-one and step-two layouts are swapped by showStep1 and showStep2, and loggedInStudent
 * carries the signed-in profile from the first request into the token request and the extras
 * passed to ExamActivity. Scanning runs through a camera-permission check, the scanner contract,
 * and then the same token submission as the button. A settings dialog stores the server base URL
 * in SecurePreferences and refreshes its label.
 */
package com.veldeza.secureexam.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import com.veldeza.secureexam.data.api.ApiClient
import com.veldeza.secureexam.data.model.LoginRequest
import com.veldeza.secureexam.data.model.StudentLoginRequest
import com.veldeza.secureexam.data.model.StudentProfile
import com.veldeza.secureexam.data.storage.SecurePreferences
import com.veldeza.secureexam.databinding.ActivityLoginBinding
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding
    /**
     * Set only after a successful student login and cleared by showStep1 and logoutStudent; while
     * it is null, token submission sends no student number and takes names from the server
     * response.
     */
    private var loggedInStudent: StudentProfile? = null

    /**
     * Both launchers are registered as field initializers, so registration happens during
     * construction, before the activity is started, as the Activity Result API requires.
     */
    private val cameraPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            launchCameraScanner()
        } else {
            Toast.makeText(
                this,
                "Izin kamera diperlukan untuk memindai barcode token ujian.",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private val barcodeLauncher: ActivityResultLauncher<ScanOptions> = registerForActivityResult(
        ScanContract()
    ) { result ->
        if (result.contents != null) {
            // The scanned text is trimmed, uppercased and cut to its first four characters, so a
            // scan of "ab12xy" becomes "AB12", which fills the token field.
            val scanned = result.contents.trim().uppercase()
            val filteredScanned = if (scanned.length > 4) scanned.take(4) else scanned
            binding.etToken.setText(filteredScanned)
            Toast.makeText(this, "Barcode Terdeteksi: $filteredScanned", Toast.LENGTH_SHORT).show()
            // A successful scan submits immediately, so the student does not also have to press
            // the start button.
            validateAndSubmitToken()
        } else {
            Toast.makeText(this, "Pemindaian barcode dibatalkan", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Initialize dynamic overridable server URL from preferences
        updateServerUrlLabel()
        // Besides showing the first layout, showStep1 clears loggedInStudent and the token field,
        // so every new screen starts without a signed-in student.
        showStep1() // Show Step 1 by default

        binding.btnStudentLogin.setOnClickListener {
            validateAndLoginStudent()
        }

        binding.btnStartExam.setOnClickListener {
            validateAndSubmitToken()
        }

        binding.btnScanBarcode.setOnClickListener {
            startBarcodeScanner()
        }

        binding.btnLogoutStudent.setOnClickListener {
            logoutStudent()
        }

        binding.btnSettings.setOnClickListener {
            showServerConfigDialog()
        }
    }

    /**
     * The NISN field is kept, so the next student login only needs a password.
     */
    private fun logoutStudent() {
        val studentName = loggedInStudent?.name ?: "Siswa"
        loggedInStudent = null
        binding.etPassword.text?.clear()
        binding.etToken.text?.clear()
        showStep1()
        Toast.makeText(this, "Berhasil logout: $studentName telah keluar.", Toast.LENGTH_SHORT).show()
    }

    /**
     * If camera permission is already granted, the scanner opens at once; otherwise the permission
     * launcher asks first and opens the scanner only when the user grants it.
     */
    private fun startBarcodeScanner() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            launchCameraScanner()
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun launchCameraScanner() {
        val options = ScanOptions().apply {
            setPrompt("Arahkan kamera ke Barcode / QR Code Token Ujian")
            setBeepEnabled(true)
            setOrientationLocked(true)
            // No image of the barcode is kept; only its decoded text is returned to
            // barcodeLauncher.
            setBarcodeImageEnabled(false)
            // Gunakan kamera belakang (default)
            setCameraId(0)
        }
        barcodeLauncher.launch(options)
    }

    /**
     * Only the NISN is required here; an empty password is still sent to the server.
     */
    private fun validateAndLoginStudent() {
        val nisn = binding.etNisn.text.toString().trim()
        val password = binding.etPassword.text.toString().trim()

        if (nisn.isEmpty()) {
            binding.tvError.text = "NISN siswa wajib diisi."
            binding.tvError.visibility = android.view.View.VISIBLE
            return
        }

        binding.tvError.visibility = android.view.View.GONE
        binding.progressBar.visibility = android.view.View.VISIBLE
        // The button stays disabled until the finally block runs, so repeated taps cannot start a
        // second request while one is pending.
        binding.btnStudentLogin.isEnabled = false

        // lifecycleScope cancels the request if the activity is destroyed, so the UI updates below
        // never run against a destroyed view.
        lifecycleScope.launch {
            try {
                val response = ApiClient.getService().studentLogin(request = StudentLoginRequest(nisn, password))
                // Login counts as successful only when the HTTP call succeeds and the body's
                // status is "success"; any other result shows the server's message, or a fixed
                // fallback when the body has none.
                if (response.isSuccessful && response.body()?.status == "success") {
                    val student = response.body()?.data!!
                    loggedInStudent = student
                    showStep2(student)
                } else {
                    val msg = response.body()?.message ?: "NISN atau password salah."
                    binding.tvError.text = msg
                    binding.tvError.visibility = android.view.View.VISIBLE
                }
            } catch (e: Exception) {
                binding.tvError.text = "Gagal terhubung ke server: ${e.message}"
                binding.tvError.visibility = android.view.View.VISIBLE
            } finally {
                binding.progressBar.visibility = android.view.View.GONE
                binding.btnStudentLogin.isEnabled = true
            }
        }
    }

    private fun showStep2(student: StudentProfile) {
        binding.step1Layout.visibility = android.view.View.GONE
        binding.step2Layout.visibility = android.view.View.VISIBLE
        binding.tvError.visibility = android.view.View.GONE

        binding.tvStudentGreeting.text = "Halo, ${student.name}!"
        // A null or empty room code shows "Ruang Belum Diatur", and the seat part is added only
        // when seatNumber is set. For example, class "XII IPA 1", room "R3" and seat 12 produce
        // "Kelas: XII IPA 1 | Ruang R3 • No. Urut 12".
        val roomInfo = if (student.roomCode.isNullOrEmpty()) "Ruang Belum Diatur" else "Ruang ${student.roomCode}"
        val seatRow = if (student.seatNumber != null) " • No. Urut ${student.seatNumber}" else ""
        binding.tvStudentRoomInfo.text = "Kelas: ${student.classGroup} | $roomInfo$seatRow"

        // Focus moves to the token field, so the student can type the token right away.
        binding.etToken.requestFocus()
    }

    private fun showStep1() {
        loggedInStudent = null
        binding.step2Layout.visibility = android.view.View.GONE
        binding.step1Layout.visibility = android.view.View.VISIBLE
        binding.tvError.visibility = android.view.View.GONE
        binding.etToken.text?.clear()
    }

    private fun validateAndSubmitToken() {
        // The token is normalized the same way as a scanned code; this method checks only that it
        // is not empty, and its length is left to the server.
        val tokenStr = binding.etToken.text.toString().trim().uppercase()

        if (tokenStr.isEmpty()) {
            binding.tvError.text = "Token ujian 4 digit wajib diisi atau discan."
            binding.tvError.visibility = android.view.View.VISIBLE
            return
        }

        // Reset warning
        binding.tvError.visibility = android.view.View.GONE
        binding.progressBar.visibility = android.view.View.VISIBLE
        binding.btnStartExam.isEnabled = false

        lifecycleScope.launch {
            try {
                // Device details are read from android.os.Build and sent with the token, next to
                // the stored device fingerprint.
                val deviceInfo = mapOf(
                    "manufacturer" to android.os.Build.MANUFACTURER,
                    "model" to android.os.Build.MODEL,
                    "android_version" to android.os.Build.VERSION.RELEASE
                )

                // studentNumber is null when no student has logged in, so a token can be submitted
                // without step one.
                val request = LoginRequest(
                    token = tokenStr,
                    deviceFingerprint = SecurePreferences.getDeviceFingerprint(),
                    deviceInfo = deviceInfo,
                    studentNumber = loggedInStudent?.nisn
                )

                val response = ApiClient.getService().tokenLogin(request = request)
                if (response.isSuccessful && response.body()?.status == "success") {
                    // The token, participant id and session id are saved to SecurePreferences
                    // before ExamActivity starts.
                    val loginData = response.body()?.data!!
                    
                    // Save active session details to secure preferences
                    SecurePreferences.saveActiveSession(tokenStr, loginData.participantId, loginData.sessionId)

                    // Navigate to ExamActivity
                    val intent = Intent(this@LoginActivity, ExamActivity::class.java).apply {
                        putExtra("SESSION_TITLE", loginData.session.title)
                        putExtra("FORM_URL", loginData.session.formUrl)
                        // The step-one profile is preferred for the name and number; without one,
                        // the server's student record is used, and a missing number becomes an
                        // empty string.
                        putExtra("STUDENT_NAME", loggedInStudent?.name ?: loginData.student.name)
                        putExtra("STUDENT_NUMBER", loggedInStudent?.nisn ?: loginData.student.number ?: "")
                        // The server's remaining seconds are passed as the exam duration, so a
                        // student who joins late gets only the time that is left.
                        putExtra("DURATION_SECONDS", loginData.session.remainingSeconds)
                        putExtra("PROCTOR_PIN", loginData.session.proctorPin)
                        putExtra("TOKEN_VALUE", tokenStr)
                    }
                    startActivity(intent)
                    // finish() removes this screen from the back stack, so pressing back in
                    // ExamActivity cannot return here.
                    finish() // Prevent back navigation to token login
                } else {
                    val msg = response.body()?.message ?: "Token tidak valid atau telah kedaluwarsa."
                    binding.tvError.text = msg
                    binding.tvError.visibility = android.view.View.VISIBLE
                }
            } catch (e: Exception) {
                binding.tvError.text = "Gagal terhubung ke server: ${e.message}"
                binding.tvError.visibility = android.view.View.VISIBLE
            } finally {
                binding.progressBar.visibility = android.view.View.GONE
                binding.btnStartExam.isEnabled = true
            }
        }
    }

    /**
     * Tampilkan dialog input URL Server XAMPP yang dinamis.
     */
    private fun showServerConfigDialog() {
        val input = EditText(this)
        // The field starts with the stored URL and the cursor at its end, so small edits are easy.
        input.setText(SecurePreferences.getServerBaseUrl())
        input.setSelection(input.text.length)

        AlertDialog.Builder(this)
            .setTitle("Pengaturan URL Server")
            .setMessage("Masukkan IP / domain server XAMPP:")
            .setView(input)
            .setPositiveButton("Simpan") { _, _ ->
                val url = input.text.toString().trim()
                // Blank input is ignored: the dialog closes and the stored URL and its label stay
                // the same.
                if (url.isNotEmpty()) {
                    SecurePreferences.setServerBaseUrl(url)
                    updateServerUrlLabel()
                    Toast.makeText(this, "URL Server disimpan", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton("Batal", null)
            .show()
    }

    /**
     * Called from onCreate and after each save, so the label always shows the value currently in
     * SecurePreferences.
     */
    private fun updateServerUrlLabel() {
        binding.tvServerUrl.text = "Server: ${SecurePreferences.getServerBaseUrl()}"
    }

    /**
     * The dialog cannot be cancelled by touching outside it or pressing back; only its single
     * button closes it.
     */
    private fun showWarningDialog(title: String, message: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("Saya Mengerti", null)
            .setCancelable(false)
            .show()
    }
}
