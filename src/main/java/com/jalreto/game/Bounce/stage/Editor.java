/*
 * Level editor stage for a grid of 120 by 17 byte cells, where each cell holds 0 for empty or a
 * code for a colored block, peak, slope, bonus or gravity marker. The constructor loads the slot
 * chosen by prefix and index, or builds a blank map with a colored floor, and then lays out the
 * tool buttons. Each frame, onAction polls the buttons, keeps the tool groups exclusive of each
 * other, and then either scrolls the shared camera of App.ingame.level with a decaying fling or
 * writes the selected code into the cell under the finger. Leaving by back or share saves the map
 * first.
 */
package com.jalreto.game.Bounce.stage;

import android.graphics.Color;
import android.graphics.Paint;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.Colors;
import com.jalreto.game.Bounce.Debug;
import com.jalreto.game.Bounce.MyAds;
import com.jalreto.game.Bounce.R;
import com.jalreto.game.Bounce.bounce.BigPreview;
import com.jalreto.game.Bounce.bounce.LeftSide;
import com.jalreto.game.Bounce.common.Asset;
import com.jalreto.game.Bounce.system.ByteLevel;
import com.jalreto.game.Bounce.widget.SelectButton;
import com.jalreto.game.Bounce.widget.SelectGravityButton;
import com.jalreto.game.Bounce.widget.SelectPeakButton;
import com.jalreto.game.Bounce.widget.SelectSlopeButton;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.TouchScreen;
import com.jalreto.game.engine.VelocityTracker;

public final class Editor extends GameStage {

	public String prefix = "level";
	/**
	 * Save slot number, picked at random from 0 to 5; field initializers run before the
	 * constructor body, so load() already sees prefix and index.
	 */
	public int index = Debug.random.nextInt(6);
	public byte[][] empty_map;
	public static final int width	= 120; 					// level cells in width
	public static final int height	= 17; 					// level cells in height
	public static int light_selected_color;
	public static int selected_color = Color.BLACK;
	public static int selected_color_index=0;
	/**
	 * Side of a square cell in pixels, rounded up so that the 17 rows fill the buffer height, e.g.
	 * 720 / 17 = 42.35, which gives 43. Being static, it is computed when the class loads, so the
	 * game buffer must already be sized by then.
	 */
	public static final float cell = (int)Math.ceil((float)Game.getBufferHeight() / (float)height); 	// precompute cell width (is a square) depending on the screen height

	int w = LeftSide.width;
	int c = w * 2 / 3;
	int d = w / 6;
	
	Tutorial tutorial;
	boolean tutorial_visible = false;
	Paint bitmap_paint  = new Paint();

	int x0, y0, x1;
	
	SelectButton[] draw_mode;
	SelectButton block, erase, camera; // modes
	SelectButton share, tuto; // actions
	ColorButton[] colors;
	SelectPeakButton[] peaks;
	SelectSlopeButton[] slopes;
	SelectButton[] bonuses;
	SelectGravityButton reverse_gravity;
	
