/*
 * Keeps the game's settings and counters as static fields, plus helpers that read and write
 * per-level scores, the chosen ball and a running total in the app's default SharedPreferences.
 * LoadPreferences fills the fields from storage, savePreferences writes them back, and actualize
 * pushes the sound, anti-aliasing, speed and vibration flags into Game. Run LoadPreferences before
 * actualize so that stored choices, not the field initialisers, reach the engine. The helpers that
 * take no Context get one from Game.getContext(), so they need that context to be available.
 */
package com.jalreto.game.Bounce;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameRate;
import com.jalreto.game.engine.Music;

public final class modPreferences 
{	
    
    /**
     * These fields only hold stored values after LoadPreferences has run; until then they keep the
     * initial values below.
     */
    public static String prefLastVersion = "";
    public static boolean prefAboutAtStart = false;
    public static int prefStartCount = 0;
    public static int prefGameCount = 0;
    public static int prefAskedMarketCount = 0;
    public static boolean prefAsk4RateNeverAskAgain = false;
    
    
    public static boolean fast = true;
    
    private static int maxLevel_timeAttack = 0;
    private static long lastTimeSolved = 0;
    
    public static boolean sound = true;
    public static boolean vibrate = true;
    public static boolean antiAliasing = true;
    private static boolean hd = false;
    
    public static boolean hd() {
    	return hd;
    }
    public static void setHD(boolean value) {
    	hd = value;
    }
    
    public static boolean uptodate = false;
    
    /**
     * Pushes the current flags into the engine. With sound on it starts the menu music; with sound
     * off it pauses every non-null track and sets current_res to -1. Exceptions from the music
     * code are caught, so the rate and vibration settings below are still applied.
     */
    public static void actualize()
    {
        Game.setSoundEnable(sound);
        Game.setAntiAliasEnabled(antiAliasing);
        try
        {
            if (sound) App.menu_music(App.SFX_MUSIC2);
            else{
                if (App.musics != null)
                {
                    for (Music m : App.musics) if (m != null) m.pause();
                    App.current_res = -1;
                }
            }
        }
        catch(Exception err){}
        
        // fast true selects GameRate.faster, and false selects GameRate.fast.
        Game.setRate(fast ? GameRate.faster : GameRate.fast);
        
        Game.setVibrateEnable(vibrate);
        // Vibrates once with 100 passed to App.vibrate when vibration is enabled.
        if (vibrate) App.vibrate(100);
    }
    
    public static void kill(boolean before, boolean hd){
    	throw new RuntimeException("before: " +before +" after: " + hd + " Game.isHD: " + Game.isHD());
    }
    
    public static SharedPreferences getPref() {
    	Context context = Game.getContext();
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    	return settings;
    }
    
    public static SharedPreferences.Editor getEditor() {
    	Context context = Game.getContext();
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    	return settings.edit();
    }
    
    /**
     * Returns 0 when "my_last_fetch" has never been written.
     */
    public static long getLastFetch()
    {
    	Context context = Game.getContext();
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    	return settings.getLong("my_last_fetch", 0);
    }
    
    public static void setLastFetch(long time)
    {
    	Context context = Game.getContext();
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    	settings.edit().putLong("my_last_fetch", time).commit();
    }
    
    /**
     * When a key is missing, the defaults are "0" for the version, true for AboutAtStart, fast,
     * sound, vibrate and antiAliasing, and 0 or false for the counters.
     */
    public static void LoadPreferences(Context context)
    {
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    	prefLastVersion = settings.getString("LastVersion", "0");
        prefAboutAtStart = settings.getBoolean("AboutAtStart", true);
        prefStartCount = settings.getInt("prefStartCount", 0);
        prefGameCount = settings.getInt("prefGameCount", 0);
        prefAskedMarketCount = settings.getInt("prefAskedMarketCount", 0);
        prefAsk4RateNeverAskAgain = settings.getBoolean("prefAsk4RateNeverAskAgain", false);
        
        fast = settings.getBoolean("fast", true);
        
        sound = settings.getBoolean("sound", true);
        vibrate = settings.getBoolean("vibrate", true);
        antiAliasing = settings.getBoolean("antiAliasing", true);
        hd = Game.isHD();
        // The hd flag comes from the display size, not from storage: a size of 1280 gives false
        // and 1440 gives true.
        hd = Game.getDisplaySize() <= 1300 ? false : true;
    }
    
