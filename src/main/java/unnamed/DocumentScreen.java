/*
 * Lists a document's entries as wrapped text items on a scrollable screen and sends the user's
 * choice back to the document. showDocument rebuilds the items and keeps them in entryItems in
 * entry order. It also sets the title from the entry count. A select key press, or a tap, which is
 * turned into one, finds the focused item's position in that array and passes it to
 * document.select. handleKey reads the state that showDocument sets up.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import calrarel.CalraRel;

public final class DocumentScreen extends AbstractMailScreen implements CommandListener {
	private Document document;
	/**
	 * Holds the same objects that were added to the screen, in entry order, so an item's array
	 * index equals the entry index passed to select.
	 */
	private Component[] entryItems;

	static {
		CalraRel.classLoaded("");
	}

	public DocumentScreen() {
		super("");
		this.backgroundColor = 16777215;
		this.setInset(4);
		this.itemSpacing = 4;
		this.scrollable = true;
		this.softCommand = Commands.getCommand(1);
		this.commandListener = this;
	}

	public final boolean handleKey(final int keyCode, final int type) {
		// While the menu is open, or for any non-select key, the key goes straight to the
		// superclass.
		if (!this.isMenuOpen() && Resources.getInstance().isSelectKey(super.commands, keyCode)) {
			final Component focused = this.getFocusedItem();

			// Open the entry that belongs to the focused item
			if (focused != null) {
				// Matches by identity; a focused component that is not in the array falls through
				// to the superclass.
				for (int i = 0; i < this.entryItems.length; ++i) {
					if (this.entryItems[i] == focused) {
						this.document.select(i);
						return true;
					}
				}
			}
		}

		return super.handleKey(keyCode, type);
	}

	public final void commandAction(final Command command, final Displayable displayable) {
		if (!CalraRel.previewCommandAction(this, command, displayable)) {
			super.commandAction(command, displayable);

			// The superclass handles the command first; a command labelled OPEN then also switches
			// to screen 10.
			if (Labels.OPEN.equals(command.getLabel())) {
				super.commands.showScreen(10);
			}
		}
	}

	public final void onItemClick(final Component component, final int x, final int y) {
		// Taps reuse the select-key path, so touch and keys share one lookup.
		this.handleKey(Resources.selectKey, 8);
	}

	public final void showDocument(final Document document) {
		// Clears the old items first so a repeated call does not stack two documents.
		this.removeAll();
		this.document = document;

		final int count = this.document.entries.size();
		this.entryItems = new Component[count];

		for (int i = 0; i < count; ++i) {
			final TextItem2 label = new TextItem2(this.document.entries.names[i], FontCache.getAltFont(), 3, RecordStoreCache.getInstance(), this.document.entries.getInfo(i));
			// Leaves room for the scroll bar plus 8 pixels, e.g. width 240 and bar 6 give 226.
			label.setWrapWidth(super.commands.getWidth() - this.scrollBar.getWidth() - 8);
			this.addItem(label);
			this.entryItems[i] = label;
		}

		super.title = Codec.replace(Resources.getString(22), new StringBuffer().append("").append(count).toString(), "");
	}
	
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
	}

	public static void staticSuperCleaningRoutine() {}
}
