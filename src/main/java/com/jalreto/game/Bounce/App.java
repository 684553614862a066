/*
 * Application entry that sets up the game when the engine starts. It picks the scale multiplier,
 * loads the sounds and music tracks once, and registers ten stages in the order of the Stage enum,
 * opening on InGame. The stages and audio live in static fields shared across the game. Other
 * screens are shown as the overlay of InGame through setStage, which also picks the menu track
 * through menu_music. Sounds share a 200 ms gate, vibration requests are dropped while the
 * previous one runs, and the class also creates ad views and share intents.
 */
package com.jalreto.game.Bounce;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.jalreto.game.Bounce.common.Anim;
import com.jalreto.game.Bounce.stage.Customize;
import com.jalreto.game.Bounce.stage.Editor;
import com.jalreto.game.Bounce.stage.EndGame;
import com.jalreto.game.Bounce.stage.Home;
import com.jalreto.game.Bounce.stage.InGame;
import com.jalreto.game.Bounce.stage.Pause;
import com.jalreto.game.Bounce.stage.PreviewShare;
import com.jalreto.game.Bounce.stage.Quit;
import com.jalreto.game.Bounce.stage.SelectBall;
import com.jalreto.game.Bounce.stage.SelectWorld;
import com.jalreto.game.Bounce.stage.Settings;
import com.jalreto.game.Bounce.system.Stats;
import com.jalreto.game.engine.AdLayout;
import com.jalreto.game.engine.AdLayoutAdsKit;
import com.jalreto.game.engine.AdProvider;
import com.jalreto.game.engine.AdType;
import com.jalreto.game.engine.AppParameters;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameApplication;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Music;
import com.jalreto.game.engine.Sound;
import com.jalreto.game.engine.StageManager;
import com.jalreto.game.engine.TouchScreen;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;
import com.jalreto.mmusia.MCommon;

public final class App extends GameApplication {

	/**
	 * Overlay that was active before the last setStage call; null if InGame had no overlay then.
	 */
	public static GameStage previousStage;
	public static Home main;
	public static SelectBall selectBall;
	public static SelectWorld selectWorld;
	public static Customize customize;
	public static InGame ingame;
	public static EndGame endgame;
	public static Pause pause;
	public static Settings settings;
	public static Quit quit;
	public static Editor editor;
	public static Anim anim;
	public static PreviewShare preview_share;

	/**
	 * 1.5 in HD mode and 1 otherwise. The scale helpers divide by 1.5, so sizes written for HD fit
	 * the smaller buffer.
	 */
	public static float multiplier = 1F;
	public static String deviceID = null;

	public static Sound transition_sound, star1, star2, dead, eraser, endlevel, click;
	public static Sound[] plocs;
	public static Music ending;

	public static Music music1, music2, music3;
	/**
	 * Indexes into musics; menu_music sends res 1 and 2 to those slots and any other value to slot
	 * 0.
	 */
	public static final int SFX_MUSIC = 0;
	public static final int SFX_MUSIC2 = 1;
	public static final int SFX_MUSIC3 = 2;
	/**
	 * Marks which tracks were already started with play(), so switching back to one resumes it
	 * instead of restarting it. force_play and exit clear these flags.
	 */
	private static boolean[] playing_music;
	public static Music[] musics;
	/**
	 * Last res that menu_music acted on; asking for the same res again does nothing unless forced.
	 */
	public static int current_res = 0;

	/**
	 * Declared in the same order the stages are added, so num() gives the 1-based stage number:
	 * InGame has ordinal 4 and num() 5, and it is the fifth stage added. The count of values also
	 * tells onEngineInitialize whether the stages already exist.
	 */
	public enum Stage {
		Main,
		SelectBall,
		Customize,
		SelectWord,
		InGame,
		EndGame,
		Pause,
		Settings,
		Quit,
		PreviewShare;

		public int num() {
			return ordinal() + 1;
		}
	}

	// Converts a size given for the HD buffer to the current buffer
	public static int scaleInt(int x) {
		// With multiplier 1.5 (HD) the size is unchanged; with multiplier 1 it shrinks to two
		// thirds, for example scaleInt(30) = 20.
		return (int) (x * multiplier / 1.5F);
	}

	public static float scaleFloat(float x) {
		return x * multiplier / 1.5F;
	}

	public static float scaleFloatHd(float x) {
		return x * multiplier / 1.5F;
	}

	public static void updateID() {
		if (deviceID == null)
		{
			deviceID = MCommon.getDeviceID(Game.getContext());
		}
	}

	/**
	 * True when InGame has no overlay, or when the overlay is the pause or editor stage.
	 */
	public static boolean playing() {
		return ingame.over == null || ingame.over == App.pause || ingame.over == App.editor;
	}