	public Editor() {
		
		load();
		
		// The local index shadows the field, so the save slot is left unchanged.
		byte id;
		int index;
		
		draw_mode = new SelectButton[3];
		// The three mode buttons share one group array and are stacked upward from the
		// bottom-right corner with 10 scaled pixels between them.
		draw_mode[0] = new SelectButton(draw_mode, Asset.cell_off, Asset.cell_on);
		draw_mode[0].setY(Game.getBufferHeight()-draw_mode[0].getHeight()-App.scaleInt(10));
		draw_mode[0].setX(Game.getBufferWidth()-draw_mode[0].getWidth()-App.scaleInt(10));
		block = draw_mode[0];
		
		draw_mode[1] = new SelectButton(draw_mode, Asset.erase_off, Asset.erase_on);
		draw_mode[1].setY(draw_mode[0].getY()-draw_mode[1].getHeight()-App.scaleInt(10));
		draw_mode[1].setX(Game.getBufferWidth()-draw_mode[1].getWidth()-App.scaleInt(10));
		draw_mode[1].setSound(App.eraser);
		erase = draw_mode[1];
		
		draw_mode[2] = new SelectButton(draw_mode, Asset.camera_off, Asset.camera_on);
		draw_mode[2].setY(draw_mode[1].getY()-draw_mode[2].getHeight()-App.scaleInt(10));
		draw_mode[2].setX(Game.getBufferWidth()-draw_mode[2].getWidth()-App.scaleInt(10));
		camera = draw_mode[2];
		
		// Share and help get empty groups, so they belong to no exclusive set.
		share = new SelectButton(new SelectButton[0], Asset.share, Asset.share);
		share.setY(draw_mode[2].getY() - (draw_mode[2].getHeight() * 2) -App.scaleInt(10));
		share.setX(Game.getBufferWidth()-draw_mode[2].getWidth()-App.scaleInt(10));

		tuto = new SelectButton(new SelectButton[0], Asset.help_off, Asset.help_on);
		tuto.setY(draw_mode[2].getY() - (draw_mode[2].getHeight() * 3.5f) - App.scaleInt(10));
		tuto.setX(Game.getBufferWidth()-draw_mode[2].getWidth() - App.scaleInt(10));
		
		int[] colorCode = Colors.colors;
		colors = new ColorButton[colorCode.length];
		
		float y;
		float x = 0;
		x += App.scaleInt(5);
		// The palette is laid out in columns of rownum buttons; each time id reaches a multiple of
		// rownum, x moves one column to the right. With 9 colors, ids 0 to 2 go in column one and
		// ids 3 to 5 in column two. This needs at least 3 colors, or the modulo divides by zero,
		// and the code below reads colors[6].
		byte rownum = (byte) (colorCode.length / 3);
		for (id = 0; id < colorCode.length; id++) {
			if (id != 0 && id % rownum == 0) {
				x += Customize.box_on.getWidth() + App.scaleInt(5);
			}
			// Color codes start at 1 because 0 means an empty cell.
			index = id+1;

			y = App.scaleInt(10) + (id % rownum) * (Customize.box_on.getWidth()+App.scaleInt(5));

			colors[id] = new ColorButton(colors, id);
			colors[id].index = (byte) index;
			colors[id].setX((int)x);
			colors[id].setY((int)y);
		}

		// The editor starts with a random color selected, and that button is shown as pressed.
		selected_color_index = Colors.randomID();
		selected_color = Colors.colors[selected_color_index];
		light_selected_color = Colors.makeLight(selected_color);
		colors[selected_color_index].state = true;
		
		peaks = new SelectPeakButton[4];
		peaks[0] = new SelectPeakButton(peaks, Asset.bonus2_off, Asset.bonus2_on,  0);
		peaks[1] = new SelectPeakButton(peaks, Asset.bonus2_off, Asset.bonus2_on,  1);
		peaks[2] = new SelectPeakButton(peaks, Asset.bonus2_off, Asset.bonus2_on, 2);
		peaks[3] = new SelectPeakButton(peaks, Asset.bonus2_off, Asset.bonus2_on,  3);
		// Peak indexes are Colors.size+3 to Colors.size+6; when painting, they are combined with
		// the current color index to form the cell code.
		index = (byte)(Colors.size+2);
		peaks[0].index = (byte) (index+1);
		peaks[1].index = (byte) (index+2);
		peaks[2].index = (byte) (index+3);
		peaks[3].index = (byte) (index+4);
		// The peaks form a 2x2 block that mirrors the top palette rows onto the bottom of the
		// screen, in the columns of colors[0] and colors[6].
		peaks[0].setX(colors[0].x);
		peaks[3].setX(colors[6].x);
		peaks[1].setX(colors[0].x);
		peaks[2].setX(colors[6].x);

		peaks[0].setY(Game.getBufferHeight()-peaks[0].getH()-colors[0].y);
		peaks[3].setY(Game.getBufferHeight()-peaks[0].getH()-colors[0].y);
		peaks[1].setY(Game.getBufferHeight()-peaks[0].getH()-colors[1].y);
		peaks[2].setY(Game.getBufferHeight()-peaks[0].getH()-colors[1].y);

		
		// slopes
		slopes = new SelectSlopeButton[4];
		slopes[0] = new SelectSlopeButton(slopes, Asset.bonus2_off, Asset.bonus2_on,  0);
		slopes[1] = new SelectSlopeButton(slopes, Asset.bonus2_off, Asset.bonus2_on,  1);
		slopes[2] = new SelectSlopeButton(slopes, Asset.bonus2_off, Asset.bonus2_on, 2);
		slopes[3] = new SelectSlopeButton(slopes, Asset.bonus2_off, Asset.bonus2_on,  3);
		// Slope indexes are Colors.size*5+3 to Colors.size*5+6, and slopes are placed 30 scaled
		// pixels above the peak block.
		index = (byte)(Colors.size*5+2);
		slopes[0].index = (byte) (index+1);
		slopes[1].index = (byte) (index+2);
		slopes[2].index = (byte) (index+3);
		slopes[3].index = (byte) (index+4);
		slopes[0].setX(colors[0].x);
		slopes[3].setX(colors[6].x);
		slopes[1].setX(colors[0].x);
		slopes[2].setX(colors[6].x);

		slopes[0].setY(Game.getBufferHeight()-slopes[0].getH()-colors[2].y-App.scaleInt(30));
		slopes[3].setY(Game.getBufferHeight()-slopes[0].getH()-colors[2].y-App.scaleInt(30));
		slopes[1].setY(Game.getBufferHeight()-slopes[0].getH()-colors[3].y-App.scaleInt(30));
		slopes[2].setY(Game.getBufferHeight()-slopes[0].getH()-colors[3].y-App.scaleInt(30));

		bonuses = new SelectButton[2];
		bonuses[0] = new SelectButton(bonuses, Asset.bonus1_off, Asset.bonus1_on);
		bonuses[1] = new SelectButton(bonuses, Asset.bonus2_off, Asset.bonus2_on);
		index = (byte) Colors.size;
		// Bonus codes sit just above the color range: the first bonus is Colors.size+2 and the
		// second is Colors.size+1.
		bonuses[0].index = (byte) (index+2);
		bonuses[1].index = (byte) (index+1);
		int b = bonuses[0].getW();
		bonuses[0].setX(Asset.panel2.getWidth() - b - App.scaleInt(5));
		bonuses[1].setX(Asset.panel2.getWidth() - b - App.scaleInt(5));
		bonuses[0].setY(Game.getBufferHeight()-peaks[0].getH()-colors[2].y);
		bonuses[1].setY(Game.getBufferHeight()-peaks[0].getH()-colors[4].y);
		
		reverse_gravity = new SelectGravityButton();
		reverse_gravity.index = (byte) ((Colors.size*9)+3);
		reverse_gravity.setX(Asset.panel2.getWidth() - b - App.scaleInt(5));
		reverse_gravity.setY(Game.getBufferHeight()/2);

	}
	
