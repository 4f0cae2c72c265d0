/*
 * Checks, with Robolectric's simulated media player, that the wrapper prepares a player from a
 * URL, reports readiness, returns that same player and notifies its prepared listener. Each test
 * registers media info or an exception for a data source, then calls the helper, which idles the
 * main looper so queued callbacks run before the assertions.
 */
package com.anythink.expressad.foundation.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.media.MediaPlayer;
import android.os.Looper;
import java.io.IOException;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerWrapperTest {
    private final MediaPlayerWrapper wrapper = new MediaPlayerWrapper();
    /**
     * Collects each player handed to the prepared listener, in call order.
     */
    private final List<MediaPlayer> called = new ArrayList<>();

    private MediaPlayer prepare(String url) {
        MediaPlayer player = new MediaPlayer();
        wrapper.prepare(player, url);
        wrapper.setPreparedListener(called::add);
        // The listener is set only after prepare is called; idling here runs the queued callbacks,
        // and the tests expect it still to fire.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    @Test
    public void preparesUrlAndHandsPlayerBack() {
        ShadowMediaPlayer.addMediaInfo(toDataSource("a"), new ShadowMediaPlayer.MediaInfo());
        MediaPlayer player = prepare("a");
        assertTrue(wrapper.isReady());
        assertSame(player, wrapper.getMediaPlayer());
        wrapper.getMediaPlayer().start();
        assertTrue(wrapper.getMediaPlayer().isPlaying());
    }

    @Test
    public void listenerIsCalledOnceWithPlayer() {
        ShadowMediaPlayer.addMediaInfo(toDataSource("a"), new ShadowMediaPlayer.MediaInfo());
        assertEquals(List.of(prepare("a")), called);
    }

    @Test
    public void failingOrEmptyUrlStaysNotReadyAndSilent() {
        // Setting "b" as a data source throws; the empty URL has no registered media info.
        ShadowMediaPlayer.addException(toDataSource("b"), new IOException());
        prepare("b");
        prepare("");
        assertFalse(wrapper.isReady());
        assertTrue(called.isEmpty());
    }
}
