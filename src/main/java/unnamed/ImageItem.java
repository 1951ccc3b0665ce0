/*
 * Draws one image at its own size inside whatever width it is given, and never takes focus or
 * pointer input. Width and height come from the image at construction. A fixedWidth other than -1
 * overrides the preferred width.
 */
package unnamed;

import calrarel.CalraRel;

public final class ImageItem extends Component {
	public Graphics image;
	public int alignment;
	public int fixedWidth;

	static {
		CalraRel.classLoaded("");
	}

	public final boolean handlePointer(final int x, final int y) {
		return false;
	}

	public final boolean isFocusable() {
		return false;
	}

	public final int getPreferredWidth() {
		// -1 means no fixed width, as the constructor sets it.
		return (this.fixedWidth > -1) ? this.fixedWidth : this.width;
	}

	public final void paint(final Graphics g, int x, final int y, final int w, final int h, final Component focus) {
		// 8 aligns right, 1 centers, anything else keeps the left edge
		if (this.alignment == 8) {
			// Right alignment, e.g. w 100 and image 40 move x by 60; centering would move it by
			// 30.
			x += w - this.image.getWidth();
		}
		else if (this.alignment == 1) {
			x += w / 2 - this.image.getWidth() / 2;
		}

		BaseCanvas.drawImage(g, this.image, x, y);
	}

	public ImageItem(final Graphics image) {
		// 4 matches neither branch in paint, so by default the image starts at the left edge.
		this.alignment = 4;
		this.fixedWidth = -1;
		this.image = image;
		this.width = this.image.getWidth();
		this.height = this.image.getHeight();
	}
	
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
	}

	public static void staticSuperCleaningRoutine() {}
}