	public void load() {

		// If no stored level exists for this slot, the editor builds an empty map whose two bottom
		// rows (15 and 16) are filled with one random color code from 1 to the palette length, as
		// a floor.
		byte[][] tmp = ByteLevel.load(prefix, ""+index);
		if(tmp != null) {
			empty_map = tmp;
		} else {
			
			empty_map = new byte[height][width];
			
			byte sel = (byte) (Debug.random.nextInt(Colors.colors.length)+1);
			
			for (int j = 15; j < height; j++) {
				for (int k = 0; k < empty_map[j].length; k++) {
					empty_map[j][k] = sel;
				}
			}
		}
	}

	public void save() {
		ByteLevel.save(prefix, ""+index, empty_map);
	}
	
	@Override
	public void onEnter() {
		MyAds.hide();
	}
	
	/**
	 * The fling state is static, so it is shared by every Editor instance; the tracker is obtained
	 * lazily on the first action.
	 */
	private static VelocityTracker _tracker;
	private static float _lx;
	private static float _velocity;
	@Override
	public void onAction() {
		
		if(tutorial_visible == false) {
			
			if (_tracker == null) _tracker = VelocityTracker.obtain();
			
			// k remembers the last draw mode button that is on after this frame's input, so that
			// it can be selected again when share is clicked.
			int k = -1;
			int c=0;
			for (SelectButton b: draw_mode) {
				b.onAction();
				if(b.state==true) k=c;
				c++;
			}
			share.onAction();
			tuto.onAction();

			if (tuto.onClick) {
				App.analytics("LevelEditor/Tutorial");
				tutorial_visible = true;
			}
			if (share.onClick) {
				App.analytics("LevelEditor/Share");
				// Maps the editor camera to the preview scale as a fraction of the full level
				// width. With a 43 px cell the level is 5160 px wide, so x_camera 2580 gives cam =
				// BigPreview.width / 2.
				int cam = (int)((App.ingame.level.x_camera*BigPreview.width)/(width*cell));
				share.state = false;
				if(k!=-1) draw_mode[k].state = true;
				// The map is saved before the preview stage takes the same array.
				save();
				App.preview_share.map = empty_map;
				App.preview_share.index = index;
				App.setStage(App.preview_share);
				App.preview_share.preview.x_camera = cam;
			}
			for (ColorButton b: colors) {
				b.onAction();
				// Choosing a color updates the static color values and the level background,
				// clears every other tool group, selects block mode, and marks the level cache for
				// redraw.
				if(b.onClick) {
					selected_color_index = b.index-1;
					selected_color = Colors.colors[selected_color_index];
					light_selected_color = Colors.makeLight(selected_color);
					App.ingame.level.recomputePaintBackground();
					for (SelectPeakButton _b: peaks) _b.state = false; 
					for (SelectSlopeButton _b: slopes) _b.state = false; 
					for (SelectButton _b: bonuses) _b.state = false; 
					for (SelectButton _b: draw_mode) _b.state = false;
					reverse_gravity.state = false;
					block.state = true;
					App.ingame.level.cache.invalidate = true;
				}
			}
			for (Button b: peaks) {
				b.onAction();
				// Peaks, slopes, bonuses and gravity each clear the other groups but keep
				// selected_color_index, so a peak or slope takes the color that was chosen last.
				if(b.onClick) {
					for (SelectButton _b: colors) _b.state = false; 
					for (SelectButton _b: bonuses) _b.state = false; 
					for (SelectSlopeButton _b: slopes) _b.state = false; 
					for (SelectButton _b: draw_mode) _b.state = false; 
					reverse_gravity.state = false;
					block.state = true;
				}
			}
			for (Button b: slopes) {
				b.onAction();
				if(b.onClick) {
					for (SelectButton _b: colors) _b.state = false; 
					for (SelectButton _b: bonuses) _b.state = false; 
					for (SelectPeakButton _b: peaks) _b.state = false; 
					for (SelectButton _b: draw_mode) _b.state = false; 
					reverse_gravity.state = false;
					block.state = true;
				}
			}
			for (Button b: bonuses) {
				b.onAction();
				if(b.onClick) {
					for (SelectButton _b: colors) _b.state = false; 
					for (SelectPeakButton _b: peaks) _b.state = false; 
					for (SelectSlopeButton _b: slopes) _b.state = false; 
					for (SelectButton _b: draw_mode) _b.state = false; 
					reverse_gravity.state = false;
					block.state = true;
				}
			}
			reverse_gravity.onAction();
			if(reverse_gravity.onClick) {
				for (SelectButton _b: colors) _b.state = false; 
				for (SelectPeakButton _b: peaks) _b.state = false; 
				for (SelectSlopeButton _b: slopes) _b.state = false; 
				for (SelectButton _b: draw_mode) _b.state = false; 
				for (SelectButton _b: bonuses) _b.state = false; 
				block.state = true;
			}
			
			if(TouchScreen.eventDown) {
				x0 = TouchScreen.x;
				x1 = x0;
				y0 = TouchScreen.y;
			}

			// Touches over either panel were already handled by the buttons above, and they
			// neither paint nor scroll.
			if(TouchScreen.x < Asset.panel2.getWidth()) {
				return; // clicked over left panel
			}
			
			if(TouchScreen.x > Game.getBufferWidth()-Asset.panel1.getWidth()) {
				return; // clicked over right panel
			}
			
			if(camera.state) {
				// On release, the velocity is measured in units of 100 ms and negated, so that the
				// camera keeps moving the way the finger dragged. On press, the fling stops; each
				// move shifts the camera by the finger's delta.
				if (TouchScreen.eventUp) {
					_tracker.addMovement(TouchScreen.x, TouchScreen.y);
					_tracker.computeCurrentVelocity(100);
					_velocity = -_tracker.getXVelocity();
				} else if (TouchScreen.eventDown) {
					_tracker.addMovement(TouchScreen.x, TouchScreen.y);
					_lx = TouchScreen.x;
					_velocity = 0;
				} else if (TouchScreen.eventMoving) {
					_tracker.addMovement(TouchScreen.x, TouchScreen.y);
					App.ingame.level.x_camera += _lx - TouchScreen.x;
					App.ingame.level.cache.moveCamera((int)(_lx - TouchScreen.x));
					_lx = TouchScreen.x;
				} 
				
				// The fling is applied every frame and multiplied by 0.8 until it drops under 1,
				// e.g. 20, 16, 12.8 and so on, then set to 0.
				App.ingame.level.x_camera += _velocity;
				App.ingame.level.cache.moveCamera((int)(_velocity));
				if (_velocity != 0) {
					_velocity = _velocity * 0.8f;
					if (Math.abs(_velocity) < 1.0f) {
						_velocity = 0;
					}
				}
				
				// The camera is clamped to between 0 and 100 cells, so the last 20 columns always
				// stay on screen.
				App.ingame.level.x_camera = Math.min((width-20)*cell, App.ingame.level.x_camera);
				App.ingame.level.x_camera = Math.max(0,App.ingame.level.x_camera);
				return; // move camera
			}

			if(TouchScreen.pressed) {
				
				// Screen coordinates plus the camera offset give the cell: y 100 and x 300 with
				// x_camera 430 and cell 43 give row 2 and column 16.
				int _y = (int)Math.floor(TouchScreen.y / cell);
				int _x = (int)Math.floor((TouchScreen.x + App.ingame.level.x_camera) / cell);
				
				if(_y < 0 || _y >= empty_map.length) return;
				if(_x < 0 || _x >= empty_map[_y].length) return;
				
				byte selected_n = 0;
				
				if(erase.state) {
					selected_n = 0;
					App.play(App.eraser);
				} else {
					
					// Each group that is on overwrites selected_n in turn, so if several were on,
					// the last one checked would win; the click handlers normally leave only one
					// group active.
					for (ColorButton b: colors) {
						if(b.state) {
							selected_color_index = b.index-1;
							selected_color = Colors.colors[selected_color_index];
							selected_n = b.index;
							App.play(App.click);
							break;
						}
					}
					
					for (SelectPeakButton b: peaks) {
						if(b.state) {
							int dec = Colors.size+2;
							// This reduces to selected_color_index*4 + b.index; for example, color
							// index 3 with the second peak gives 12 + Colors.size + 4.
							selected_n = (byte)(selected_color_index * 4 +dec+(b.index-dec));
							App.play(App.click);
							break;
						}
					}
					
					for (SelectSlopeButton b: slopes) {
						if(b.state) {
							int dec = Colors.size*5+2;
							selected_n = (byte)(selected_color_index * 4 + dec+(b.index-dec));
							App.play(App.click);
							break;
						}
					}
	
					int small = 0;
					// small counts which bonus is active, so the first bonus plays star1 and the
					// second plays star2.
					for (SelectButton b: bonuses) {
						if(b.state) {
							selected_n = b.index;
							App.play(small==0?App.star1:App.star2);
							break;
						}
						small++;
					}
					
					if(reverse_gravity.state) {
						selected_n = reverse_gravity.index;
						App.play(App.click);
					}
				}
				
				// The level copy is refreshed and the cache invalidated only when the cell really
				// changes, so holding a finger on one cell does not redraw every frame.
				if(empty_map[_y][_x] != selected_n) {
					empty_map[_y][_x] = selected_n;
					App.ingame.level.getBoardCopy();
					App.ingame.level.cache.invalidate = true;
				}
			}
			
		} else {
			
			// While the tutorial is shown, all other input is ignored, and any touch release
			// closes it.
			if(TouchScreen.eventUp) {
				tutorial_visible = false;
			}

		}
	}

