/*
 * Plays one video URL with a MediaPlayer on a TextureView and reports playback to a VideoListener.
 * play creates the player and prepares it asynchronously. onPrepared records the length, turns the
 * mute flag into volume and calls resume, which starts the player and one daemon ProgressTicker
 * thread while trackingProgress is true. Positions reach onPosition on the main looper as
 * messages, and onPosition turns them into progress and percent callbacks. Completion or an error
 * sets completed, stops the ticker and blocks any later resume or percent; stop releases the
 * player.
 */
package com.tornerel.tax.td.adx.open;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.mediation.caerulus.R;

import billing.MuteToggleListener;
import billing.ProgressTicker;

/**
 * The SDK's video player: a MediaPlayer drawing into a TextureView, with a mute button. It plays
 * one source and tells its VideoListener of the start, the position (from ProgressTicker), every
 * percent played, the completion, mute changes and errors.
 */
public class TaxInnerMediaView extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, TextureView.SurfaceTextureListener {

    public interface VideoListener {
        void onVideoNoMute();

        void onVideoError();

        void onVideoPlayStart();

        void onVideoMute();

        void onVideoPlayCompletion();

        void onProgress(int position, int duration);

        void onPlayPercent(int percent);
    }

    public VideoListener listener;
    public View videoView;
    public View muteButton;
    public MediaPlayer mediaPlayer;
    public i.h.a.a.a.c.b adSession;
    public i.h.a.a.a.c.o.b mediaEvents;
    public Handler progressHandler;
    /**
     * Set by completion or error and never cleared, so after either one resume and onPosition do
     * nothing for the rest of this view's life.
     */
    public boolean completed;
    public boolean muted;
    /**
     * Volatile, so a change made on one thread is seen at once by the daemon ticker thread.
     */
    public volatile boolean trackingProgress;
    public boolean prepared;
    public int videoLength;
    /**
     * The last percent sent to onPlayPercent. It starts at 0 and is never reset, so each of 1 to
     * 99 is sent at most once per view.
     */
    public int lastPercent;
    public Thread ticker;

    public TaxInnerMediaView(Context context) {
        super(context);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        videoView = textureView;
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        muteButton = new View(context);
        muteButton.setOnClickListener(new MuteToggleListener(this));
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        addView(muteButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.START));
        // Handles messages on the main looper, so listener callbacks from onPosition run on the UI
        // thread; the message's what field carries the position in milliseconds.
        progressHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                onPosition(message.what);
            }
        };
    }

    /**
     * Only stores the flag. It takes effect at the next play (button image) and at onPrepared
     * (volume), not on a player that is already running.
     */
    public static void setMuted(TaxInnerMediaView view, boolean muted) {
        view.muted = muted;
    }

    public void setAdSession(i.h.a.a.a.c.b adSession, i.h.a.a.a.c.o.b mediaEvents) {
        this.adSession = adSession;
        this.mediaEvents = mediaEvents;
    }

    /**
     * Starts playing the source; playback begins once the player is prepared.
     */
    public void play(String url) {
        muteButton.setBackgroundResource(muted ? R.drawable.tornerel_inner_video_mute : R.drawable.tornerel_inner_video_no_mute);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once; onPrepared or onError follows later.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // If setDataSource or prepareAsync throws (for example on a bad URL), the failure goes
            // through the normal error path, so the listener still hears onVideoError.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        prepared = true;
        // Fixed at prepare time. onPosition ignores everything while this is 0 or less, which
        // includes a player that reports -1 for an unknown duration.
        videoLength = player.getDuration();
        player.setVolume(muted ? 0.0f : 1.0f, muted ? 0.0f : 1.0f);
        // resume runs before onVideoPlayStart, so the player is already started when the listener
        // hears of it.
        resume();
        if (listener != null) {
            listener.onVideoPlayStart();
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        completed = true;
        stopTicker();
        if (listener != null) {
            listener.onVideoPlayCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        completed = true;
        stopTicker();
        if (listener != null) {
            listener.onVideoError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    /**
     * Hands a position from ProgressTicker to the listener, with each whole percent passed since
     * the last one (100 is left to the completion).
     */
    public void onPosition(int position) {
        // Nothing is reported after the end, with no listener, or before the length is known.
        if (completed || listener == null || videoLength <= 0) {
            return;
        }
        listener.onProgress(position, videoLength);
        // With videoLength 20000 and position 5150: 515000 / 20000 = 25. If lastPercent was 22,
        // the loop sends 23, 24 and 25. Long arithmetic keeps position * 100 from overflowing, and
        // the cap at 99 leaves 100 to onCompletion.
        int percent = Math.min(99, (int) (position * 100L / videoLength));
        while (lastPercent < percent) {
            lastPercent++;
            listener.onPlayPercent(lastPercent);
        }
    }

    /** The video's length in milliseconds, known once prepared. */
    public int getVideoLength() {
        return videoLength;
    }

    /** The player's duration in milliseconds. */
    public int getDuration() {
        // Unlike getVideoLength, this asks the live player, and gives 0 before prepare or after
        // stop.
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void resume() {
        if (mediaPlayer == null || !prepared || completed) {
            return;
        }
        mediaPlayer.start();
        // The flag keeps a second resume from starting a second ticker while one is running.
        if (!trackingProgress) {
            trackingProgress = true;
            ticker = new Thread(new ProgressTicker(this));
            ticker.setDaemon(true);
            ticker.start();
        }
    }

    public void pause() {
        // The ticker stops before the player pauses, so no position arrives while paused; the next
        // resume starts a fresh ticker.
        stopTicker();
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        stopTicker();
        if (mediaPlayer != null) {
            // The reference is cleared after release, so isPlaying, resume and getDuration see
            // null and do nothing instead of touching a released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void stopTicker() {
        // The flag is cleared before the join, so the ticker can leave its loop. The calling
        // thread waits up to one second for it, and the reference is dropped even if the ticker is
        // still running.
        trackingProgress = false;
        if (ticker != null) {
            try {
                ticker.join(1000);
            } catch (InterruptedException ignored) {
            }
            ticker = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (mediaPlayer != null) {
            // The shown callers call play right after creating the view, before it is attached, so
            // the player exists when the texture arrives.
            mediaPlayer.setSurface(new Surface(texture));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
