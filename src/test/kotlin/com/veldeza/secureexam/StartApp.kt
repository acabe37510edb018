package com.veldeza.secureexam

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Test

/**
 * The README's start command, not part of the test suite: starts the exam-server stand-in, points
 * the app's server setting at it, opens the manifest's launcher activity and prints its screen.
 */
class StartApp : AppTest() {

    @Test
    fun start() {
        val activity = launchApp().get()
        println("Exam-server stand-in: ${stub.url}api/index.php")
        println("Started ${activity.javaClass.name} in ${activity.application.javaClass.name}; the screen holds:")
        printScreen(activity.window.decorView)
    }

    private fun printScreen(view: View) {
        // A hidden view hides its whole subtree, so its children are skipped.
        if (view.visibility != View.VISIBLE) return
        // TextInputLayout and Button come before ViewGroup and TextView, because each is also one
        // of the later types.
        when (view) {
            is TextInputLayout -> println("  [${view.hint}: ${view.editText?.text}]")
            is Button -> println("  (${view.text})")
            is TextView -> if (view.text.isNotEmpty()) println("  ${view.text}")
            is ImageView -> if (view.contentDescription != null) println("  <${view.contentDescription}>")
            is ViewGroup -> for (i in 0 until view.childCount) printScreen(view.getChildAt(i))
        }
    }
}
