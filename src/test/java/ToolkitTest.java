/*
 * Checks ScrollPanel, ScrollContainer, Popup and Strings directly, on panels built here and never
 * set on the canvas. The test class is itself the listener and records every fired command in
 * order. The emulator and the MenuCanvas singleton come from MenuMIDletTest.start, because
 * cancelMode and the open container live on that canvas. After each test any container is
 * dismissed, so the next test starts clean.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** Focus, scrolling, soft keys, soft-key menus, popups and texts, on panels that the canvas does not show. */
public class ToolkitTest implements OnFire {

	/**
	 * JUnit makes a new instance of the class for each test, so every test starts with an empty
	 * list.
	 */
	private final Vector fired = new Vector();
	private final Command back = new Command("Back", Command.BACK, 1);
	private final Command ok = new Command("Ok", Command.OK, 1);
	private final Command cancel = new Command("Cancel", Command.CANCEL, 1);
	private final Command item = new Command("Item", Command.ITEM, 1);

	public void onCommand(final Command command) { fired.addElement(command); }
	public void fire(final Command command) { fired.addElement(command); }
	public void onFinished() { }

	@BeforeClass
	public static void device() throws Exception {
		MenuMIDletTest.start();
	}

	@After
	public void closeMenus() {
		MenuMIDletTest.canvas.dismiss();
	}

	/** Every other entry has a command; the panel is painted once, as the canvas does before any key. */
	private ScrollPanel panel(final int entries) {
		final ScrollPanel panel = new ScrollPanel();
		for (int i = 0; i < entries; i++) {
			final Popup popup = new Popup("Entry " + i);
			if (i % 2 == 0) {
				popup.setCommand(item);
				popup.setListener(this);
			}
			panel.append(popup);
		}
		panel.setCommand(back);
		panel.setCommand(ok);
		panel.setCommand(cancel);
		panel.setListener(this);
		panel.layout();
		panel.resetFocus();
		// The panel is painted onto an image of the panel's own size.
		panel.paint(Image.createImage(panel.width, panel.height).getGraphics());
		return panel;
	}

	@Test
	public void focusSkipsEntriesWithoutCommandAndStaysInView() {
		final ScrollPanel panel = panel(30);
		assertEquals(0, panel.focusIndex);
		for (int i = 1; i <= 14; i++) {
			assertTrue(panel.handleKey(Canvas.DOWN));
			assertEquals(2 * i, panel.focusIndex);
			final Item focused = (Item) panel.items.elementAt(panel.focusIndex);
			assertTrue(focused.selected);
			assertFalse(((Item) panel.items.elementAt(panel.focusIndex - 2)).selected);
			// The bottom edge is worked out as if every entry had the focused entry's height, then
			// checked to lie within the view.
			final int bottom = (panel.focusIndex + 1) * focused.height - panel.scrollOffset;
			assertTrue("in view", bottom <= panel.viewHeight && bottom - focused.height >= 0);
		}
		panel.handleKey(Canvas.DOWN);
		assertEquals("the last stays focused", 28, panel.focusIndex);
		assertTrue(((Item) panel.items.elementAt(28)).selected);
		panel.handleKey(Canvas.UP);
		assertEquals(26, panel.focusIndex);
		panel.handleKey(Canvas.FIRE);
		assertEquals(1, fired.size());
		assertSame(item, fired.elementAt(0));
	}

	@Test
	public void pageScrollIsAnimatedAndClamped() {
		final ScrollPanel panel = panel(30);
		// RIGHT returns false and only starts the scroll. Each update then moves the offset one
		// scrollStep further.
		assertFalse(panel.handleKey(Canvas.RIGHT));
		assertEquals(0, panel.scrollOffset);
		for (int i = 0; i < 3; i++) {
			assertTrue(panel.update());
		}
		assertEquals(3 * MenuCanvas.scrollStep, panel.scrollOffset);
		// Ten more pages, each followed by one update, push the offset past the end, where it is
		// clamped to contentHeight - viewHeight.
		for (int i = 0; i < 10; i++) {
			panel.handleKey(Canvas.RIGHT);
			panel.update();
		}
		assertEquals(panel.contentHeight - panel.viewHeight, panel.scrollOffset);
		panel.handleKey(Canvas.LEFT);
		panel.update();
		assertEquals(panel.contentHeight - panel.viewHeight - MenuCanvas.scrollStep, panel.scrollOffset);
	}

