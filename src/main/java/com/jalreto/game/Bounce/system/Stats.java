/*
 * Downloads, caches and uploads per-level play statistics. The first get call starts one
 * background fetch, which reuses the saved server text for up to four days and then parses it into
 * the shared infos array; lookups miss until that finishes. Level keys map to server ids through
 * assoc, kept both in memory and in preferences. sendData folds in-memory counts into saved per-id
 * counters and posts them at most once a day, zeroing the saved counters only after a successful
 * post.
 */
package com.jalreto.game.Bounce.system;

import android.content.SharedPreferences;

import com.jalreto.game.Bounce.modPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class Stats
{
	static final String SERVER = "http://levels.example/";
	static LevelStats[] infos;
	/**
	 * Set once and never cleared, so at most one fetch thread starts per process.
	 */
	private static Thread run_thread;
	static final String uri = SERVER + "stats";
	private final static HashMap<String, String> ids = new HashMap<String, String>();

	private static void fetch()
	{
		if (run_thread == null)
		{
			Runnable r = new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						String data = null;
						long now = new Date().getTime();
						// prev defaults to 0 when nothing was saved, which makes the age huge and
						// forces a fetch.
						long prev = modPreferences.getPref().getLong("stats_time", 0);
						boolean do_fetch = true;
						// cached stats are reused for four days
						if (now - prev < 1000 * 60 * 60 * 24 * 4)
						{
							do_fetch = false;
							data = modPreferences.getPref().getString("stats", "error");
							// The error default marks missing cached text, which forces a fetch
							// even when the timestamp is fresh.
							if (data.equals("error"))
							{
								do_fetch = true;
							}
						}

						if (do_fetch)
						{
							try
							{
								HttpClient client = new DefaultHttpClient();
								HttpGet req = new HttpGet(uri);
								ResponseHandler<String> handler = new BasicResponseHandler();
								data = client.execute(req, handler);
								// Text and time are saved only after a successful request; a
								// failed request leaves the old ones in place.
								modPreferences.getEditor().putString("stats", data).putLong("stats_time", (new Date()).getTime()).commit();
							} catch (Exception exc)
							{
							}
						}

						if (data == null)
						{
							// Reached when a fetch was due but failed, so older cached text is
							// still used if any exists.
							data = modPreferences.getPref().getString("stats", "error");
						}

						if (!data.equals("error"))
						{
							// Each line holds id, date, played, favorite and death, tab-separated;
							// for example abc\t1300\t5\t2\t9 gives played 5, favorite 2 and death
							// 9. A short or non-numeric line throws, and the whole parse is
							// dropped, leaving infos as the empty array.
							String[] lines = data.split("\n");
							int i = 0;
							LevelStats[] _infos = new LevelStats[lines.length];
							for (String line : lines)
							{
								String[] fields = line.split("\t");
								LevelStats info = new LevelStats();
								info.id = fields[0];
								info.date = parseLong(fields[1]);
								info.played = parseLong(fields[2]);
								info.favorite = parseLong(fields[3]);
								info.death = parseLong(fields[4]);
								_infos[i++] = info;
							}
							infos = _infos;
							return;
						}
					} catch (Exception e)
					{
					}
				}
			};
			run_thread = new Thread(r);
			run_thread.start();
		}
	}

	private static long parseLong(String s)
	{
		if (s.equals("0"))
		{
			return 0;
		}
		// Non-numeric text throws NumberFormatException, which aborts the whole parse in fetch.
		return Long.parseLong(s);

	}

	/**
	 * Maps a level key to its server id, both in memory and under the preference private_<key>, so
	 * the mapping survives restarts.
	 */
	public static void assoc(String key, String value)
	{
		ids.put(key, value);
		modPreferences.getEditor().putString("private_" + key, value).commit();
	}

	/**
	 * Checks memory first, then preferences, caching any hit; returns null for an unknown key.
	 */
	private static String findID(String key)
	{
		String id = ids.get(key);
		if (id == null)
		{
			id = modPreferences.getPref().getString("private_" + key, null);
			if (id != null)
			{
				ids.put(key, id);
			}
		}
		return id;
	}

	public static LevelStats get(String key)
	{
		LevelStats stats = null;
		String id = null;
		try
		{
			// The empty array, set before the thread starts, stops further fetches and makes
			// lookups miss until the thread replaces it.
			if (infos == null)
			{
				infos = new LevelStats[0];
				fetch();
			}

			id = findID(key);

			for (LevelStats s : infos)
			{
				if (s.id.equals(id))
				{
					return s;
				}
			}
		} catch (Exception e)
		{
		}
		// A known id without server data gets a placeholder with zero counts and for_real false;
		// an unknown key returns null.
		if (id != null)
		{
			stats = new LevelStats();
			stats.id = id;
			stats.for_real = false;
		}
		return stats;
	}

	public static void sendData()
	{
		long now = new Date().getTime();
		SharedPreferences pref = modPreferences.getPref();
		SharedPreferences.Editor editor = pref.edit();
		long prev = pref.getLong("stats_uploaded", 0);
		try
		{
			// Uploads at most once a day, measured against the last upload, stats_uploaded.
			boolean do_upload = now - prev > 1000 * 60 * 60 * 24;

			String msg = "";
			// If get has never run, infos is null and this loop throws; only the final commit then
			// runs.
			for (LevelStats info : infos)
			{
				info.curr_played += pref.getLong("stats_me_played_" + info.id, 0);
				info.curr_death += pref.getLong("stats_me_death_" + info.id, 0);
				info.curr_favorite += pref.getLong("stats_me_favorite_" + info.id, 0);
				if (info.curr_death != 0 || info.curr_favorite != 0 || info.curr_played != 0)
				{
					editor.putLong("stats_me_played_" + info.id, info.curr_played);
					editor.putLong("stats_me_death_" + info.id, info.curr_death);
					editor.putLong("stats_me_favorite_" + info.id, info.curr_favorite);

					if (do_upload)
					{
						msg += info.id + "\t" + info.curr_played + "\t" + info.curr_favorite + "\t" + info.curr_death + "\n";
					}

					// Memory counts are cleared once saved, so the next call does not add them
					// twice.
					info.curr_death = 0;
					info.curr_played = 0;
					info.curr_favorite = 0;
				}
			}

			if (do_upload && !msg.equals(""))
			{
				HttpClient client = new DefaultHttpClient();
				HttpPost req;
				req = new HttpPost(uri);
				List<NameValuePair> arguments = new ArrayList<NameValuePair>(5);
				arguments.add(new BasicNameValuePair("data", msg));
				req.setEntity(new UrlEncodedFormEntity(arguments));
				ResponseHandler<String> handler = new BasicResponseHandler();
				client.execute(req, handler);
				// Reached only when execute returns, so a failed post keeps the summed counters
				// for a later attempt.
				modPreferences.getEditor().putLong("stats_uploaded", now).commit();
				for (LevelStats info : infos)
				{
					if (info != null)
					{
						editor.putLong("stats_me_played_" + info.id, 0);
						editor.putLong("stats_me_death_" + info.id, 0);
						editor.putLong("stats_me_favorite_" + info.id, 0);

					}
				}

			}
		} catch (Exception e)
		{
		}
		// Commits the summed or zeroed counters whether the upload was skipped, succeeded or
		// failed.
		editor.commit();
	}
}
