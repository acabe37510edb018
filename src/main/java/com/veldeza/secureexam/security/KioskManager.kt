/*
 * Puts an activity into a locked-down exam state. enableImmersiveMode hides the status and
 * navigation bars, while the lock task pair pins or unpins the activity, and any exception from
 * those calls is printed and swallowed.
 */
package com.veldeza.secureexam.security

import android.app.Activity
import android.view.WindowInsets
import android.view.WindowInsetsController

object KioskManager {
    fun enableImmersiveMode(activity: Activity) {
        val windowInsetsController = activity.window.insetsController
        if (windowInsetsController != null) {
            windowInsetsController.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            // Hidden bars can show briefly after a swipe, then hide again.
            windowInsetsController.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    fun startLockTaskMode(activity: Activity) {
        try {
            activity.startLockTask()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopLockTaskMode(activity: Activity) {
        try {
            activity.stopLockTask()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
