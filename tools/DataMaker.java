/*
 * Writes the game's data files into the folder given as the argument (002_com/src/main/resources):
 * - the art, as blank placeholders: flat PNG images, and .GT sprite sheets and fonts of flat frames,
 *   with as many frames, animations (two steps each), collision rectangles and palettes as the game asks for;
 * - the two .effect files and silent sounds;
 * - the menus (.menuex), built from the menu framework's own classes and serialized with Serilize;
 * - the level file moc.rd.
 * Run after a build: java -cp target/classes:target/dependency/microemulator.jar tools/DataMaker.java 002_com/src/main/resources
 */

import com.garlevel.miniframework.Control;
import com.garlevel.miniframework.controls.CustomControl;
import com.garlevel.miniframework.controls.ImageControl;
import com.garlevel.miniframework.controls.MultilineTextControl;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.miniframework.controls.ToggleIconControl;
import com.garlevel.miniframework.Container;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.util.Serilize;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;

public class DataMaker {

	static File dir;

	public static void main(String[] args) throws Exception {
		dir = new File(args[0]);
		dir.mkdirs();
		images();
		sheets();
		effectsAndSounds();
		menus();
		Level.write(new File(dir, "moc.rd"));
	}

	/**
	 * Writes into the folder main set, replacing any file of that name.
	 */
	static void save(String name, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		out.write(data);
		out.close();
	}

	// ------------------------------------------------------------------ images

	/** name, width, height, colour */
	static final Object[][] IMAGES = {
			{ "logo", 200, 100, 0xD9A441 }, { "splash_bg", 640, 360, 0x2E4A7A }, { "splash_logo", 200, 80, 0xD9A441 },
			{ "bg_1", 640, 360, 0x7EC0EE }, { "play_bg", 120, 120, 0xC0392B }, { "play", 60, 60, 0xF1C40F },
			{ "ellipse_1", 64, 64, 0x8E5A2B }, { "ellipse_2", 64, 64, 0xE67E22 }, { "info", 32, 32, 0x3498DB },
			{ "i_exit", 32, 32, 0xE74C3C }, { "i_sound_on", 32, 32, 0x2ECC71 }, { "i_sound_off", 32, 32, 0x7F8C8D },
			{ "i_play", 32, 32, 0x2ECC71 }, { "i_home", 32, 32, 0x3498DB }, { "i_replay", 32, 32, 0x9B59B6 },
			{ "i_back", 32, 32, 0x95A5A6 }, { "popupbox", 40, 40, 0x5D4037 }, { "pause_button", 40, 40, 0x34495E },
			{ "arrow", 30, 40, 0xF39C12 }, { "challanges_box", 90, 70, 0x8E5A2B },
			{ "challanges_box_selection", 94, 74, 0xF1C40F }, { "lock", 30, 30, 0x2C3E50 }, { "new", 40, 16, 0xE74C3C },
			{ "sword", 60, 60, 0xBDC3C7 }, { "jump", 60, 60, 0x1ABC9C }, { "slide", 60, 60, 0x16A085 },
			{ "alert_icon", 24, 24, 0xE74C3C }, { "log_icon", 24, 24, 0xD35400 }, { "heart_1", 20, 20, 0xE91E63 },
			{ "heart_0", 20, 20, 0x7F8C8D }, { "hud_unit", 30, 30, 0x34495E },
			{ "s_0", 300, 200, 0x6D4C41 }, { "s_1", 300, 200, 0x5D4037 }, { "s_2", 300, 200, 0x4E342E },
			{ "s_3", 300, 200, 0x3E2723 },
			{ "path_0", 160, 60, 0x6B8E23 }, { "path_a", 20, 60, 0x556B2F }, { "path_b", 20, 60, 0x556B2F },
			{ "land_1", 160, 60, 0x8B7355 }, { "land_1a", 20, 60, 0x6E5B45 }, { "land_1b", 20, 60, 0x6E5B45 },
			{ "log_0", 160, 30, 0x8B4513 }, { "log_a", 20, 30, 0x6B3410 }, { "log_b", 20, 30, 0x6B3410 },
			{ "wall_1", 160, 60, 0x808080 }, { "wall_1a", 20, 60, 0x606060 }, { "wall_1b", 20, 60, 0x606060 },
			{ "rope", 6, 10, 0xC8A165 }, { "h1", 60, 30, 0x8B4513 }, { "h8", 60, 30, 0x7F7F7F },
			{ "h9", 60, 30, 0x5F5F5F }, { "h4", 30, 60, 0x4A4A4A }, { "h3", 40, 40, 0xB03A2E }, { "h5", 40, 40, 0xB03A2E },
			{ "h6", 40, 40, 0xB03A2E }, { "h7", 40, 40, 0xB03A2E }, { "support1", 20, 60, 0x6E5B45 },
			{ "checkpoint", 30, 60, 0x27AE60 }, { "finish", 40, 80, 0xF1C40F }, { "magnet", 30, 30, 0xC0392B },
			{ "left", 10, 10, 0x5D4037 }, { "middle", 10, 10, 0x795548 }, { "top", 10, 10, 0x5D4037 },
			{ "top_left", 10, 10, 0x4E342E }, { "button_mid", 160, 40, 0x8E5A2B }, { "button_mid_p", 160, 40, 0xE67E22 },
			{ "mode_borad", 320, 240, 0x5D4037 }, { "APPON_Facbook_like", 200, 140, 0x3B5998 },
			{ "cancel", 80, 30, 0x7F8C8D }, { "Fb_like", 80, 30, 0x4267B2 }, { "cancel_slection", 80, 30, 0xBDC3C7 },
			{ "back", 60, 60, 0x1ABC9C }, { "ahead", 60, 60, 0x16A085 }, { "button_small", 80, 30, 0x8E5A2B }, { "button_small_p", 80, 30, 0xE67E22 }, { "i_next", 32, 32, 0x2ECC71 } };

