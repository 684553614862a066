package com.jalreto.game.engine;

import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * A short sound of the packed assets. A machine that cannot play it stays silent.
 */
public final class Sound {
	private static SoundPool pool;
	private int id;

	Sound(int index) {
		try {
			if (pool == null) {
				pool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME).build()).build();
			}
			id = pool.load(GamePak.toFile(index).getPath(), 1);
		} catch (Exception e) {
			id = 0;
		}
	}

	public void play() {
		if (Game.isSoundEnabled() && id > 0) pool.play(id, 1f, 1f, 1, 0, 1f);
	}
}
