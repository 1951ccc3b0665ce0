/*
 * Presents a labelled item that adds 8 to the height argument before painting, reports a preferred
 * width 16 larger than its content and a minimum width of zero. refreshPopup reapplies focus to
 * whichever entry has focus on screen 6.
 */
package unnamed;

import calrarel.CalraRel;

public final class MenuItem extends Item {

	static {
		CalraRel.classLoaded("bp");
	}

	public final void paintShifted(Graphics g, int width, int height, int newWidth, int style, Component highlighter) {
		height += 8;
		super.paintShifted(g, width, height, newWidth, style, highlighter);
	}

	public final void refreshPopup() {
		ListEntry current = (ListEntry) ((ItemList) RecordStoreCache.getInstance().commands.getScreen(6)).getFocused();
		if (current != null) {
			current.updateFocus(true);
		}
	}

	public MenuItem(AbstractMailScreen s, String label, int index) {
		super(s, index);
		// The index goes both to the superclass constructor and directly into the field.
		super.index = index;
		setLabel(label);
	}

	public final int getPreferredWidth() {
		return contentWidth() + 16;
	}

	public final int getMinWidth() {
		return 0;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bp");
	}

	public static void staticSuperCleaningRoutine() {}
}
