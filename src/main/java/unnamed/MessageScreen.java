package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.CommandListener;

import calrarel.CalraRel;

public final class MessageScreen extends AbstractMailScreen implements CommandListener, NetworkListener {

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

	public final void onItemClick(final Component component, final int n, final int n2) {
		boolean onClick = false;

		if (component instanceof MenuItem) {
			onClick = ((MenuItem) component).click(n, n2);
		}

		if (!onClick) {
			super.onItemClick(component, n, n2);
		}
	}

	private void showText(final String s) {
		this.addItem(new MenuItem(this, s, super.commands.getWidth() - this.scrollBar.getWidth()));
		this.layoutItems();
		super.commands.relayout();
		this.updateScroll();
		super.commands.repaint();
	}

	public final void openPage(String string, final String s) {
		super.commands.showScreen(9);
		this.removeAll();
		this.updateScroll();
		super.title = string;
		Dialog.send(s, this, Resources.getString(263));
	}

	public final String truncateTitle(final int n) {
		return BaseCanvas.truncate(this.getTitle(), this.getFont(), n);
	}

	public final synchronized boolean onKey(final int n) {
		if (n == 500) {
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
				if (kind.equals("")) {
					dialog.readLine();
				}

				if (kind.equals("") || kind.equals("")) {
					dialog.readLine();
				}

				// Only show the reply if it belongs to the page that is still open
				if (dialog.readLine().equals(this.getTitle()) && super.commands.getMode() == 9) {
					final long currentTimeMillis = System.currentTimeMillis();
					int n = 0;

					if (!kind.equals("")) {
						if (kind.equals("") || kind.equals("")) {
							final StringBuffer sb = new StringBuffer();

							// Read lines until the reply runs out
							try {
								while (true) {
									String s = dialog.readLine();

									if (s.startsWith(":")) {
										s = s.substring(":".length());
									}

									sb.append(s);
									sb.append("\n");
								}
							}
							catch (IOException ex) {
								this.showText((sb.length() != 0) ? sb.toString() : fallbackText);
								n = sb.length();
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
							n = data.length;
						}
						catch (RuntimeException ex2) {
							final String message = ex2.getMessage();

							if (Codec.isEmpty(message) || !message.equals(Codec.ERROR_TEXT)) {
								throw ex2;
							}

							this.showText(Codec.ERROR_TEXT);
						}
					}

					if (n > 0 && EventLogger.shouldLog()) {
						EventLogger.log("", System.currentTimeMillis() - currentTimeMillis, new String[] { "", kind, "", String.valueOf(n) });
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
