/*
 * Connects the YouTube Android Player API to WatchViewer. When initialization succeeds, it keeps
 * the player, registers itself for fullscreen changes and forwards them to the viewer. On a fresh
 * start it then loads currentModel's video at seekTime. setCurrentMillis may be called before or
 * after initialization: seekTime holds the position for the first load, and an existing player
 * seeks at once.
 */
package com.quanoria.android.apps.funny.videos.tntl.presenters.helpers

import com.quanoria.android.apps.funny.videos.tntl.R
import com.quanoria.android.apps.funny.videos.tntl.models.MainModel
import com.quanoria.android.apps.funny.videos.tntl.presenters.objects.OneToast
import com.quanoria.android.apps.funny.videos.tntl.views.handlers.WatchViewer
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer

class YouTubeHelper(private val viewer: WatchViewer, private val currentModel: MainModel) : YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener {

    var player: YouTubePlayer? = null
    var seekTime: Int = 0

    override fun onFullscreen(fullscreen: Boolean) {
        viewer.handleFullscreen(fullscreen)
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, youTubePlayer: YouTubePlayer?, wasRestored: Boolean) {
        player = youTubePlayer
        if (youTubePlayer != null) youTubePlayer.setOnFullscreenListener(this)
        // When wasRestored is true, the player has restored its saved state, so loadVideo is
        // skipped and the restored position is kept.
        if (!wasRestored && youTubePlayer != null) youTubePlayer.loadVideo(currentModel.videoId, seekTime)
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult?) {
        OneToast.show(R.string.youtubeError)
    }

    fun setCurrentMillis(seekTime: Int) {
        this.seekTime = seekTime
        // A local copy lets the mutable property be smart-cast to non-null.
        val player = this.player
        if (player != null) player.seekToMillis(seekTime)
    }
}
