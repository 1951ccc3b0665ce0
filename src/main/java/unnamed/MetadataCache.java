/*
 * RecordStoreCache that keeps one index record, keyed by buildKey("metadata", null), listing
 * cached records and their per-entry data. At startup setBuckets reads that index, restores
 * entries of persistent buckets and deletes records it cannot account for. After that, each
 * successful writeEntry marks the index dirty, and a timer batches these changes before handing
 * the index entry to the LoaderThread set as handler. saveNow and close write the index directly.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import calrarel.CalraRel;

public final class MetadataCache extends RecordStoreCache implements TimerListener {
    private final CacheEntry metadata;
    private final Timer timer;
    private boolean scheduled = false;
    private TimerTask saveTask;
    /**
     * Times in milliseconds of the latest change and of the latest index write; onTimerFired uses
     * both to postpone or force the save.
     */
    private long lastChange;
    private long lastSave;
    private boolean closed;

    static {
        CalraRel.classLoaded("");
    }

    /**
     * Postpones the save while changes keep coming: it reschedules for the rest of the 5-second
     * quiet period unless 20 seconds have passed since the last save, and otherwise queues the
     * index at the loader's end. E.g. lastSave 100000, lastChange 118000 and now 119000 give delay
     * 4000 and 119000 < 120000, so it retries in 4000 ms; at now 121000 the save is queued even
     * though delay is still 2000.
     */
    public final synchronized void onTimerFired() {
        long now = System.currentTimeMillis();
        if (this.scheduled) { // not canceled
            long delay = this.lastChange + 5000 - now;
            if (delay > 0 && now < this.lastSave + 20000) {
                this.saveTask = new MetadataSaveTask(this);
                this.timer.schedule(this.saveTask, delay);
            } else {
                this.handler.enqueue(this.metadata, true);
                this.saveTask = null;
            }
        }
    }

    /**
     * Only the first change starts a timer; later changes just move lastChange forward, and
     * onTimerFired postpones to match.
     */
    public final synchronized void scheduleSave() {
        super.scheduleSave();
        this.lastChange = System.currentTimeMillis();
        if (!this.scheduled) {
            this.scheduled = true;
            this.saveTask = new MetadataSaveTask(this);
            this.timer.schedule(this.saveTask, 5000);
        }
    }

    /**
     * Does nothing when no save is pending. The task is cancelled and the flag cleared under the
     * lock, then the index is written outside it through super.writeEntry, which skips this
     * class's override so the write does not schedule another save; the old record is removed
     * first.
     */
    public final void saveNow() {
        synchronized (this) {
            if (!this.scheduled) {
                return;
            }
            if (this.saveTask != null) {
                this.saveTask.cancel();
                this.saveTask = null;
            }
            this.scheduled = false;
            this.lastSave = System.currentTimeMillis();
        }
        this.removeStored(this.metadata);
        this.metadata.owner = this;
        super.writeEntry(this.metadata);
    }

    public MetadataCache(DataSource dataSource, long max) {
        super(dataSource, max);
        this.metadata = new ClosingTask(this, this.buildKey("metadata", null), null);
        this.timer = new Timer();
        this.saveTask = null;
        this.lastChange = 0;
        this.lastSave = 0;
        Bucket.assign(this.metadata, 4);
    }

    public final boolean isClosed() {
        return closed;
    }

    /**
     * The timer is cancelled before saveNow so no task can queue the index later, and a pending
     * index is still written before the underlying store closes.
     */
    public final void close() {
        this.closed = true;
        this.timer.cancel();
        this.saveNow();
        super.close();
    }

    public final boolean writeEntry(CacheEntry entry) {
        boolean success = super.writeEntry(entry);
        if (success) {
            scheduleSave();
        }
        return success;
    }

    /**
     * When the store is full the result is elapsedMs plus half the size, e.g. 1000 and 400 give
     * 1200; otherwise the current quota stands.
     */
    public final long estimate(long currentQuota, int size, boolean storeFull) {
        return storeFull ? this.elapsedMs + (size / 2) : currentQuota;
    }

    /**
     * The index is a UTF version, then repeated groups of a UTF key, an int length and that many
     * bytes of entry data. Only version "1.0" is read; any other version deletes the index record.
     */
    public final void setBuckets(Vector buckets) {
        super.setBuckets(buckets);
        Vector keys = new Vector();
        String metaKey = this.metadata.key;
        byte[] metaBytes = this.dataSource.readRecord(metaKey);
        if (metaBytes != null) {
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(metaBytes));
            try {
                String version = input.readUTF();
                if ("1.0".equals(version)) {
                    this.metadata.setSize(this.dataSource.recordSize(metaKey));
                    this.addElapsed(this.metadata.size); // saveNow subtracts it again
                    // This loop has no exit condition; it ends when a read passes the end of the
                    // data and the IOException is caught below.
                    do {
                        String key = input.readUTF();
                        boolean found = false;
                        int size = input.readInt();
                        // mark, reset and skip move the stream to the next key no matter how much
                        // readFrom consumed, and entries that are not restored are skipped the
                        // same way.
                        input.mark(size);
                        int storedSize = this.dataSource.recordSize(key);
                        // A key with no stored record is neither restored nor deleted; a record
                        // with no persistent bucket named before ':' is deleted.
                        if (storedSize >= 0) {
                            int separator = key.indexOf(':');
                            if (separator >= 0) {
                                Bucket bucket = Bucket.forName(key.substring(0, separator));
                                if (null != bucket && bucket.isPersistent()) {
                                    CacheEntry entry = bucket.createEntry(key);
                                    entry.size = storedSize;
                                    entry.readFrom(input);
                                    bucket.restore(entry);
                                    found = true;
                                    this.addElapsed(storedSize);
                                }
                            }
                            if (!found) {
                                this.dataSource.removeStore(key);
                            }
                        }
                        input.reset();
                        input.skip(size);
                        if (!found) {
                            key = null;
                        }
                        if (null != key) {
                            keys.addElement(key);
                        }
                    } while (true);
                } else {
                    this.dataSource.removeStore(metaKey);
                }
            } catch (IOException exception) {
                // exceptions are ignored.
            } finally {
                Resources.closeQuietly(input);
            }
        }
        // Finally, every record whose name has ':' after position 0 and was not restored is
        // deleted.
        String[] stores = this.dataSource.listStores("");
        for (int i = 0; i < stores.length; i++) {
            String key = stores[i];
            if (key.indexOf(':') > 0 && !keys.contains(key)) {
                this.dataSource.removeStore(key);
            }
        }
    }

    /**
     * IOException from the in-memory stream is ignored; the version written here is the one
     * setBuckets accepts, followed by each bucket's output in array order.
     */
    public final byte[] serialize() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(2048);
        DataOutputStream output = new DataOutputStream(buffer);
        try {
            output.writeUTF("1.0");
        } catch (IOException e) {
        }
        for (int i = 0; i < this.buckets.length; i++) {
            (this.buckets[i]).writeTo(output);
        }
        return buffer.toByteArray();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
