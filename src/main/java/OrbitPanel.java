/*
 * Animated spinner item: each update call moves a head index around a fixed ring of points, and
 * paint draws a trail of filled circles that ends just before the head, centred on a cleared,
 * bordered background.
 */
import javax.microedition.lcdui.Graphics;

public final class OrbitPanel extends Item {
	
	/**
	 * Each row holds an x and y offset from the item centre and an RGB colour that is passed to
	 * setColor.
	 */
	private static int[][] orbitPoints = {
		{ 3, 0, 0xEA9608 } ,
		{ 3, 1, 0xDB7706 } ,
		{ 2, 3, 0xD76F06 } ,
		{ 1, 3, 0xA11C02 } ,
		{ - 1, 3, 0xA52003 } ,
		{ - 2, 3, 0xB13004 } ,
		{ - 3, 1, 0xC44C05 } ,
		{ - 3, 0, 0xC95406 } ,
		{ - 3, - 2, 0xD76F06 } ,
		{ - 2, - 3, 0xDB7706 } ,
		{ 0, - 3, 0xEA9608 } ,
		{ 1, - 3, 0xF2A909 } ,
		{ 3, - 2, 0xF7B609 } ,
		{ 3, - 1, 0xF7B609 }
	};
	
	private int offset = 0;
	private int radius = 4;
	private int trailLength = 5;
	
	public final boolean isSelectable() { 
		return true; 
	}
	
	public final void layout() {
		height = 5 * radius;
	}

	public final boolean update() {
		offset++;
		if (offset == (orbitPoints.length)) {
			offset = 0;
		}
		return true;
	}
	
	public final void paint(final Graphics g) {
		final int w = this.width;
		final int h = this.height;
		final int diameter = 2 * radius;
		g.setColor(MenuCanvas.itemBackgroundColor);
		g.fillRect(0, 0, w, h);
		final int from;
		final int to;
		int wrapped = 0;
		// The five-point trail starts behind the head, and a negative start wraps; for example,
		// offset 2 gives -3, which becomes 11.
		int first = offset - trailLength;
		if (first < 0) { 
			first = orbitPoints.length + first; 
		}
		// the trail may wrap around the end of the point list
		if (first < offset) { 
			from = first;
			to = offset;
		} else { 
			from = first;
			to = orbitPoints.length;
			// With offset 2 and first 11, this draws points 11 to 13 here and 0 to 1 in the second
			// loop, five points in all.
			wrapped = offset;
		}
		for (int i = from; i < to; i++) {
			final int px = (orbitPoints[i][0] - radius) + (w / 2);
			final int py = (orbitPoints[i][1] - radius) + (h / 2);
			g.setColor(orbitPoints[i][2]);
			g.fillArc(px, py, diameter, diameter, 0, 360);
			g.setColor(0x0);
		}
		for (int i = 0; i < wrapped; i++) {
			final int px = (orbitPoints[i][0] - radius) + (w / 2);
			final int py = (orbitPoints[i][1] - radius) + (h / 2);
			g.setColor(orbitPoints[i][2]);
			g.fillArc(px, py, diameter, diameter, 0, 360);
			g.setColor(0x0);
		}
		g.setColor(MenuCanvas.borderColor);
		g.drawRect(0, 0, w, h);
	}
	
}
