/*
 * Keeps the account's folders and which one is the inbox. Request 1 fetches them again off the UI
 * thread and tells the main menu through onChanged(2, success).
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class FolderController {
    private final Commands commands;
    private Vector folders = new Vector();
    private String inboxId = "";

    public FolderController(Commands commands) {
        this.commands = commands;
    }

    public synchronized Vector getFolders() {
        return folders;
    }

    public synchronized String getInboxId() {
        return inboxId;
    }

    public synchronized void setFolders(Vector folders, String inboxId) {
        this.folders = folders;
        this.inboxId = inboxId;
    }

    /** The inbox's name; off the UI thread, since the folders are fetched first when none are known yet. */
    public String inbox() throws IOException {
        if (getInboxId().length() == 0) {
            FolderLoader loader = new FolderLoader(null);
            loader.fetch();
            setFolders(loader.folders, loader.inboxId);
        }
        return getInboxId();
    }

    /** Request 1: fetch the folders; the entries shown now are replaced by the reply. */
    public void request(final int request, Vector shown) {
        if (request != 1) {
            return;
        }
        new Thread() {
            public void run() {
                FolderLoader loader = new FolderLoader(null);
                boolean fetched = false;
                try {
                    loader.fetch();
                    setFolders(loader.folders, loader.inboxId);
                    fetched = true;
                } catch (IOException e) {
                    fetched = false;
                }
                final boolean ok = fetched;
                commands.later(new Runnable() {
                    public void run() {
                        commands.getScreen(12).onChanged(2, ok);
                    }
                });
            }
        }.start();
    }
}
