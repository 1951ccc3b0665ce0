/*
 * Caches byte arrays in RMS record stores, one store per key holding a single record, and tracks
 * the bytes used against a quota. writeEntry is the main write path: it asks canFit for room, and
 * canFit asks the registered buckets to release space when the quota falls short. It then saves
 * through dataSource and adds the written size to the running total kept in elapsedMs, while
 * removeEntry deletes an entry's store and subtracts its size. A shared CacheHandle lives in a
 * static field that is read and written only through swapInstance. awaitStatus and runWriteTest
 * hand off on this object's monitor: the test thread turns quota into a deadline and writes a
 * 1000-byte record, while the waiting thread gives up once that deadline passes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

import calrarel.CalraRel;

public class RecordStoreCache implements DataSource {

    public String mode;
    public String label;
    public String name;
    private boolean ready;
    /**
     * Constructors and setQuota never set this below 256, but the three-argument constructor sets
     * it to -1 to mean not started, and runWriteTest then reuses it as an absolute deadline in
     * milliseconds.
     */
    private long quota;
    /**
     * Counts writes of at most 1000 bytes that finished within 500 ms, while status is incremented
     * for slower ones; hasRoom compares the two.
     */
    private int quickCount;
    /**
     * Per-bucket scratch for canFit, so setBuckets must have sized it before canFit runs.
     */
    private long[] sizes;
    private static CacheHandle instance;
    private Resources storage;
    /**
     * Used as the running byte total by addElapsed, but as a time budget in milliseconds by
     * runWriteTest and awaitStatus.
     */
    public long elapsedMs;
    public int status;
    public DataSource dataSource;
    public LoaderThread handler;
    public Bucket[] buckets;

    public long estimate(long currentQuota, int size, boolean storeFull)
    {
        return 0;
    }

    /**
     * A missing store is ignored, and any other RecordStoreException is rethrown by wrapError as a
     * StatusException.
     */
    private synchronized void deleteStore(String name) throws StatusException
    {
        try
        {
            CalraRel.deleteRecordStore(name, "af");
        }
        catch (RecordStoreNotFoundException e)
        {
        }
        catch (RecordStoreException e)
        {
            wrapError(e);
        }
    }

    public void close()
    {
    }

    public final long addElapsed(long amount)
    {
        elapsedMs += amount;
        return elapsedMs;
    }

    /**
     * Returns the text after the first ':', and the whole string when there is none, because
     * indexOf gives -1 and -1 + 1 = 0; for example "ab:c:d" gives "c:d".
     */
    public static String stripPrefix(String s)
    {
        return s.substring(s.indexOf(':') + 1);
    }

    public static CacheHandle getInstance()
    {
        // Passing null reads the shared handle without replacing it.
        return swapInstance(null);
    }

    public static void setInstance(CacheHandle handle)
    {
        swapInstance(handle);
    }

    public RecordStoreCache()
    {
        this(false);
    }

    public void scheduleSave()
    {
    }

    public void flush()
    {
        storage.flush();
    }

    // When the request does not fit in the free quota, the buckets are asked to give up space.
    public final synchronized boolean canFit(long size, int maxLevel)
    {
        boolean fits = true;
        // The shortfall: with quota 1000, 900 bytes used and a 300-byte request, it is 300 - 100 =
        // 200, and a non-positive shortfall returns true at once.
        long shortfall = size - (quota - elapsedMs);
        if (shortfall > 0L)
        {
            fits = false;
            int level = 1;
            long cost = 0;
            // Levels 1 to maxLevel are summed into cost until it covers the shortfall, and sizes
            // keeps only the last level's per-bucket costs; level is left at the stopping level, or
            // at maxLevel + 1.
            for (; level <= maxLevel; level++)
            {
                if (cost >= shortfall)
                    break;
                for (int j = 0; j < buckets.length; j++)
                {
                    cost += (sizes[j] = buckets[j].costOf(level));

                }
            }
            if (cost >= shortfall)
            {
                long freed = 0;
                for (int j = 0; j < buckets.length; j++)
                {
                    // Each bucket's share is rounded up in proportion to its cost: with a shortfall
                    // of 200, sizes {300, 100} and cost 400, the shares are 150 and 50.
                    int share = (int) ((shortfall * sizes[j] + (cost - 1)) / cost);
                    if (share > 0)
                        freed += buckets[j].fillBudget(share, level);
                }
                // The result is true only if the buckets together report freeing at least the
                // shortfall.
                if (freed >= shortfall)
                    fits = true;
            }

        }
        return fits;
    }

    public RecordStoreCache(String mode, String label, String name)
    {
        this.mode = mode;
        this.label = label;
        this.name = name;
        // status becomes 0 for the modes "u", "r", "t", "d" and "n", and 2 for any other value,
        // including null.
        status = (!("u".equals(mode))) && (!("r".equals(mode))) && (!("t".equals(mode))) && (!("d".equals(mode))) && (!("n".equals(mode))) ? 2 : 0;
    }

    public void setBuckets(Vector vector)
    {
        buckets = new Bucket[vector.size()];
        vector.copyInto(buckets);
        // Each bucket is pointed back at this cache, and sizes is reallocated so canFit can index
        // it by bucket.
        for (int j = 0; j < buckets.length; ++j)
            buckets[j].owner = this;
        sizes = new long[buckets.length];
    }

    public synchronized String[] listStores(String prefix)
    {
        Vector matches = new Vector();
        String[] stores = CalraRel.listRecordStores("af");
        // A null listing yields an empty array, not null.
        if (stores != null)
            for (int i = 0; i < stores.length; ++i)
            {
                String store = stores[i];
                if (store.startsWith(prefix))
                    matches.addElement(store);
            }
        String[] result = new String[matches.size()];
        matches.copyInto(result);
        return result;
    }

    /**
     * Returns false only when deleteStore threw, after logging; a store that was never there
     * counts as removed.
     */
    public boolean removeStore(String name)
    {
        try
        {
            deleteStore(name);
            return true;
        }
        catch (StatusException e)
        {
            CacheLog.report(name, e);
        }
        return false;
    }

    /**
     * Returns the store size on success, or the StatusException code: -2 when the store was full
     * and -1 otherwise.
     */
    public int save(byte[] data, String name)
    {
        try
        {
            return writeRecord(data, name);
        }
        catch (StatusException e)
        {
            CacheLog.report(name, e);
            return e.statusCode;
        }
    }

    private void ensureQuota(int size, boolean storeFull)
    {
        long estimated = estimate(quota, size, storeFull);
        // An estimate below 256 leaves quota unchanged and throws IllegalStateException.
        if (estimated >= 256)
            quota = estimated;
        else
            throw new IllegalStateException("quota too small");
    }

    public RecordStoreCache(DataSource dataSource, long quota)
    {
        this.dataSource = dataSource;
        // Requests below 256 are raised to it, so 100 becomes 256.
        this.quota = Math.max(quota, 256);
    }

    public RecordStoreCache(DataSource dataSource, long budget, boolean unused)
    {
        // quota and status at -1 leave the object pending for awaitStatus and runWriteTest, and
        // budget is the time they share.
        quota = -1;
        status = -1;
        this.dataSource = dataSource;
        elapsedMs = budget;
    }

    public RecordStoreCache(String name, int status)
    {
        this.name = name;
        this.status = status;
    }

    public final void setQuota(long quota)
    {
        if (quota < 256)
            quota = 256;
        this.quota = quota;
        // A zero-byte request makes the shortfall usage minus the new quota, so lowering the quota
        // below current usage asks buckets up to level 3 to free the excess.
        canFit(0, 3);
    }

    private static synchronized CacheHandle swapInstance(CacheHandle handle)
    {
        if (handle != null)
            instance = handle;
        return instance;
    }

    public final boolean hasRoom()
    {
        // With status 4 and 5 quick writes, 9 < 10 gives true; with status 6 and 5 quick writes,
        // neither test holds and it returns false.
        return (status + quickCount < 10) || (quickCount > status);
    }

    public final boolean removeStored(CacheEntry entry)
    {
        // removeEntry is only tried for entries that report being stored.
        return (entry.isStored()) && (removeEntry(entry));
    }

    public final void evict(CacheEntry entry)
    {
        if (entry.isStored())
            handler.enqueue(entry, false);
    }

    public final void removeForced(CacheEntry entry)
    {
        // Unlike evict, this queues the entry whether or not it is stored, and passes true.
        handler.enqueue(entry, true);
    }

    public boolean putBytes(String name, byte[] data)
    {
        return storage.storeBytes(name, data);
    }

    public final boolean removeEntry(CacheEntry entry)
    {
        int size = entry.storedSize();
        // A negative stored size, or running out of memory while removing, returns false and
        // leaves the running total unchanged.
        if (size >= 0)
            try
            {
                dataSource.removeStore(entry.key);
                addElapsed(-size );
                return true;
            }
            catch (OutOfMemoryError e)
            {
            }
        return false;
    }

    public final byte[] loadBytes(CacheEntry entry)
    {
        byte[] data = entry.getData();
        if (data == null)
        {
            // Falls back to dataSource only when the entry holds no bytes in memory, and timing is
            // logged only when a record came back.
            long start = System.currentTimeMillis();
            data = dataSource.readRecord(entry.key);
            if (data != null)
                if (EventLogger.shouldLog())
                    EventLogger.log("rr", System.currentTimeMillis() - start, "sz", data.length);
        }
        return data;
    }

    public static String buildKey(String name, Bucket bucket)
    {
        // A null bucket gives an empty prefix, so key "x" becomes ":x", and prefix "p" gives
        // "p:x".
        String prefix = bucket == null ? "" : bucket.prefix;
        return new StringBuffer().append(prefix).append(':').append(name).toString();
    }

    private static void wrapError(RecordStoreException e) throws StatusException
    {
        // Always throws, so a caller's following statements run only when no exception arose.
        throw new StatusException(e.getMessage(),  (e instanceof RecordStoreFullException) ? -2 : -1);
    }

    public byte[] readBytes(String name)
    {
        return storage.fetchBytes(name);
    }

    public RecordStoreCache(boolean unused)
    {
        storage = new Resources(this);
    }

    public synchronized int awaitStatus()
    {
        // Only the pending state waits, and any other status is returned at once.
        if (status == -1)
            try
            {
                // Setting ready and notifying lets runWriteTest leave its wait and publish the
                // deadline.
                ready = true;
                notifyAll();
                while ((quota < 0) && (status == -1))
                    wait();
                long left;
                if (quota >= 0)
                {
                    while (true)
                    {
                        // On exit left is the time remaining, and it is zero or negative once the
                        // deadline has passed.
                        left = quota - System.currentTimeMillis();
                        if ((left <= 0) || (status != -1))
                            break;
                        wait(left);
                    }
                    // With a 2000 ms budget and a wake-up 500 ms late, 500 < 1000 sets status to 1
                    // if still pending, while 1000 ms or more late sets 2; a status changed before
                    // the deadline is kept as it is.
                    if (-left< elapsedMs/ 2)
                    {
                        if (status == -1)
                            status = 1;
                    }
                    else
                    {
                        status = 2;
                        return status;
                    }
                }
            }
            catch (InterruptedException e)
            {
                status = 2;
            }
        return status;
    }

    public void runWriteTest()
    {
        long start;
        boolean written;
        byte[] data;
        synchronized (this)
        {
            try
            {
                while (!ready)
                    wait();
                // The deadline is taken as now plus the budget, which moves quota from -1 to a
                // non-negative value and releases awaitStatus.
                quota = System.currentTimeMillis() + elapsedMs;
            }
            catch (InterruptedException e)
            {
                status = 2;
                return;
            }
            finally
            {
                // awaitStatus is woken even when this wait is interrupted.
                notifyAll();
            }
            written = false;
        }
        try
        {
            // The test write runs outside the lock, so awaitStatus can time out while it is still
            // in progress.
            start = System.currentTimeMillis();
            data = new byte[1000];
            dataSource.writeRecord(data, ":test");
            if (EventLogger.shouldLog())
                EventLogger.log("rw", System.currentTimeMillis() - start, "sz", data.length, "tt", 1);
            written = true;
        }
        catch (Throwable e)
        {
            // a failed test write leaves the status marked as failed
        }
        synchronized (this)
        {
            // Only a still-pending status is set here, so a result already chosen by awaitStatus
            // on timeout is kept.
            if (status == -1)
            {
                status = (written ? 0 : 2);
                notifyAll();
            }
        }
        dataSource.removeStore(":test");
    }

    public boolean writeEntry(CacheEntry entry)
    {
        byte[] data = entry.getData();
        if (data != null)
        {
            // Bytes held in memory are required, and an entry without them returns false without
            // onWriteFailed.
            int size = data.length;
            ensureQuota(size, false);
            int priority = Bucket.priorityOf(entry);
            // Each pass needs canFit to find room at the entry's priority.
            while (canFit(size, priority))
            {
                long start = System.currentTimeMillis();
                int result = dataSource.save(data, entry.key);
                if (result >= 0)
                {
                    long elapsed = System.currentTimeMillis() - start;
                    // Only writes of 1000 bytes or less feed the counters that hasRoom uses.
                    if (size <= 1000)
                        if (elapsed <= 500)
                            quickCount += 1;
                        else
                            status += 1;
                    // Logging is skipped when dataSource is a Resources.
                    if (!(dataSource instanceof Resources) && EventLogger.shouldLog())
                        EventLogger.log("rw", elapsed, "sz", data.length, "tt", 0);
                    if (entry.onWritten(result))
                    {
                        addElapsed(result);
                        return true;
                    }
                    // A write the entry rejects is deleted again and counts as a failure.
                    dataSource.removeStore(entry.key);
                    break;
                }
                // only a full record store is retried, after the quota is recomputed
                if (result != -2)
                    break;
                // The quota is recomputed with the flag set before the next pass.
                ensureQuota(size, true);
            }
            entry.onWriteFailed();
            return false;
        }
        return false;
    }

    public synchronized int writeRecord(byte[] data, String name) throws StatusException
    {
        RecordStore store;
        int size = -1;
        // A null array is stored as an empty record.
        if (data == null)
            data = new byte[0];
        // Deleting first makes the new store hold exactly one record.
        deleteStore(name);
        try
        {
            store = CalraRel.openRecordStore(name, true, "af");
        }
        catch (RecordStoreException e)
        {
            wrapError(e);
            return size;
        }
        try
        {
            try
            {
                store.addRecord(data, 0, data.length);
                // The result is the whole store size that getSize reports, not the data length.
                size = store.getSize();
            }
            finally
            {
               store.closeRecordStore();
            }
        }
        catch (RecordStoreException e)
        {
            wrapError(e);
        }
        finally
        {
            // size is still -1 when opening, adding or sizing failed, so the partial store is
            // deleted before the StatusException leaves.
            if (size< 0)
                removeStore(name);
        }
        return size;
    }

    public synchronized byte[] readRecord(String name)
    {
        byte[] data = null;
        boolean exists = true;
        try
        {
            RecordStore store = CalraRel.openRecordStore(name, false, "af");
            try
            {
                // Only record 1 is read, matching the single record writeRecord adds.
                if (store.getNumRecords() > 0)
                    data = store.getRecord(1);
            }
            finally
            {
                store.closeRecordStore();
            }
        }
        catch (RecordStoreNotFoundException e)
        {
            exists = false;
        }
        catch (RecordStoreException e)
        {
            data = null;
            CacheLog.report(name, e);
        }
        // A missing store returns null without deletion, while an empty or unreadable store also
        // returns null and is deleted.
        if ((data == null) && (exists))
            removeStore(name);
        return data;
    }

    public int recordSize(String name)
    {
        int size = -1;
        boolean exists = true;
        try
        {
            RecordStore store = CalraRel.openRecordStore(name, false, "af");
            try
            {
                if (store.getNumRecords() > 0)
                    size = store.getSize();
            }
            finally
            {
                store.closeRecordStore();
            }
        }
        catch (RecordStoreNotFoundException e)
        {
            exists = false;
        }
        catch (RecordStoreException e)
        {
            size = -1;
            CacheLog.report(name, e);
        }
        // Same rule as readRecord: -1 from an empty or failing store deletes it, and a missing
        // store is left alone.
        if ((size == -1) && (exists))
            removeStore(name);
        return size;
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("af");
    }

    public static void staticSuperCleaningRoutine()
    {
        // Clears the shared handle directly, which getInstance cannot do because swapInstance
        // ignores null.
        instance = null;
    }

    static {
        CalraRel.classLoaded("af");
    }
}
