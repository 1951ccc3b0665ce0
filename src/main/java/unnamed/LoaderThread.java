/*
 * Background worker for the cache: entries queued with enqueue run one at a time on this thread
 * through CacheEntry.execute. load reads or measures whether persistent caching works, starts the
 * thread, then gives each handler registered with addHandler either to the MetadataCache or to the
 * EntryQueue. shutdown stops the loop once the queue is empty, then closes the queue and the
 * store.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrarel.CalraRel;

public final class LoaderThread extends Thread {
    /**
     * One-byte values stored under "PersistentCaching"; load reads byte 1 as persistent.
     */
    public static byte[] TRUE_BYTES;
    public static byte[] FALSE_BYTES;

    private final MetadataCache store;
    private final EntryQueue queue;
    private final Hashtable handlers = new Hashtable();
    private boolean stopped = false;
    /**
     * Tail of a circular singly linked list: tail.next is the head, and a lone entry points to
     * itself.
     */
    private CacheEntry tail = null;
    private RecordStoreCache writeTest;
    public boolean persistent = true;
    public boolean loaded = false;

    static {
        CalraRel.classLoaded("");
        TRUE_BYTES = new byte[] {1};
        FALSE_BYTES = new byte[] {0};
    }

    /**
     * Links the entry after the tail, i.e. before the head. With atEnd it becomes the new tail and
     * runs last; otherwise the tail stays and the entry becomes the head, so it runs next.
     * notifyAll wakes the waiting worker.
     */
    public final synchronized void enqueue(CacheEntry entry, boolean atEnd) {
        if (tail != null) {
            entry.next = tail.next;
        } else {
            tail = entry;
        }
        tail.next = entry;
        if (atEnd) {
            tail = entry;
        }
        notifyAll();
    }

    /**
     * Unlinks and returns the head, or null when the list is empty; callers hold the lock.
     */
    private synchronized CacheEntry dequeue() {
        if (tail != null) {
            CacheEntry entry = tail.next;
            if (tail == entry) {
                tail = null;
            } else {
                tail.next = entry.next;
            }
            entry.next = null;
            return entry;
        }
        return null;
    }

    /**
     * Handler names must be unique; a second handler with the same name throws
     * IllegalArgumentException.
     */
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

    /**
     * The worker exits only after the queue is empty, so join waits for every queued entry to run;
     * raising the worker from priority 2 to the caller's priority speeds that up.
     */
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
            this.store.dataSource.putBytes("PersistentCaching", FALSE_BYTES);
            this.store.dataSource.flush();
        }
        this.queue.close();
        this.store.close();
        this.loaded = false;
    }

    public final void run() {
        // Any write test runs first on this thread, while load blocks waiting for its status.
        if (this.writeTest != null) {
            writeTest.runWriteTest();
        }
        this.setPriority(2);
        try {
            while (true) {
                CacheEntry entry;
                synchronized (this) {
                    // Waits with the lock held until an entry arrives; returns only when stopped
                    // with the queue empty.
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
                    // Runtime failures and out-of-memory errors from one entry are swallowed, so
                    // the worker keeps serving the queue.
                    entry.execute();
                } catch (RuntimeException | OutOfMemoryError exception) {
                    // do nothing
                }
            }
        } catch (InterruptedException ex) {
            return;
        }
    }

    /**
     * Links both collaborators back to this thread; MetadataCache uses its handler to queue the
     * index save.
     */
    public LoaderThread(MetadataCache cache, EntryQueue queue) {
        store = cache;
        this.queue = queue;
        cache.handler = this;
        queue.loaderThread = this;
    }

    public final void flushQueue() {
        queue.drain();
    }

    /**
     * Without a stored flag, a RecordStoreCache write test with testBudget is created and run by
     * the new thread, and a status of 0 makes persistent true. The result is stored for later
     * launches.
     */
    public final void load(int testBudget) {
        byte[] bytes = store.dataSource.readBytes("PersistentCaching");
        if (bytes != null) {
            this.persistent = bytes[0] == 1;
        } else {
            this.writeTest = new RecordStoreCache(store.dataSource, testBudget, false);
        }
        this.start();
        if (this.writeTest != null) {
            this.persistent = (this.writeTest.awaitStatus() == 0);
            this.writeTest = null;
            store.dataSource.putBytes("PersistentCaching", this.persistent ? TRUE_BYTES : FALSE_BYTES);
            store.dataSource.flush();
        }
        Enumeration handlers = this.handlers.elements();
        Vector blocking = new Vector();
        Vector immediate = new Vector();
        while (handlers.hasMoreElements()) {
            Bucket bucket = (Bucket) handlers.nextElement();
            // Mode 2 buckets always load through the store and mode 1 buckets only when persistent
            // caching works; all others go to the queue.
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
        TRUE_BYTES = new byte[] {1};
        FALSE_BYTES = new byte[] {0};
    }

    public static void staticSuperCleaningRoutine() {
    }
}
