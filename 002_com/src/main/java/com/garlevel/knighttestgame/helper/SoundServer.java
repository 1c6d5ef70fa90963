/*
 * Plays the game's sounds from a single lazily made instance. playSound always stops the current
 * player first. With sound off it ends there, so nothing plays. Turning sound off also stops
 * whatever is playing.
 */
package com.garlevel.knighttestgame.helper;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's sounds through MMAPI: 0 the music (looping), 1 the level
 * end, 2 the jump. One sound plays at a time.
 */
public class SoundServer {

	/**
	 * The index order matters: playSound loops index 0.
	 */
	private static final String[] SOUNDS = { "/music.wav", "/level_end.wav", "/jump.wav" };

	private static SoundServer instance;

	private Player player;
	private int currentIndex = -1;
	private boolean soundOff;

	public static SoundServer getInstance() {
		if (instance == null) {
			instance = new SoundServer();
		}
		return instance;
	}

	public void init() {
		stopMedia();
		// Forgets the last index as well as stopping playback.
		currentIndex = -1;
	}

	public boolean isSoundOff() {
		return soundOff;
	}

	public void setSoundOff(boolean soundOff) {
		this.soundOff = soundOff;
		if (soundOff) {
			stopMedia();
		}
	}

	public void soundSwitchToggle() {
		setSoundOff(!soundOff);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void playSound(int index) {
		// Stopping comes before the sound-off check, so a call made with sound off still silences
		// playback. currentIndex then keeps its old value.
		stopMedia();
		if (soundOff) {
			return;
		}
		currentIndex = index;
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(SOUNDS[index]), "audio/x-wav");
			if (index == 0) {
				// A loop count of -1 repeats the sound forever.
				player.setLoopCount(-1);
			}
			player.start();
		} catch (Exception e) {
			// Any failure to load or start leaves no player, but currentIndex still records the
			// request.
			player = null;
		}
	}

	public void stopMedia() {
		if (player != null) {
			try {
				// A failed stop is ignored so that close still runs.
				player.stop();
			} catch (Exception e) {
			}
			player.close();
			player = null;
		}
	}
}
