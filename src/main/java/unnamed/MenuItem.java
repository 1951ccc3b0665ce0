/*
 * Presents a labelled item that adds 8 to the y argument before painting, reports a preferred
 * width 16 larger than its content and a minimum width of zero. refreshFocusedEntry reapplies
 * focus to whichever entry has focus on screen 6.
 */
package unnamed;

import calrarel.CalraRel;

public final class MenuItem extends Item {

	static {
		CalraRel.classLoaded("bp");
	}

	public final void paintShifted(Graphics g, int x, int y, int w, int h, Component focus) {
		y += 8;
		super.paintShifted(g, x, y, w, h, focus);
	}

	public final void refreshFocusedEntry() {
		ListEntry current = (ListEntry) ((ItemList) RecordStoreCache.getInstance().commands.getScreen(6)).getFocused();
		if (current != null) {
			current.updateFocus(true);
		}
	}

	public MenuItem(AbstractMailScreen screen, String label, int wrapWidth) {
		super(screen, wrapWidth);
		// The wrap width goes both to the superclass constructor and directly into the field.
		super.wrapWidth = wrapWidth;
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