	@Override
	public void onRender() {

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(0.1f);

		// Horizontal lines are fixed, one for each cell of height.
		for(float l = 0; l < Game.getBufferHeight(); l+=cell) {
			Game.drawLine(0, l, Game.getBufferWidth(), l, paint);
		}
		
		// The vertical lines are shifted by the camera's remainder, so the grid scrolls with the
		// level: with x_camera 100 and cell 43, the lines fall at -14, 29, 72 and so on.
		float x2 = -App.ingame.level.x_camera % cell;
		
		for(float l = x2; l < Game.getBufferWidth()+x2+cell; l+=cell) {
			Game.drawLine(l, 0, l, Game.getBufferHeight(), paint);
		}
		
		// Drawing order decides what is on top: the grid first, then the right panel (flipped
		// horizontally) with its buttons, then the left panel with its buttons, and the tutorial
		// last.
		Game.drawBitmapFlipped(Asset.panel1, Game.getBufferWidth()-Asset.panel1.getWidth(), 0, true, false, bitmap_paint);
		for (Button b: draw_mode) {
			b.onRender();
		}
		share.onRender();
		tuto.onRender();
		
		Game.drawBitmap(Asset.panel2);
		for (Button b: colors) {
			b.onRender();
		}
		for (Button b: peaks) {
			b.onRender();
		}
		for (Button b: slopes) {
			b.onRender();
		}
		for (Button b: bonuses) {
			b.onRender();
		}
		reverse_gravity.onRender();
		
		if(tutorial_visible) {
			// The tutorial is built the first time it is shown and reused after that.
			if(tutorial == null) makeTutorial();
			tutorial.onRender();
		}
		
	}

