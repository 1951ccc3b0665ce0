/*
 * Reserves room for and draws scroll arrows. getInset adds arrowSize + 1 at edges 16 and 32 while
 * the canvas scrolls. paintArrows fills a strip of that height above the content when scrolledUp
 * is positive, and below it while scrolledPct is under 100, each with an arrow centered in it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import calrarel.CalraRel;

public final class ScrollBar extends Graphics {

	static {
		CalraRel.classLoaded("bq");
	}

	public ScrollBar(BaseCanvas canvas) {
		super(canvas);
	}

	public static int getBarSize() {
		return arrowSize;
	}

	public final int getInset(int edge) {
		int result = super.getInset(edge);
		// room for the scroll arrows at the top and bottom edges
		if (canvas.hasScroll() && (edge == 16 || edge == 32)) {
			result += (arrowSize + 1);
		}
		return result;
	}

	public final int getMinHeight() {
		return 0;
	}

	public final int getAvailableHeight() {
		return canvas.getScrollHeight();
	}

	public final void paintArrows(Graphics g, int scrolledUp, int scrolledPct) {
		final int arrowSize = getBarSize();
		final int arrowWidth = getWidth() - super.getInset(4) - super.getInset(8);
		int blockHeight = arrowSize + 1;
		if (scrolledUp > 0) {
			g.setColor(15133941);
			// The extra inset is arrowSize + 1 while scrolling, so with arrowSize 6 the top strip
			// starts at -7, inside the reserved margin above the content.
			int offsetY = -(getInset(16) - super.getInset(16));
			g.fillRect(0, offsetY, arrowWidth, blockHeight);
			BaseCanvas.drawArrow(g, arrowWidth / 2, offsetY + arrowSize / 2, arrowSize, 0, Canvas.UP);
		}
		if (scrolledPct < 100) {
			g.setColor(15133941);
			// The bottom strip begins at the scroll height, just below the visible content.
			g.fillRect(0, getAvailableHeight(), arrowWidth, blockHeight);
			BaseCanvas.drawArrow(g, arrowWidth / 2, getAvailableHeight() + arrowSize / 2 + 1, arrowSize, 0, Canvas.DOWN);
		}
	}

	public final void paintBackground(Graphics g, ClipRect rect) {
		g.setColor(16777215);
		// With style bit 1 set the fill stops one pixel short on the right and bottom edges.
		int insetX = ((style & 1) == 0) ? 0 : 1;
		g.fillRect(rect.x,
				rect.y,
				rect.width - insetX,
				rect.height - insetX);
		super.paintBackground(g, rect);
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bq");
	}

	public static void staticSuperCleaningRoutine() {}

}
