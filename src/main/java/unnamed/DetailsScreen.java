/*
 * Shows a message's details as a column of grey text items, each with the label above the value.
 * The rows are rebuilt from scratch on every showDetails call, and rows whose value Codec.isEmpty
 * reports as empty are left out. A back command, after CalraRel declines it and the superclass
 * processes it, calls commands.showScreen(8).
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import calrarel.CalraRel;

/**
 * Mostly-static content
 */
public final class DetailsScreen extends AbstractMailScreen implements CommandListener {

  /**
   * Read once when the class is initialised and shared by every instance.
   */
  private static String detailsTitle = Resources.getString(185);

  public DetailsScreen() {
    super(detailsTitle);

    this.backgroundColor = 0xffffff;

    this.setInset(4);
    this.itemSpacing = 4;

    this.scrollable = true;
    this.autoWrap = true;

    this.commandSet = Commands.forType(1);
    this.commandListener = this;
  }

  /**
   * @see javax.microedition.lcdui.CommandListener#commandAction
   */
  public final void commandAction(Command c, Displayable d) {
    if (!CalraRel.previewCommandAction(this,c,d))
    {
      super.commandAction(c,d);
      
      if (Labels.BACK.equals(c.getLabel())) {
        this.commands.showScreen(8);
        return;
      }
    }
  }

  /**
   * Show message details in a canvas window
   */
  public final void showDetails(CacheHandle message) {

    // Clearing first makes repeated calls replace the rows instead of appending to them.
    this.removeAll();
    this.addDetailRow(Resources.getString(182), message.from);
    this.addDetailRow(Resources.getString(183), message.to);
    this.addDetailRow(Resources.getString(186), message.received);
    this.addDetailRow(Resources.getString(180), message.read);
    this.addDetailRow(Resources.getString(179), message.starred);

    this.addDetailRow(Resources.getString(181), message.labels);
    this.addDetailRow(Resources.getString(184), message.archived);
  }

  /**
   * @param label the row's label
   * @param value the label's value; empty values add no row
   */
  private void addDetailRow(String label, String value) {
    // label and value on two lines
    if (!Codec.isEmpty(value)) {
      // Uses the canvas width less the scroll bar and an 8-pixel margin, so values wrap inside the
      // visible column.
      int width = this.commands.getWidth() - 8 - this.scrollBar.getWidth();

      TextItem item = new TextItem(label + "\n" + value, 0);
      item.color = 0x777777;
      item.setWrapWidth(width);

      this.addItem(item);
    }
  }
}
