package dev.fenleto.audit.data.audio

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Wraps MediaRecorder so callers don't have to manage the long-lived state.
 * Only one recording active at a time.
 */
@Singleton
class AudioRecorder @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private var recorder: MediaRecorder? = null
    private var currentFile: File? = null
    private var startMs: Long = 0L

    /**
     * Start recording into [subdir] under cacheDir. Returns the File being written.
     */
    fun start(subdir: String = "audio_notes"): File {
        // Any active recording is finalized and its file is kept, not deleted as cancel would do.
        stop()
        val dir = File(context.cacheDir, subdir).apply { mkdirs() }
        val file = File.createTempFile("audio_", ".m4a", dir)
        currentFile = file
        startMs = System.currentTimeMillis()

        // From API 31 the Context constructor is used, and the no-argument constructor is
        // deprecated there.
        val mr = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(context)
        } else {
            @Suppress("DEPRECATION")
            MediaRecorder()
        }
        // MediaRecorder requires this order: source, then format, then encoder and its parameters,
        // then output, then prepare. Calling them out of order throws IllegalStateException.
        mr.setAudioSource(MediaRecorder.AudioSource.MIC)
        mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        // 44.1 kHz mono at 64 kbps AAC is about 8 KB per second of audio.
        mr.setAudioSamplingRate(44100)
        mr.setAudioEncodingBitRate(64_000)
        mr.setAudioChannels(1)
        mr.setOutputFile(file.absolutePath)
        // A recorder that cannot start is released and no recording is left current.
        try {
            mr.prepare()
            mr.start()
        } catch (e: Exception) {
            mr.release()
            currentFile = null
            throw e
        }
        recorder = mr
        return file
    }

    /**
     * Stop and return the (File, durationSec). Returns null if no active recording.
     */
    fun stop(): Pair<File, Int>? {
        val r = recorder ?: return null
        val f = currentFile ?: return null
        // Duration is wall-clock time rounded down, so a 1.9 s recording reports 1.
        val dur = ((System.currentTimeMillis() - startMs) / 1000).toInt()
        // stop() throws if almost no data was captured; that is ignored here and the file is still
        // returned, even though it may be empty.
        runCatching { r.stop() }
        runCatching { r.release() }
        recorder = null
        currentFile = null
        return f to dur
    }

    fun cancel() {
        runCatching { recorder?.stop() }
        runCatching { recorder?.release() }
        recorder = null
        currentFile?.delete()
        currentFile = null
    }

    fun isRecording(): Boolean = recorder != null
}
