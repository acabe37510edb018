/*
 * Stores the Application in a global instance when it is created, then initializes
 * SecurePreferences with it.
 */
package com.veldeza.secureexam

import android.app.Application
import com.veldeza.secureexam.data.storage.SecurePreferences

class SecureExamApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        SecurePreferences.init(this)
    }

    companion object {
        lateinit var instance: SecureExamApp
            private set
    }
}
