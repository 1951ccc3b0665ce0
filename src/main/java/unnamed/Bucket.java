/*
 * A kind of cache entry: its entries, under keys with the bucket's prefix, and how they are kept.
 * Mode 2 buckets are restored from the metadata at every start, mode 1 ones when caching is
 * persistent, others are kept in memory for one run. When the quota runs short a bucket gives up
 * the room of its entries whose priority is below the level asked.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import calrarel.CalraRel;

public class Bucket {
    private static Hashtable byPrefix = new Hashtable();

    public final String name;
    public final String prefix;
    public final int mode;
    /** The priority its entries get: they give way to writes of this priority and higher. */
    public final int priority;
    public RecordStoreCache owner;
    protected final Hashtable entries = new Hashtable();

    static {
        CalraRel.classLoaded("ck");
    }

    public Bucket(String name, String prefix, int mode, int priority) {
        this.name = name;
        this.prefix = prefix;
        this.mode = mode;
        this.priority = priority;
        byPrefix.put(prefix, this);
    }

    public static Bucket forName(String prefix) {
        return (Bucket) byPrefix.get(prefix);
    }

    public static void assign(CacheEntry entry, int priority) {
        entry.priority = priority;
    }

    public static int priorityOf(CacheEntry entry) {
        return entry.priority;
    }

    public final boolean isPersistent() {
        return owner != null;
    }

    public CacheEntry createEntry(String key) {
        return new CacheEntry(key, this);
    }

    public final synchronized void restore(CacheEntry entry) {
        entry.owner = owner;
        entries.put(entry.key, entry);
    }

    public final synchronized CacheEntry get(String key) {
        return (CacheEntry) entries.get(key);
    }

    /** A new entry under a stored entry's key takes over its record, so the quota still counts it once. */
    public final synchronized void put(CacheEntry entry) {
        entry.owner = owner;
        CacheEntry old = (CacheEntry) entries.put(entry.key, entry);
        if (old != null && old != entry && !entry.isStored()) {
            entry.size = old.size;
        }
    }

    public final synchronized void remove(CacheEntry entry) {
        if (entries.get(entry.key) == entry) {
            entries.remove(entry.key);
        }
    }

    public final synchronized void clear() {
        entries.clear();
    }

    /**
     * The bytes its stored entries of this priority take, leaving out those already queued. canFit
     * sums the levels from 1 up, so each level counts its own entries only.
     */
    public final synchronized long costOf(int level) {
        long cost = 0;
        for (Enumeration e = entries.elements(); e.hasMoreElements();) {
            CacheEntry entry = (CacheEntry) e.nextElement();
            if (entry.isStored() && entry.next == null && entry.priority == level) {
                cost += entry.size;
            }
        }
        return cost;
    }

    /**
     * Evicts stored entries below level (canFit passes the level after the last one it summed)
     * until budget bytes are freed; the bytes freed. An entry already queued is left to its turn,
     * so a retry after a full record store does not queue it twice.
     */
    public final synchronized int fillBudget(int budget, int level) {
        int freed = 0;
        for (Enumeration e = entries.elements(); e.hasMoreElements() && freed < budget;) {
            CacheEntry entry = (CacheEntry) e.nextElement();
            synchronized (owner.handler) {
                if (entry.isStored() && entry.next == null && entry.priority < level) {
                    freed += entry.size;
                    owner.evict(entry);
                }
            }
        }
        return freed;
    }

    /** For each stored entry: its key, the length of its description, and the description. */
    public final synchronized void writeTo(DataOutputStream out) {
        try {
            for (Enumeration e = entries.elements(); e.hasMoreElements();) {
                CacheEntry entry = (CacheEntry) e.nextElement();
                if (entry.isStored()) {
                    byte[] data = entry.getData();
                    out.writeUTF(entry.key);
                    out.writeInt(data.length);
                    out.write(data);
                }
            }
        } catch (IOException e) {
            // a ByteArrayOutputStream does not fail
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ck");
    }

    public static void staticSuperCleaningRoutine() {
        byPrefix = new Hashtable();
    }
}
