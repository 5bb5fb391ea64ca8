/*
 * Starts MenuMIDlet once in a headless MicroEmulator, then drives the shared canvas directly
 * through keyPressed, pointerPressed and paint. Each result is checked through panel fields,
 * section text or pixels painted into an offscreen image. The static midlet, canvas and menu are
 * also used by ToolkitTest. Before each test, the back command puts the menu on the canvas again
 * so that every test starts from the same place. Some tests sleep so that the 100 ms canvas timer
 * can animate scrolling and tickers.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.*;

/** MenuMIDlet as MicroEmulator starts it, headless, used through keys, taps and paints. */
public class MenuMIDletTest {

	/**
	 * These are raw key codes: the soft key codes match the ones MenuCanvas maps itself, and the
	 * others reach the panel through getGameAction.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	static MenuMIDlet midlet;
	static MenuCanvas canvas;
	static ScrollPanel menu;

	/** Starts the MIDlet once and waits until its splash has handed over to the menu. */
	@BeforeClass
	public static void start() throws Exception {
		// ToolkitTest also calls start, so this guard stops the emulator from being launched
		// twice.
		if (midlet != null) {
			return;
		}
		Headless.main(new String[] {"--usesystemclassloader", "MenuMIDlet"});
		// Polls up to 400 times at 50 ms, about 20 seconds, until the MIDlet is current and its
		// splash has handed the display to MenuCanvas.
		for (int i = 0; i < 400 && !(MIDletBridge.getCurrentMIDlet() instanceof MenuMIDlet
			&& Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof MenuCanvas); i++) {
			Thread.sleep(50);
		}
		midlet = (MenuMIDlet) MIDletBridge.getCurrentMIDlet();
		canvas = (MenuCanvas) Display.getDisplay(midlet).getCurrent();
		menu = canvas.panel;
	}

	@Before
	public void backToMenu() {
		// backCommand dismisses any container and then sets the menu again, which lays it out and
		// resets its focus. The tests then expect focus at index 1.
		midlet.onCommand(MenuConstants.backCommand);
	}

	static int[] paint() {
		final int w = canvas.getWidth();
		final int h = canvas.getHeight();
		final Image image = Image.createImage(w, h);
		canvas.paint(image.getGraphics());
		final int[] rgb = new int[w * h];
		image.getRGB(rgb, 0, w, 0, 0, w, h);
		for (int i = 0; i < rgb.length; i++) {
			// The alpha byte is dropped so that pixels can be compared with plain RGB colours such
			// as MenuCanvas.borderColor.
			rgb[i] &= 0xFFFFFF;
		}
		return rgb;
	}

	/**
	 * Searches the rectangle from x0,y0 up to but not including x1,y1 in the row-major buffer,
	 * where a pixel's index is y * width + x.
	 */
	static boolean drawn(final int[] rgb, final int color, final int x0, final int y0, final int x1, final int y1) {
		for (int y = y0; y < y1; y++) {
			for (int x = x0; x < x1; x++) {
				if (rgb[y * canvas.getWidth() + x] == color) {
					return true;
				}
			}
		}
		return false;
	}

	static void key(final int code) {
		canvas.keyPressed(code);
	}

	static String sectionText() {
		// A section panel holds a single Popup with the section text, appended at index 0.
		return ((Popup) canvas.panel.items.elementAt(0)).getText();
	}

	static void waitFor(final long ms) throws InterruptedException {
		Thread.sleep(ms);
	}

	/** What the display shows once it is of the given type: setCurrent takes effect later. */
	static Displayable current(final Class type) throws InterruptedException {
		// setCurrent takes effect later, so this polls up to 40 times at 50 ms and returns
		// whatever is shown after that.
		for (int i = 0; i < 40 && !type.isInstance(Display.getDisplay(midlet).getCurrent()); i++) {
			waitFor(50);
		}
		return Display.getDisplay(midlet).getCurrent();
	}

