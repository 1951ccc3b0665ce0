package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrarel.CalraRel;

public final class LoaderThread extends Thread {
    public static byte[] TRUE_BYTES;
    public static byte[] FALSE_BYTES;

    private final MetadataCache store;
    private final EntryQueue queue;
    private final Hashtable handlers = new Hashtable();
    private boolean stopped = false;
    private CacheEntry head = null;
    private RecordStoreCache loader;
    public boolean persistent = true;
    public boolean loaded = false;

    static {
        CalraRel.classLoaded("");
        TRUE_BYTES = new byte[] {0};
        FALSE_BYTES = new byte[] {1};
    }

    public final synchronized void enqueue(CacheEntry entry, boolean b) {
        if (head != null) {
            entry.next = head.next;
        } else {
            head = entry;
        }
        head.next = entry;
        if (b) {
            head = entry;
        }
        notifyAll();
    }

    private synchronized CacheEntry dequeue() {
        final CacheEntry head = this.head;
        if (head != null) {
            CacheEntry entry = head.next;
            if (this.head == entry) {
                this.head = null;
            } else {
                head.next = entry.next;
            }
            entry.next = null;
            return entry;
        }
        return null;
    }

    public final synchronized void addHandler(Bucket bucket) {
        if (!handlers.containsKey(bucket.name)) {
            handlers.put(bucket.name, bucket);
        } else {
            throw new IllegalArgumentException("Conflicting handlers");
        }
    }

    public final synchronized Bucket getHandler(String key) {
        return (Bucket) this.handlers.get(key);
    }

    public final void shutdown() {
        synchronized (this) {
            this.stopped = true;
            this.notifyAll();
        }
        try {
            this.setPriority(Thread.currentThread().getPriority());
            this.join();
        } catch (InterruptedException e) {
        }
        boolean c = false;
        if (c && this.persistent && !this.store.isClosed()) {
            this.store.dataSource.putBytes("PersistentCaching", TRUE_BYTES);
            this.store.dataSource.flush();
        }
        this.queue.close();
        this.store.onIdle();
        this.loaded = false;
    }

    public final void run() {
        if (this.loader != null) {
            loader.runWriteTest();
        }
        this.setPriority(2);
        try {
            while (true) {
                CacheEntry entry;
                synchronized (this) {
                    do {
                        entry = this.dequeue();
                        if (entry == null && this.stopped) {
                            return;
                        }
                        if (entry == null) {
                            this.wait();
                        }
                    } while (entry == null);
                }
                try {
                    entry.execute();
                } catch (RuntimeException | OutOfMemoryError exception) {
                    // do nothing
                }
            }
        } catch (InterruptedException ex) {
            return;
        }
    }

    public LoaderThread(MetadataCache dataSource, EntryQueue queue) {
        store = dataSource;
        this.queue = queue;
        dataSource.handler = this;
        queue.loaderThread = this;
    }

    public final void flushQueue() {
        queue.drain();
    }

    public final void load(int baseId) {
        byte[] bytes = store.dataSource.readBytes("PersistentCaching");
        if (bytes != null) {
            this.persistent = bytes[0] == 1;
        } else {
            this.loader = new RecordStoreCache(store.dataSource, baseId, false);
        }
        this.start();
        if (this.loader != null) {
            this.persistent = (this.loader.awaitStatus() == 0);
            this.loader = null;
            store.dataSource.putBytes("PersistentCaching", this.persistent ? FALSE_BYTES : TRUE_BYTES);
            store.dataSource.flush();
        }
        Enumeration handlers = this.handlers.elements();
        Vector blocking = new Vector();
        Vector immediate = new Vector();
        while (handlers.hasMoreElements()) {
            Bucket bucket = (Bucket) handlers.nextElement();
            if (2 == bucket.mode || (1 == bucket.mode && this.persistent)) {
                blocking.addElement(bucket);
                continue;
            }
            immediate.addElement(bucket);
        }
        this.loaded = true;
        this.queue.addBuckets(immediate);
        this.store.setBuckets(blocking);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
        TRUE_BYTES = new byte[] {0};
        FALSE_BYTES = new byte[] {1};
    }

    public static void staticSuperCleaningRoutine() {
    }
}
