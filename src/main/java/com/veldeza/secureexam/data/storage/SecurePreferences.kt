/*
 * Keeps the app's settings and the current exam session in one private SharedPreferences file,
 * behind a singleton whose init must run before any other call reads prefs. On a first run with no
 * stored fingerprint, init builds one, and every later read returns that saved value.
 * saveActiveSession writes the token and both ids in one edit, and clearSession removes the same
 * three keys together. The server URL and fingerprint are left in place when the session is
 * cleared.
 */
package com.veldeza.secureexam.data.storage

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import java.util.Locale
import java.util.UUID

object SecurePreferences {
    private const val PREFS_NAME = "secure_exam_prefs"
    private const val KEY_SERVER_URL = "key_server_url"
    private const val KEY_DEVICE_FP = "key_device_fingerprint"
    private const val KEY_ACTIVE_TOKEN = "key_active_token"
    private const val KEY_PARTICIPANT_ID = "key_participant_id"
    private const val KEY_SESSION_ID = "key_session_id"
    
    private const val DEFAULT_URL = "https://exam-server.example/"

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        
        // The fingerprint is only built when none is stored, so it stays the same across launches.
        // If ANDROID_ID is null, a random UUID is saved in its place and is never regenerated.
        if (prefs.getString(KEY_DEVICE_FP, null) == null) {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: UUID.randomUUID().toString()
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // For example, manufacturer "abc", model "m1" and an id starting "1f2e3d4c" give
            // "ABC_M1_1F2E3D4C".
            val fingerprint = "${manufacturer}_${model}_${androidId.take(8)}".uppercase(Locale.ROOT)
            prefs.edit().putString(KEY_DEVICE_FP, fingerprint).apply()
        }
    }

    fun getServerBaseUrl(): String = prefs.getString(KEY_SERVER_URL, DEFAULT_URL) ?: DEFAULT_URL

    fun setServerBaseUrl(url: String) {
        prefs.edit().putString(KEY_SERVER_URL, url).apply()
    }

    fun getDeviceFingerprint(): String = prefs.getString(KEY_DEVICE_FP, "ANDROID_DEV_001") ?: "ANDROID_DEV_001"

    fun saveActiveSession(token: String, participantId: Int, sessionId: Int) {
        prefs.edit()
            .putString(KEY_ACTIVE_TOKEN, token)
            .putInt(KEY_PARTICIPANT_ID, participantId)
            .putInt(KEY_SESSION_ID, sessionId)
            .apply()
    }

    fun getActiveToken(): String? = prefs.getString(KEY_ACTIVE_TOKEN, null)
    /**
     * Both ids read 0 when no session has been saved or after clearSession.
     */
    fun getParticipantId(): Int = prefs.getInt(KEY_PARTICIPANT_ID, 0)
    fun getSessionId(): Int = prefs.getInt(KEY_SESSION_ID, 0)

    fun clearSession() {
        prefs.edit()
            .remove(KEY_ACTIVE_TOKEN)
            .remove(KEY_PARTICIPANT_ID)
            .remove(KEY_SESSION_ID)
            .apply()
    }
}
