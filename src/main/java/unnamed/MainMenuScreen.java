/*
 * The main screen: a single PopupMenu with three MenuItem2 entries whose ids 400 to 402 are
 * handled in onMenuItem, with this screen as the menu's listener. Folder entries are filled in
 * through CacheHandle.populate from three paths: updateFolders, a successful event 2 in onChanged,
 * and request 1 in onResult. onResult also stores the folders and inbox id on the folder
 * controller. Exit and back either close an open menu or call commands.finish(false).
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import calrarel.CalraRel;

/**
 * this screen shows the main menu, with a popup menu of top level actions
 */
public final class MainMenuScreen extends AbstractMailScreen implements NetworkListener, CommandListener
{
  // initial item of Main menu
  private static String firstItemLabel = Resources.getString(66);

  private static String secondItemLabel = Resources.getString(64);

  /**
   * Synchronized on the screen, so two calls cannot interleave clearing and repopulating. The
   * method then calls commands.showScreen(15).
   */
  public final synchronized void updateFolders(Vector folders) {
    this.removeAll();
    CacheHandle.populate(this, folders, (FolderController) this.commands.getController(2), true, true, null, true);
    this.commands.showScreen(15);
  }

  public MainMenuScreen() 
  {
    super(Resources.getString(80));

    this.commandSet = Commands.forType(2);

    Vector items = new Vector();
    items.addElement(new MenuItem2(firstItemLabel,402));
    items.addElement(new MenuItem2(Labels.FOLDERS,400));
    items.addElement(new MenuItem2(secondItemLabel,401));
    // The popup takes its width and bottom edge from the Commands canvas, is not compact, and gets
    // that canvas as its own.
    this.addItem(new PopupMenu(this.getLabel(), items, this.commands.getPopupWidth(), this.commands
        .getPopupBottom(), this, false, this.commands));

    this.commandListener = this;
  }

  public final void onChanged(int eventType, boolean success) 
  {
    switch (eventType) 
    {
      case 2: if (success) 
      {
        FolderController controller = (FolderController) this.commands.getController(2);

        CacheHandle.populate(this, controller.getFolders(), (FolderController) this.commands
            .getController(2), true, true, null, false);
      }
      break;
    }
  }

  public final void onResult(int request, Component carry) {
    // Only request 1 is handled, and its carry is cast to FolderLoader.
    if (request == 1)  {
      FolderLoader loader = (FolderLoader) carry;

      Vector folders = loader.folders;
      String inboxId = loader.inboxId;
      FolderController controller = (FolderController) this.commands.getController(2);

      CacheHandle.populate(this, folders, controller, true, true,
          inboxId, false);

      controller.setFolders(folders, inboxId);
    }
  }
  public final Vector getFolders() {
    return CacheHandle.collectEntries(this);
  }
  public final void commandAction(Command c, Displayable d) {
    if (!CalraRel.previewCommandAction(this,c,d))
    {
      {
        String label = c.getLabel();
        // With a menu open and Resources.closeMenuOnBack set, exit and back only close the menu
        // and repaint; otherwise they call finish(false). These labels never reach
        // super.commandAction.
        if (Labels.EXIT.equals(label) || Labels.BACK.equals(label)) {
          if (this.isMenuOpen() && Resources.closeMenuOnBack) {
            this.closeMenu();
          
            this.commands.repaint();
            return;
          }

          this.commands.finish(false);

          return;
        }
      }
      super.commandAction(c,d);
    }
  }

  public final void onMenuItem(PopupMenu menu, MenuItem2 item) {
    switch (item.id) {
      // Id 400 starts a FolderLoader with this screen passed in, 401 sends request 1 with the
      // collected entries to the folder controller, and 402 calls finish(true).
      case 400:
    	  new FolderLoader(this).start();
        return;

      case 401:
        ((FolderController) this.commands.getController(2)).request(1,
            CacheHandle.collectEntries(this));
        break;

      case 402:
        this.commands.finish(true);
        return;

      default:
        break;
    }
  }
 
}
