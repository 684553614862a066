/*
 * Drives ball selection and the ball painter through GameCase taps, and reads private fields by
 * reflection to find buttons and check state. The helpers build on each other: openBalls opens
 * selection, create opens the painter from the Custom tab, and createBall paints a colour and
 * saves. The tests then check the stored balls through ByteBall and the preferences. render draws
 * the current overlay into a fresh bitmap, and count tallies the pixels of one colour in a band.
 */
package com.jalreto.game.Bounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.jalreto.game.Bounce.bounce.Ball;
import com.jalreto.game.Bounce.stage.Customize;
import com.jalreto.game.Bounce.stage.SelectBall;
import com.jalreto.game.Bounce.system.ByteBall;
import com.jalreto.game.Bounce.widget.SelectButton;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Ball selection, the ball painter and the engine's Button, SelectButton and Label as these
 * screens use them.
 */
public class BallsTest extends GameCase {

	/**
	 * Only fields declared by the object's own class are found, not inherited ones. The cast to T
	 * is unchecked and fails only where the result is used.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T f(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** Ball selection from Home's Customize ball, with the stored balls read as at start. */
	private void openBalls() throws Exception {
		// The assertion makes every test stop here if Home's Customize button did not open ball
		// selection.
		App.selectBall.init();
		tap((GameObject) f(App.main, "customize"));
		assertSame(App.selectBall, App.ingame.over);
	}

	/** The button of ball i on the open tab: the list shows the newest ball first. */
	private GameObject ballButton(int i) throws Exception {
		// ballsBut has one entry per tab, indexed by SelectBall.tab, and its balls array is in
		// stored order, so length - 1 - i reverses it. For example, with 24 balls, ball 22 is
		// b[1].
		GameObject[] b = f(((Object[]) f(App.selectBall, "ballsBut"))[SelectBall.tab], "balls");
		return b[b.length - 1 - i];
	}

	private GameObject tab(int i) throws Exception {
		return ((GameObject[]) f(f(App.selectBall, "tabs"), "tabs"))[i];
	}

	/** Custom tab, Create: the painter opens on a new ball with its tutorial. */
	private void create() throws Exception {
		tap(tab(1));
		tap((GameObject) f(App.selectBall, "create"));
		assertSame(App.customize, App.ingame.over);
		assertTrue((Boolean) f(App.customize, "tutorial_visible"));
	}

	/** A new custom ball in the painter, its tutorial closed by a tap. */
	private void openPainter() throws Exception {
		openBalls();
		create();
		tap(240, 160);
		assertFalse((Boolean) f(App.customize, "tutorial_visible"));
	}

	/** Creates a custom ball in the ball colour of swatch c and saves it with the back button. */
	private void createBall(int c) throws Exception {
		create();
		// This tap lands in the middle of the painter, but it only closes the tutorial that create
		// left showing.
		tap(240, 160);
		tap((GameObject) f(App.customize, "ballcolor"));
		// The swatch is picked while ballcolor is active, so it sets the ball colour; the tests
		// later read that colour as colorBall.
		tap(((GameObject[]) f(App.customize, "colors"))[c]);
		tap((GameObject) f(App.customize, "back"));
	}

