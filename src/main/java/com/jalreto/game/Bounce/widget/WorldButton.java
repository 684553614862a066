/*
 * Draws one level card on the world selection screen and loads its preview picture on a background
 * thread. The card's tab picks the data source: tab 0 takes its board from
 * SelectWorld.challenge_levels, while tabs 1 and 2 load it through ByteLevel and look up saved
 * LevelStats under a prefix/name or prefix/index key. onRender loads the board lazily, draws only
 * while the card's tab is shown and the card lies inside the scrolled view, and shows a spinning
 * loader until a preview exists. init, which onAction calls, starts the preview loader for a
 * visible card or drops the bitmap of a hidden one.
 */
package com.jalreto.game.Bounce.widget;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.Debug;
import com.jalreto.game.Bounce.K;
import com.jalreto.game.Bounce.R;
import com.jalreto.game.Bounce.bounce.Level;
import com.jalreto.game.Bounce.common.Font;
import com.jalreto.game.Bounce.common.Image;
import com.jalreto.game.Bounce.common.Score;
import com.jalreto.game.Bounce.common.UiImages;
import com.jalreto.game.Bounce.modPreferences;
import com.jalreto.game.Bounce.stage.SelectWorld;
import com.jalreto.game.Bounce.system.ByteLevel;
import com.jalreto.game.Bounce.system.LevelStats;
import com.jalreto.game.Bounce.system.Stats;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.RenderCounter;

import java.util.Date;

public final class WorldButton extends Button 
{
	/**
	 * Set on each render to index * 4000, the total score a challenge card needs before it
	 * unlocks.
	 */
	public int score = 0;
	public LevelStats info;
	public byte[][] level;
	public int index;
	/**
	 * Spinner rotation in degrees; it starts at a random value and advances 5 degrees per frame
	 * while no preview exists.
	 */
	float angle;
	boolean is_favorite = false;
	int tab;
	Bitmap preview;
	Thread previewThread;
	Paint	subtitle, subtitleStroke, subtitleNum, subtitleNumStroke;
	Paint	shadow;
	Paint	white;
	Paint 	bitmap_paint = new Paint();
	Paint	loadingPaint;
	/**
	 * One spinner bitmap, 64 scaled pixels square, shared by every card.
	 */
	static final Bitmap spinner = Image.load(K.GFX_SPINNER, App.scaleInt(64), App.scaleInt(64));
	
	public WorldButton(int tab, int index, Bitmap preview, float x, float y)
	{
		init_paint();
		this.tab = tab;
		this.index = index;
		this.preview = preview;
		this.x = x;
		this.y = y;
		this.w = SelectWorld.width;
		// Integer math keeps a 720:480 ratio, so w = 300 gives 300 * 480 / 720 = 200.
		this.h = w * 480/720;

		// info is still null at this point, so this block runs for every tab except 0, and
		// lastDate is the current time.
		if (info == null && tab != 0)
		{
			String key = SelectWorld.prefixes[tab]+"/"+index;
			if (tab == 1)
				key = SelectWorld.prefixes[tab]+"/"+SelectWorld.community_level_names[index];
			long lastDate =  info == null ? new Date().getTime() : info.date;
			info = Stats.get(key);
			if (info != null && !info.for_real)
				info.date = lastDate;
		}
		angle = Debug.random.nextInt(360);
	}
	
