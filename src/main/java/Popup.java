import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * A text item: its text wrapped to its width. Acting on it fires its
 * command, or, when it is editable (maxSize > 0), edits its text in a
 * TextInputBox.
 */
public class Popup extends Item {

	private static final int padding = 2;

	public int maxSize = 0;
	public int constraints = TextField.ANY;
	private String text;
	private Font font = Font.getDefaultFont();
	private final Vector lines = new Vector();

	public Popup(final String text) {
		this.text = text;
	}

	public final String getText() {
		return text;
	}

	public final void setText(final String text) {
		this.text = text;
		notifyParent();
		goBack();
	}

	public final void setFont(final Font font) {
		this.font = font;
	}

	public void paint(final Graphics g) {
		g.setColor(selected ? MenuCanvas.borderColor : MenuCanvas.itemBackgroundColor);
		g.fillRect(0, 0, width, height);
		g.setColor(MenuCanvas.borderColor);
		g.drawRect(0, 0, width - 1, height - 1);
		g.setColor(MenuCanvas.textColor);
		g.setFont(font);
		for (int i = 0; i < lines.size(); i++) {
			g.drawString((String) lines.elementAt(i),
				padding, padding + i * font.getHeight(), Graphics.LEFT | Graphics.TOP);
		}
	}

	/** Wraps the text at spaces; x is left at the width it needs, a container's scroll bar included. */
	public void layout() {
		lines.removeAllElements();
		int widest = 0;
		int start = 0;
		while (start < text.length()) {
			// A single word wider than the item still gets a line of its own.
			int end = nextSpace(start);
			// Adds words while the line up to the next space still fits inside the width less the
			// padding on both sides.
			while (end < text.length() &&
				font.substringWidth(text, start, nextSpace(end + 1) - start) <= width - 2 * padding) {
				end = nextSpace(end + 1);
			}
			lines.addElement(text.substring(start, end));
			widest = Math.max(widest, font.substringWidth(text, start, end - start));
			start = end + 1;
		}
		// Empty text still takes one line. For example, font height 12 gives 12 + 4 = 16.
		height = Math.max(1, lines.size()) * font.getHeight() + 2 * padding;
		// Padding on both sides plus 5 for a scroll bar. For example, widest 80 gives 89.
		x = widest + 2 * padding + 5;
	}

	private int nextSpace(final int from) {
		final int i = text.indexOf(' ', from);
		return (i < 0) ? text.length() : i;
	}

	/** UP and DOWN select an unselected item, and leave a selected one to its panel. */
	public boolean handleKey(final int key) {
		if (key == Canvas.UP || key == Canvas.DOWN) {
			// The return value tells the panel whether the key was used. Deselecting returns
			// false, so the panel moves the focus on.
			selected = !selected;
			return selected;
		}
		if (key == Canvas.FIRE) {
			act();
			return true;
		}
		return false;
	}

	public boolean handlePointer(final int px, final int py) {
		// Only the vertical position is checked; px is not.
		if (py < 0 || py >= height) {
			return false;
		}
		act();
		return true;
	}

	private void act() {
		if (maxSize > 0) {
			showScreen(new TextInputBox(this));
		} else {
			fire();
		}
	}

}
