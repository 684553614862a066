package com.jalreto.game.engine;

import android.media.MediaPlayer;

/**
 * A music of the packed assets, looping unless setContinuous(false). A machine that cannot play it
 * stays silent.
 */
public final class Music {
	private MediaPlayer player;

	Music(int index) {
		try {
			player = new MediaPlayer();
			player.setDataSource(GamePak.toFile(index).getPath());
			player.prepare();
			player.setLooping(true);
		} catch (Exception e) {
			player = null;
		}
	}

	public void setContinuous(boolean loop) {
		if (player != null) player.setLooping(loop);
	}

	/** Plays from the start. */
	public void play() {
		if (player == null || !Game.isSoundEnabled()) return;
		player.seekTo(0);
		player.start();
	}

	public void resume() {
		if (player != null && Game.isSoundEnabled() && !player.isPlaying()) player.start();
	}

	public void pause() {
		if (isPlaying()) player.pause();
	}

	public void stop() {
		if (isPlaying()) player.pause();
		if (player != null) player.seekTo(0);
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}
}