	@Test
	public void splashHandsOverToTheMenuOnce() {
		assertSame(canvas, Display.getDisplay(midlet).getCurrent());
		// The seven items are the OrbitPanel, five section items and the name item.
		assertEquals(7, menu.items.size());
		// A second onFinished must keep the same menu panel.
		midlet.onFinished();
		assertSame(menu, canvas.panel);
	}

	@Test
	public void menuShowsBarsHeaderItemsAndLabels() throws Exception {
		// Waits 600 ms, enough for several timer ticks, so that the ticker and orbit have been
		// drawn.
		waitFor(600);
		final int[] rgb = paint();
		final int w = canvas.getWidth();
		final int h = canvas.getHeight();
		final int bar = MenuCanvas.getSoftKeyBarHeight();
		final int title = MenuCanvas.getTitleBarHeight();
		assertTrue("status text, right", drawn(rgb, 0, w / 2, 0, w, title));
		assertTrue("back label", drawn(rgb, 0, 0, h - bar, w / 3, h));
		assertTrue("ok label", drawn(rgb, 0, 2 * w / 3, h - bar, w, h));
		assertTrue("ticker text", drawn(rgb, 0, 0, title, w, title + MenuCanvas.tickerFont.getHeight()));
		final int orbit = ((Item) menu.items.elementAt(0)).height;
		assertTrue(orbit > 0);
		// The Overview item starts below the title bar, the ticker line and the orbit item. Three
		// rows down and ten pixels in lies inside it, where a selected Popup is filled with
		// borderColor.
		final int overviewTop = title + MenuCanvas.tickerFont.getHeight() + orbit;
		assertEquals("the focused first entry", MenuCanvas.borderColor, rgb[(overviewTop + 3) * w + 10]);
	}

	@Test
	public void keysMoveFocusScrollAPageAndFire() throws Exception {
		assertEquals(1, menu.focusIndex);
		key(DOWN);
		assertEquals(2, menu.focusIndex);
		// KEY_NUM8 and KEY_NUM2 reach the panel as raw codes and are expected to move down and up
		// like the arrow keys.
		key(Canvas.KEY_NUM8);
		assertEquals(3, menu.focusIndex);
		key(Canvas.KEY_NUM2);
		key(UP);
		assertEquals(1, menu.focusIndex);
		// UP at index 1 is expected to keep the focus there rather than move it to the OrbitPanel.
		key(UP);
		assertEquals(1, menu.focusIndex);
		assertTrue(((Item) menu.items.elementAt(1)).selected);
		assertFalse(((Item) menu.items.elementAt(2)).selected);
		key(FIRE);
		assertEquals(Strings.get("Overview.text"), sectionText());
		// The section is painted once, as the canvas would, before the page keys are used.
		paint();
		key(RIGHT);
		waitFor(800);
		final ScrollPanel section = canvas.panel;
		// After 800 ms, eight timer ticks, a RIGHT page is expected to be three steps, clamped at
		// contentHeight - viewHeight. For example, 3 * 93 = 279 unless the content is shorter.
		assertEquals(Math.min(3 * MenuCanvas.scrollStep, section.contentHeight - section.viewHeight), section.scrollOffset);
		key(LEFT);
		waitFor(800);
		assertEquals(0, section.scrollOffset);
	}

	@Test
	public void softKeyMenuWithCancelModeAndPopupOverThePanel() {
		key(RIGHT_SOFT);
		final ScrollContainer container = canvas.container;
		assertNotNull(container);
		assertTrue(canvas.cancelMode);
		// The container's bottom edge is expected to touch the top of the soft key bar, on the
		// right half of the screen.
		assertEquals(canvas.getHeight() - MenuCanvas.getSoftKeyBarHeight(), container.screenY + container.height);
		assertTrue(container.screenX > canvas.getWidth() / 2);
		key(DOWN);
		assertEquals(1, canvas.container.focusIndex);
		// The focused second entry of the menu's container is Info, so FIRE dismisses the
		// container and opens the about popup.
		key(FIRE);
		assertNull(canvas.container);
		assertFalse(canvas.cancelMode);
		final int[] before = paint();
		key(DOWN);
		assertEquals("the key only dismisses the popup", 1, menu.focusIndex);
		assertFalse(java.util.Arrays.equals(before, paint()));
		key(DOWN);
		assertEquals(2, menu.focusIndex);
	}

