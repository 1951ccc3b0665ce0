/*
 * Lets the user type up to 2048 characters of any kind in a full-screen text box with a submit
 * command and a second command. Submit passes the text to the shared Commands object. A command
 * labelled BACK returns the display to that Commands screen, and any other command does nothing.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import calrarel.CalraRel;

public final class TextEditScreen extends TextBox implements CommandListener {
	private Command submitCommand;

	static {
		CalraRel.classLoaded("");
	}
	
	public final void commandAction(final Command command, final Displayable displayable) {
		if (!CalraRel.previewCommandAction(this, command, displayable)) {
			final Commands commands = RecordStoreCache.getInstance().commands;

			// Submit is matched by identity, but back is matched by label, so any command labelled
			// BACK returns.
			if (command != this.submitCommand) {
				if (Labels.BACK.equals(command.getLabel())) {
					RecordStoreCache.getInstance().getDisplay().setCurrent(commands);
				}
			} else {
				// The entered text is passed as both the first and the last argument.
				commands.submit(this.getString(), "", 1, Labels.ENTER, this.getString());
			}
		}
	}

	public TextEditScreen() {
		super(Labels.ENTER, "", 2048, TextField.ANY);

		this.submitCommand = new Command(Labels.ENTER, Command.OK, 1);
		this.addCommand(this.submitCommand);
		this.addCommand(Commands.getCommand(2));
		this.setCommandListener(this);
	}
	
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
	}

	public static void staticSuperCleaningRoutine() {	
	}
}
