/*
 * Converts level maps between a row-by-column byte grid and a flat column-major byte array. That
 * array is stored as a single zip entry named m. Maps come from bundled game data for the level
 * prefix, from a community subdirectory, or from prefix-plus-index files in the files directory.
 * save writes the same format that load and unzip read back, and any load failure yields a
 * generated map instead of an error.
 */
package com.jalreto.game.Bounce.system;

import com.jalreto.game.Bounce.Colors;
import com.jalreto.game.Bounce.stage.Editor;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GamePak;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class ByteLevel
{
	/**
	 * Reverses data: the buffer is read one column at a time, top to bottom, so with a height of 3
	 * the bytes 0,1,2 fill column 0 and bytes 3,4,5 fill column 1. The outer loop variable named y
	 * walks columns and x walks rows. The width is the buffer length divided by the height.
	 */
	public static byte[][] bufferToMap(byte[] buffer)
	{
		byte[][] map = new byte[Editor.height][buffer.length / Editor.height];
		int b = 0;
		for (int y = 0; y < map[0].length; y++)
		{
			for (int x = 0; x < Editor.height; x++)
			{
				map[x][y] = buffer[b++];
			}
		}
		return map;
	}

	/**
	 * Returns the first width*height bytes of entry m. Returns null when the input is not a zip,
	 * has no m entry, or ends early, since readFully then throws.
	 */
	static public byte[] unzip(byte[] buf)
	{
		byte[] buffer = null;
		try
		{
			InputStream in = new ByteArrayInputStream(buf);
			ZipInputStream zin = new ZipInputStream(in);
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null)
			{
				if (ze.getName().equals("m"))
				{
					int len = Editor.width * Editor.height;
					buffer = new byte[len];
					new DataInputStream(zin).readFully(buffer);
					break;
				}
			}
			zin.close();
			if (buffer == null)
			{
				throw new Exception("did not find 'm' entry");
			}
			in.close();
		} catch (Exception e)
		{
			buffer = null;
		}
		return buffer;
	}

	public static byte[][] load(final String prefix, final String index)
	{
		byte[][] map = null;
		try
		{
			if (prefix.equals("level"))
			{
				// A null from unzip makes bufferToMap throw, which lands in the fallback map
				// below.
				map = bufferToMap(unzip(GamePak.getBytes(GamePak.getKvalue("DATA_" + index))));
			} else
			{
				File dir = Game.getFilesDir();
				File file;
				if (prefix.equals("community"))
				{
					File dir2 = new File(dir, prefix);
					file = new File(dir2, index + ".byte");
				} else
				{
					file = new File(dir, prefix + index + ".byte");
				}
				InputStream in = new FileInputStream(file);
				ZipInputStream zin = new ZipInputStream(in);
				ZipEntry ze = null;
				byte[] buffer = null;
				try
				{
					while ((ze = zin.getNextEntry()) != null)
					{
						if (ze.getName().equals("m"))
						{
							int len = Editor.width * Editor.height;
							buffer = new byte[len];
							new DataInputStream(zin).readFully(buffer);
							break;
						}
					}
				} finally
				{
					zin.close();
				}
				if (buffer == null)
				{
					throw new Exception("did not find 'm' entry");
				}
				in.close();
				map = bufferToMap(buffer);
			}
		} catch (Exception e)
		{
			// creation de carte en cas d'erreurs
			map = new byte[Editor.height][Editor.width];
			// The fallback fills rows 15 onward with one random color id plus one and leaves the
			// rows above as zero.
			byte sel = (byte) (Colors.randomID() + 1);
			for (int y = 15; y < Editor.height; y++)
			{
				for (int x = 0; x < map[y].length; x++)
				{
					map[y][x] = sel;
				}
			}
		}
		return map;
	}

	public static byte[] data(byte[][] level)
	{
		byte[] m = new byte[Editor.width * Editor.height];
		int b = 0;
		for (int x = 0; x < Editor.width; x++)
		{
			for (int y = 0; y < Editor.height; y++)
			{
				m[b++] = level[y][x];
			}
		}
		return m;
	}

	public static void save(final String prefix, final String index, byte[][] level)
	{
		try
		{
			File dir = Game.getFilesDir();
			File file;

			if (prefix.equals("community"))
			{
				File dir2 = new File(dir, prefix);
				if (!dir2.exists())
				{
					dir2.mkdir();
				}
				file = new File(dir2, index + ".byte");
			} else
			{
				file = new File(dir, prefix + index + ".byte");
			}

			if (!file.exists())
			{
				file.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(file);
			ZipOutputStream zout = new ZipOutputStream(out);
			ZipEntry ze = new ZipEntry("m");
			byte[] map = data(level);
			// The declared entry size is the full width*height, the same length that unzip and
			// load read back.
			ze.setSize(map.length);
			zout.putNextEntry(ze);
			zout.write(map);
			zout.close();
			out.close();
		} catch (IOException e)
		{
		}
	}
}
