/*
 * Writes the placeholder assets: src/main/assets/data.pak (every asset of K at K's offset, padded
 * with zeros to K's size), janda.ttf (a copy of DejaVu Sans Condensed Bold) and magmamobilegames.png.
 * Run from the repository root: java tools/MakePak.java
 */
import java.awt.*;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import java.util.regex.*;
import java.util.zip.*;
import javax.imageio.*;
import javax.imageio.stream.ImageOutputStream;

public class MakePak {
	static final String SRC = "src/main/java/com/jalreto/game/Bounce/", OUT = "src/main/assets/";
	static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf", WORDS = FONT.replace("Sans", "SansCondensed");
	static Font font;
	static int[] colors;
	/**
	 * Image of each asset, keyed by its K name without GFX_ and _OFF/_ON: width height shape colour
	 * [word]. Shapes: R rounded rect, B rect, T tab, C circle, G gloss, S star, s small star, F frame,
	 * A arrow, P spinner arc. "off|on" gives each state its own colour or word; a single colour is
	 * darkened for the _OFF state. A word's "_" is a line break.
	 */
	static final String[] SPECS = {
			"ADD 120 120 C 2e9e3a add", "ARROW 68 26 A e8541c", "BALL 240 240 G 8cffffff", "BONUS 48 48 s ffd21e",
			"BONUS2 48 48 S ff7a00", "HOME 112 88 R 2f6fd6 home", "NEXT 112 88 R 2aa52a next",
			"SEARCH 84 56 R 8a3fd1 search", "SELECTION 120 120 C ffd800", "SMALLADD 48 48 C 2e9e3a +",
			"SPINNER 48 48 P 1780ed", "MENU_BALLCOLOR 72 72 R c04070 ball_colour", "MENU_BONUS 32 32 S ffd21e",
			"MENU_BONUS1 45 45 s ffd21e", "MENU_BONUS2 45 45 S ff7a00", "MENU_BOX 45 45 F 606060|ff00ff",
			"MENU_BRUSH 72 72 R d07a1a brush", "MENU_BULLE 400 300 R ffffff", "MENU_CAMERA 64 64 R 3a8fb7 camera",
			"MENU_CELL 64 64 R 6a9a2a cell", "MENU_CHECKBOX_GREY 72 72 R 8c8c8c",
			"MENU_CHECKBOX 72 72 R c8c8c8|3cc83c off|on", "MENU_DELETE 64 64 R d92717 delete",
			"MENU_EDITOR 64 64 R f36318 edit", "MENU_EMPTY 84 84 R 7d7d7d app", "MENU_ERASE 56 56 R e06090 erase",
			"MENU_FACEBOOK 84 84 R 3b5998 facebook", "MENU_HELP 64 64 R 1780ed help",
			"MENU_LOGO 470 110 R 1780ed Bounce", "MENU_MOREGAMES 112 88 R b04ddf more_games",
			"MENU_PANEL1 72 480 B 5a6e82", "MENU_PANEL2 72 480 B 6e5a82", "MENU_PAUSE 64 64 R 1bb3fa pause",
			"MENU_PLAY 64 64 R 2aa52a play", "MENU_SAVE 72 72 R 904f27 back", "MENU_SETTINGS 84 84 R 555555 settings",
			"MENU_SHARE 84 84 R f39c12 share", "MENU_SHARE2 112 88 R f39c12 share", "MENU_SIZE1 45 45 R 2e6f9e 1",
			"MENU_SIZE2 45 45 R 2e6f9e 2", "MENU_SIZE3 45 45 R 2e6f9e 3", "MENU_TAB_BOTTOM 720 12 B 7a4fa0",
			"MENU_TAB 240 90 T a0b4c8|ffffff", "MENU_WORLD_LOCK 300 200 B c8404040", "PARTICULE_1 4 4 B 9a9a9a",
			"PARTICULE_2 4 4 B ffd21e", "PARTICULE_3 5 5 B ff7a00" };

