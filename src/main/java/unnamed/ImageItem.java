package unnamed;

import calrarel.CalraRel;

public final class ImageItem extends Component {
	public Graphics image;
	public int alignment;
	public int fixedWidth;

	static {
		CalraRel.classLoaded("");
	}

	public final boolean handlePointer(final int n, final int n2) {
		return false;
	}

	public final boolean isFocusable() {
		return false;
	}

	public final int getPreferredWidth() {
		return (this.fixedWidth > -1) ? this.fixedWidth : ((Component) this).width;
	}

	public final void paint(final Graphics graphics, int n, final int n2, final int n3, final int n4, final Component component) {
		// 8 aligns right, 1 centers, anything else keeps the left edge
		if (this.alignment == 8) {
			n += n3 - this.image.getWidth();
		}
		else if (this.alignment == 1) {
			n += n3 / 2 - this.image.getWidth() / 2;
		}

		BaseCanvas.drawImage(graphics, this.image, n, n2);
	}

	public ImageItem(final Graphics image) {
		this.alignment = 4;
		this.fixedWidth = -1;
		this.image = image;
		((Component) this).width = this.image.getWidth();
		((Component) this).height = this.image.getHeight();
	}
	
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
	}

	public static void staticSuperCleaningRoutine() {}
}
