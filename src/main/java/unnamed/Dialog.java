/*
 * One request to the mail server and its reply. A reply is lines ending in '\n' (the first names
 * its type) and blocks (a 4-byte length and the bytes). The session the server handed out at
 * sign-in is kept here; readFrom and writeTo keep it with the stored login.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import calrarel.CalraRel;

public final class Dialog {
    private static String session;
    private final String type;
    private final DataInputStream in;

    static {
        CalraRel.classLoaded("bg");
    }

    private Dialog(byte[] reply) throws IOException {
        in = new DataInputStream(new ByteArrayInputStream(reply));
        type = readLine();
    }

    /**
     * Sends the request (a path and query, e.g. "list?folder=Inbox") with the session and the
     * sampled log entries, and reads the whole reply. A refused session fails with status 401 and
     * the server's message.
     */
    public static Dialog request(String request) throws IOException {
        StringBuffer url = new StringBuffer("http://").append(RecordStoreCache.getInstance().getGmailHost()).append('/');
        url.append(request).append(request.indexOf('?') < 0 ? '?' : '&');
        if (session != null) {
            url.append("sid=").append(UrlCodec.encode(session)).append('&');
        }
        url.append(EventLogger.buildQuery("ev"));
        NetConnection connection = NetConnection.open(url.toString());
        InputStream reader = connection.reader();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = reader.read(buffer, 0, buffer.length)) > 0) {
                body.write(buffer, 0, n);
            }
        } finally {
            reader.close();
        }
        Dialog reply = new Dialog(body.toByteArray());
        if (reply.isType("relogin")) {
            throw new StatusException(reply.readLine(), 401);
        }
        return reply;
    }

    /** Sends the request off the UI thread; the reply goes to the screen's onEvent, a failure to onKey(500). */
    public static void send(final String request, final AbstractMailScreen screen, String progress) {
        new Thread() {
            public void run() {
                Dialog reply = null;
                Exception failure = null;
                try {
                    reply = request(request);
                } catch (Exception e) {
                    failure = e;
                }
                final Dialog answer = reply;
                final Exception error = failure;
                RecordStoreCache.getInstance().commands.later(new Runnable() {
                    public void run() {
                        try {
                            if (error instanceof StatusException) {
                                Codec.handleError(RecordStoreCache.getInstance(), Codec.errorMessage, error);
                            } else if (answer == null) {
                                screen.onKey(500);
                            } else {
                                screen.onEvent(answer);
                            }
                        } catch (Exception e) {
                            screen.onKey(500);
                        }
                    }
                });
            }
        }.start();
    }

    /** Saves the content as the body of the form's draft; false when the form holds none. */
    public static boolean confirm(String content, ComposeForm form, String reason) {
        return form.keep(content, reason);
    }

    public boolean isType(String t) {
        return t.equals(type);
    }

    /** The next line; EOFException at the end of the reply. */
    public String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c = in.read();
        if (c < 0) {
            throw new EOFException();
        }
        while (c >= 0 && c != '\n') {
            line.write(c);
            c = in.read();
        }
        return new String(line.toByteArray(), "UTF-8");
    }

    public boolean hasMore() throws IOException {
        return in.available() > 0;
    }

    /** The next block's bytes. */
    public byte[] readBytes() throws IOException {
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return data;
    }

    public InputStream getStream() {
        return in;
    }

    /** The tab-separated fields of a line, always n of them. */
    public static String[] split(String line, int n) {
        String[] fields = new String[n];
        for (int i = 0; i < n; i++) {
            int tab = i < n - 1 ? line.indexOf('\t') : -1;
            fields[i] = tab < 0 ? line : line.substring(0, tab);
            line = tab < 0 ? "" : line.substring(tab + 1);
        }
        return fields;
    }

    // ---- the session

    public static boolean hasSession() {
        return session != null;
    }

    public static void setSession(String sid) {
        session = sid;
    }

    public static void clear() {
        session = null;
    }

    public static void readFrom(DataInput in) throws IOException {
        session = in.readUTF();
    }

    public static void writeTo(DataOutputStream out, boolean withSession, boolean flush) throws IOException {
        out.writeUTF(withSession && session != null ? session : "");
        if (flush) {
            out.flush();
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bg");
    }

    public static void staticSuperCleaningRoutine() {
        session = null;
    }
}
