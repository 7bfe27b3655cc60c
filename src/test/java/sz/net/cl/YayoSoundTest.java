/*
 * Tests YayoSound under Robolectric. Effects are checked through the playbacks recorded by the
 * shadow SoundPool. Background tracks are checked through each MediaPlayer the shadow creates,
 * collected in creation order. The tests cover track replacement, pause and resume, which stop
 * argument forgets the track, volume bounds and release.
 */
package sz.net.cl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class YayoSoundTest {
	/**
	 * The create listener appends players in creation order, so the last entry is always the
	 * newest player.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private YayoSound sound;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		sound = new YayoSound(RuntimeEnvironment.getApplication());
	}

	/**
	 * Returns the newest player and fails the test unless it was loaded from the given raw
	 * resource.
	 */
	private MediaPlayer last(int raw) {
		MediaPlayer player = players.get(players.size() - 1);
		assertEquals(raw, shadowOf(player).getSourceResId());
		return player;
	}

	/**
	 * The shadow enters END only on release, so an ended track was released, not just paused.
	 */
	private static boolean ended(MediaPlayer player) {
		return shadowOf(player).getState() == State.END;
	}

	@Test
	public void effectPlaysThroughThePoolWithItsLoopCount() {
		// With stream volume 3 the expected effect volume is 3 / 15 = 0.2, checked on the left
		// channel.
		sound.streamVolume = 3;
		sound.play(2, 0);
		sound.play(24, 3);
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(sound, "soundPool"));
		assertEquals(0, pool.getResourcePlaybacks(R.raw.baozha).get(0).loop);
		assertEquals(3 / 15f, pool.getResourcePlaybacks(R.raw.baozha).get(0).leftVolume, 0.001f);
		assertEquals(3, pool.getResourcePlaybacks(R.raw.music15).get(0).loop);
	}

	@Test
	public void backgroundTrackReplacesThePreviousOne() {
		sound.play(1, -1);
		MediaPlayer first = last(R.raw.beijing1);
		assertTrue(first.isLooping());
		sound.play(13, 0);
		MediaPlayer second = last(R.raw.music4);
		assertTrue(ended(first) && second.isPlaying() && !second.isLooping());
	}

	@Test
	public void pausedTrackResumes() {
		sound.startThisSound();
		assertTrue(players.isEmpty());
		sound.play(6, -1);
		MediaPlayer first = last(R.raw.main);
		sound.stopThisSound();
		assertTrue(ended(first));
		sound.startThisSound();
		assertTrue(last(R.raw.main).isPlaying());
	}

	@Test
	public void stopOfAnEffectKeepsTheTrackToResumeAndStopOfTheTrackForgetsIt() {
		sound.play(1, -1);
		// stop(2) ends the track but keeps it for startThisSound to recreate, while stop(1)
		// forgets it, so no third player appears.
		sound.stop(2);
		assertTrue(ended(last(R.raw.beijing1)));
		sound.startThisSound();
		MediaPlayer resumed = last(R.raw.beijing1);
		sound.stop(1);
		assertTrue(ended(resumed));
		sound.startThisSound();
		assertEquals(2, players.size());
	}

	@Test
	public void volumeStepsStopAtTheEnds() {
		AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Starting one below max, the second step must stay at max, and likewise two steps down
		// from 1 stay at 0.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
		sound.addVolume();
		sound.addVolume();
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		sound.decVolume();
		sound.decVolume();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void releaseEndsThePlayer() {
		sound.play(1, -1);
		sound.release();
		assertTrue(ended(last(R.raw.beijing1)));
	}
}
