import javax.microedition.lcdui.Graphics;

public final class OrbitPanel extends Item {
	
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
		g.setColor(MenuCanvas.itemBackgroundColor);
		g.fillRect(0, 0, w, h);
		final int foo;
		final int askdj;
		int bar = 0;
		int p = offset - trailLength;
		if (p < 0) { 
			p = orbitPoints.length + p; 
		}
		// the trail may wrap around the end of the point list
		if (p < offset) { 
			foo = p;
			askdj = offset;
		} else { 
			foo = p;
			askdj = orbitPoints.length;
			bar = offset;
		}
		for (int p1 = foo; p1 < askdj; p1++) {
			final int a = (orbitPoints[p1][0] - radius) + (w / 2);
			final int b = (orbitPoints[p1][1] - radius) + (h / 2);
			final int c = 2 * radius;
			final int d = 2 * radius;
			g.setColor(orbitPoints[p1][2]);
			g.fillArc(a, b, c, d, 0, 360);
			g.setColor(0x0);
		}
		for (int p2 = 0; p2 < bar; p2++) {
			final int a = (orbitPoints[p2][0] - radius) + (w / 2);
			final int b = (orbitPoints[p2][1] - radius) + (h / 2);
			final int c = 2 * radius;
			final int d = 2 * radius;
			g.setColor(orbitPoints[p2][2]);
			g.fillArc(a, b, c, d, 0, 360);
			g.setColor(0x0);
		}
		g.setColor(MenuCanvas.borderColor);
		g.drawRect(0, 0, w, h);
	}
	
}