	public static boolean not_paused() {
		return ingame.over != App.pause && ingame.over != App.editor;
	}

	/**
	 * True when the overlay is the ball selection, world selection, share preview or customize
	 * stage.
	 */
	public static boolean dontrender() {
		GameStage o = ingame.over;
		return o == selectBall || o == selectWorld || o == preview_share || o == customize;
	}

	/**
	 * Time of the last sound played through play(); one value is shared by all sounds.
	 */
	public static long last = 0;

	/**
	 * Drops any sound requested within 200 ms of the previous one instead of queueing it: with
	 * last at 1000, a request at 1150 is skipped and one at 1200 plays. Direct s.play() calls
	 * neither check nor update this gate.
	 */
	public static void play(Sound s) {
		long current = SystemClock.elapsedRealtime();
		if (current - last >= 200)
		{
			last = current;
			s.play();
		}
	}

	/**
	 * Picks one of the ploc sounds at random, still subject to the 200 ms gate.
	 */
	public static void ploc() {
		play(plocs[Debug.random.nextInt(plocs.length)]);
	}

	public static void menu_music(int res) {
		menu_music(res, false);
	}

	/**
	 * Switches the background track. With current_res 1, a call with res 2 plays the transition
	 * sound, stops the ending music and pauses tracks 0 and 1. It then starts track 2 with play()
	 * the first time, or with resume() on later switches. force_play clears the started flags, so
	 * the track restarts even when res is unchanged. Exceptions are swallowed, so a failing call
	 * stops silently part way through.
	 */
	public static void menu_music(int res, boolean force_play) {
		try {
			if (playing_music == null)
			{
				playing_music = new boolean[3];
			}
			if (force_play)
			{
				for (int j = 0; j < playing_music.length; j++) {
					playing_music[j] = false;
				}
			}
			// With sound off nothing plays and current_res keeps its old value.
			if (!modPreferences.sound) return;
			if(music1 == null || music2 == null || music3 == null) return;
			if(musics == null)
			{
				// Built once all three tracks are loaded; until then every call returns early.
				musics = new Music[]{music1, music2, music3};
			}

			int i = 0;
			if (res == 1) i = 1;
			if (res == 2) i = 2;
			Music m1 = musics[i];

			if (force_play || res != current_res)
			{
				current_res = res;

				// Goes through play(), so the transition sound is skipped if another sound played
				// within the last 200 ms.
				play(transition_sound);
				if (ending.isPlaying()) ending.stop();

				for (int j = 0; j < musics.length; j++) {
					if (i != j) musics[j].pause();
				}

				if (!playing_music[i]) {
					playing_music[i] = true;
					m1.play();
				} else {
					m1.resume();
				}
			}
		} catch (Exception e) { }
	}

	private static long next_vibrate = 0;

	/**
	 * Requests that arrive before the previous vibration ends are dropped: vibrate(100) at t=0
	 * blocks every request until t=100.
	 */
	public static void vibrate(long ms) {
		long now = SystemClock.elapsedRealtime();
		if (now >= next_vibrate)
		{
			next_vibrate = now + ms;
			Game.vibrate(ms);
		}
	}

	@Override
	public void onEngineInitialize() {
		super.onEngineInitialize();
		// Set before any stage is built, so the sizes from scaleInt() match the buffer chosen in
		// AppParams.
		App.multiplier = (modPreferences.hd() ? 1.5f : 1f);
		Game.setColorMode(1);

		// First time buildup
		if (StageManager.getStageCount() != Stage.values().length)
		{
			anim = new Anim();

			transition_sound = Game.getSound(K.SFX_TRANSITION);
			music1 = Game.getMusic(K.SFX_MUSIC);
			music2 = Game.getMusic(K.SFX_MUSIC2);
			music3 = Game.getMusic(K.SFX_MUSIC3);
			star1 = Game.getSound(K.SFX_STAR1);
			star2 = Game.getSound(K.SFX_STAR2);
			click = Game.getSound(K.SFX_CLICK);
			eraser = Game.getSound(K.SFX_ERASER);
			endlevel = Game.getSound(K.SFX_NEWLEVEL);
			dead = Game.getSound(K.SFX_DEAD);
			ending = Game.getMusic(K.SFX_ENDING);
			ending.setContinuous(false);

			plocs = new Sound[]{
				Game.getSound(K.SFX_PLOC1),
				Game.getSound(K.SFX_PLOC2),
				Game.getSound(K.SFX_PLOC3)
			};

			// current_res starts at 0, so on a fresh start this request for track 1 differs and
			// starts it when sound is on.
			menu_music(SFX_MUSIC2);

			// The editor is not passed to addStage, so it does not count toward the stage check
			// above.
			editor = new Editor();

			addStage(main = new Home());
			addStage(selectBall = new SelectBall());
			addStage(customize = new Customize());
			selectBall.buildme();

			addStage(selectWorld = new SelectWorld());
			addStage(ingame = new InGame());
			addStage(endgame = new EndGame());
			addStage(pause = new Pause());
			addStage(settings = new Settings());
			addStage(quit = new Quit());
			addStage(preview_share = new PreviewShare());
			setFirstStage(Stage.InGame.num());
		}
		// Runs on every initialization, whether or not the stages were rebuilt.
		modPreferences.actualize();
	}

