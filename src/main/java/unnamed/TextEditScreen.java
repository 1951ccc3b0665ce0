package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import calrarel.CalraRel;

public final class TextEditScreen extends TextBox implements CommandListener {
	private Command submitCommand;

	static {
		CalraRel.classLoaded("");
	}
	
	public final void commandAction(final Command command, final Displayable displayable) {
		if (!CalraRel.previewCommandAction(this, command, displayable)) {
			final Commands eventDispatcher = RecordStoreCache.getInstance().commands;

			if (command != this.submitCommand) {
				if (Labels.BACK.equals(command.getLabel())) {
					RecordStoreCache.getInstance().getDisplay().setCurrent(eventDispatcher);
				}
			} else {
				eventDispatcher.submit(this.getString(), "", 1, Labels.ENTER, this.getString());
			}
		}
	}

	public TextEditScreen() {
		super(Labels.ENTER, "", 2048, 0);

		this.submitCommand = new Command(Labels.ENTER, 4, 1);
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
