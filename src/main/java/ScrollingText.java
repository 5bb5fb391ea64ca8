/*
 * Ticker item that draws its text at a horizontal offset which update moves left and wraps back to
 * the right edge. Layout must run first, because it sets the step, the start position and the
 * height.
 */
import javax.microedition.lcdui.Graphics;

public class ScrollingText extends Item {

	private String text = "";
	private int textWidth;
	private int scrollX;
	private int scrollStep;
	public int frame = 0;
	public int frameDelay = 1;

	public ScrollingText(final String text) {
		this.text = text;
	}

	public final boolean isSelectable() {
		return true;
	}

	public void paint(Graphics g) {
		g.setFont(MenuCanvas.tickerFont);
		g.setColor(0);
		g.drawString(text, scrollX, 0, Graphics.LEFT | Graphics.TOP);
	}

	public boolean update() {
		frame++;
		// With frameDelay 1 the text moves on every second call, by 5% of the width, for example
		// 10 pixels at width 200.
		if (frame > frameDelay) {
			frame = 0;
			scrollX -= scrollStep;
			if (scrollX < -textWidth) {
				scrollX = width;
			}
			return true;
		}
		return false;
	}

	public void layout() {
		textWidth = MenuCanvas.tickerFont.stringWidth(text);
		scrollStep = (5 * width) / 100;
		scrollX = width;
		height = MenuCanvas.tickerFont.getHeight();
	}

}
