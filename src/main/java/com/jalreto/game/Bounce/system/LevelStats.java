/*
 * Holds per-level statistics: server totals, local counts waiting to be uploaded, and a
 * placeholder flag.
 */
package com.jalreto.game.Bounce.system;

public final class LevelStats
{
	public boolean for_real = true;
	public String id;
	public long date;
	public long played;
	public long favorite;
	public long death;
	public long curr_played;
	public long curr_death;
	public long curr_favorite;
}
