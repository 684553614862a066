/*
 * Score panel in the top-right corner showing a localized label above the total score from
 * preferences, which onAction reloads on every call. The number is formatted with comma thousands
 * groups by american_number. It is drawn twice: a black stroked copy shifted down by scaleInt(2),
 * under a yellow fill.
 */
package com.jalreto.game.Bounce.common;

import android.graphics.Paint;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.R;
import com.jalreto.game.Bounce.modPreferences;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;

public final class Score extends Button {

	long total_score = 0;
	int margin = App.scaleInt(20);
	int width = Game.getBufferWidth() / 2;

	public Score() {
		super();
		setW(App.scaleInt(300));
		setH(App.scaleInt(200));
		setX(Game.getBufferWidth() - getW());
		setY(App.scaleInt(20));
	}

	@Override
	public void onAction() {
		super.onAction();
		total_score = modPreferences.getTotalScore();
	}

	@Override
	public void onRender() {
		int top = w / 2 - App.scaleInt(8) + (int) y;
		String score = Game.getResString(R.string.res_score);

		Paint paint = new Paint();
		paint.setTypeface(Font.main);
		paint.setTextSize(App.scaleInt(70));
		paint.setTextAlign(Paint.Align.CENTER);
		// The label is centred at one third of the height, the number at two thirds.
		int xc = (int) x + w / 2;
		int yc = (int) y + h / 3;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF2E2E2E);
		Game.drawText(score, xc, yc, paint);

		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Font.main);
		paint.setTextSize(App.scaleInt(70));

		String txt_score = american_number(total_score);

		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(0xFF000000);
		paint.setStrokeWidth(App.scaleInt(4));
		Game.drawText(txt_score, xc, (int) y + h * 2 / 3 + App.scaleInt(2), paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFFFE400);
		Game.drawText(txt_score, xc, (int) y + h * 2 / 3, paint);
	}

	static public String american_number(long n) {
		String txt_score = "";
		String ts = n + "";
		// Walks from the end in steps of three, prepending each group and a comma, then drops the
		// trailing comma: 1234567 gives 567, then 234,567, then 1,234,567; 0 gives 0.
		for (int i = ts.length(); i > 0; i = i - 3) {
			String t = ts.substring(Math.max(0, i - 3), i);
			txt_score = t + "," + txt_score;
		}
		txt_score = txt_score.substring(0, txt_score.length() - 1);
		return txt_score;
	}

}
