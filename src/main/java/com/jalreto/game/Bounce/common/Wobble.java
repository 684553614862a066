/*
 * Wraps another game object and forwards both calls to it, squashing and stretching it around its
 * bottom centre. onAction rebuilds the scale matrix from the clock, and onRender applies it only
 * around the wrapped object's drawing.
 */
package com.jalreto.game.Bounce.common;

import android.graphics.Matrix;
import android.os.SystemClock;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public final class Wobble extends GameObject
{
        GameObject object;
        Matrix matrix = new Matrix();

        public Wobble(GameObject o)
        {
                super();
                object = o;
        }

        @Override
        public void onAction()
        {
                long t = SystemClock.elapsedRealtime();
                float px = object.getX() + object.getW() / 2f;
                float py = object.getY() + object.getH();
                float amount = 0.05f;
                // Both scales move in opposite directions between 0.9 and 1.0 over about 1.26 s
                // (2π·200 ms); with the pivot on the bottom edge, the object stays on its base.
                float delta = amount*(float)Math.sin((t)/200f);
                float sy = 1 - amount - delta;
                float sx = 1 - amount + delta;

                 matrix.setScale(
                                 sx, sy,
                                 px, py);
                 object.onAction();
        }

        @Override
        public void onRender()
        {
                Game.mCanvas.save();
                Game.mCanvas.concat(matrix);
                object.onRender();
                try{
                	Game.mCanvas.restore();
                }catch (Exception e) {
				}
               
        }
}
