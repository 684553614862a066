/*
 * Colour helpers: a fixed palette with random picks, a lightened form of any colour, and
 * HSL-to-RGB conversion.
 */
package com.jalreto.game.Bounce;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public final class Colors {


	public static final int[] colors = new int[]{
		0xFF000000,
		0xFFFFFFFF,
		0xFF7D7D7D,
		0xFFD92717,
		0xFFF36318,
		0xFFF5D72A,
		0xFF007F0E,
		0xFF6DDA1E,
		0xFF1780ED,
		0xFFB04DDF,
		0xFF904F27,
		0xFFFF8069
	};

	public static final int size = colors.length;

	public static int random() {
		return colors[randomID()];
	}

	public static int randomID() {
		return Debug.random.nextInt(size);
	}

	static Canvas one_canvas;
	static Bitmap one_pixel;

	/**
	 * Paints the colour into a reused 1×1 bitmap, covers it with white at alpha 200, and reads the
	 * blended pixel back. The result is the colour mixed mostly toward white.
	 */
	public static int makeLight(int color) {
		if (one_pixel == null || one_canvas == null)
		{
			one_pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			one_canvas = new Canvas(one_pixel);
		}
		int light_white = Color.argb(200, 255, 255, 255);
		one_canvas.drawColor(color);
		one_canvas.drawColor(light_white);
		return one_pixel.getPixel(0, 0);
	}

	/**
	 * Converts hue in degrees and lightness and saturation in 0..1 to RGB. For h=120, l=0.5, s=1:
	 * c=1, h_=2 and x=0, which selects the third branch and gives rgb(0, 255, 0). A hue of 360 or
	 * more matches no branch, so the result is a grey of lightness m.
	 */
	public static int color(int h, float l, float s) {
		float c = s * (1.0f - Math.abs(2.0f * l - 1.0f));
		float h_ = h / 60.0f;
		float x = c * (1.0f - Math.abs(h_ % 2.0f - 1.0f));

		float r1 = 0.0f;
		float g1 = 0.0f;
		float b1 = 0.0f;

		if (h_ < 1.0f)
		{
			r1 = c;
			g1 = x;
		}
		else if (h_ < 2.0f)
		{
			r1 = x;
			g1 = c;
		}
		else if (h_ < 3.0f)
		{
			g1 = c;
			b1 = x;
		}
		else if (h_ < 4.0f)
		{
			g1 = x;
			b1 = c;
		}
		else if (h_ < 5.0f)
		{
			r1 = x;
			b1 = c;
		}
		else if (h_ < 6.0f)
		{
			r1 = c;
			b1 = x;
		}

		float m = l - 0.5f * c;

		float r = r1 + m;
		float g = g1 + m;
		float b = b1 + m;

		return Color.rgb((int) (255.0f * r), (int) (255.0f * g), (int) (255.0f * b));
	}

}
