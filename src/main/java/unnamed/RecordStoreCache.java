/*
 * Caches byte arrays in RMS record stores, one store per key holding a single record, and tracks
 * the bytes used against a quota. writeEntry is the main write path: it asks canFit for room, and
 * canFit asks the registered buckets to release space when the quota falls short. It then saves
 * through dataSource and adds the written size to the running total kept in elapsedMs, while
 * storeEntry deletes an entry's store and subtracts its size. A shared CacheHandle lives in a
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

    public long estimate(long l, int paramInt, boolean paramBoolean)
    {
        return 0;
    }

    /**
     * A missing store is ignored, and any other RecordStoreException is rethrown by wrapError as a
     * StatusException.
     */
    private synchronized void deleteStore(String paramString) throws StatusException
    {
        try
        {
            CalraRel.deleteRecordStore(paramString, "af");
        }
        catch (RecordStoreNotFoundException localRecordStoreNotFoundException)
        {
        }
        catch (RecordStoreException localRecordStoreException)
        {
            wrapError(localRecordStoreException);
        }
    }

    public void onIdle()
    {
    }

    public final long addElapsed(long paramLong)
    {
        elapsedMs += paramLong;
        return elapsedMs;
    }

    /**
     * Returns the text after the first ':', and the whole string when there is none, because
     * indexOf gives -1 and -1 + 1 = 0; for example "ab:c:d" gives "c:d".
     */
    public static String stripPrefix(String s)
    {
        String newStr = s.substring(s.indexOf(':') + 1);
        return newStr;
    }

    public static CacheHandle getInstance()
    {
        // Passing null reads the shared handle without replacing it.
        CacheHandle localCacheHandle = swapInstance(null);
        return localCacheHandle;
    }

    public static void setInstance(CacheHandle paramCacheHandle)
    {
        swapInstance(paramCacheHandle);
    }

    public RecordStoreCache()
    {
        this(false);
    }

    public void reset()
    {
    }

    public void flush()
    {
        storage.flush();
    }

    // When the request does not fit in the free quota, the buckets are asked to give up space.
    public final synchronized boolean canFit(long paramLong, int paramInt)
    {
        boolean bool = true;
        // l is the shortfall: with quota 1000, 900 bytes used and a 300-byte request, l = 300 -
        // 100 = 200, and a non-positive shortfall returns true at once.
        long l = paramLong - (quota - elapsedMs);
        if (l > 0L)
        {
            bool = false;
            int i = 1;
            long l2 = 0;
            // Levels 1 to paramInt are summed into l2 until it covers the shortfall, and sizes
            // keeps only the last level's per-bucket costs; i is left at the stopping level, or at
            // paramInt + 1.
            for (; i <= paramInt; i++)
            {
                if (l2 >= l)
                    break;
                for (int j = 0; j < buckets.length; j++)
                {
                    l2 += (sizes[j] = buckets[j].costOf(i));

                }
            }
            if (l2 >= l)
            {
                long l3 = 0;
                for (int j = 0; j < buckets.length; j++)
                {
                    // Each bucket's share is rounded up in proportion to its cost: with l = 200,
                    // sizes {300, 100} and l2 = 400, the shares are 150 and 50.
                    int l4 = (int) ((l * sizes[j] + (l2 - 1)) / l2);
                    if (l4 > 0)
                        l3 += buckets[j].fillBudget(l4, i);
                }
                // The result is true only if the buckets together report freeing at least the
                // shortfall.
                if (l3 >= l)
                    bool = true;
            }

        }
        return bool;
    }

    public RecordStoreCache(String paramString1, String paramString2, String paramString3)
    {
        mode = paramString1;
        label = paramString2;
        name = paramString3;
        // status becomes 0 for the modes "u", "r", "t", "d" and "n", and 2 for any other value,
        // including null.
        int i =  (!("u".equals(paramString1))) && (!("r".equals(paramString1))) && (!("t".equals(paramString1))) && (!("d".equals(paramString1))) && (!("n".equals(paramString1))) ? 2 : 0;
        status = i;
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

    public synchronized String[] listStores(String paramString)
    {
        Vector localVector = new Vector();
        String[] arrayOfString1 = CalraRel.listRecordStores("af");
        // A null listing yields an empty array, not null.
        if (arrayOfString1 != null)
            for (int i = 0; i < arrayOfString1.length; ++i)
            {
                String str = arrayOfString1[i];
                if (str.startsWith(paramString))
                    localVector.addElement(str);
            }
        String[] arrayOfString2 = new String[localVector.size()];
        localVector.copyInto(arrayOfString2);
        return arrayOfString2;
    }

    /**
     * Returns false only when deleteStore threw, after logging; a store that was never there
     * counts as removed.
     */
    public boolean removeStore(String paramString)
    {
        try
        {
            deleteStore(paramString);
            return true;
        }
        catch (StatusException localStatusException)
        {
            CacheLog.report(paramString, localStatusException);
        }
        return false;
    }

    /**
     * Returns the store size on success, or the StatusException code: -2 when the store was full
     * and -1 otherwise.
     */
    public int save(byte[] paramArrayOfByte, String paramString)
    {
        try
        {
            int i = writeRecord(paramArrayOfByte, paramString);
            return i;
        }
        catch (StatusException localStatusException)
        {
            int i = localStatusException.statusCode;
            CacheLog.report(paramString, localStatusException);
            return i;
        }
    }

    private void ensureQuota(int paramInt, boolean paramBoolean)
    {
        long l = estimate(quota, paramInt, paramBoolean);
        // An estimate below 256 leaves quota unchanged and throws IllegalStateException.
        if (l >= 256)
            quota = l;
        else
            throw new IllegalStateException("quota too small");
    }

    public RecordStoreCache(DataSource paramDataSource, long paramLong)
    {
        dataSource = paramDataSource;
        // Requests below 256 are raised to it, so 100 becomes 256.
        quota = Math.max(paramLong, 256);
    }

    public RecordStoreCache(DataSource paramDataSource, long paramLong, boolean paramBoolean)
    {
        // quota and status at -1 leave the object pending for awaitStatus and runWriteTest, and
        // paramLong is the time budget they share.
        quota = -1;
        status = -1;
        dataSource = paramDataSource;
        elapsedMs = paramLong;
    }

    public RecordStoreCache(String paramString, int paramInt)
    {
        name = paramString;
        status = paramInt;
    }

    public final void setQuota(long paramLong)
    {
        if (paramLong < 256)
            paramLong = 256;
        quota = paramLong;
        // A zero-byte request makes the shortfall usage minus the new quota, so lowering the quota
        // below current usage asks buckets up to level 3 to free the excess.
        canFit(0, 3);
    }

    private static synchronized CacheHandle swapInstance(CacheHandle paramCacheHandle)
    {
        if (paramCacheHandle != null)
            instance = paramCacheHandle;
        return instance;
    }

    public final boolean hasRoom()
    {
        // With status 4 and 5 quick writes, 9 < 10 gives true; with status 6 and 5 quick writes,
        // neither test holds and it returns false.
        return (status + quickCount < 10) || (quickCount > status);
    }

    public final boolean admit(CacheEntry paramCacheEntry)
    {
        // storeEntry is only tried for entries that report being stored.
        return (paramCacheEntry.isStored()) && (storeEntry(paramCacheEntry));
    }

    public final void evict(CacheEntry paramCacheEntry)
    {
        if (paramCacheEntry.isStored())
            handler.enqueue(paramCacheEntry, false);
    }

    public final void removeForced(CacheEntry paramCacheEntry)
    {
        // Unlike evict, this queues the entry whether or not it is stored, and passes true.
        handler.enqueue(paramCacheEntry, true);
    }

    public boolean putBytes(String paramString, byte[] paramArrayOfByte)
    {
        return storage.storeBytes(paramString, paramArrayOfByte);
    }

    public final boolean storeEntry(CacheEntry paramCacheEntry)
    {
        int i = paramCacheEntry.storedSize();
        // A negative stored size, or running out of memory while removing, returns false and
        // leaves the running total unchanged.
        if (i >= 0)
            try
            {
                dataSource.removeStore(paramCacheEntry.key);
                addElapsed(-i );
                return true;
            }
            catch (OutOfMemoryError localOutOfMemoryError)
            {
            }
        return false;
    }

    public final byte[] loadBytes(CacheEntry paramCacheEntry)
    {
        byte[] arrayOfByte = paramCacheEntry.getData();
        if (arrayOfByte == null)
        {
            // Falls back to dataSource only when the entry holds no bytes in memory, and timing is
            // logged only when a record came back.
            long l = System.currentTimeMillis();
            arrayOfByte = dataSource.readRecord(paramCacheEntry.key);
            if (arrayOfByte != null)
                if (EventLogger.shouldLog())
                    EventLogger.log("rr", System.currentTimeMillis() - l, "sz", arrayOfByte.length);
        }
        return arrayOfByte;
    }

    public static String buildKey(String paramString, Bucket paramBucket)
    {
        StringBuffer localStringBuffer = new StringBuffer();
        // A null bucket gives an empty prefix, so key "x" becomes ":x", and prefix "p" gives
        // "p:x".
        String str = paramBucket == null ? "" : paramBucket.prefix;
        return localStringBuffer.append(str).append(':').append(paramString).toString();
    }

    private static void wrapError(RecordStoreException paramRecordStoreException) throws StatusException
    {
        // Always throws, so a caller's following statements run only when no exception arose.
        throw new StatusException(paramRecordStoreException.getMessage(),  (paramRecordStoreException instanceof RecordStoreFullException) ? -2 : -1);
    }

    public byte[] readBytes(String paramString)
    {
        Object localObject;
        localObject = storage.fetchBytes(paramString);
        return (byte[])localObject;
    }

    public RecordStoreCache(boolean paramBoolean)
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
                long l;
                if (quota >= 0)
                {
                    while (true)
                    {
                        // On exit l is the time left, and it is zero or negative once the deadline
                        // has passed.
                        l = quota - System.currentTimeMillis();
                        if ((l <= 0) || (status != -1))
                            break;
                        wait(l);
                    }
                    // With a 2000 ms budget and a wake-up 500 ms late, 500 < 1000 sets status to 1
                    // if still pending, while 1000 ms or more late sets 2; a status changed before
                    // the deadline is kept as it is.
                    if (-l< elapsedMs/ 2)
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
            catch (InterruptedException localInterruptedException)
            {
                status = 2;
            }
        return status;
    }

    public void runWriteTest()
    {
        long l1;
        boolean bool;
        byte[] b;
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
            catch (InterruptedException localInterruptedException)
            {
                status = 2;
                return;
            }
            finally
            {
                // awaitStatus is woken even when this wait is interrupted.
                notifyAll();
            }
            bool = false;
        }
        try
        {
            // The test write runs outside the lock, so awaitStatus can time out while it is still
            // in progress.
            l1 = System.currentTimeMillis();
            b = new byte[1000];
            dataSource.writeRecord(b, ":test");
            if (EventLogger.shouldLog())
                EventLogger.log("rw", System.currentTimeMillis() - l1, "sz", b.length, "tt", 1);
            bool = true;
        }
        catch (Throwable localThrowable)
        {
            // a failed test write leaves the status marked as failed
        }
        synchronized (this)
        {
            // Only a still-pending status is set here, so a result already chosen by awaitStatus
            // on timeout is kept.
            if (status == -1)
            {
                status = (bool ? 0 : 2);
                notifyAll();
            }
        }
        dataSource.removeStore(":test");
    }

    public boolean writeEntry(CacheEntry paramCacheEntry)
    {
        byte[] arrayOfByte = paramCacheEntry.getData();
        if (arrayOfByte != null)
        {
            // Bytes held in memory are required, and an entry without them returns false without
            // onWriteFailed.
            int i = arrayOfByte.length;
            ensureQuota(i, false);
            int j = Bucket.priorityOf(paramCacheEntry);
            // Each pass needs canFit to find room at the entry's priority.
            while (canFit(i, j))
            {
                long l1 = System.currentTimeMillis();
                int m = dataSource.save(arrayOfByte, paramCacheEntry.key);
                if (m >= 0)
                {
                    long l2 = System.currentTimeMillis() - l1;
                    // Only writes of 1000 bytes or less feed the counters that hasRoom uses.
                    if (i <= 1000)
                        if (l2 <= 500)
                            quickCount += 1;
                        else
                            status += 1;
                    // Logging is skipped when dataSource is a Resources.
                    if (!(dataSource instanceof Resources) && EventLogger.shouldLog())
                        EventLogger.log("rw", l2, "sz", arrayOfByte.length, "tt", 0);
                    if (paramCacheEntry.onWritten(m))
                    {
                        addElapsed(m);
                        return true;
                    }
                    // A write the entry rejects is deleted again and counts as a failure.
                    dataSource.removeStore(paramCacheEntry.key);
                    break;
                }
                // only a full record store is retried, after the quota is recomputed
                if (m != -2)
                    break;
                // The quota is recomputed with the flag set before the next pass.
                ensureQuota(i, true);
            }
            paramCacheEntry.onWriteFailed();
            return false;
        }
        return false;
    }

    public synchronized int writeRecord(byte[] paramArrayOfByte, String paramString) throws StatusException
    {
        RecordStore localRecordStore;
        int i = -1;
        // A null array is stored as an empty record.
        if (paramArrayOfByte == null)
            paramArrayOfByte = new byte[0];
        // Deleting first makes the new store hold exactly one record.
        deleteStore(paramString);
        try
        {
            localRecordStore = CalraRel.openRecordStore(paramString, true, "af");
        }
        catch (RecordStoreException localRecordStoreException1)
        {
            wrapError(localRecordStoreException1);
            return i;
        }
        try
        {
            try
            {
                localRecordStore.addRecord(paramArrayOfByte, 0, paramArrayOfByte.length);
                // The result is the whole store size that getSize reports, not the data length.
                i = localRecordStore.getSize();
            }
            finally
            {
               localRecordStore.closeRecordStore();
            }
        }
        catch (RecordStoreException localRecordStoreException2)
        {
            wrapError(localRecordStoreException2);
        }
        finally
        {
            // i is still -1 when opening, adding or sizing failed, so the partial store is deleted
            // before the StatusException leaves.
            if (i< 0)
                removeStore(paramString);
        }
        return i;
    }

    public synchronized byte[] readRecord(String paramString)
    {
        byte[] arrayOfByte = null;
        boolean bool = true;
        try
        {
            RecordStore localRecordStore = CalraRel.openRecordStore(paramString, false, "af");
            try
            {
                // Only record 1 is read, matching the single record writeRecord adds.
                if (localRecordStore.getNumRecords() > 0)
                    arrayOfByte = localRecordStore.getRecord(1);
            }
            finally
            {
                localRecordStore.closeRecordStore();
            }
        }
        catch (RecordStoreNotFoundException localRecordStoreNotFoundException)
        {
            bool = false;
        }
        catch (RecordStoreException localRecordStoreException)
        {
            arrayOfByte = null;
            CacheLog.report(paramString, localRecordStoreException);
        }
        // A missing store returns null without deletion, while an empty or unreadable store also
        // returns null and is deleted.
        if ((arrayOfByte == null) && (bool))
            removeStore(paramString);
        return arrayOfByte;
    }

    public int recordSize(String paramString)
    {
        int i = -1;
        boolean bool = true;
        try
        {
            RecordStore localRecordStore = CalraRel.openRecordStore(paramString, false, "af");
            try
            {
                if (localRecordStore.getNumRecords() > 0)
                    i = localRecordStore.getSize();
            }
            finally
            {
                localRecordStore.closeRecordStore();
            }
        }
        catch (RecordStoreNotFoundException localRecordStoreNotFoundException)
        {
            bool = false;
        }
        catch (RecordStoreException localRecordStoreException)
        {
            i = -1;
            CacheLog.report(paramString, localRecordStoreException);
        }
        // Same rule as readRecord: -1 from an empty or failing store deletes it, and a missing
        // store is left alone.
        if ((i == -1) && (bool))
            removeStore(paramString);
        return i;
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