	@Test
	public void softKeysFireOrOpenTheirMenuAndCancelInCancelMode() {
		final ScrollPanel panel = panel(2);
		// Outside cancel mode, GAME_A fires back and GAME_B fires ok. In cancel mode, GAME_A fires
		// cancel and GAME_B fires nothing, which makes three fired commands.
		assertTrue(panel.handleKey(Canvas.GAME_A));
		assertTrue(panel.handleKey(Canvas.GAME_B));
		MenuMIDletTest.canvas.cancelMode = true;
		assertTrue(panel.handleKey(Canvas.GAME_A));
		assertFalse(panel.handleKey(Canvas.GAME_B));
		MenuMIDletTest.canvas.cancelMode = false;
		assertEquals(3, fired.size());
		assertSame(back, fired.elementAt(0));
		assertSame(ok, fired.elementAt(1));
		assertSame(cancel, fired.elementAt(2));
		final ScrollContainer container = new ScrollContainer();
		container.append(new Popup("One"));
		// Once a container is bound to ok, GAME_B opens it on the canvas instead of firing, so the
		// count stays at three.
		panel.setCommand(ok, container);
		panel.handleKey(Canvas.GAME_B);
		assertSame(container, MenuMIDletTest.canvas.container);
		assertEquals(3, fired.size());
	}

	@Test
	public void containerFitsItsItemsAndOtherKeysOrTapsDismissIt() {
		final ScrollContainer container = new ScrollContainer();
		final Popup wide = new Popup("A wider entry");
		container.append(new Popup("One"));
		container.append(wide);
		container.layout();
		// The container is as wide as its widest item's x, and its height is two item heights plus
		// 2.
		assertEquals(wide.x, container.width);
		assertEquals(2 * wide.height + 2, container.height);
		MenuMIDletTest.canvas.showContainer(container);
		// RIGHT leaves the container open, while GAME_A or a tap beyond its width closes it.
		container.handleKey(Canvas.RIGHT);
		assertSame(container, MenuMIDletTest.canvas.container);
		container.handleKey(Canvas.GAME_A);
		assertNull(MenuMIDletTest.canvas.container);
		MenuMIDletTest.canvas.showContainer(container);
		container.handlePointer(container.width + 1, 2);
		assertNull(MenuMIDletTest.canvas.container);
	}

	@Test
	public void popupWrapsToItsWidthAndKeepsTheFocusContract() {
		final Popup popup = new Popup("one two three four five six seven eight nine ten");
		popup.setFont(MenuCanvas.panelFont);
		final Font font = MenuCanvas.panelFont;
		// At width 1000 the text fits on one line: height is the font height + 2 * 2 padding, and
		// x is the text width + 4 + 5 = + 9.
		popup.width = 1000;
		popup.layout();
		assertEquals(font.getHeight() + 4, popup.height);
		assertEquals(font.stringWidth(popup.getText()) + 9, popup.x);
		// This width leaves exactly "one two three" across, so the text is expected to wrap into
		// four lines with that first line as the widest.
		popup.width = font.stringWidth("one two three") + 4;
		popup.layout();
		assertEquals(4 * font.getHeight() + 4, popup.height);
		assertEquals(font.stringWidth("one two three") + 9, popup.x);
		// UP selects an unselected item and returns true. DOWN on a selected item deselects it and
		// returns false, leaving the move to the panel.
		assertTrue(popup.handleKey(Canvas.UP));
		assertTrue(popup.selected);
		assertFalse(popup.handleKey(Canvas.DOWN));
		assertFalse(popup.selected);
		popup.setCommand(item);
		popup.setListener(this);
		// py = -1 is above the item and is refused. py = 1 lies inside and fires, as does FIRE,
		// for two fired commands.
		assertFalse(popup.handlePointer(2, -1));
		assertTrue(popup.handlePointer(2, 1));
		assertTrue(popup.handleKey(Canvas.FIRE));
		assertEquals(2, fired.size());
	}

	@Test
	public void stringsComeFromTheResourceOrAreTheKey() {
		// Love.text must have an entry in strings.txt, and a key with no entry comes back
		// unchanged.
		assertTrue(Strings.get("Love.text").startsWith("In love"));
		assertEquals("No such key", Strings.get("No such key"));
	}

}
