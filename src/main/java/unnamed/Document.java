/*
 * A conversation as the server sent it: its subject and its messages, each with the details
 * DetailsScreen shows and an optional attachment. Selecting a message with an attachment opens
 * the attachment on MessageScreen (screen 9).
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import calrarel.CalraRel;

public final class Document {
    /** The messages' names (their senders) and info lines, in order. */
    public static final class Entries {
        public String[] names;
        private String[] info;

        public int size() {
            return names.length;
        }

        public String getInfo(int i) {
            return info[i];
        }
    }

    public final Entries entries = new Entries();
    private final String[][] messages;
    private final Commands commands;

    static {
        CalraRel.classLoaded("co");
    }

    /** Reads a "conv" reply: the subject, then a line per message. */
    public Document(Dialog reply, Commands commands) throws IOException {
        this.commands = commands;
        reply.readLine(); // the subject; the screen's title is string 22 with the count
        Vector rows = new Vector();
        while (reply.hasMore()) {
            rows.addElement(Dialog.split(reply.readLine(), 11));
        }
        messages = new String[rows.size()][];
        rows.copyInto(messages);
        entries.names = new String[messages.length];
        entries.info = new String[messages.length];
        for (int i = 0; i < messages.length; i++) {
            entries.names[i] = messages[i][1];
            entries.info[i] = messages[i][10] + (Codec.isEmpty(messages[i][9]) ? "" : " [" + messages[i][9] + "]");
        }
    }

    /** Opens message i's attachment; a message without one has nothing to open. */
    public void select(int i) {
        if (i >= 0 && i < messages.length && !Codec.isEmpty(messages[i][8])) {
            ((MessageScreen) commands.getScreen(9)).openPage(messages[i][9], "att?id=" + UrlCodec.encode(messages[i][8]));
        }
    }

    /** Puts message i's details into the fields DetailsScreen shows. */
    public void describe(int i, CacheHandle details) {
        if (i < 0 || i >= messages.length) {
            return;
        }
        String[] m = messages[i];
        details.from = m[1];
        details.to = m[2];
        details.received = m[3];
        details.read = m[4];
        details.starred = m[5];
        details.labels = m[6];
        details.archived = m[7];
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("co");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
