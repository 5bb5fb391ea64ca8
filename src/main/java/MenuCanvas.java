/*
 * Shows one ScrollPanel at a time between a title bar and a soft key bar, with an optional
 * ScrollContainer drawn on top of it. Soft key codes become GAME_A and GAME_B, keys 2 and 8 pass
 * through unchanged, and every other key becomes a game action. Keys and taps go to the open
 * container if there is one, otherwise to the panel, and each is followed by a repaint. A timer
 * advances both every 100 ms. showContainer turns cancelMode on and dismiss turns it off.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The one canvas of the menu toolkit: shows a ScrollPanel full screen
 * between a title bar and a soft key bar, routes keys and taps to it or
 * to its open ScrollContainer, and animates both on a timer.
 */
public final class MenuCanvas extends Canvas {

	/**
	 * These colours and fonts are static and shared by every item's paint method.
	 */
	public static int scrollBarColor = 0xA11C02;
	public static int textColor = 0x000000;
	public static int itemBackgroundColor = 0xFFFFFF;
	public static int borderColor = 0xEA9608;
	public static int panelBackgroundColor = 0xFFF4E0;
	public static Font panelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Font tickerFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static Font softKeyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public static Image titleImage = null;
	/**
	 * Set once in the constructor as a third of the space between the bars. For example, a 320
	 * pixel screen with 20 pixel bars gives (320 - 40) / 3 = 93.
	 */
	public static int scrollStep;

	private static final int leftSoftKeyCode = -6;
	private static final int rightSoftKeyCode = -7;
	/**
	 * Later calls to getInstance ignore their display argument and return this first canvas.
	 */
	private static MenuCanvas instance = null;

	public Font font = softKeyFont;
	public Image backgroundImage = null;
	public boolean cancelMode = false;
	private final Display display;
	ScrollPanel panel = null;
	ScrollContainer container = null;

	/** Made on the first call, with the MIDlet's display; later calls return it. */
	public static MenuCanvas getInstance(final Display display) {
		if (instance == null) {
			instance = new MenuCanvas(display);
		}
		return instance;
	}

	private MenuCanvas(final Display display) {
		this.display = display;
		setFullScreenMode(true);
		// This runs after setFullScreenMode, so getHeight already covers the whole screen.
		scrollStep = (getHeight() - getTitleBarHeight() - getSoftKeyBarHeight()) / 3;
		new Timer().schedule(new TimerTask() {
			public void run() {
				// Each field is read once into a local, so a dismiss or setPanel on another thread
				// between the null check and the call cannot leave a null to call.
				final ScrollPanel p = panel;
				final ScrollContainer c = container;
				// The non-short-circuit | calls both update methods on every tick, so the
				// container keeps animating even when the panel reports a change.
				if ((p != null && p.update()) | (c != null && c.update())) {
					repaint();
				}
			}
		}, 100, 100);
	}

	public static int getTitleBarHeight() {
		// Both bars are one soft key font line high plus 4 pixels.
		return softKeyFont.getHeight() + 4;
	}

	public static int getSoftKeyBarHeight() {
		return softKeyFont.getHeight() + 4;
	}

	public static int topMargin() {
		return getTitleBarHeight();
	}

	/** The title text is right-aligned. */
	public static int getAlignment() {
		return javax.microedition.lcdui.Item.LAYOUT_RIGHT;
	}

	public static String leftKeyPrefix() {
		return "";
	}

	public static String rightKeyPrefix() {
		return "";
	}

	/** Lays the panel out, focuses its first item and shows it. */
	public void setPanel(final ScrollPanel panel) {
		// The panel is laid out and focused before it becomes visible, so the timer and paint
		// never see it half set up.
		panel.layout();
		panel.resetFocus();
		this.panel = panel;
		// update also makes this canvas current again, which brings the display back from a
		// TextInputBox or another screen.
		update();
	}

	public void showContainer(final ScrollContainer container) {
		container.resetFocus();
		this.container = container;
		// While a container is open, cancelMode is on.
		cancelMode = true;
		repaint();
	}

	public void dismiss() {
		container = null;
		cancelMode = false;
		repaint();
	}

	public void show(final Displayable d) {
		display.setCurrent(d);
	}

	/** Comes back from another screen. */
	public void update() {
		display.setCurrent(this);
		repaint();
	}

	protected void paint(final Graphics g) {
		final int w = getWidth();
		final int h = getHeight();
		g.setColor(panelBackgroundColor);
		g.fillRect(0, 0, w, h);
		g.setColor(borderColor);
		g.fillRect(0, 0, w, getTitleBarHeight());
		g.fillRect(0, h - getSoftKeyBarHeight(), w, getSoftKeyBarHeight());
		if (panel != null) {
			panel.paint(g);
		}
		final ScrollContainer c = container;
		if (c != null) {
			// translate adds to the current origin, so subtracting the current translation places
			// the origin exactly at the container's screen position, whatever the panel's paint
			// left behind.
			g.translate(c.screenX - g.getTranslateX(), c.screenY - g.getTranslateY());
			// The clip is set after the translation, so the container can only draw inside its own
			// box.
			g.setClip(0, 0, c.width, c.height);
			c.paint(g);
		}
	}

	protected void keyPressed(final int keyCode) {
		final int key;
		if (keyCode == leftSoftKeyCode) {
			key = GAME_A;
		} else if (keyCode == rightSoftKeyCode) {
			key = GAME_B;
		} else if (keyCode == KEY_NUM2 || keyCode == KEY_NUM8) {
			key = keyCode;
		} else {
			// The test suite's raw codes for up, down, left, right and fire reach the panel
			// through this call.
			key = getGameAction(keyCode);
		}
		final ScrollContainer c = container;
		if (c != null) {
			c.handleKey(key);
		} else if (panel != null) {
			panel.handleKey(key);
		}
		repaint();
	}

	protected void pointerPressed(final int x, final int y) {
		final ScrollContainer c = container;
		if (c != null) {
			// Taps are passed in the container's own coordinates, so a tap left of or above it
			// arrives negative.
			c.handlePointer(x - c.screenX, y - c.screenY);
		} else if (panel != null) {
			panel.handlePointer(x, y);
		}
		repaint();
	}

}
