/*
 * Draws a column of triangles down the left screen edge that scrolls upward over time, only when
 * LOD.leftside is enabled. onAction(dt) advances the shared y_dec offset; onRender starts at
 * -y_dec, up to one triangle height above the top, and stacks triangles past the bottom, each
 * filled with the current colour, a translucent white layer and lighting.
 */
package com.jalreto.game.Bounce.bounce;

import android.graphics.Color;
import android.graphics.Path;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.Colors;
import com.jalreto.game.Bounce.stage.Editor;
import com.jalreto.game.Bounce.system.LOD;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public final class LeftSide extends GameObject {

    public static final float height = Editor.cell;
    public static float y_dec = 0f;
    public static int i_color = 0;
    public static final int width = (int) (height);

    @Override
    public void onAction() {
    }

    public void onAction(float dt) {
        y_dec += dt * 4f;
        // Subtracting one height keeps the offset within a single triangle height, so the pattern
        // repeats without a jump.
        if (y_dec > height) {
            y_dec -= height;
        }
    }

    @Override
    public void onRender() {
        if (LOD.leftside) {
            for (float y = -y_dec; y < Game.getBufferHeight() + height; y
                    += height) {
                final Path t = App.ingame.level.triangle(-2, y, 0);
                App.ingame.level.draw(t, Colors.colors[i_color], Game.mCanvas);
                App.ingame.level.draw(t,
                        Color.argb(50, 0xFF, 0xFF, 0xFF),
                        Game.mCanvas);
                App.ingame.level.drawLight(t, Game.mCanvas);
            }
        }
    }

}
