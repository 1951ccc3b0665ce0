/*
 * One thing the cache keeps: named string values under a key "prefix:name" in its bucket, saved
 * as a record of its own through the loader thread and described in the cache's metadata. An
 * entry without a bucket is the cache's metadata itself. Queued on the loader thread, an entry
 * with unsaved changes is written; any other is removed (evicted).
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import calrarel.CalraRel;

public class CacheEntry {
    public final String key;
    public final Bucket parent;
    public RecordStoreCache owner;
    /** The record's size in the store, -1 while it has none. */
    public int size = -1;
    public CacheEntry next;
    /** 0 once written, -1 when the last write failed. */
    public int status;
    public int priority;
    private final Hashtable values = new Hashtable();
    private boolean dirty;

    static {
        CalraRel.classLoaded("v");
    }

    public CacheEntry(String key, Bucket parent) {
        this.key = key;
        this.parent = parent;
        if (parent != null) {
            owner = parent.owner;
            priority = parent.priority;
        }
    }

    public final String getString(String name, String def) {
        String value = (String) values.get(name);
        return value != null ? value : def;
    }

    public final void putString(String name, String value) {
        values.put(name, value == null ? "" : value);
    }

    /**
     * Queues the entry's values to be written by the loader thread. An entry with unsaved changes
     * is queued already, and one already queued (it has a next) is not queued twice.
     */
    public final void save() {
        synchronized (owner.handler) {
            if (!dirty && next == null) {
                owner.handler.enqueue(this, true);
            }
            dirty = true;
        }
    }

    public byte[] getData() {
        if (parent == null && owner instanceof MetadataCache) {
            return ((MetadataCache) owner).serialize();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            writeTo(new DataOutputStream(bytes));
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }

    public final void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(values.size());
        for (Enumeration e = values.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            out.writeUTF(name);
            out.writeUTF((String) values.get(name));
        }
    }

    public final void readFrom(DataInputStream in) throws IOException {
        for (int n = in.readInt(); n > 0; n--) {
            values.put(in.readUTF(), in.readUTF());
        }
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final boolean isStored() {
        return size >= 0;
    }

    public final int storedSize() {
        return size;
    }

    public final boolean onWritten(int storeSize) {
        size = storeSize;
        return true;
    }

    public final void onWriteFailed() {
        status = -1;
    }

    public final void execute() {
        executeTask();
    }

    public void executeTask() {
        boolean write;
        synchronized (owner.handler) {
            write = dirty;
            dirty = false;
        }
        if (write) {
            // The old record goes first (as saveNow does for the metadata), so the quota counts
            // only the new one and canFit does not evict the entry being written.
            owner.removeStored(this);
            size = -1;
            onWriteResult(owner.writeEntry(this) ? 0 : -1);
        } else {
            discard();
        }
    }

    /** The outcome of a write: 0 written, -1 failed; true when written. */
    public boolean onWriteResult(int result) {
        status = result;
        return result >= 0;
    }

    /** Removes the entry's record and drops it from its bucket. */
    public int discard() {
        owner.removeStored(this);
        size = -1;
        if (parent != null) {
            parent.remove(this);
        }
        return status;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("v");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
