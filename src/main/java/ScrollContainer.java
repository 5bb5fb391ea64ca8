/*
 * A scrolling list panel: paint draws each visible item into its own translated and clipped band,
 * then draws a 16-pixel scrollbar thumb when the content is taller than the view. Pointer input
 * moves focus, forwards taps to the focused item or pages through the scrollbar column. Other keys
 * and out-of-bounds taps call screen.dismiss().
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollContainer extends ScrollPanel {

	public int screenX;
	public int screenY;
	private int padding = 1;
	private int bottomPadding = 1;
	private Font font = MenuCanvas.panelFont;

	public final void paint(Graphics g)	{
		viewHeight = height - bottomPadding - padding;
		int y = padding;
		int itemHeight = 0;
		final int w = this.width;
		final int h = this.height;
		final int origTranslateX = g.getTranslateX();
		final int origTranslateY = g.getTranslateY();
		g.setColor(MenuCanvas.panelBackgroundColor);
		g.fillRect(0, 0, w, h);
		g.setColor(0x0);
		g.drawRect(0, 0, w - 1, h - 1);
		g.drawLine(w - 5 + 3, 0, w - 5 + 3, h);
		// Items stack downward from y = padding, and the loop stops once an item would start below
		// the visible window.
		for (int i = 0; i < items.size() && y < scrollOffset + h; i++) {
			final Item item = (Item) items.elementAt(i);
			itemHeight = item.height;
			if (y + itemHeight > scrollOffset) {
				int currentY = y - scrollOffset;
				int clipTop = 0;
				// An item scrolled partly above the top padding is clipped by the overlap; for
				// example, with currentY -3 and padding 1 its top 4 pixels are hidden.
				if (currentY < padding) {
					clipTop = padding - currentY;
				}
				int clipHeight = itemHeight - clipTop;
				if (currentY + itemHeight > viewHeight) {
					clipHeight -= currentY + itemHeight - (h - bottomPadding);
				}
				// Resetting to the original translation before each item stops the translations
				// from accumulating.
				g.translate(
					-g.getTranslateX() + origTranslateX, - 
					g.getTranslateY() + origTranslateY
				);
				g.translate(0, currentY);
				g.setClip(0, clipTop, w - 3 - 2, clipHeight);
				item.paint(g);
			}
			y += itemHeight;
		}
		g.translate(
			-g.getTranslateX() + origTranslateX, -
			g.getTranslateY() + origTranslateY
		);
		g.setClip(0, 0, w, h);
		if (contentHeight > viewHeight) {
			if (scrollingDown || scrollingUp) {
				// The thumb position scales the view centre into the view; for example, viewHeight
				// 98, contentHeight 196 and scrollOffset 0 give 49*98/196 = 24, plus padding = 25.
				thumbY = ((scrollOffset  +  viewHeight / 2) * viewHeight);
				thumbY /= contentHeight;
				thumbY += padding;
			}
			if (thumbY <= MenuCanvas.topMargin()) {
				thumbY = padding;
			}
			if (thumbY > h - bottomPadding - 16) {
				thumbY = h - 16 - bottomPadding;
			}
			g.setColor(MenuCanvas.scrollBarColor);
			g.fillRect(w - 5 + 3, thumbY, 2, 16);
		}
	}

	public final synchronized int append(Item item) {
		// Popups get the panel font before the inherited append runs.
		if (item instanceof Popup) {
			((Popup)item).setFont(font);
		}
		return super.append(item);
	}

	public final boolean handlePointer(int x, int y) {
		final int h = this.height;
		final int w = this.width;
		if (y <= h && y >= 0 && x <= w && x >= 0) {
			if (y > padding && x < w - 3 - 2) {
				int yCounter = 0;
				int i = 0;
				Item item = null;
				// Cumulative heights are summed until an item's bottom, shifted by the scroll
				// offset and padding, reaches the tap; if none reaches it, i ends at items.size()
				// and the tap changes nothing.
				for (i = 0; i < items.size(); i++) {
					item = (Item) items.elementAt(i);
					yCounter += item.height;
					if (yCounter - scrollOffset + padding >= y) break;
				}
				if (focusIndex == i) {
					yCounter -= item.height;
					// The coordinates passed on are relative to the item's own top edge.
					item.handlePointer(x, y + scrollOffset - yCounter - padding);
				} else if (i != items.size()) {
					if (focusIndex >= 0) {
						item = (Item) items.elementAt(focusIndex);
						item.selected = false;
					}
					focusIndex = i;
					item = (Item) items.elementAt(focusIndex);
					item.selected = true;
				}
			} else {
				// Taps in the top padding or in the scrollbar column page relative to the thumb:
				// below it sends RIGHT, above it sends LEFT.
				if (contentHeight > viewHeight) {
					if (y > thumbY) {
						return handleKey(Canvas.RIGHT);
					}
					if (y < thumbY) {
						return handleKey(Canvas.LEFT);
					}
				}
				return false;
			}
			return true;
		} else {
			screen.dismiss();
			return false;
		}
	}

	public final boolean handleKey(int key) {
		// only UP, DOWN, LEFT, RIGHT and FIRE are handled; any other key dismisses the panel
		if (
			key == Canvas.UP || key == Canvas.DOWN || 
			key == Canvas.LEFT || key == Canvas.RIGHT || 
			key == Canvas.FIRE) 
		{
			return super.handleKey(key);
		}
		screen.dismiss();
		return false;
	}

	public final void layout() {
		super.layout();
		// The height only ever shrinks to content plus padding; it never grows here.
		final int finalHeight = contentHeight + padding + bottomPadding;
		if (finalHeight < height) {
			height = finalHeight;
		}
		int maxItemWidth = 0;
		for (int i = 0; i < items.size(); i++) {
			final Item item = (Item) items.elementAt(i);
			if (item.x > maxItemWidth) {
				maxItemWidth = item.x;
			}
		}
		width = maxItemWidth;
	}

}
