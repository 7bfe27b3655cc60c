/*
 * Plays game audio along two paths: short effects are preloaded into a SoundPool that allows 10
 * streams at once, and background tracks are played one at a time by a single MediaPlayer. Sounds
 * are registered by a slot index from 0 to 63. Per-slot arrays record each slot's type and raw
 * resource, and play and stop pick their path from that type. The slot of the last looping track
 * is kept so that track can be stopped and started again, and release frees both players.
 */
package sz.net.cl;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

public class YayoSound {
	private Context context;
	private final int maxSoundNum = 10;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	/**
	 * Indexed by slot; holds the stream id returned by SoundPool.play so release can stop that
	 * stream.
	 */
	private int[] soundStreamID = new int[64];
	private int[] soundType = new int[64];
	private int[] soundRaw = new int[64];
	private MediaPlayer player;
	int streamVolume;
	/**
	 * -1 means no looping track; stopThisSound and startThisSound act only when this is above 0.
	 */
	private int thisSoundId = -1;

	public YayoSound(Context context) {
		this.context = context;
		this.initSounds();
	}
	//sud type 0:音效，1：背景音乐
	public void initSound(int sound, int soundIndex, int soundT) {
		soundType[soundIndex] = soundT;
		soundRaw[soundIndex] = sound;
		// Background tracks are not preloaded; play creates their MediaPlayer only when asked.
		if (soundT == 0)
			loadSfx(sound, soundIndex);
	}

	public void initSounds() {
		soundPool = new SoundPool(maxSoundNum, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();

		AudioManager mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Reads the current music volume into streamVolume, which play uses to scale effect
		// volume.
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		mgr.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
		// 初始化Sounds
		initSound(R.raw.beijing1, 1, 1);
		initSound(R.raw.baozha, 2, 0);
		initSound(R.raw.shuijing, 3, 0);
		initSound(R.raw.hudun, 4, 0);
		initSound(R.raw.baozou1, 5, 0);
		initSound(R.raw.main, 6,1);

		// 初始化randomSounds
		initSound(R.raw.music1,10,0);
		initSound(R.raw.music2,11,0);
		initSound(R.raw.music3,12,0);
		initSound(R.raw.music4,13,1);
		initSound(R.raw.music5,14,0);
		initSound(R.raw.music6,15,0);
		initSound(R.raw.music7,16,0);
		initSound(R.raw.music8,17,0);
		initSound(R.raw.music9,18,0);
		initSound(R.raw.music10,19,0);
		initSound(R.raw.music11,20,0);
		initSound(R.raw.music12,21,0);
		initSound(R.raw.music13,22,0);
		initSound(R.raw.music14,23,0);
		initSound(R.raw.music15,24,0);
	}

	public void addVolume() {
		// 设置声音
		AudioManager mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (streamVolume < mgr
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
			streamVolume++;
		}
		mgr.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
	}

	public void decVolume() {
		// 设置声音
		AudioManager mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (streamVolume > 0) {
			streamVolume--;
		}
		mgr.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
	}
	// 音效
	public void loadSfx(int raw, int ID) {
		// The third argument is the load priority; the returned sound id is stored under the slot
		// number.
		soundPoolMap.put(ID, soundPool.load(context, raw, ID));
		soundStreamID[ID] = 0;
	}
	// 播放
	public void play(int sound, int uLoop) {
		if (soundType[sound] == 1) {
			if (player != null) {
				player.stop();
				player.release();
			}
			player = MediaPlayer.create(context, soundRaw[sound]);
			// Only a loop count of -1 loops a track and records its slot for startThisSound; other
			// values play it once.
			if (uLoop == -1) {
				player.setLooping(true);
				thisSoundId = sound;
			} else {
				player.setLooping(false);
			}
			player.start();
		} else {
			// Effect volume is the cached level divided by the stream maximum, so 7 of 15 gives
			// about 0.47; the cached level only changes here through initSounds, addVolume and
			// decVolume.
			float volume = streamVolume / (float) ((AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			soundStreamID[sound] = soundPool.play(soundPoolMap.get(sound),
					volume, volume, 1, uLoop, 1f);
		}
	}
	// 停止当前播放
	public void stopThisSound(){
		if(thisSoundId>0&&player!=null){
			player.stop();
			player.release();
			// Clears player but keeps thisSoundId, so startThisSound can recreate the looping
			// track.
			player = null;
		}
	}
	// 重新播放,一定要先调用stopThisSound方法
	public void startThisSound(){
		if(thisSoundId>0&&soundType[thisSoundId]==1&&player==null){
			player = MediaPlayer.create(context, soundRaw[thisSoundId]);
			player.setLooping(true);
			player.start();

		}
	}
	// 停止背景音乐
	public void stop(int sound) {
		if (soundType[sound] == 1) {
			if (player != null) {
				player.stop();
				player.release();
				player = null;
				thisSoundId = -1;
			}
		}
		stopThisSound();
	}
	// 释放
	public void release() {
		for (int i = 0; i < 64; i++) {
			// Slots never registered also have type 0, so stop is called with their stream id of
			// zero as well.
			if (soundType[i] == 0) {
				soundPool.stop(soundStreamID[i]);
			}
		}
		soundPool.release();
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
