package com.veldeza.secureexam

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.veldeza.secureexam.data.storage.SecurePreferences
import com.veldeza.secureexam.databinding.ActivityLoginBinding
import com.veldeza.secureexam.ui.ExamActivity
import com.veldeza.secureexam.ui.LoginActivity
import examserver.ExamServerStub
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Runs the app as the manifest starts it, against the exam-server stand-in on a free local port. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var stub: ExamServerStub

    @Before
    fun startStub() {
        // The path is relative to the working directory, so the tests must run from the project
        // root.
        stub = ExamServerStub(File("stubs/exam-data.json"))
        stub.start()
    }

    @After
    fun stopStub() = stub.stop()

    /** Opens the manifest's launcher activity, after pointing the server setting at the stand-in. */
    fun launchApp(pointAtStub: Boolean = true): ActivityController<out Activity> {
        // With false the stored setting is left alone, so a test can see the app's own default.
        if (pointAtStub) SecurePreferences.setServerBaseUrl(stub.url)
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()
    }

    fun launchLogin(pointAtStub: Boolean = true) = launchApp(pointAtStub).get() as LoginActivity

    /** Runs the main looper (where replies land) until the condition holds. */
    fun waitUntil(condition: () -> Boolean) {
        // The 10 s deadline is wall-clock time. The sleep gives the stub's thread time to answer,
        // and idle() then runs whatever has reached the main looper.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "condition not met in time" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Moves the main looper's clock forward, so delay() in the screen's loops passes without real
     * waiting.
     */
    fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * The content view's first child is the inflated layout root, which the binding's bind()
     * expects.
     */
    fun <T> Activity.bound(bind: (View) -> T): T = bind(findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))

    /** The next activity that [activity] starts, once it has started one. */
    fun nextStarted(activity: Activity): Intent {
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // Reading the intent removes it, so a second call waits for the next start.
        return shadowOf(activity).nextStartedActivity
    }

    /** LoginActivity's token start: the intent it opens the exam screen with. */
    fun examIntent(token: String): Intent {
        val login = launchLogin()
        val binding = login.bound(ActivityLoginBinding::bind)
        binding.etToken.setText(token)
        binding.btnStartExam.performClick()
        return nextStarted(login)
    }

    fun startExam(intent: Intent): ActivityController<ExamActivity> =
        Robolectric.buildActivity(ExamActivity::class.java, intent).setup()

    /** Types [text] into the latest dialog's field and presses its positive button. */
    fun answerLatestDialog(text: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's field is found by a depth-first search of its views.
        dialog.window!!.decorView.firstEditText()!!.setText(text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun View.firstEditText(): EditText? = when (this) {
        is EditText -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).firstEditText() }
        else -> null
    }
}
