package unnamed;

import calrarel.CalraRel;

public final class ItemList2 extends Component {
	private final Font[] items;
	private final String[] texts;

	static {
		CalraRel.classLoaded("");
	}

	/** Returns the font for the given line, or the shared font when none is set. */
	private Font fontAt(final int index) {
		if (index < items.length) {
			final Font font = items[index];
			
			if (font != null) {
				return font;
			}
		}
		
		return FontCache.getAltFont();
	}

	public ItemList2(final int n, final String[] array, final Font[] items) {
		super("", FontCache.getAltFont());
		
		this.items = items;

		((Component) this).width = n;

		final String[] texts = new String[array.length];

		for (int i = 0; i < array.length; ++i) {
			texts[i] = BaseCanvas.truncate(array[i], this.fontAt(i), n);
		}

		this.texts = texts;

		int height = 0;

		for (int j = 0; j < array.length; ++j) {
			height += this.fontAt(j).getHeight();
		}

		((Component) this).height = height;
	}

	public final void paint(final Graphics graphics, final int n, int n2, final int n3, final int n4, final Component component) {
		graphics.setColor(0);

		for (int i = 0; i < this.texts.length; ++i) {
			final Font font = this.fontAt(i);
			graphics.setFont(font);
			BaseCanvas.drawString(graphics, this.texts[i], n, n2);
			n2 += font.getHeight();
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
