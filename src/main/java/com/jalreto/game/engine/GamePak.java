package com.jalreto.game.engine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The game's packed assets: one file of the assets, data&lt;pack&gt;.pak, in which asset i is
 * K.SIZES[i] bytes at K.OFFSETS[i]. K is found in the game's package.
 */
public final class GamePak {
	private static byte[] pak;
	private static Class<?> k;

	private static Class<?> k() throws ClassNotFoundException {
		if (k == null) k = Class.forName(Game.getContext().getPackageName() + ".K");
		return k;
	}

	/** The value of K's constant of that name. */
	public static int getKvalue(String name) {
		try {
			return k().getField(name).getInt(null);
		} catch (Exception e) {
			throw new IllegalArgumentException(name, e);
		}
	}

	public static byte[] getBytes(int index) {
		try {
			if (pak == null) {
				InputStream in = Game.getContext().getAssets().open("data" + Game.params.getPack() + ".pak");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] b = new byte[65536];
				int n;
				while ((n = in.read(b)) > 0) out.write(b, 0, n);
				in.close();
				pak = out.toByteArray();
			}
			int offset = ((int[]) k().getField("OFFSETS").get(null))[index];
			int size = ((int[]) k().getField("SIZES").get(null))[index];
			return Arrays.copyOfRange(pak, offset, offset + size);
		} catch (Exception e) {
			throw new IllegalStateException("asset " + index, e);
		}
	}

	/** Asset index written to a file of the cache, for the players that read files. */
	static File toFile(int index) throws IOException {
		File f = new File(Game.getContext().getCacheDir(), "asset" + index);
		FileOutputStream out = new FileOutputStream(f);
		out.write(getBytes(index));
		out.close();
		return f;
	}
}