	/**
	 * Each image is a flat colour with a one-pixel border in a darker shade, saved as its key plus
	 * .png.
	 */
	static void images() throws IOException {
		for (int i = 0; i < IMAGES.length; i++) {
			int width = ((Integer) IMAGES[i][1]).intValue(), height = ((Integer) IMAGES[i][2]).intValue();
			Color color = new Color(((Integer) IMAGES[i][3]).intValue());
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = image.createGraphics();
			g.setColor(color);
			g.fillRect(0, 0, width, height);
			g.setColor(color.darker());
			// drawRect covers width + 1 pixels, so the minus one keeps the border inside the
			// image.
			g.drawRect(0, 0, width - 1, height - 1);
			g.dispose();
			ImageIO.write(image, "png", new File(dir, IMAGES[i][0] + ".png"));
		}
	}

	// ------------------------------------------------------------------ .GT sheets

	/**
	 * A .GT file in the layout GTantra.Load reads: format 3, 2-byte values, 3-byte palette entries,
	 * 8-bit indexed pixels; one module of the given size drawn at (dx, dy) in every frame, the same
	 * collision rectangles (the module's box) in every frame, and animations of two steps.
	 */
	static byte[] sheet(int width, int height, int dx, int dy, int frames, int animations, int rects, int[] colors,
			boolean glyph) {
		return sheet(width, height, dx, dy, frames, animations, rects, colors, glyph, new int[0][], new int[0],
				new int[0][]);
	}

