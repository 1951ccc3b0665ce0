/*
 * Fetches the account's folders off the UI thread and hands itself, with the folder names and
 * the inbox's, to the main menu as the carry of request 1.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class FolderLoader extends Component implements Runnable {
    public Vector folders = new Vector();
    public String inboxId;
    private final MainMenuScreen screen;

    public FolderLoader(MainMenuScreen screen) {
        this.screen = screen;
    }

    public void start() {
        new Thread(this).start();
    }

    /** On its own thread it fetches and then runs again on the event thread, where it hands itself on. */
    public void run() {
        Commands commands = RecordStoreCache.getInstance().commands;
        if (inboxId != null) {
            screen.onResult(1, this);
            return;
        }
        try {
            fetch();
            commands.later(this);
        } catch (IOException e) {
            commands.fail(e);
        }
    }

    void fetch() throws IOException {
        Dialog reply = Dialog.request("folders");
        inboxId = reply.readLine();
        while (reply.hasMore()) {
            folders.addElement(reply.readLine());
        }
    }
}
