/*
 * An HTTP connection, opened through javax.microedition.io.Connector, that serves the reads of
 * its StreamReader: a read registers, the connection fills the reader's buffer (or marks it
 * closed on an error) and wakes the waiting reader. Command 6 closes the connection.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class NetConnection {
    /** Set while replies arrive compressed; this server's never do. */
    public static boolean compressed;
    private static boolean aborted;
    private static int handles;

    public boolean ready;
    public String errorMessage;
    private final HttpConnection http;
    private final InputStream in;

    private NetConnection(String url) throws IOException {
        http = (HttpConnection) Connector.open(url);
        try {
            int code = http.getResponseCode();
            if (code != HttpConnection.HTTP_OK) {
                errorMessage = "HTTP " + code;
                throw new IOException(errorMessage);
            }
            in = http.openInputStream();
        } catch (IOException e) {
            http.close();
            throw e;
        }
        ready = true;
    }

    public static NetConnection open(String url) throws IOException {
        aborted = false;
        return new NetConnection(url);
    }

    public StreamReader reader() {
        StreamReader reader = new StreamReader();
        reader.connection = this;
        reader.handle = ++handles;
        return reader;
    }

    /** Counts the reader's reads. */
    public static void register(StreamReader reader) {
        reader.count++;
    }

    /** Serves the reader's pending read, or marks it closed when the read fails or was aborted. */
    public synchronized void service(StreamReader reader) {
        if (reader.buffer == null) {
            return;
        }
        try {
            if (aborted) {
                throw new IOException("aborted");
            }
            int n = in.read(reader.buffer, reader.offset, reader.remaining);
            reader.eof = n < 0;
            reader.remaining = n;
            reader.buffer = null;
        } catch (IOException e) {
            errorMessage = e.getMessage();
            reader.closed = true;
        }
        notifyAll();
    }

    public static void waitOn(StreamReader reader, int ms) {
        synchronized (reader.connection) {
            try {
                if (reader.buffer != null && !reader.closed) {
                    reader.connection.wait(ms);
                }
            } catch (InterruptedException e) {
                reader.timedOut = true;
            }
        }
    }

    public synchronized void wake() {
        notifyAll();
    }

    public static void setAborted(boolean on) {
        aborted = on;
    }

    public void sendCommand(int handle, int command) {
        if (command == 6) {
            ready = false;
            try {
                in.close();
                http.close();
            } catch (IOException e) {
                errorMessage = e.getMessage();
            }
        }
    }
}
