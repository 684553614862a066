/*
 * Wraps a content object in a clipped viewport that the user drags or flings along one axis. Each
 * frame, onAction turns touch into scroll offsets, decays fling velocity, eases toward a
 * step-aligned position once no touch is active, clamps, and then forwards touch to the content in
 * content coordinates. onRender uses the offsets that onAction stored, so onAction must run first
 * each frame.
 */
package com.jalreto.game.Bounce.ui;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.TouchScreen;
import com.jalreto.game.engine.VelocityTracker;

/**
 * Rend un élément scrollable.
 */
public final class Scrollable extends GameObject {
	
	/**
	 * Elément à afficher
	 */
	GameObject content;
	
	Rect clip;
	private float decX;
	private float decY;
	public float scrollX;
	public float scrollY;
	public float stepX= 1;
	public float stepY= 1;
	public boolean clickable=true;
	public float distance=0.0F;
	public float speedX=0.30F;
	public float speedY=0.30F;
	public boolean vertical = false;
	private float lX;
	private float lY;
	private float sX;
	private float sY;
	private Matrix matrix= new Matrix();

	/** The active VelocityTracker. */
	private VelocityTracker tracker;


	private float velocityX;
	private float velocityY;

    /**
     * Constructeur.
     * @param element : élément à rendre scrollable
     * @param clip : viewport à utiliser, le scroll total est réduit de <b>clip.width()</b> et <b>clip.height()</b>.
     */
	public Scrollable(GameObject element, Rect clip) {
		this.content= element;
		this.clip = clip;
		// Width and height hold the largest scroll offsets, content size minus viewport size:
		// 1000-wide content in a 400-wide clip lets scrollX run from 0 to 600.
		setW(element.getW() - clip.width());
		setH(element.getH() - clip.height());
		scrollX=0;
		scrollY=0;
		velocityX=0f;
		velocityY=0f;
		lX = 0;
		lY = 0;
		tracker = VelocityTracker.obtain();
	}

	@Override
	public void onAction() {
		boolean catchTouch = TouchScreen.eventDown || TouchScreen.eventMoving || TouchScreen.pressed || TouchScreen.eventUp;  
		if (clip.contains(TouchScreen.x, TouchScreen.y))
		{
			if (TouchScreen.eventUp)
			{
				tracker.addMovement(TouchScreen.x, TouchScreen.y);
				tracker.computeCurrentVelocity(100);
				// Signs are flipped so that the fling carries on in the direction of the drag.
				velocityY = -tracker.getYVelocity();
				velocityX = -tracker.getXVelocity();
			}			
			else
			if (TouchScreen.eventDown)	
			{
				sX = lX = TouchScreen.x;
				sY = lY = TouchScreen.y;
				tracker.addMovement(TouchScreen.x, TouchScreen.y);
				velocityX = 0f;
				velocityY = 0f;
			} else
			if (TouchScreen.eventMoving)
			{
				tracker.addMovement(TouchScreen.x, TouchScreen.y);
				// Moving the finger from x 300 to 280 adds 20 to scrollX, so the content follows
				// the finger.
				scrollX +=  lX - TouchScreen.x;
				scrollY +=  lY - TouchScreen.y; 
				lX = TouchScreen.x;
				lY = TouchScreen.y;
			}
		}
		// Compares the squared distance from the press point with App.scaleInt(100), so a tap
		// stays clickable only while the finger has moved less than the square root of that value.
		clickable = ((TouchScreen.x-sX)*(TouchScreen.x-sX) + (TouchScreen.y-sY)*(TouchScreen.y-sY)) < App.scaleInt(100);
		if (velocityX!= 0) {
			scrollX += velocityX;
			// The velocity is applied, then 60% of it is kept: 10 scrolls 10, 6, 3.6, 2.16 and
			// 1.296 (about 23 in all), then stops once below 1.
			velocityX *= 0.6f;
			if (Math.abs(velocityX) < 1) velocityX = 0;
		}
		
		if (!catchTouch)
		{
			// Moves a sixth of the way toward the nearest multiple of stepX, kept within range:
			// with stepX 100, scrollX 130 becomes 125.
			float targetScrollX = Math.round(scrollX/stepX) * stepX;
			targetScrollX= Math.max(Math.min(targetScrollX, w), 0f); 
			scrollX += (targetScrollX - scrollX) / 6;			
		}

		if (velocityY!= 0) {
			scrollY += velocityY;
			velocityY *= 0.6f;
			if (Math.abs(velocityY) < 1) velocityY = 0;
		}
		if (!catchTouch)
		{
			float targetScrollY = Math.round(scrollY/stepY) * stepY;
			targetScrollY= Math.max(Math.min(targetScrollY, h), 0f);
			scrollY += (targetScrollY - scrollY) / 6;
		}
		scrollX = Math.min(scrollX, w);
		scrollX = Math.max(scrollX, 0);
		scrollY = Math.min(scrollY, h);
		scrollY = Math.max(scrollY, 0);
		// Only one axis is drawn: vertical mode shifts by scrollY alone, otherwise by scrollX
		// alone.
		decX = (vertical?0f:-scrollX);
		decY = (vertical?-scrollY:0f);
		// The content receives touch coordinates in its own space, and no press outside the
		// viewport. They are put back afterwards so later objects see screen coordinates.
		boolean down = TouchScreen.eventDown;
		int touchX = TouchScreen.x, touchY = TouchScreen.y;
		TouchScreen.eventDown &= clip.contains(TouchScreen.x, TouchScreen.y);
		TouchScreen.x = (int) (TouchScreen.x - decX);
		TouchScreen.y = (int) (TouchScreen.y - decY);
		content.onAction();
		TouchScreen.x = touchX;
		TouchScreen.y = touchY;
		TouchScreen.eventDown = down;
	}

	public void onRender() {
		// setMatrix replaces the canvas matrix with this translation only; restore undoes both it
		// and the clip.
		matrix.setTranslate(decX, decY);
		Game.mCanvas.save();
		Game.mCanvas.clipRect(clip);
		Game.mCanvas.setMatrix(matrix);
		content.onRender();
		Game.mCanvas.restore();
	}
}