	/**
	 * Preferences and stats are sent out before the tracks stop and the engine quits. Each track
	 * is stopped inside its own try, so one failing stop does not skip the rest. If menu_music
	 * never ran and playing_music is null, the outer try absorbs the error.
	 */
	public static void exit()
	{
		modPreferences.savePreferences(Game.getContext());
		Stats.sendData();
		try
		{
			for (int i = 0; i < playing_music.length; i++)
			{
				try
				{
					playing_music[i] = false;
					if(musics[i] != null)
					{
						try
						{
							musics[i].stop();
						}
						catch(Exception e){}
					}
				}
				catch(Exception e){}
			}
		}
		catch(Exception e){}
		Game.Quit();
	}

	@Override
	public AppParameters onCreateParameters() {
		return new AppParams();
	}

	@Override
	public AdLayout onCreateAdBanner() {
		// Tablets of either size get a smart banner with the tablet unit ID, and phones get a
		// standard banner; the layout is also kept in MyAds.adBanner.
		if (Game.isBigTablet())
		{
			MyAds.adBanner = new AdLayoutAdsKit(AdType.SMARTBANNER, AdProvider.ADMOBMEDIATION, "YOUR_ADMOB_TABLET_BANNER_ID");
		}
		else if (Game.isTablet())
		{
			MyAds.adBanner = new AdLayoutAdsKit(AdType.SMARTBANNER, AdProvider.ADMOBMEDIATION, "YOUR_ADMOB_TABLET_BANNER_ID");
		}
		else
		{
			MyAds.adBanner = new AdLayoutAdsKit(AdType.BANNER, AdProvider.ADMOBMEDIATION, "YOUR_ADMOB_BANNER_ID");
		}
		return MyAds.adBanner;
	}

	@Override
	public AdLayout onCreateAdSquare() {
		// Assigned to MyAds.adSquare before centerSquare() runs.
		MyAds.adSquare = new AdLayoutAdsKit(AdType.SQUARE, AdProvider.ADMOBMEDIATION, "YOUR_ADMOB_SQUARE_ID");
		MyAds.centerSquare();
		return MyAds.adSquare;
	}

	/**
	 * Shows stage as the overlay of InGame, falling back to main when stage is null. The old
	 * overlay's onLeave runs before the new stage's onEnter and onAction, and ingame.over is
	 * replaced only afterwards, so previousStage becomes the old overlay. Touch flags are cleared
	 * in between so a press from the old screen is not read by the new one. Customize and editor
	 * get track 2; every other stage gets track 1.
	 */
	public static void setStage(GameStage stage) {
		if (stage == null) stage = App.main;
		if (App.ingame.over != null) App.ingame.over.onLeave();
		TouchScreen.eventDown = false;
		TouchScreen.eventUp = false;
		TouchScreen.pressed = false;
		stage.onEnter();
		stage.onAction();
		previousStage = App.ingame.over;
		App.ingame.over = stage;
		int res = SFX_MUSIC2;
		if (stage == customize || stage == editor) res = SFX_MUSIC3;
		menu_music(res);
	}
	
	public static void promotion(String appName) {
		Debug.openMarket(Game.getContext(), "com.jalreto.game." + appName);
	}
	
	/**
	 * Tracks the tag under a Bounce/ prefix; failures are printed, not thrown.
	 */
	public static void analytics(String tag)
	{
		try
		{
			String txt = "Bounce/" + tag;

			GoogleAnalytics.trackAndDispatch(txt);
		}
		catch (Exception e)
		{ e.printStackTrace(); }
	}
	
	public static void share() {
		String title = Game.getResString(R.string.res_share_title);
		String text = Game.getResString(R.string.res_share_txt);
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setType("text/*");
		Context context = Game.getContext();
		context.startActivity(Intent.createChooser(intent, title));
	}

	public static void shareLevel(String id) {
		String title = Game.getResString(R.string.res_share_title);
		// The %1$s marker is replaced as literal text with the level id, not through
		// String.format.
		String text = Game.getResString(R.string.res_share_level_txt).replace("%1$s", id);
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setType("text/*");
		Context context = Game.getContext();
		context.startActivity(Intent.createChooser(intent, title));
	}


}
