/*
 * Shows a custom map before sharing it: a live world view at the top left, a BigPreview of the
 * whole map along the bottom, and a share button. Callers must set map and index before entering,
 * since onEnter builds both views from map. If the map fails a check, a warning label replaces the
 * share button and share clicks are not processed; otherwise a click goes through call(666) to
 * onCall, which opens the share confirmation.
 */
package com.jalreto.game.Bounce.stage;

import android.graphics.Paint;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.Debug;
import com.jalreto.game.Bounce.MyAds;
import com.jalreto.game.Bounce.R;
import com.jalreto.game.Bounce.bounce.BigPreview;
import com.jalreto.game.Bounce.common.UiImages;
import com.jalreto.game.Bounce.common.Font;
import com.jalreto.game.Bounce.common.MyButton;
import com.jalreto.game.Bounce.widget.RealTimeWorldButton;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Label;

public final class PreviewShare extends GameStage {
	public byte[][] map;
	public BigPreview preview;
	public int index;
	int margin = App.scaleInt(20);
	MyButton share_level;
	Label explain;
	Label bad_explain;
	RealTimeWorldButton camera_preview;

	@Override
	public void onEnter() {
		super.onEnter();
		MyAds.hide();
		camera_preview = new RealTimeWorldButton(0, map, margin, margin);
		camera_preview.setH(App.scaleInt(320));
		camera_preview.setW(App.scaleInt(400));

		preview = new BigPreview(map, Game.getBufferHeight() - BigPreview.height - BigPreview.margin);

		share_level = new MyButton(Game.getResString(R.string.res_share));
		share_level.setX(camera_preview.x + camera_preview.w + App.scaleInt(20));
		share_level.setY(App.scaleInt(250));
		// Stretches the button from its x to the right margin.
		share_level.setW(Game.getBufferWidth() - margin - (int) share_level.getX());
		explain = new Label();
		explain.setText(Game.getResString(R.string.res_preview));
		explain.setX(Game.getBufferWidth() - App.scaleInt(150));
		explain.setY(App.scaleInt(80));
		explain.setTypeface(Font.main);
		explain.setColor(0xff0060ff);
		explain.setStrokeWidth(4);
		explain.getPainter().setStrokeColor(0xffffffff);
		explain.setSize(App.scaleInt(50));
		String isbadbecause = null;

		// The first failing check wins: bad zones come first, then the star count, which must lie
		// between 20 and 100 inclusive; 19 or 101 stars are rejected.
		if (preview.bad_zones != null)
			isbadbecause = Game.getResString(R.string.res_boring);
		else if (preview.nb_stars < 20) {
			isbadbecause = Game.getResString(R.string.res_notenough_stars);
		} else if (preview.nb_stars > 100) {
			isbadbecause = Game.getResString(R.string.res_toomany_stars);
		}

		if (isbadbecause != null) {
			bad_explain = new Label();
			bad_explain.setText(isbadbecause);
			bad_explain.setX(explain.getX());
			bad_explain.setY(share_level.getY() + App.scaleInt(50));
			bad_explain.setTypeface(Font.main);
			bad_explain.setColor(0xffff6000);
			bad_explain.setStrokeWidth(4);
			bad_explain.getPainter().setStrokeColor(0xffffffff);
			bad_explain.setSize(App.scaleInt(50));
		} else
			bad_explain = null;
	}

	@Override
	public void onAction() {
		preview.onAction();
		camera_preview.onAction();
		if (bad_explain == null) {
			share_level.onAction();
			if (share_level.onClick) {
				App.analytics("PreviewCustomLevel/Share");
				call(666);
			}
		}
	}

	@Override
	public void onCall(final int id) {
		if (id == 666)
			Debug.showShareConfirmation(Game.getContext(), index, map);
	}

	@Override
	public void onRender() {
		preview.onRender();
		// Converts the preview camera's left edge from preview pixels to world pixels: it takes
		// that edge as a fraction of BigPreview.width, scales it by Editor.width cells of
		// Editor.cell each, and adds five cells, so a left edge at half the preview gives five
		// cells plus half the map width.
		camera_preview.x_camera = (int) (5.0F * Editor.cell + Editor.width * Editor.cell * (preview.x_camera - preview.camera_width / 2) / BigPreview.width);
		camera_preview.onRender();
		if (bad_explain == null) {
			share_level.onRender();
		} else {
			bad_explain.onRender();
		}
		explain.onRender();
		Game.drawBitmapFlipped(UiImages.arrow, Game.getBufferWidth() - App.scaleInt(310), (int) explain.getY() - App.scaleInt(15), true, false, new Paint());
	}

	@Override
	public void onBackButton() {
		App.setStage(App.editor);
	}
}
