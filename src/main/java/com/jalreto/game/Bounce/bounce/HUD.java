/*
 * Draws the in-game heads-up display: star count, distance travelled and score, plus one corner
 * button. onAction recomputes the numbers from the camera and ball position each frame. For
 * editable levels it turns a button click into a switch between editor and play; otherwise the
 * click opens or leaves the pause stage. onRender draws each text twice, an outline pass shifted
 * down and then a fill pass, and hides the numbers while the editor is the overlay. The
 * constructor registers both the HUD and its button with App.anim.
 */
package com.jalreto.game.Bounce.bounce;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.K;
import com.jalreto.game.Bounce.MyAds;
import com.jalreto.game.Bounce.R;
import com.jalreto.game.Bounce.common.Asset;
import com.jalreto.game.Bounce.common.Font;
import com.jalreto.game.Bounce.common.Image;
import com.jalreto.game.Bounce.common.Score;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public final class HUD extends GameObject {
    public long acc_distance = 0;
    public long distance = 0;
    public long stars = 0;
    public long score = 0;

    Paint fill, stroke;
    String str_stars, str_distance, str_score;
    Button pause;

    static final Bitmap pauseB, playB, editorB, bonusB;

    static {
        // Button icons are square and match the width of the cell asset; the bonus icon uses a
        // fixed 32 units scaled by App.scaleInt.
        final int w = Asset.cell_off.getWidth();
        pauseB = Image.load(K.GFX_MENU_PAUSE, w,
                w);
        playB = Image.load(K.GFX_MENU_PLAY_OFF, w,
                w);
        editorB = Image.load(
                K.GFX_MENU_EDITOR, w, w);
        final int l = App.scaleInt(32);

        bonusB = Image.load(K.GFX_MENU_BONUS
                , l, l);
    }

    Bitmap offB;

    public HUD() {
        // Spans the full buffer width and 100 scaled units down from the top-left corner.
        setW(Game.getBufferWidth());
        setH(App.scaleInt(100));
        setX(0);
        setY(0);

        fill = new Paint();
        fill.setStyle(Style.FILL);
        fill.setTypeface(Font.main);
        fill.setTextAlign(Align.RIGHT);
        fill.setTextSize(App.scaleInt(40));
        stroke = new Paint();
        stroke.setStyle(Style.FILL_AND_STROKE);
        stroke.setTypeface(Font.main);
        stroke.setTextAlign(Align.RIGHT);
        stroke.setTextSize(App.scaleInt(40));
        stroke.setStrokeWidth(4);

        fill.setColor(0xFF107808);
        stroke.setColor(0xFF085478);

        // Editable levels show the editor icon instead of the pause icon.
        offB = (App.ingame != null && App.ingame.level != null && App.ingame.level.editable ? editorB
                : pauseB);

        pause = new Button();
        pause.setBackgrounds(offB, offB, offB, offB);
        pause.setNinePatch(false);
        pause.setH(offB.getHeight());
        pause.setW(offB.getWidth());
        // Placed at the top right with a 10 scaled unit margin from the right and top edges.
        pause.setX(Game.getBufferWidth() - pause.getWidth()
                - App.scaleInt(10));
        pause.setY(App.scaleInt(10));

        App.anim.add(this, true, true);
        App.anim.add(pause, true, true);
    }

    /**
     * Distance travelled by the ball, in cells.
     * 
     * @return the long
     */
    long distanceOfCamera(float x_camera) {
        // Counts whole cells from the camera plus the ball's x, minus 17 cells, truncated toward
        // zero by the long cast; with a 40-pixel cell, x_camera 1000 and ball.x 200 it gives (1200
        // - 680) / 40 = 13.
        return (long) ((App.ingame.level.x_camera
                + App.ingame.level.ball.x - 17 * Level.cell) / Level.cell);
    }

    @Override
    public void onAction() {
        this.distance = this.acc_distance + distanceOfCamera(App.ingame.level.x_camera);

        // Clamps to zero so a negative raw value never reaches the display; with distance 13 and 4
        // stars the score is 13 + 40 = 53.
        this.distance = Math.max(0L, this.distance);
        this.score = this.distance + 10L * this.stars;

        final String distance_unit = Game.getResString(R.string.res_distance_unit);

        this.str_stars = "" + this.stars;
        this.str_distance = String.valueOf(this.distance) + distance_unit;
        this.str_score = "+" + Score.american_number(this.score);

        this.pause.onAction();
        // Recomputed every frame so the icon follows a change of the level's editable flag.
        offB = (App.ingame != null && App.ingame.level != null && App.ingame.level.editable ? editorB
                : pauseB);

        // Whenever App.ingame.over is non-null the play icon is shown instead.
        Bitmap b = (App.ingame.over != null ? playB : offB);
        pause.setBackgrounds(b, b, b, b);

        if (pause.onClick) {
            MyAds.hide();

            if (App.ingame.level.editable) {
                // 2 étapes : 1. Editor to Play 2. Play to Editor.
                if (App.ingame.over != null) {
                    // Editor to Play.
                    App.analytics("HUD/Editor/ContinuePlay");
                    // Saves the editor, calls getBoardCopy on the level and flags its static cache
                    // for a redraw, since the board may have changed while the cache still holds
                    // the old drawing.
                    App.editor.save();
                    App.ingame.level.getBoardCopy();
                    App.ingame.level.cache.invalidate = true;

                    App.ingame.over = null;
                    App.menu_music(App.SFX_MUSIC);
                } else {
                    // Play to Editor.
                    App.analytics("HUD/Editor/ContinueEdit");
                    App.ingame.level.board = App.editor.empty_map;

                    // The editor becomes the overlay, which onRender checks to hide the numbers.
                    App.ingame.over = App.editor;
                    App.menu_music(App.SFX_MUSIC3);
                }
            } else {
                // A second click while the pause stage is the overlay leaves it instead of opening
                // it again.
                if (App.ingame.over == App.pause) {
                    App.analytics("HUD/ContinuePlay");

                    App.pause.onLeave();
                } else {
                    App.analytics("HUD/Pause");
                    App.setStage(App.pause);
                }
            }
        }
    }

    @Override
    public void onRender() {
        if (App.ingame.over != App.editor) {
            final boolean even = true;
            fill.setColor(0xFF1BB3FA);
            stroke.setColor(0xFF085478);
            if (!even)
                fill.setColor(0xFF1382B5);

            final int inc = 2;
            // Outline pass: the same text in the stroke paint, drawn inc pixels lower, then the
            // fill pass on top gives a shadowed outline.
            if (even)
                Game.drawText(
                        this.str_stars,
                        Game.getBufferWidth() / 2
                                - App.scaleInt(10), (int) this.y
                                + App.scaleInt(40)
                                + inc, stroke);
            // Paints are right-aligned, so the stars text ends 10 scaled units left of the centre,
            // where the bonus icon starts.
            Game.drawText(
                    this.str_stars,
                    Game.getBufferWidth() / 2
                            - App.scaleInt(10), (int) this.y
                            + App.scaleInt(40), fill);

            // The icon's bottom edge is placed on the text baseline.
            Game.drawBitmap(bonusB,
                    Game.getBufferWidth() / 2, (int) this.y
                            + App.scaleInt(40)
                            - bonusB.getHeight());

            if (even)
                Game.drawText(this.str_distance, App.scaleInt(200),
                        (int) this.y + App.scaleInt(40) + inc, stroke);
            Game.drawText(this.str_distance, App.scaleInt(200),
                    (int) this.y + App.scaleInt(40), fill);

            fill.setColor(0xFFFFE400);
            if (!even)
                fill.setColor(0xFFCCB400);
            stroke.setColor(0xFF000000);
            if (even)
                Game.drawText(this.str_score,
                        Game.getBufferWidth() - Asset.panel1.getWidth()
                                - App.scaleInt(10), (int) this.y + App.scaleInt(40) + inc, stroke);
            // The score ends a panel width plus a 10 scaled unit margin left of the right edge.
            Game.drawText(this.str_score,
                    Game.getBufferWidth()- Asset.panel1.getWidth()
                            - App.scaleInt(10), (int) this.y + App.scaleInt(40), fill);
        }
        // The button is drawn even while the editor hides the numbers.
        this.pause.onRender();
    }
}
