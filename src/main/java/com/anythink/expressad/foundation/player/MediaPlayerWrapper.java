/*
 * Wraps an Android MediaPlayer so callers can start asynchronous preparation of a URL and later
 * check whether it finished or register a listener for it. prepare installs an internal prepared
 * callback, then sets the data source and calls prepareAsync. When the player reports prepared,
 * the callback sets ready and forwards to the caller's listener, both under the shared lock.
 */
package com.anythink.expressad.foundation.player;

import android.media.MediaPlayer;

public final class MediaPlayerWrapper {
    private volatile boolean ready = false;
    Object lock = new Object();
    private MediaPlayer mediaPlayer;
    private String url;
    private volatile boolean prepared;
    private volatile MediaPlayer.OnPreparedListener preparedListener;

    /**
     * If setDataSource or prepareAsync throws, the exception is swallowed and ready stays false.
     */
    public final void prepare(MediaPlayer mediaPlayer, String url) {
        this.mediaPlayer = mediaPlayer;
        this.url = url;
        prepared = true;
        this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer mediaPlayer) {
                // Holding lock here and in setPreparedListener means a listener set at the same
                // moment is either called here or set after ready became true, where a caller can
                // see it through isReady().
                synchronized (MediaPlayerWrapper.this.lock) {
                    ready = true;
                    if (preparedListener != null) {
                        preparedListener.onPrepared(mediaPlayer);
                    }
                }
            }
        });
        try {
            this.mediaPlayer.setDataSource(getUrl());
            this.mediaPlayer.prepareAsync();
        } catch (Throwable throwable) {
            // failures to start preparing are ignored
        }
    }

    private boolean isPrepared() {
        synchronized (lock) {
            return prepared;
        }
    }

    public final boolean isReady() {
        synchronized (lock) {
            return ready;
        }
    }

    public final void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        synchronized (lock) {
            this.preparedListener = preparedListener;
        }
    }

    private String getUrl() {
        return url;
    }

    public final MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
}
