/*
 * Drives MainActivity through its lifecycle under Robolectric, recording every MediaPlayer the
 * shadow creates, to check that the main track loops while shown, stops on pause, returns on
 * resume and stops on destroy.
 */
package sz.net.cl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void mainTrackPlaysWhileTheActivityIsShown() {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Any source gets empty media info, so shadow players can load it with no real file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MediaPlayer first = players.get(0);
		assertEquals(R.raw.main, shadowOf(first).getSourceResId());
		assertTrue(players.size() == 1 && first.isPlaying() && first.isLooping());
		controller.pause();
		assertFalse(first.isPlaying());
		controller.resume();
		// Resume creates a second player rather than restarting the first, so index 1 is checked.
		MediaPlayer second = players.get(1);
		assertEquals(R.raw.main, shadowOf(second).getSourceResId());
		assertTrue(second.isPlaying());
		controller.destroy();
		assertFalse(second.isPlaying());
	}
}
