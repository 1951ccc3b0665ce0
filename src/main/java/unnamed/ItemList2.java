/*
 * Shows a block of text lines in colour 0, one below another, each cut to a fixed width and each
 * with an optional font of its own. The constructor and paint both go through fontAt, so the fonts
 * used to measure widths and height are the ones used to draw.
 */
package unnamed;

import calrarel.CalraRel;

public final class ItemList2 extends Component {
	private final Font[] fonts;
	private final String[] texts;

	static {
		CalraRel.classLoaded("");
	}

	/** Returns the font for the given line, or the shared font when none is set. */
	private Font fontAt(final int index) {
		// fonts may be shorter than the lines or hold nulls; both fall back to the alt font.
		if (index < fonts.length) {
			final Font font = fonts[index];
			
			if (font != null) {
				return font;
			}
		}
		
		return FontCache.getAltFont();
	}

	public ItemList2(final int width, final String[] lines, final Font[] fonts) {
		super("", FontCache.getAltFont());
		
		this.fonts = fonts;

		this.width = width;

		final String[] texts = new String[lines.length];

		for (int i = 0; i < lines.length; ++i) {
			// Each line is cut in its own font, so its width is measured as it will be drawn.
			texts[i] = BaseCanvas.truncate(lines[i], this.fontAt(i), width);
		}

		this.texts = texts;

		int height = 0;

		for (int j = 0; j < lines.length; ++j) {
			// The height is the sum of the line heights, e.g. three 12-pixel fonts give 36.
			height += this.fontAt(j).getHeight();
		}

		this.height = height;
	}

	public final void paint(final Graphics g, final int x, int y, final int w, final int h, final Component focus) {
		g.setColor(0);

		for (int i = 0; i < this.texts.length; ++i) {
			final Font font = this.fontAt(i);
			g.setFont(font);
			BaseCanvas.drawString(g, this.texts[i], x, y);
			y += font.getHeight();
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
