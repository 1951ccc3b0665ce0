package unnamed;

import java.util.Vector;

/**
 * The buckets whose entries live for one run only: drain drops what they hold, close drains them
 * once more and lets them go.
 */
public final class EntryQueue {
    public LoaderThread loaderThread;
    private final Vector buckets = new Vector();

    public synchronized void addBuckets(Vector more) {
        for (int i = 0; i < more.size(); i++) {
            buckets.addElement(more.elementAt(i));
        }
    }

    public synchronized void drain() {
        for (int i = 0; i < buckets.size(); i++) {
            ((Bucket) buckets.elementAt(i)).clear();
        }
    }

    public synchronized void close() {
        drain();
        buckets.removeAllElements();
    }
}