	public void init()
	{
		// Converts the card position to view coordinates. The card counts as off-screen when it
		// lies wholly left of the view (below -w) or starts past the buffer width.
		float _x = x - App.selectWorld.view[tab].scrollX;
		if (SelectWorld.tab != tab || _x < -w || _x > Game.getBufferWidth())
		{
			// Hidden cards drop their preview reference, so only visible cards hold a preview
			// bitmap.
			preview = null;
			// A loader still running keeps its place, so no second one renders the same file.
			if (previewThread != null && !previewThread.isAlive())
				previewThread = null;
		}
		else
		if (preview == null && level != null && previewThread == null)
		{
			final WorldButton wb = this;
			final String[] names = {"challenge", "community", "custom"}; 
			// Load the cached preview, or render and save it when missing
			previewThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					boolean err = false;
					// For tab 2 and index 5 the name is custom_preview5.png. Community cards use
					// their level name in place of the index.
					String id = tab == 1 ? SelectWorld.community_level_names[index] : ""+index;
					String fn = names[tab]+"_preview"+id+".png";
					try
					{
						wb.preview = Image.load(fn);
						if (wb.preview == null)
							err = true;
					}
					catch (Exception ex)
					{
						err = true;
					}
				
					// When Image.load returns null or throws, the board is rendered through a
					// fresh Level, and the saveRender result becomes the preview.
					if (err)
					{
						Level lvl = new Level(true);
						Level.create = false;
						lvl.board = level;
						wb.preview = lvl.saveRender(names[tab], index, fn);
					}
				}
			});
			previewThread.start();
		}
	}
	
	void init_paint()
	{
		this.white = new Paint();
		white.setColor(Color.WHITE);
		
		this.shadow = new Paint();
		shadow.setMaskFilter(new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL));
		
		subtitle = new Paint();
		subtitle.setColor(Color.WHITE);
		subtitle.setTextSize(App.scaleInt(30));
		subtitle.setTypeface(Font.main);
		subtitle.setTextAlign(Paint.Align.CENTER);

		// This is the black fill-and-stroke twin of subtitle. It is drawn first, two pixels lower,
		// so it outlines and shadows the white text.
		subtitleStroke = new Paint();
		subtitleStroke.setColor(Color.BLACK);
		subtitleStroke.setTextSize(App.scaleInt(30));
		subtitleStroke.setTypeface(Font.main);
		subtitleStroke.setTextAlign(Paint.Align.CENTER);
		subtitleStroke.setStrokeWidth(App.scaleInt(3));
		subtitleStroke.setStyle(Style.FILL_AND_STROKE);
		
		subtitleNum = new Paint();
		// Subtracting 0x1B00 from yellow (0xFFFFFF00) lowers the green channel from 0xFF to 0xE4.
		subtitleNum.setColor(Color.YELLOW - 0x00001B00);
		subtitleNum.setTextSize(App.scaleInt(60));
		subtitleNum.setTypeface(Font.main);
		subtitleNum.setTextAlign(Paint.Align.RIGHT);

		subtitleNumStroke = new Paint();
		subtitleNumStroke.setColor(Color.BLACK);
		subtitleNumStroke.setTextSize(App.scaleInt(60));
		subtitleNumStroke.setTypeface(Font.main);
		subtitleNumStroke.setTextAlign(Paint.Align.RIGHT);
		subtitleNumStroke.setStrokeWidth(App.scaleInt(3));
		subtitleNumStroke.setStyle(Style.FILL_AND_STROKE);
		loadingPaint = new Paint();
	}
	
	@Override
	public void onAction()
	{
		super.onAction();
		init();
	}
	
	private void loadLevelData()
	{
		if (level == null)
		{
			// The board is loaded once and kept. Tab 0 indexes the challenge table, tab 1 needs
			// info for its id and stays null without it, and tab 2 loads by index.
			level =
				tab == 0 ? SelectWorld.challenge_levels[index] : 
				tab == 1 ? (info == null ? null : ByteLevel.load(SelectWorld.prefixes[tab], info.id))
				: ByteLevel.load(SelectWorld.prefixes[tab], ""+index);
		}
	}
	
	@Override 
	public void onRender()
	{
		loadLevelData();
		float _x = x - App.selectWorld.view[tab].scrollX;
		if (SelectWorld.tab != tab || _x < -w || _x > Game.getBufferWidth())
			return;
		
		Bitmap world_lock = SelectWorld.world_lock;
		int border = SelectWorld.border;
		int width = SelectWorld.width;
		int height = SelectWorld.height;
		// A pressed card is drawn 4 scaled pixels lower, and the horizontal offset stays 0 either
		// way.
		int paddingY = onClick ? App.scaleInt(4) : 0;
		int paddingX = onClick ? App.scaleInt(0) : 0;
		int r = App.scaleInt(10);
		
		// The blurred shadow is skipped whenever the frame rate is 25 or lower.
		if (RenderCounter.getFPS() > 25)
			Game.drawRoundRect((int) x + 1, (int) y + 6, w - 1, h - 5, r, shadow);
		Game.drawRoundRect((int) x + paddingX, (int) y + paddingY, w, h, r, white);
		
		if (preview != null)
		{
			Game.drawBitmap(preview, (int) x + paddingX + border, (int) y + border + paddingY, 
					w - border * 2, h - border * 2);
		}
		else
		{
			angle = (angle + 5) % 360;
			Game.drawBitmap(spinner, (int) (x + w / 2), (int) (y + h/2 - App.scaleInt(50)), (int) angle, bitmap_paint);
			loadingPaint.setTypeface(Font.main);
			loadingPaint.setColor(Color.BLACK);
			loadingPaint.setTextSize(App.scaleInt(60));
			loadingPaint.setTextAlign(Align.CENTER);
			Game.drawText(Game.getResString(R.string.res_loading), (int) (x + w/2), (int) (y + h/2 + App.scaleInt(60)), loadingPaint);
		}
			
		score = index * 4000;
		// A challenge card stays locked while the total score is below its threshold. Index 3
		// needs more than 11999 points, for example.
		boolean locked = (tab == 0 && score > modPreferences.getTotalScore());
		
		// This records that the selection effect has been drawn, but only for the pressed card
		// whose index matches the editor's level.
		if (onClick && SelectWorld.level_selected && !SelectWorld.effect_drawn && App.editor.index == index)
		{
			SelectWorld.effect_drawn = true;
		}
			
		if (locked)
		{
			String lock_text = Game.getResString(R.string.res_unlock_world);
			
			Game.drawBitmap(world_lock, (int) x + paddingX + border, (int) y + border + paddingY, 
					w - border * 2, h - border * 2);
			
			Game.mCanvas.drawText(lock_text, x + width / 2, y + paddingY + h/3 + 2, subtitleStroke);
			Game.mCanvas.drawText(lock_text, x + width / 2, y + paddingY + h/3, subtitle);
			String txt_score = Score.american_number(score);
			Game.mCanvas.drawText("> " + txt_score, x + width - 20, y + paddingY + h*2/3 + 2, subtitleNumStroke);
			Game.mCanvas.drawText("> " + txt_score, x + width - 20, y + paddingY + h*2/3, subtitleNum);
		}
		else if (tab == 2 && index == SelectWorld.ws[2].length - 1)
		{
			Game.drawBitmap(UiImages.create, x + (width - UiImages.create.getWidth())/2f, 
					y + (height - UiImages.create.getHeight())/2f);
			return;
		}
		
		// While info is missing or not for_real, the stats are looked up again on every frame. An
		// entry that is not for_real keeps the earlier date, or the current time if there was no
		// earlier entry.
		if ((info == null || !info.for_real) && tab != 0)
		{
			String key = SelectWorld.prefixes[tab]+"/"+index;
			if (tab == 1)
				key = SelectWorld.prefixes[tab]+"/"+SelectWorld.community_level_names[index];
			long lastDate =  info == null ? new Date().getTime() : info.date;
			info = Stats.get(key);
			if (info != null && !info.for_real)
				info.date = lastDate;
		}
		
		if (info != null)
		{
			// fg becomes a 6-pixel white outline that is drawn first. bg, copied before the stroke
			// style was set, then fills the text in black on top of it.
			Paint fg = new Paint();
			Paint bg;
			
			fg.setTypeface(Font.fixed);
			fg.setTextSize(App.scaleInt(25));
			fg.setColor(Color.WHITE);
			bg = new Paint(fg);
			fg.setStyle(Style.STROKE);
			fg.setStrokeWidth(App.scaleInt(6));
			bg.setColor(Color.BLACK);
			
			Game.mCanvas.drawText(info.id, x + App.scaleInt(18), y + h - App.scaleInt(16), fg);
			Game.mCanvas.drawText(info.id, x + App.scaleInt(18), y + h - App.scaleInt(16), bg);
		}
	}
}