	private void drag(GameObject to, int x0, int y0, int x1, int y1) {
		// With a target, the end point is its centre and x1, y1 are ignored. A single MOVE takes
		// the finger straight there before the release.
		if (to != null) {
			x1 = (int) (to.getX() + to.getW() / 2);
			y1 = (int) (to.getY() + to.getH() / 2);
		}
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	/** The painted bitmap's pixel under the screen point (x, y). */
	private int painted(Bitmap user, int x, int y) throws Exception {
		// ax and ay are read on every call as the bitmap's offset on screen. For example, with ax
		// = 100, screen x 230 reads bitmap column 130.
		return user.getPixel(x - (Integer) f(App.customize, "ax"), y - (Integer) f(App.customize, "ay"));
	}

	/** What the current screen draws, in buffer pixels. */
	private static Bitmap render() {
		Bitmap b = Bitmap.createBitmap(Game.getBufferWidth(), Game.getBufferHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = Game.mCanvas;
		// The global canvas is swapped for one over the fresh bitmap and then restored, so the
		// overlay draws off-screen without touching the game's own frame.
		Game.mCanvas = new Canvas(b);
		App.ingame.over.onRender();
		Game.mCanvas = c;
		return b;
	}

	/** How many pixels of the colour lie in x0..x1, within 6 rows of y. */
	private static int count(Bitmap b, int colour, int x0, int x1, float y) {
		int n = 0;
		// The x range is clamped to the bitmap, but the 12 rows from y - 6 are not, so y must lie
		// at least 6 pixels inside the height.
		for (int x = Math.max(0, x0); x < Math.min(b.getWidth(), x1); x++)
			for (int j = (int) y - 6; j < y + 6; j++)
				if (b.getPixel(x, j) == colour) n++;
		return n;
	}

	@Test
	public void aChosenHeroIsTheCurrentBallAndPlayOpensTheWorlds() throws Exception {
		openBalls();
		assertEquals(24, SelectBall.balls[0].size());
		tap(ballButton(22));
		// The stored colour of ball 22 must differ from the first swatch, so that the centre pixel
		// check below shows the current ball really changed.
		int colour = ByteBall.getColor(ByteBall.load(0, 22));
		assertNotEquals(Colors.colors[0], colour);
		assertEquals(colour, SelectBall.balls_color[0].get(22).intValue());
		Bitmap ball = Ball.getBall();
		assertEquals(colour, ball.getPixel(ball.getWidth() / 2, ball.getHeight() / 2));

		// Ball 2 lies under the right panel, outside the list's view, until the list scrolls.
		tap(ballButton(2));
		// init reads the stored choice again, so the tap on the hidden ball 2 must have left the
		// selection at 22.
		App.selectBall.init();
		assertEquals(0, SelectBall.tab);
		assertEquals(22, SelectBall.selected_index);
		tap((GameObject) f(App.selectBall, "play"));
		assertSame(App.selectWorld, App.ingame.over);
	}

	@Test
	public void createAddsACustomBallAndEditOpensTheSelectedOne() throws Exception {
		openBalls();
		createBall(3);
		createBall(8);
		assertSame(App.selectBall, App.ingame.over);
		// The ball saved last becomes current, at index 1 of the custom tab.
		assertEquals(2, SelectBall.balls[1].size());
		assertEquals(1, modPreferences.getCurrentBallTab());
		assertEquals(1, modPreferences.getCurrentBall());

		back();
		// Next start, hero 0 current: custom ball 0, at the same index, is chosen; Edit opens it.
		modPreferences.setCurrentBall(0, 0);
		openBalls();
		tap(tab(1));
		tap(ballButton(0));
		assertEquals(1, modPreferences.getCurrentBallTab());
		tap((GameObject) f(App.selectBall, "edit"));
		assertSame(App.customize, App.ingame.over);
		assertEquals(Colors.colors[3], App.customize.colorBall);
	}

	@Test
	public void thePainterPaintsErasesSetsTheBallColourAndSavesOnBack() throws Exception {
		openPainter();
		GameObject[] colors = f(App.customize, "colors");
		tap(colors[3]);
		tap(((GameObject[]) f(App.customize, "sizes"))[2]);
		// Size 2 and colour 3 brush a drag from (200, 100) to (260, 180), so its midpoint (230,
		// 140) is painted.
		drag(null, 200, 100, 260, 180);
		tap((GameObject) f(App.customize, "erase"));
		Bitmap user = f(App.customize, "user");
		assertEquals(Colors.colors[3], painted(user, 230, 140));
		drag(null, 230, 100, 230, 220);
		assertEquals(Color.TRANSPARENT, painted(user, 230, 140));
		tap((GameObject) f(App.customize, "ballcolor"));
		tap(colors[8]);
		tap((GameObject) f(App.customize, "help"));
		assertTrue((Boolean) f(App.customize, "tutorial_visible"));
		tap(240, 160);

		back();
		assertSame(App.selectBall, App.ingame.over);
		assertEquals(Colors.colors[8], SelectBall.balls_color[1].get(0).intValue());
		assertTrue(new File(Game.getFilesDir(), "small_ball0.png").length() > 0);
		Bitmap saved = BitmapFactory.decodeFile(new File(Game.getFilesDir(), "ball0.png").getPath());
		assertEquals(Colors.colors[8], ByteBall.getColor(saved));
		// (210, 113) lies on the brushed line, about 100 + 10 × 80/60 = 113, away from the erased
		// column, so the brush colour survives the save.
		assertEquals(Colors.colors[3], painted(saved, 210, 113));
		assertEquals(Color.TRANSPARENT, painted(saved, 230, 140));
	}

	@Test
	public void panelsChooseOneButtonAndPickingAColourOrSizeGoesBackToTheBrush() throws Exception {
		openPainter();
		SelectButton[] sizes = f(App.customize, "sizes");
		SelectButton[] colors = f(App.customize, "colors");
		SelectButton brush = f(App.customize, "brush");
		SelectButton erase = f(App.customize, "erase");
		SelectButton ballcolor = f(App.customize, "ballcolor");
		// Each panel keeps exactly one SelectButton on: one among the sizes, one among brush,
		// erase and ballcolor, and one among the swatches.
		tap(sizes[0]);
		assertTrue(sizes[0].state && !sizes[1].state && !sizes[2].state);
		tap(erase);
		assertTrue(erase.state && !brush.state && !ballcolor.state);
		tap(colors[5]);
		assertTrue(brush.state && !erase.state && colors[5].state && !colors[0].state);
		assertEquals(Colors.colors[5], App.customize.color);

		tap(ballcolor);
		assertTrue(colors[0].state && !colors[5].state);
		tap(sizes[2]);
		assertTrue(brush.state && !ballcolor.state && !sizes[0].state);
	}

	@Test
	public void deleteAsksThenRemovesTheBallAndShiftsTheLaterOnes() throws Exception {
		openBalls();
		createBall(3);
		createBall(5);
		createBall(8);
		// ballButton(1) picks the middle of the three custom balls, the one with swatch 5.
		tap(ballButton(1));
		tap((GameObject) f(App.selectBall, "edit"));
		tap(240, 160);
		GameObject delete = f(App.customize, "delete");
		tap(delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDeleteNo).performClick();
		assertEquals(Colors.colors[5], ByteBall.getColor(ByteBall.load(1, 1)));

		tap(delete);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// Yes closes the painter. The ball after the deleted one moves down to index 1, and index
		// 2 is left empty.
		d.findViewById(R.id.btnDeleteYes).performClick();
		assertSame(App.selectBall, App.ingame.over);
		assertEquals(2, SelectBall.balls[1].size());
		assertEquals(Colors.colors[8], ByteBall.getColor(ByteBall.load(1, 1)));
		assertNull(ByteBall.load(1, 2));
	}

	@Test
	public void aButtonClicksOnceOnTheReleaseOfAPressThatWentDownOnIt() throws Exception {
		openBalls();
		Button custom = (Button) tab(1);
		tap(custom);
		assertEquals(1, SelectBall.tab);
		assertFalse(custom.onClick);
		create();
		tap(240, 160);

		Button back = f(App.customize, "back");
		// A press that starts at (240, 160) and is released on back must not click it.
		drag(back, 240, 160, 0, 0);
		assertSame(App.customize, App.ingame.over);
		// y sits 3 pixels below the button's top, on a row where back_on and back_off differ.
		int x = (int) back.getX() + back.getW() / 2, y = (int) back.getY() + 3;
		touch(MotionEvent.ACTION_DOWN, x, y);
		// While the press is held over several frames, the button shows as pressed and draws
		// back_on; only the release changes the screen.
		frames(3);
		assertTrue(back.pressed);
		assertSame(App.customize, App.ingame.over);
		int shown = render().getPixel(x, y);
		assertEquals(Customize.back_on.getPixel(back.getW() / 2, 3), shown);
		assertNotEquals(Customize.back_off.getPixel(back.getW() / 2, 3), shown);
		touch(MotionEvent.ACTION_UP, x, y);
		assertSame(App.selectBall, App.ingame.over);
	}

	@Test
	public void theTutorialWritesItsLabelsFromOrUpToTheirPlace() throws Exception {
		openBalls();
		create();
		List<Label> infos = f(f(App.customize, "tutorial"), "infos");
		// Label 0 is written rightwards from its x and label 5 leftwards up to its x, so blue
		// pixels fall only on that side of each one.
		Label left = infos.get(0), right = infos.get(5);
		Bitmap screen = render();
		int blue = 0xff0060ff;
		assertTrue(count(screen, blue, (int) left.getX(), (int) left.getX() + 40, left.getY()) > 20);
		assertEquals(0, count(screen, blue, 0, (int) left.getX(), left.getY()));
		assertTrue(count(screen, blue, (int) right.getX() - 40, (int) right.getX(), right.getY()) > 20);
		assertEquals(0, count(screen, blue, (int) right.getX() + 1, 480, right.getY()));
	}
}
