/*
 * Sounds an alarm until told to stop. startLoudAlarm launches one coroutine that sets the alarm
 * stream to its maximum volume, starts a repeating vibration and replays an emergency tone in a
 * loop. stopAlarm cancels that coroutine, then stops and releases the tone generator and cancels
 * the vibration. The job and generator are kept in fields so the stop call can reach them.
 */
package com.veldeza.secureexam.sound

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class LoudAlarmManager(private val context: Context) {
    private var toneGenerator: ToneGenerator? = null
    private var alarmJob: Job? = null
    // The main thread, where stopAlarm is called: a job cancelled before it runs never starts the tone
    // or vibration, and the fields are not shared across threads.
    private val scope = CoroutineScope(Dispatchers.Main)
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    
    private var vibrator: Vibrator? = null

    init {
        vibrator = (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
    }

    fun startLoudAlarm() {
        // A second call while the alarm is running does nothing, so only one loop and one
        // ToneGenerator exist at a time.
        if (alarmJob?.isActive == true) return

        alarmJob = scope.launch {
            try {
                // Force maximum audio volume for alarm channel
                val maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxVol, 0)

                toneGenerator = ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME)
                
                // Patterns for intense vibrations
                val pattern = longArrayOf(0, 400, 200, 400)
                
                vibrator?.vibrate(VibrationEffect.createWaveform(pattern, 0))

                while (isActive) {
                    // Beep loud sequence handled by ToneGenerator
                    toneGenerator?.startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, 800)
                    // Each 800 ms tone is followed by a 900 ms wait, which leaves a 100 ms gap.
                    // The delay is also the point where cancellation ends the loop.
                    delay(900L)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun stopAlarm() {
        alarmJob?.cancel()
        alarmJob = null
        try {
            toneGenerator?.stopTone()
            toneGenerator?.release()
            toneGenerator = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        try {
            vibrator?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
