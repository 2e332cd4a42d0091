package dev.fenleto.audit.data.audio

import android.media.MediaPlayer
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Thin wrapper around MediaPlayer for in-app playback. Only one clip plays at a time.
 */
@Singleton
class AudioPlayer @Inject constructor() {
    private var player: MediaPlayer? = null

    fun play(filePath: String, onCompletion: () -> Unit = {}) {
        // Any clip already playing is released first, which keeps at most one MediaPlayer alive.
        stop()
        val mp = MediaPlayer()
        // This is a synchronous prepare that blocks the calling thread and throws on a bad path,
        // before player is replaced; the new player is released before the error goes on.
        try {
            mp.setDataSource(filePath)
            mp.prepare()
        } catch (e: Exception) {
            mp.release()
            throw e
        }
        mp.setOnCompletionListener {
            // The player is stopped but not released when a clip ends; it is released on the next
            // play or stop.
            it.stop()
            onCompletion()
        }
        mp.start()
        player = mp
    }

    fun stop() {
        runCatching { player?.stop() }
        runCatching { player?.release() }
        player = null
    }

    fun isPlaying(): Boolean = player?.isPlaying == true
}