	@Test
	public void tapsFocusActAndWorkAsSoftKeys() {
		final int w = canvas.getWidth();
		final int h = canvas.getHeight();
		// The sum becomes the top of item 3, Love, after the title bar, the ticker line and the
		// items before it.
		int y = MenuCanvas.getTitleBarHeight() + MenuCanvas.tickerFont.getHeight();
		for (int i = 0; i < 3; i++) {
			y += ((Item) menu.items.elementAt(i)).height;
		}
		canvas.pointerPressed(20, y + 2);
		assertEquals(3, menu.focusIndex);
		assertSame(menu, canvas.panel);
		// The first tap only focuses the item. A second tap on the focused item opens its section.
		canvas.pointerPressed(20, y + 2);
		assertEquals(Strings.get("Love.text"), sectionText());
		paint();
		// This taps at the right edge just above the soft key bar, beside the list.
		canvas.pointerPressed(w - 2, h - MenuCanvas.getSoftKeyBarHeight() - 2);
		assertTrue("a tap beside the list scrolls", canvas.panel.scrollingDown);
		canvas.pointerPressed(w - 2, h - 2);
		assertNotNull(canvas.container);
		// A tap on the left of the soft key bar first closes the open container, and a second tap
		// goes back to the menu.
		canvas.pointerPressed(2, h - 2);
		assertNull(canvas.container);
		canvas.pointerPressed(2, h - 2);
		assertSame(menu, canvas.panel);
	}

	@Test
	public void tickerAndSpinnerAnimate() throws Exception {
		final int[] before = paint();
		// 300 ms covers three timer ticks, enough for the ticker or spinner to change pixels.
		waitFor(300);
		assertFalse(java.util.Arrays.equals(before, paint()));
	}

	@Test
	public void sectionsScrollAndMoveWithNextAndPrev() {
		key(FIRE);
		assertEquals(Strings.get(MenuConstants.overviewLabel + ".text"), sectionText());
		final int[] rgb = paint();
		// The scroll bar thumb is looked for in the two rightmost columns.
		assertTrue("scroll bar thumb", drawn(rgb, MenuCanvas.scrollBarColor, canvas.getWidth() - 2, 0, canvas.getWidth(), canvas.getHeight()));
		key(RIGHT_SOFT);
		// The container's first entry is next, so Overview moves to Personality.
		key(FIRE);
		assertEquals(Strings.get(MenuConstants.personalityLabel + ".text"), sectionText());
		key(RIGHT_SOFT);
		// DOWN focuses prev, the second entry. Prev from Personality gives Overview, and prev
		// again wraps to (0 + 5 - 1) % 5 = 4, Man.
		key(DOWN);
		key(FIRE);
		key(RIGHT_SOFT);
		key(DOWN);
		key(FIRE);
		assertEquals(Strings.get(MenuConstants.manLabel + ".text"), sectionText());
		key(LEFT_SOFT);
		assertSame(menu, canvas.panel);
	}

	@Test
	public void textEntryHandsTheTextBack() throws Exception {
		final Popup name = (Popup) menu.items.elementAt(6);
		// x is the width the text needed at its last layout.
		final int width = name.x;
		// Five DOWN presses move the focus from index 1 to the name item at index 6.
		for (int i = 0; i < 5; i++) {
			key(DOWN);
		}
		key(FIRE);
		final TextInputBox box = (TextInputBox) current(TextInputBox.class);
		assertEquals(name.getText(), box.getString());
		box.setString("Ann");
		// Passing the box as the displayable stands for its own command, which hands the text back
		// to the item.
		box.commandAction(null, box);
		assertEquals("Ann", name.getText());
		// The shorter text should need less width after the item is laid out again.
		assertTrue("laid out again", name.x < width);
		assertSame(canvas, current(MenuCanvas.class));
	}

}
