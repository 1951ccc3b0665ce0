/*
 * Sends a page request and shows the reply on a scrollable screen as text or as a decoded image.
 * openPage switches to mode 9, clears the items, sets the title and sends the request with this
 * screen as listener. Replies arrive in onEvent, which reads a kind line, skips extra header lines
 * and compares the title line. It renders only while that title is still shown and mode 9 is still
 * active, so a late reply for a page that was left is dropped. Both callbacks are synchronized, so
 * adding items cannot interleave.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.CommandListener;

import calrarel.CalraRel;

public final class MessageScreen extends AbstractMailScreen implements CommandListener, NetworkListener {

	/**
	 * Shown when a reply is missing or empty; it is also the message of the exception for an
	 * unexpected dialog type.
	 */
	private static String fallbackText;

	static {
		CalraRel.classLoaded("");
		fallbackText = Resources.getString(102);
	}

	public MessageScreen() {
		super("");
		this.backgroundColor = 16777215;
		this.scrollable = true;
		this.autoScroll = true;
		this.softCommand = Commands.getCommand(1);
		this.commandListener = this;
	}

	public final void onItemClick(final Component component, final int x, final int y) {
		boolean onClick = false;

		if (component instanceof MenuItem) {
			// A MenuItem gets the click first; default handling runs only if the item did not use
			// it.
			onClick = ((MenuItem) component).click(x, y);
		}

		if (!onClick) {
			super.onItemClick(component, x, y);
		}
	}

	private void showText(final String text) {
		// Adds a new item rather than replacing; the layout, relayout, scroll update and repaint
		// that follow make it measured and visible.
		this.addItem(new MenuItem(this, text, super.commands.getWidth() - this.scrollBar.getWidth()));
		this.layoutItems();
		super.commands.relayout();
		this.updateScroll();
		super.commands.repaint();
	}

	public final void openPage(String title, final String request) {
		super.commands.showScreen(9);
		this.removeAll();
		this.updateScroll();
		super.title = title;
		Dialog.send(request, this, Resources.getString(263));
	}

	public final String truncateTitle(final int width) {
		return BaseCanvas.truncate(this.getTitle(), this.getFont(), width);
	}

	public final synchronized boolean onKey(final int key) {
		// Key 500 shows the fallback text and counts as handled; any other key returns false.
		if (key == 500) {
			this.showText(fallbackText);
			return true;
		}
		return false;
	}

	public final synchronized void onEvent(final Dialog dialog) throws IOException {
		if (dialog.isType("attid")) {
			final String kind = dialog.readLine();

			if (kind == null) {
				this.showText(fallbackText);
			}
			else {
				// Some kinds carry one or two extra header lines, which are read and dropped
				// before the title line.
				if (kind.equals("")) {
					dialog.readLine();
				}

				if (kind.equals("") || kind.equals("")) {
					dialog.readLine();
				}

				// Only show the reply if it belongs to the page that is still open
				if (dialog.readLine().equals(this.getTitle()) && super.commands.getMode() == 9) {
					final long start = System.currentTimeMillis();
					int size = 0;

					if (!kind.equals("")) {
						if (kind.equals("") || kind.equals("")) {
							final StringBuffer sb = new StringBuffer();

							// Read lines until the reply runs out
							try {
								// The loop has no normal exit: the IOException that ends the reply
								// sends control to the catch, which shows the collected text.
								while (true) {
									String line = dialog.readLine();

									// A leading colon is removed, e.g. ":abc" becomes "abc".
									if (line.startsWith(":")) {
										line = line.substring(":".length());
									}

									sb.append(line);
									sb.append("\n");
								}
							}
							catch (IOException ex) {
								this.showText((sb.length() != 0) ? sb.toString() : fallbackText);
								// size counts characters, including the added newlines.
								size = sb.length();
							}
						}
					}
					else {
						try {
							final byte[] data = dialog.readBytes();
							this.addItem(new ImageItem(Codec.decodeImage(data)), 32);
							this.layoutItems();
							super.commands.relayout();
							this.updateScroll();
							super.commands.repaint();
							size = data.length;
						}
						catch (RuntimeException ex2) {
							final String message = ex2.getMessage();

							// Only a RuntimeException whose message equals Codec.ERROR_TEXT
							// becomes an on-screen message; any other is rethrown.
							if (Codec.isEmpty(message) || !message.equals(Codec.ERROR_TEXT)) {
								throw ex2;
							}

							this.showText(Codec.ERROR_TEXT);
						}
					}

					// Logs only when something was shown and the sample passes; the elapsed time
					// covers both reading and rendering.
					if (size > 0 && EventLogger.shouldLog()) {
						EventLogger.log("", System.currentTimeMillis() - start, new String[] { "", kind, "", String.valueOf(size) });
					}
				}
			}
		}
		else {
			throw new RuntimeException(fallbackText);
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
		fallbackText = Resources.getString(102);
	}

	public static void staticSuperCleaningRoutine() {
	}
}