	/**
	 * As above, with: steps[a] (where given) the frames of animation a, one step each; the low frames
	 * drawn with a second module of half the height, standing on the same line, their rectangles that
	 * module's box; and boxes, each { frame, rectangle, x, y, width, height }, set last.
	 */
	static byte[] sheet(int width, int height, int dx, int dy, int frames, int animations, int rects, int[] colors,
			boolean glyph, int[][] steps, int[] low, int[][] boxes) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(3); // format
		out.write(2); // value bytes
		out.write(1); // palette entries of 3 bytes
		out.write(4); // 8 bits a pixel
		out.write(colors.length); // palettes
		out.write(1); // frames carry collision rectangles
		out.write(2); // entries a palette: transparent, colour
		// Entry 0 of every palette is the transparent one; the colour follows, written blue,
		// green, red: 0x1F4E9A gives 9A 4E 1F.
		for (int p = 0; p < colors.length; p++) {
			out.write(0xFF);
			out.write(0x00);
			out.write(0xFF);
			out.write(colors[p] & 0xFF);
			out.write((colors[p] >> 8) & 0xFF);
			out.write((colors[p] >> 16) & 0xFF);
		}
		// The low module is half the height, rounded down: 70 gives 35.
		int lowHeight = height >> 1;
		// Two modules only when some frame is low; the pixel data at the end writes the same
		// number.
		value(out, low.length > 0 ? 2 : 1); // modules
		value(out, width);
		value(out, height);
		if (low.length > 0) {
			value(out, width);
			value(out, lowHeight);
		}
		// Frame and animation counts take one byte each, so neither may pass 255.
		out.write(frames);
		for (int f = 0; f < frames; f++) {
			boolean isLow = false;
			for (int i = 0; i < low.length; i++) {
				isLow |= low[i] == f;
			}
			// A low frame is moved down by the height it lost so its bottom stays on the same
			// line: dy -70 and height 70 give y -35, bottom 0.
			int y = isLow ? dy + height - lowHeight : dy;
			value(out, 1);
			value(out, isLow ? 1 : 0);
			signed(out, dx);
			signed(out, y);
			out.write(0);
			out.write(rects);
			for (int r = 0; r < rects; r++) {
				int[] box = { dx, y, width, isLow ? lowHeight : height };
				// When several boxes name the same frame and rectangle, the last one given wins.
				for (int i = 0; i < boxes.length; i++) {
					if (boxes[i][0] == f && boxes[i][1] == r) {
						box = new int[] { boxes[i][2], boxes[i][3], boxes[i][4], boxes[i][5] };
					}
				}
				signed(out, box[0]);
				signed(out, box[1]);
				value(out, box[2]);
				value(out, box[3]);
			}
		}
		out.write(animations);
		for (int a = 0; a < animations; a++) {
			// An animation with no steps given, such as run.GT's 0 to 3 or 24 to 27, gets two
			// steps on frame a % frames.
			int[] frameOfStep = a < steps.length && steps[a] != null ? steps[a] : new int[] { a % frames, a % frames };
			value(out, frameOfStep.length);
			for (int step = 0; step < frameOfStep.length; step++) {
				value(out, frameOfStep[step]);
				signed(out, 0);
				signed(out, 0);
				out.write(0);
				out.write(1);
			}
		}
		int[] moduleHeights = low.length > 0 ? new int[] { height, lowHeight } : new int[] { height };
		for (int m = 0; m < moduleHeights.length; m++) {
			for (int y = 0; y < moduleHeights[m]; y++) {
				for (int x = 0; x < width; x++) {
					// Glyph frames leave their last column and row on entry 0, the transparent
					// one, which spaces the characters apart.
					out.write(glyph && (x == width - 1 || y == moduleHeights[m] - 1) ? 0 : 1);
				}
			}
		}
		return out.toByteArray();
	}

	/** n steps, all on the given frame. */
	static int[] steps(int n, int frame) {
		int[] frames = new int[n];
		for (int i = 0; i < n; i++) {
			frames[i] = frame;
		}
		return frames;
	}

	/**
	 * Two bytes, low first; bits above 16 are dropped.
	 */
	static void value(ByteArrayOutputStream out, int value) {
		out.write(value & 0xFF);
		out.write((value >> 8) & 0xFF);
	}

	/** Sign and magnitude, the sign in bit 15. */
	static void signed(ByteArrayOutputStream out, int value) {
		// -70 is written as 0x8046, bytes 46 80; magnitudes above 0x7FFF would run into the sign
		// bit.
		value(out, value < 0 ? 0x8000 | -value : value);
	}

	static void sheets() throws IOException {
		int[] one = { 0xFFFFFF };
		// run.GT: on the log 4-9 (Hero sets steps 0-5), the rope hold 13 on frames 61-65 (Hero.ropeHoldFram),
		// the fight's attacks 16/21, 17/22 and jump attacks 18/23 past the steps that start their effects
		int[][] run = new int[24][];
		for (int a = 4; a <= 9; a++) {
			run[a] = steps(6, a);
		}
		run[13] = new int[] { 61, 62, 63, 64, 65 };
		run[16] = steps(3, 16);
		run[21] = steps(3, 21);
		run[17] = steps(4, 17);
		run[22] = steps(4, 22);
		run[18] = steps(5, 18);
		run[23] = steps(5, 23);
		// 87 frames so the rope-hold frames 61 to 65 exist; of the 28 animations, run gives steps
		// only within the first 24.
		save("run.GT", sheet(40, 70, 0, -70, 87, 28, 5, new int[] { 0x1F4E9A }, false, run, new int[0], new int[0][]));
		// arjun.GT: the bow (4) lets the arrow go on step 4, frame 20, whose rectangle 2 is the arrow;
		// the slide (5, then frame 14) is low
		int[][] arjun = new int[5][];
		arjun[4] = new int[] { 4, 4, 4, 4, 20, 4, 4, 4, 4, 4 };
		// The arrow box sits right of the 40-wide body: x 40 to 65, at y -45, 6 high.
		save("arjun.GT", sheet(40, 70, 0, -70, 87, 6, 3, new int[] { 0x1F4E9A }, false, arjun, new int[] { 5, 14 },
				new int[][] { { 20, 2, 40, -45, 25, 6 } }));
		save("effect-new.GT", sheet(24, 24, 0, 0, 57, 17, 3, new int[] { 0xF1C40F }, false));
		save("enimy2.GT", sheet(40, 30, 0, 0, 1, 1, 1, new int[] { 0xE91E63 }, false));
		// axe.GT: the swing steps through Axe.angleSteps, one frame each
		save("axe.GT", sheet(30, 30, -15, -15, 7, 1, 1, new int[] { 0x7F8C8D }, false,
				new int[][] { { 0, 1, 2, 3, 4, 5, 6 } }, new int[0], new int[0][]));
		save("gladiator.GT", sheet(40, 70, 0, -70, 24, 24, 3, new int[] { 0x8E44AD }, false));
		save("Arrow.GT", sheet(20, 20, 0, 0, 5, 5, 1, new int[] { 0xE67E22 }, false));
		save("spider_scorpion.GT", sheet(40, 30, 0, 0, 29, 11, 1, new int[] { 0x2C3E50 }, false));
		int[] fontColors = { 0xFFFFFF, 0xF1C40F };
		save("smallfont__revue.GT", sheet(7, 11, 0, 0, 45, 1, 1, fontColors, true));
		save("credit_smallfont.GT", sheet(7, 11, 0, 0, 81, 1, 1, fontColors, true));
		save("arial12.GT", sheet(7, 11, 0, 0, 90, 1, 1, fontColors, true));
		save("arial18.GT", sheet(10, 16, 0, 0, 90, 1, 1, fontColors, true));
	}

	// ------------------------------------------------------------------ effects and sounds

	static void effectsAndSounds() throws IOException {
		// effects, frames, particles, speed, red, green, blue
		save("die.effect", new byte[] { 1, 12, 10, 4, (byte) 0xE7, 0x4C, 0x3C });
		save("die1.effect", new byte[] { 1, 10, 6, 6, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF });
		String[] sounds = { "music.wav", "level_end.wav", "jump.wav" };
		for (int i = 0; i < sounds.length; i++) {
			// 1600 samples at 8 kHz are 0.2 seconds of silence.
			save(sounds[i], silentWave(1600));
		}
	}

	/** 8 kHz, 8 bits, mono, all silence. */
	static byte[] silentWave(int samples) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write('R'); out.write('I'); out.write('F'); out.write('F');
		// The RIFF size counts everything after its own 8 bytes: 4 for WAVE, 24 for the fmt chunk,
		// 8 for the data header, then the samples; 1600 gives 1636.
		int32(out, 36 + samples);
		out.write('W'); out.write('A'); out.write('V'); out.write('E');
		out.write('f'); out.write('m'); out.write('t'); out.write(' ');
		int32(out, 16);
		// PCM format, one channel.
		value(out, 1);
		value(out, 1);
		int32(out, 8000);
		// Byte rate is 8000 samples times one byte; the block below is one byte, 8 bits a sample.
		int32(out, 8000);
		value(out, 1);
		value(out, 8);
		out.write('d'); out.write('a'); out.write('t'); out.write('a');
		int32(out, samples);
		for (int i = 0; i < samples; i++) {
			// 128 is the midpoint, so silence, in unsigned 8-bit PCM.
			out.write(128);
		}
		return out.toByteArray();
	}

	static void int32(ByteArrayOutputStream out, int value) {
		value(out, value);
		// Four bytes, low first, as two 2-byte halves.
		value(out, value >> 16);
	}

	// ------------------------------------------------------------------ menus

	static final int NONE = -1;

	static ScrollableContainer root(int w, int h, int box, int image, int focus, Control[] kids) {
		// The anonymous subclass's initializer sets the container's fields directly; the factories
		// below do the same for each control.
		return new ScrollableContainer(0) {
			{
				width = w;
				height = h;
				boxIndex = box;
				imageIndex = image;
				firstFocus = focus;
				add(children, kids);
			}
		};
	}

	static Container panel(int id, int px, int py, int w, int h, int box, int image, Control[] kids) {
		return new Container(id) {
			{
				x = px;
				y = py;
				width = w;
				height = h;
				boxIndex = box;
				imageIndex = image;
				add(children, kids);
			}
		};
	}

	static void add(Vector vector, Control[] controls) {
		for (int i = 0; i < controls.length; i++) {
			vector.addElement(controls[i]);
		}
	}

	/** A text; selectable when it has a selection image or palette. */
	static TextControl text(int id, int px, int py, int w, int h, String s, int fontIdx, int align, boolean select,
			int image, int selectionImage) {
		return new TextControl(id) {
			{
				x = px;
				y = py;
				width = w;
				height = h;
				text = s;
				fontIndex = fontIdx;
				selectionFontIndex = fontIdx;
				selectionPallate = 1;
				xAllign = align;
				selectable = select;
				imageIndex = image;
				selectionImageIndex = selectionImage;
			}
		};
	}

	static MultilineTextControl lines(int id, int px, int py, int w, int h, String s, int fontIdx, boolean link) {
		return new MultilineTextControl(id) {
			{
				x = px;
				y = py;
				width = w;
				height = h;
				text = s;
				fontIndex = fontIdx;
				selectionFontIndex = fontIdx;
				pallate = link ? 1 : 0;
				selectionPallate = 1;
				xAllign = 1;
				selectable = link;
			}
		};
	}

	static ImageControl icon(int id, int px, int py, int w, int h, int image, int selectionImage, int iconImage) {
		return new ImageControl(id) {
			{
				x = px;
				y = py;
				width = w;
				height = h;
				imageIndex = image;
				selectionImageIndex = selectionImage;
				iconIndex = iconImage;
				selectable = true;
			}
		};
	}

	/** An image that takes no focus. */
	static ImageControl picture(int id, int px, int py, int w, int h, int image) {
		ImageControl picture = icon(id, px, py, w, h, image, image, NONE);
		// icon makes every control selectable, so a picture turns that off afterwards.
		picture.setSelectable(false);
		return picture;
	}

	static ToggleIconControl toggle(int id, int px, int py, int w, int h, int image, int selectionImage, int iconImage,
			int toggleImage) {
		return new ToggleIconControl(id) {
			{
				x = px;
				y = py;
				width = w;
				height = h;
				imageIndex = image;
				selectionImageIndex = selectionImage;
				iconIndex = iconImage;
				toggleIconIndex = toggleImage;
				selectable = true;
			}
		};
	}

	static CustomControl custom(int id, int px, int py, int w, int h) {
		return new CustomControl(id) {
			{
				x = px;
				y = py;
				width = w;
				height = h;
			}
		};
	}

	static void menu(String name, ScrollableContainer root) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Serilize.serialize(root, out);
		save(name + ".menuex", out.toByteArray());
	}

	static void menus() throws Exception {
		// splash: any event of the root (0) or the full-screen control (1) goes on
		menu("splash_menu", root(640, 360, NONE, 0, 1, new Control[] { icon(1, 0, 0, 640, 360, NONE, NONE, NONE) }));

		// main menu: images 0 splash_bg, 1 play_bg, 2 play, 3 ellipse_1, 4 ellipse_2, 5 info, 6 i_exit,
		// 7 i_sound_on, 8 i_sound_off; font 0
		menu("mainMenu", root(640, 360, NONE, 0, 6, new Control[] {
				icon(6, 260, 60, 120, 120, 1, 1, 2),
				text(7, 220, 200, 200, 30, "Challenges", 0, 1, true, NONE, NONE),
				text(8, 220, 240, 200, 30, "High Score", 0, 1, true, NONE, NONE),
				icon(3, 20, 280, 64, 64, 3, 4, 5),
				toggle(4, 288, 280, 64, 64, 3, 4, 7, 8),
				icon(5, 556, 280, 64, 64, 3, 4, 6) }));

		// credits (320x240): fonts 0 regular, 1 and 2 header; images 0 ellipse_1, 1 ellipse_2, 2 i_back
		int[] labelIds = { 4, 5, 10, 14, 17, 20, 23 };
		Vector credits = new Vector();
		credits.addElement(icon(3, 4, 4, 36, 36, 0, 1, 2));
		credits.addElement(text(2, 60, 8, 200, 24, "Credits", 1, 1, false, NONE, NONE));
		credits.addElement(lines(4, 10, 40, 300, 36, "", 0, false));
		credits.addElement(lines(5, 10, 80, 300, 16, "", 0, false));
		credits.addElement(text(7, 10, 100, 300, 16, "", 0, 1, false, NONE, NONE));
		credits.addElement(text(8, 10, 118, 300, 16, "", 0, 1, false, NONE, NONE));
		credits.addElement(text(9, 10, 136, 300, 16, "", 0, 1, false, NONE, NONE));
		credits.addElement(lines(10, 10, 156, 300, 36, "", 0, false));
		int y = 200;
		for (int i = 3; i < labelIds.length; i++) {
			credits.addElement(lines(labelIds[i], 10, y, 300, 16, "", 0, false));
			credits.addElement(lines(labelIds[i] + 1, 10, y + 18, 300, 30, "", 0, true));
			y += 56;
		}
		Control[] creditControls = new Control[credits.size()];
		credits.copyInto(creditControls);
		menu("credits", root(320, 240, NONE, NONE, NONE, creditControls));

		// challenge mode: images 0 mode_borad, 1 splash_bg, 2 button_mid, 3 button_mid_p; font 0
		menu("challange_mode", root(640, 360, NONE, 1, 16, new Control[] {
				panel(6, 160, 40, 320, 240, NONE, 0, new Control[] {
						text(2, 180, 50, 280, 30, "Select Mode", 0, 1, false, NONE, NONE),
						text(16, 240, 90, 160, 40, "Tutorial", 0, 1, true, 2, 3),
						text(7, 240, 140, 160, 40, "Easy", 0, 1, true, 2, 3),
						text(13, 240, 190, 160, 40, "Hard", 0, 1, true, 2, 3) }),
				text(4, 10, 300, 160, 40, "Back", 0, 1, true, 2, 3),
				text(5, 470, 300, 160, 40, "OK", 0, 1, true, 2, 3) }));

		// pause: images 0 ellipse_1, 1 ellipse_2, 2 i_play, 3 i_home, 4 i_sound_on, 5 i_sound_off,
		// 6 i_replay, 7 popupbox; box 0; font 0
		menu("ingameMenu", root(640, 360, NONE, NONE, 2, new Control[] {
				panel(1, 170, 80, 300, 200, 0, NONE, new Control[] {
						text(7, 170, 100, 300, 30, "Paused", 0, 1, false, NONE, NONE),
						icon(2, 190, 170, 64, 64, 0, 1, 2),
						icon(6, 258, 170, 64, 64, 0, 1, 6),
						icon(4, 326, 170, 64, 64, 0, 1, 3),
						toggle(5, 394, 170, 64, 64, 0, 1, 4, 5) }) }));

		// quick play lost (360x640): images 0 ellipse_1, 1 ellipse_2, 2 i_home, 3 i_replay, 4 popupbox; box 1; font 0
		menu("quickPlayLost", root(360, 640, NONE, NONE, 3, new Control[] {
				panel(1, 20, 120, 320, 400, 1, NONE, new Control[] {
						text(4, 20, 150, 320, 40, "Game Over", 0, 1, false, NONE, NONE),
						text(6, 20, 210, 320, 30, "Score", 0, 1, false, NONE, NONE),
						text(7, 20, 245, 320, 30, "0", 0, 1, false, NONE, NONE),
						text(8, 20, 300, 320, 30, "Best", 0, 1, false, NONE, NONE),
						text(9, 20, 335, 320, 30, "0", 0, 1, false, NONE, NONE),
						icon(2, 60, 420, 90, 90, 0, 1, 2),
						icon(3, 210, 420, 90, 90, 0, 1, 3) }) }));

		// level failed: images 0 left, 1 middle, 2 top, 3 top_left, 4 button_mid, 5 button_mid_p; box 0; font 0
		menu("levelFail", root(640, 360, NONE, NONE, 7, new Control[] {
				text(2, 170, 70, 300, 30, "Level Failed", 0, 1, false, NONE, NONE),
				panel(3, 170, 110, 300, 200, 0, NONE, new Control[] {
						text(4, 240, 120, 160, 40, "Home", 0, 1, true, 4, 5),
						text(6, 240, 175, 160, 40, "CheckPoint", 0, 1, true, 4, 5),
						text(7, 240, 230, 160, 40, "Retry", 0, 1, true, 4, 5) }) }));

		// level complete (360x640): fonts 0, 1; images 0 button_mid, 1 button_mid_p, 2 left, 3 middle,
		// 4 top, 5 top_left; box 0; custom controls 8 (hearts), 12 (coin icon)
		menu("levelCompleteMenu", root(360, 640, NONE, NONE, 23, new Control[] {
				panel(1, 20, 60, 320, 520, 0, NONE, new Control[] {
						text(2, 20, 80, 320, 40, "", 0, 1, false, NONE, NONE),
						custom(8, 20, 130, 320, 40),
						text(5, 20, 180, 320, 30, "Score", 0, 1, false, NONE, NONE),
						text(6, 20, 210, 320, 30, "", 1, 1, false, NONE, NONE),
						text(10, 20, 250, 160, 30, "Coins", 0, 1, false, NONE, NONE),
						custom(12, 180, 250, 40, 30),
						text(11, 220, 250, 100, 30, "", 1, 0, false, NONE, NONE),
						text(15, 20, 290, 160, 30, "Best", 0, 1, false, NONE, NONE),
						text(16, 180, 290, 140, 30, "", 1, 0, false, NONE, NONE),
						text(21, 100, 360, 160, 40, "Home", 0, 1, true, 0, 1),
						text(22, 100, 420, 160, 40, "Replay", 0, 1, true, 0, 1),
						text(23, 100, 480, 160, 40, "Next", 0, 1, true, 0, 1) }) }));

		// facebook like (240x320): images 0 APPON_Facbook_like, 1 cancel, 2 Fb_like, 3 cancel_slection
		menu("facebook", root(240, 320, NONE, NONE, 3, new Control[] {
				picture(1, 20, 60, 200, 140, 0),
				icon(3, 20, 230, 90, 40, 2, 3, NONE),
				icon(2, 130, 230, 90, 40, 1, 3, NONE) }));

		// story slides (360x640): font 0; images 1 the slide, 7 button_small, 8 button_small_p, 9 i_next
		for (int i = 0; i < 4; i++) {
			// The four slide menus share one layout and differ only in file name.
			menu("sotorymodmenu_" + i, root(360, 640, NONE, NONE, 5, new Control[] {
					picture(2, 30, 170, 300, 200, 1),
					icon(5, 220, 540, 100, 50, 7, 8, 9),
					icon(1, 40, 540, 100, 50, 7, 8, NONE) }));
		}
	}

	// ------------------------------------------------------------------ level file

	/**
	 * moc.rd in the layout RunnerManager reads: no joint info, the templates (type, id, speed, image
	 * key, collidable, and a rectangle's size), then the level blocks: 0-9 easy, 10-19 hard, 20-49
	 * more quick-play blocks, 50 the tutorial. Ground tops at y 300; objects stand on it.
	 */
	static class Level {
		static final int GROUND = 300;
		// template id: type (2 image, 5 rectangle, else the class id of a custom shape), image key, collidable
		static final Object[][] TEMPLATES = { { 0, 2, "path_0", false }, { 1, 2, "path_a", false },
				{ 2, 2, "path_b", false }, { 3, 2, "h3", true }, { 4, 2, "h5", true }, { 5, 2, "checkpoint", true },
				{ 6, 2, "finish", true }, { 27, 2, "log_0", false }, { 43, 2, "land_1", false },
				{ 62, 2, "magnet", true }, { 79, 5, "", true }, { 20, 13, "", false }, { 7, 10, "", true },
				{ 8, 11, "", true }, { 9, 12, "", true }, { 17, 14, "", true }, { 18, 15, "", true },
				{ 28, 21, "", true }, { 29, 22, "", true }, { 30, 23, "", true }, { 31, 24, "", true },
				{ 36, 26, "", true }, { 42, 27, "", true }, { 63, 31, "", true } };

		static void write(File file) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(0);
			value(out, TEMPLATES.length);
			for (int i = 0; i < TEMPLATES.length; i++) {
				int id = ((Integer) TEMPLATES[i][0]).intValue(), type = ((Integer) TEMPLATES[i][1]).intValue();
				out.write(type);
				value(out, id);
				// Every template has speed 0.
				out.write(0);
				string(out, (String) TEMPLATES[i][2]);
				out.write(((Boolean) TEMPLATES[i][3]).booleanValue() ? 1 : 0);
				// Only rectangle templates carry a size: 160 by 60, one ground piece.
				if (type == 5) {
					value(out, 160);
					value(out, 60);
				}
			}
			byte[][] blocks = new byte[51][];
			for (int i = 0; i < blocks.length; i++) {
				blocks[i] = i == 50 ? tutorial() : level(i);
			}
			value(out, blocks.length);
			for (int i = 0; i < blocks.length; i++) {
				// All block lengths, 4 bytes each, come before any block, so block i starts after
				// the sum of the lengths before it.
				int32(out, blocks[i].length);
			}
			for (int i = 0; i < blocks.length; i++) {
				out.write(blocks[i], 0, blocks[i].length);
			}
			FileOutputStream file1 = new FileOutputStream(file);
			file1.write(out.toByteArray());
			file1.close();
		}

		static void string(ByteArrayOutputStream out, String text) {
			// The length takes one byte and each char only its low byte, so keys must be ASCII and
			// under 256 characters.
			out.write(text.length());
			for (int i = 0; i < text.length(); i++) {
				out.write(text.charAt(i));
			}
		}

		/** Placed objects: x, y, template id; sorted by x when written. */
		Vector placed = new Vector();

		void put(int x, int y, int shapeId) {
			int at = 0;
			// The <= puts a new object after those with the same x, so objects at equal x keep the
			// order they were put in.
			while (at < placed.size() && ((int[]) placed.elementAt(at))[0] <= x) {
				at++;
			}
			placed.insertElementAt(new int[] { x, y, shapeId }, at);
		}

		/** Ground from 0 to the end, with a pit (a gap with its rectangle) at each given x. */
		void ground(int end, int[] pits) {
			// Pieces are 160 apart, the width of path_0; a pit matches only at a multiple of 160,
			// which both of level's pits and the tutorial's 3200 are.
			for (int x = 0; x < end; x += 160) {
				boolean pit = false;
				for (int i = 0; i < pits.length; i++) {
					pit |= pits[i] == x;
				}
				if (pit) {
					// The pit holds the rectangle template 79, 10 below the ground top.
					put(x, GROUND + 10, 79);
				} else {
					put(x, GROUND, 0);
				}
			}
		}

		void coins(int x, int count) {
			for (int i = 0; i < count; i++) {
				// Coins are 40 apart and 40 above the ground.
				put(x + i * 40, GROUND - 40, 63);
			}
		}

		byte[] bytes() {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			value(out, placed.size());
			for (int i = 0; i < placed.size(); i++) {
				int[] object = (int[]) placed.elementAt(i);
				signed32(out, object[0]);
				signed32(out, object[1]);
				value(out, object[2]);
				// Objects are numbered from 1 in x order.
				value(out, i + 1);
				out.write(0);
			}
			return out.toByteArray();
		}

		/** Sign and magnitude, the sign in bit 31, in 4 bytes. */
		static void signed32(ByteArrayOutputStream out, int value) {
			int32(out, value < 0 ? 0x80000000 | -value : value);
		}

		/** The obstacles and creatures a level has, in the order they come: template id and y. */
		static final int[][] HAZARDS = { { 3, GROUND - 40 }, { 30, GROUND - 30 }, { 9, 40 }, { 29, GROUND - 30 },
				{ 17, GROUND - 240 }, { 36, GROUND - 110 }, { 8, GROUND - 30 }, { 31, GROUND - 30 }, { 42, 40 },
				{ 28, GROUND - 100 }, { 7, 60 }, { 18, 60 } };

		static byte[] level(int index) {
			Level level = new Level();
			int difficulty = index % 10;
			// Worked: index 1 has difficulty 1, 5 hazards, end 3600, pits at 1440 and 2240 and a
			// checkpoint at 1800; index 0 ends at 3120, and index 5 at 5520 with its villain at
			// 5040.
			int hazards = 4 + difficulty;
			int end = 1200 + hazards * 480;
			// the second pit ends before the villain at end - 480 comes on screen (the hero 480 before him), with room to land
			int[] pits = { 1280 + 160 * (difficulty % 3), end - 1360 };
			// Ground runs 960 past the finish.
			level.ground(end + 960, pits);
			for (int i = 0; i < hazards; i++) {
				int x = 800 + i * 480;
				// Hazards cycle through HAZARDS from the block's index, so each block starts one
				// hazard further on.
				int[] hazard = HAZARDS[(index + i) % HAZARDS.length];
				// A hazard whose 160-wide slot touches either pit's slot gives way to coins.
				if (x + 160 >= pits[0] && x <= pits[0] + 160 || x + 160 >= pits[1] && x <= pits[1] + 160) {
					level.coins(x, 3);
				} else {
					level.put(x, hazard[1], hazard[0]);
					level.coins(x + 200, 3);
				}
			}
			level.put(560, GROUND - 70, 62);
			level.put(end / 2, GROUND - 60, 5);
			// a villain where both quick play's index / 5 - 1 and the levels' (index + 1) / 5 - 1 name one
			if (index / 5 - 1 >= 0 && (index + 1) / 5 - 1 >= 0) {
				level.put(end - 480, GROUND - 40, 20);
			}
			level.put(end, GROUND - 80, 6);
			return level.bytes();
		}

		/** The tutorial: a hurdle (jump), a hammer (slide), a moving log, a rope and a bat (sword). */
		static byte[] tutorial() {
			Level level = new Level();
			// 3200 is 20 times 160, so the ground leaves a pit there.
			level.ground(5600, new int[] { 3200 });
			level.put(800, GROUND - 40, 4);
			level.coins(1000, 3);
			level.put(1500, GROUND - 240, 17);
			level.put(2200, GROUND - 30, 27);
			level.put(2600, GROUND - 60, 5);
			level.put(3100, 60, 18);
			level.put(3800, GROUND - 100, 28);
			level.coins(4100, 3);
			level.put(4600, GROUND - 80, 6);
			return level.bytes();
		}
	}
}
