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

    public void run() {
        try {
            fetch();
            screen.onResult(1, this);
        } catch (IOException e) {
            Codec.handleError(RecordStoreCache.getInstance(), Codec.errorMessage, e);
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