	@Override
	public void onBackButton() {
		App.analytics("LevelEditor/Back");
		// The map is saved to the current slot before returning to world selection.
		save();
		App.setStage(App.selectWorld);
	}

	public void makeTutorial() {
		tutorial = new Tutorial();
		
		// Labels for the palette, stars and peaks go near the left panel, and those for the mode
		// and action buttons go at a fixed offset from the right edge.
		int dec = App.scaleInt(160);
		tutorial.add(Game.getResString(R.string.res_tuto_colors), dec, App.scaleInt(130));
		tutorial.add(Game.getResString(R.string.res_tuto_stars), dec + App.scaleInt(60), Game.getBufferHeight()-App.scaleInt(180));
		tutorial.add(Game.getResString(R.string.res_tuto_peaks), dec, Game.getBufferHeight()-App.scaleInt(40));

		dec = Game.getBufferWidth()-App.scaleInt(140);
		tutorial.add(Game.getResString(R.string.res_tuto_paint), dec, Game.getBufferHeight()-App.scaleInt(40));
		tutorial.add(Game.getResString(R.string.res_tuto_erase), dec, Game.getBufferHeight()-App.scaleInt(110));
		tutorial.add(Game.getResString(R.string.res_tuto_camera), dec, Game.getBufferHeight()-App.scaleInt(170));
		tutorial.add(Game.getResString(R.string.res_tuto_playedit), dec, App.scaleInt(40));
		tutorial.add(Game.getResString(R.string.res_tuto_help), dec, App.scaleInt(110));
		tutorial.add(Game.getResString(R.string.res_tuto_share), dec, App.scaleInt(190));
		
		tutorial_visible = true;
	}
	
}