	public static void main(String[] args) throws Exception {
		String k = Files.readString(Path.of(SRC + "K.java"));
		int[] off = ints(k, "OFFSETS"), size = ints(k, "SIZES");
		colors = ints(Files.readString(Path.of(SRC + "Colors.java")).replaceAll("0xFF([0-9A-F]{6})", "#$1#"), "colors");
		font = Font.createFont(Font.TRUETYPE_FONT, new File(WORDS));
		Map<String, String> specs = new HashMap<>();
		for (String s : SPECS)
			specs.put(s.substring(0, s.indexOf(' ')), s.substring(s.indexOf(' ') + 1));
		byte[] pak = new byte[off[off.length - 1] + size[size.length - 1]];
		Matcher m = Pattern.compile("byte (\\w+) = 0x(\\w+);").matcher(k);
		List<String> tooBig = new ArrayList<>();
		int count = 0;
		while (m.find()) {
			String name = m.group(1);
			int i = Integer.parseInt(m.group(2), 16);
			byte[] b;
			if (name.startsWith("DATA_"))
				b = level(Integer.parseInt(name.substring(5)));
			else if (name.startsWith("SFX_"))
				b = wav(name.matches(".*(MUSIC|ENDING).*") ? 4000 : 1600);
			else if (name.startsWith("HERO_"))
				b = png(hero(Integer.parseInt(name.substring(5))));
			else {
				String key = name.substring(4).replaceFirst("_(OFF|ON)(2?)$", "$2");
				int state = name.matches(".*_OFF2?") ? 0 : name.matches(".*_ON2?") ? 1 : -1;
				b = png(image(specs.get(key).split(" "), state));
			}
			if (b.length > size[i])
				tooBig.add(name + " " + b.length + " > " + size[i]);
			else
				System.arraycopy(b, 0, pak, off[i], b.length);
			count++;
		}
		if (!tooBig.isEmpty() || count != off.length || count != size.length)
			throw new IllegalStateException(count + " assets for " + off.length + " offsets; too big: " + tooBig);
		Files.write(Path.of(OUT + "data.pak"), pak);
		Files.copy(Path.of(WORDS), Path.of(OUT + "janda.ttf"), StandardCopyOption.REPLACE_EXISTING);
		Files.write(Path.of(OUT + "magmamobilegames.png"), png(image("480 320 B 1780ed Bounce".split(" "), -1)));
	}

	/** The numbers of the array initializer that follows "name = new int[]" (or "#hex#" colours). */
	static int[] ints(String src, String name) {
		String body = src.substring(src.indexOf(name + " = new int[]"));
		body = body.substring(body.indexOf('{'), body.indexOf('}'));
		Matcher m = Pattern.compile("#(\\w+)#|(\\d+)").matcher(body);
		List<Integer> l = new ArrayList<>();
		while (m.find())
			l.add(m.group(1) != null ? Integer.parseInt(m.group(1), 16) | 0xFF000000 : Integer.parseInt(m.group(2)));
		return l.stream().mapToInt(Integer::intValue).toArray();
	}