    private static boolean savingPrefs = false;
    /**
     * savingPrefs is set while the editor is filled and committed; a call that arrives while it is
     * set returns without writing anything.
     */
    public static void savePreferences(Context context)
    {
        if (!savingPrefs)
        {
            savingPrefs = true;
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("AboutAtStart", prefAboutAtStart);
            editor.putInt("prefStartCount",prefStartCount);
            editor.putInt("prefGameCount",prefGameCount);
            editor.putInt("prefAskedMarketCount", prefAskedMarketCount);
            editor.putBoolean("prefAsk4RateNeverAskAgain", prefAsk4RateNeverAskAgain);
            
            editor.putBoolean("fast", fast);
            
            editor.putBoolean("sound", sound);
            editor.putBoolean("vibrate", vibrate);
            
            editor.putBoolean("hd", hd);
            
            editor.putBoolean("antiAliasing", antiAliasing);
            
            editor.putInt("maxLevel_timeAttack", maxLevel_timeAttack);
            editor.putLong("lastTimeSolved", lastTimeSolved);
            
            // commit writes synchronously, so the values are on disk before the flag is cleared.
            editor.commit();
            savingPrefs = false;
        }
    }
    
        
    public static int getCurrentBallTab() {
    	return PreferenceManager.getDefaultSharedPreferences(Game.getContext()).getInt("current_ball_tab", 0);
    }
    
    public static int getCurrentBall() {
    	return PreferenceManager.getDefaultSharedPreferences(Game.getContext()).getInt("current_ball", 0);
    }
    
    /**
     * Tab and ball go into one commit so both values are stored together.
     */
    public static void setCurrentBall(int tab, int ball) {
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Game.getContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("current_ball_tab", tab);
        editor.putInt("current_ball", ball);
        editor.commit();
    }
    
    /**
     * Keeps distance and stars as separate bests per level. A missing key reads as -1, so any
     * score of 0 or more is saved the first time. For example, stored 50 and 2 with a new 40 and 3
     * leaves the distance at 50 and raises the stars to 3.
     */
    public static void saveScore(int level, int distance, int stars) {
    	String sdist = "level_distance_" +level;
    	String sstar = "level_star_" +level;
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Game.getContext());
    	int p_distance = settings.getInt(sdist, -1);
    	int p_stars = settings.getInt(sstar, -1);
    	
		SharedPreferences.Editor editor = settings.edit();
		if (p_distance < distance) {
			editor.putInt(sdist, distance);
		}
		if (p_stars < stars) {
			editor.putInt(sstar, stars);
		}
		editor.commit();
    }
    
    /**
     * Returns -1 when no distance has been saved for the level.
     */
    public static int getBestDistance(int level) {
    	String sdist = "level_distance_" +level;
    	return PreferenceManager.getDefaultSharedPreferences(Game.getContext()).getInt(sdist, -1);
    }
    
    /**
     * Returns -1 when no star count has been saved for the level.
     */
    public static int getBestStars(int level) {
    	String sstar = "level_star_" +level;
    	return PreferenceManager.getDefaultSharedPreferences(Game.getContext()).getInt(sstar, -1);
    }
    
    public static long getTotalScore() {
    	String key = "total_score";
    	return PreferenceManager.getDefaultSharedPreferences(Game.getContext()).getLong(key, 0);
    }
    
    /**
     * Reads the total, adds the amount and commits the sum; a negative amount lowers the total.
     */
    public static void addToTotalScore(long amount) {
    	String key = "total_score";
    	
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Game.getContext());
    	long total = settings.getLong(key, 0);
    	
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, total + amount);
		editor.commit();
    }
    
    /**
     * Integer division by 1000, so a total of 999 gives level 0 and 2999 gives level 2.
     */
    public static int getCurrentLevel() {
    	return (int) (getTotalScore() / 1000);
    }

}