	static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageWriter w = ImageIO.getImageWritersByFormatName("png").next();
		ImageWriteParam p = w.getDefaultWriteParam();
		p.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		p.setCompressionQuality(0f); // strongest deflate
		try (ImageOutputStream o = ImageIO.createImageOutputStream(out)) {
			w.setOutput(o);
			w.write(null, new IIOImage(img, null, null), p);
		}
		return out.toByteArray();
	}

	/** Built-in ball n: a circle 3/4 of the image in colour n % 12, whose index is pixel (0,0)'s red. */
	static BufferedImage hero(int n) {
		BufferedImage img = new BufferedImage(480, 480, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(colors[n % 12], true));
		g.fillOval(60, 60, 360, 360);
		img.setRGB(0, 0, 0xFF000000 | (n % 12) << 16);
		return img;
	}

	static BufferedImage image(String[] p, int state) {
		int w = Integer.parseInt(p[0]), h = Integer.parseInt(p[1]);
		String[] cs = p[3].split("\\|");
		long c = Long.parseLong(cs[state == 1 && cs.length > 1 ? 1 : 0], 16);
		Color col = new Color((int) (cs[0].length() == 6 ? c | 0xFF000000L : c), true);
		if (state == 0 && cs.length == 1)
			col = new Color(col.getRed() * 6 / 10, col.getGreen() * 6 / 10, col.getBlue() * 6 / 10);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(col);
		int r = Math.min(w, h) / 3;
		switch (p[2].charAt(0)) {
		case 'R' -> g.fillRoundRect(0, 0, w, h, r, r);
		case 'B' -> g.fillRect(0, 0, w, h);
		case 'T' -> g.fillRoundRect(0, 0, w, h + r, r, r);
		case 'C' -> g.fillOval(0, 0, w, h);
		case 'G' -> g.fillOval(w / 8, h / 8, w * 3 / 8, h * 3 / 8);
		case 'F' -> { g.fillRect(0, 0, w, h); g.setComposite(AlphaComposite.Clear); g.fillRect(w / 9, h / 9, w * 7 / 9, h * 7 / 9); }
		case 'P' -> { g.setStroke(new BasicStroke(w / 6f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.draw(new Arc2D.Float(w / 8f, h / 8f, w * 3 / 4f, h * 3 / 4f, 0, 270, Arc2D.OPEN)); }
		case 'A' -> g.fill(new Polygon(new int[] { 0, w * 6 / 10, w * 6 / 10, w, w * 6 / 10, w * 6 / 10, 0 },
				new int[] { h * 3 / 10, h * 3 / 10, 0, h / 2, h, h * 7 / 10, h * 7 / 10 }, 7));
		default -> { // star, a smaller one for 's'
			Polygon s = new Polygon();
			double o = Math.min(w, h) / 2.0 * (p[2].equals("s") ? 0.8 : 1);
			for (int i = 0; i < 10; i++) {
				double a = Math.PI * i / 5 - Math.PI / 2, d = i % 2 == 0 ? o : o * 0.45;
				s.addPoint((int) Math.round(w / 2.0 + d * Math.cos(a)), (int) Math.round(h / 2.0 + 0.1 * o + d * Math.sin(a)));
			}
			g.fill(s);
		}
		}
		if (p.length > 4) {
			String[] words = p[4].split("\\|");
			String[] lines = words[state == 1 && words.length > 1 ? 1 : 0].split("_");
			float fs = h * 0.75f / lines.length;
			g.setFont(font.deriveFont(fs));
			int widest = 0;
			for (String l : lines)
				widest = Math.max(widest, g.getFontMetrics().stringWidth(l));
			if (widest > w * 0.92f)
				g.setFont(font.deriveFont(fs * w * 0.92f / widest));
			FontMetrics fm = g.getFontMetrics();
			boolean light = col.getRed() * 3 + col.getGreen() * 6 + col.getBlue() > 1500;
			g.setColor(light ? Color.BLACK : Color.WHITE);
			int lh = fm.getAscent() + fm.getDescent(), y0 = (h - lh * lines.length) / 2 + fm.getAscent();
			for (int i = 0; i < lines.length; i++)
				g.drawString(lines[i], (w - fm.stringWidth(lines[i])) / 2, y0 + i * lh);
		}
		return img;
	}

	/** 16-bit mono 8 kHz PCM WAV of silence. */
	static byte[] wav(int samples) {
		ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16);
		b.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
		b.put("data".getBytes()).putInt(samples * 2);
		return b.array();
	}

	// Cell values (Level.makePath): 1..12 block of colour c-1, 13 big star, 14 small star,
	// 15 + 4 * (c - 1) + dir spike, 63 + 4 * (c - 1) + dir slope, 111 gravity swap.
	static byte spike(int c, int dir) { return (byte) (15 + 4 * (c - 1) + dir); }
	static byte slope(int c, int dir) { return (byte) (63 + 4 * (c - 1) + dir); }

	/**
	 * Challenge level n as ByteLevel stores it: floor on rows 15-16, columns 0-25 and 112-119 bare
	 * (the ball starts at column 17), then features in a per-level order: 0 gap, 1 spikes, 2 hill
	 * with slopes, 3 floating platform, 4 wall, 5 star arc, 6 gravity section (a swap gate up, a
	 * ceiling with a spike, a swap gate back down, so each level ends in normal gravity).
	 */
	static byte[] level(int n) throws IOException {
		Random r = new Random(new SplittableRandom(n).nextLong());
		byte[][] m = new byte[17][120];
		int fc = 1 + (5 * n + 10) % 12; // ten different floors, none black
		for (int x = 0; x < 120; x++)
			m[15][x] = m[16][x] = (byte) fc;
		List<Integer> order = new ArrayList<>(List.of(0, 1, 2)), rest = new ArrayList<>(List.of(0, 1, 3, 4, 5, 2));
		Collections.shuffle(order, r);
		Collections.shuffle(rest, r);
		order.addAll(rest);
		order.add(1 + r.nextInt(3), 6);
		int[] width = { 3, 2, 5, 5, 2, 5, 21 };
		int x = 26;
		for (int t : order) {
			if (x + width[t] > 111)
				continue;
			byte c = (byte) ((fc + r.nextInt(11)) % 12 + 1);
			switch (t) {
			case 0 -> { m[15][x] = m[15][x + 1] = m[15][x + 2] = m[16][x] = m[16][x + 1] = m[16][x + 2] = 0; m[11][x + 1] = 14; }
			case 1 -> { m[14][x] = m[14][x + 1] = spike(c, 3); m[9][x] = 13; }
			case 2 -> { m[14][x] = m[13][x + 1] = slope(c, 2); m[14][x + 4] = m[13][x + 3] = slope(c, 3);
				m[14][x + 1] = m[14][x + 2] = m[14][x + 3] = m[13][x + 2] = c; m[10][x + 2] = 13; }
			case 3 -> { for (int i = 0; i < 5; i++) m[10][x + i] = c; m[9][x + 1] = m[9][x + 3] = 14; m[9][x + 2] = 13; }
			case 4 -> { for (int y = 12; y < 15; y++) m[y][x] = m[y][x + 1] = c; m[10][x] = 14; }
			case 5 -> { m[11][x] = m[10][x + 1] = m[10][x + 3] = m[11][x + 4] = 14; m[9][x + 2] = 13; }
			default -> {
				for (int i = 0; i < width[t]; i++)
					m[0][x + i] = m[1][x + i] = c;
				for (int y = 2; y < 15; y++)
					m[y][x + 2] = m[y][x + 18] = 111; // gate up, gate down
				int a = 4 + r.nextInt(5);
				m[2][a + x + 3] = spike(c, 1);
				m[5][x + a] = m[5][x + a + 1] = m[4 + r.nextInt(3)][x + 14] = 14;
				m[6][x + a + 7] = 13;
			}
			}
			x += width[t] + 3 + r.nextInt(3);
		}
		byte[] data = new byte[120 * 17];
		for (int i = 0; i < data.length; i++)
			data[i] = m[i % 17][i / 17];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			z.setLevel(9);
			ZipEntry e = new ZipEntry("m");
			e.setTime(0); // the same bytes on every run
			z.putNextEntry(e);
			z.write(data);
		}
		return out.toByteArray();
	}
}
