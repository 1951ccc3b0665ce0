package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

import calrarel.ClassManager;

public class CacheTest {
    /** In-memory record stores whose free space a test sets, and whose write test may be slow. */
    static final class Stores extends MemoryRecordStoreManager {
        volatile int space = 1 << 20;
        volatile long testDelay;

        public int getSizeAvailable(RecordStoreImpl rs) {
            try {
                if (":test".equals(rs.getName()))
                    Thread.sleep(testDelay);
            } catch (Exception e) {
            }
            return space;
        }
    }

    private LoaderThread loader;

    @After
    public void stopLoader() {
        if (loader != null)
            loader.shutdown();
    }

    /** Fresh record stores for a cache built as CacheHandle.start builds it. */
    private static Stores freshStores() {
        Emu.init();
        Stores stores = new Stores();
        ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(stores);
        return stores;
    }

    /** Builds the cache over the record stores as CacheHandle.start does, with these buckets. */
    private MetadataCache startCache(long quota, int budget, Bucket... buckets) {
        MetadataCache cache = new MetadataCache(new RecordStoreCache(), quota);
        loader = new LoaderThread(cache, new EntryQueue());
        for (Bucket b : buckets)
            loader.addHandler(b);
        loader.load(budget);
        return cache;
    }

    private static CacheEntry write(CacheEntry e, String value) {
        e.putString("v", value);
        e.parent.put(e);
        e.save();
        return e;
    }

    private static CacheEntry entry(Bucket b, String name) {
        return new CacheEntry(RecordStoreCache.buildKey(name, b), b);
    }

    private static String chars(int n) {
        return new String(new char[n]).replace('\0', 'x');
    }

    private static byte[] record(String name) {
        try {
            return Emu.record(name, 1);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * In the MIDlet: the first start runs the write test and stores PersistentCaching;
     * a draft typed in one run is written with the metadata at destroyApp and restored in the next.
     */
    @Test
    public void draftWrittenInOneRunIsReadBackInTheNext() throws Exception {
        ClassManager.reinitClass("com.google.gm.MiniGMail");
        Emu.start("com.google.gm.MiniGMail");
        assertArrayEquals(new byte[] {1}, record("PersistentCaching")); // first start: write test passed
        assertNull(record(":test"));

        FolderStore drafts = FolderStore.forScreen(null);
        drafts.open(CacheHandle.createDraft()); // what Compose does
        Emu.key(Emu.FIRE); // edit the focused field, the subject
        ((TextBox) Emu.current()).setString("bob");
        Emu.command(Labels.ENTER);
        Emu.run(RecordStoreCache.getInstance()::exit); // destroyApp: the draft and the metadata are written
        assertTrue(new String(record("d:draft")).contains("bob"));
        assertEquals("1.0", new DataInputStream(new ByteArrayInputStream(record(":metadata"))).readUTF());

        ClassManager.reinitClass("com.google.gm.MiniGMail"); // the next run, on the same record stores
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        Emu.sync();
        assertNotSame(drafts, FolderStore.forScreen(null));
        assertEquals("bob", FolderStore.findEntry("draft").getString("subj", null));
        Emu.run(RecordStoreCache.getInstance()::exit);
    }

    /** A write the quota cannot hold makes each bucket give up its share, on the loader thread. */
    @Test
    public void quotaTooSmallMakesTheBucketsFreeTheirShares() throws Exception {
        freshStores();
        Bucket a = new Bucket("a", "a", 2, 3), b = new Bucket("b", "b", 2, 3);
        MetadataCache cache = startCache(512, 2000, a, b); // room for four 128-byte records
        CacheEntry b1 = write(entry(b, "1"), chars(119));
        for (int i = 1; i <= 3; i++)
            write(entry(a, "" + i), chars(119));
        Emu.until(() -> cache.elapsedMs == 512);

        CacheEntry a4 = write(entry(a, "4"), chars(119)); // 128 bytes short: a gives 96 of 384, b 32 of 128
        Emu.until(() -> a4.isStored() && b.get(b1.key) == null);
        assertNull(record(b1.key));
        assertEquals(3, a.entries.size());
        assertEquals(3 * 128, cache.elapsedMs);
    }

    /**
     * A write schedules the metadata save, whose timer firing queues ClosingTask and saveNow
     * writes "1.0" metadata; the next start restores what it names and deletes other records.
     * Metadata of another version is deleted with the records.
     */
    @Test
    public void metadataSavedOnTimerIsRestoredAtNextStart() throws Exception {
        freshStores();
        MetadataCache cache = startCache(64 * 1024, 2000, new FolderStore());
        CacheEntry d = write(entry(FolderStore.forScreen(null), "d"), "also kept");
        Emu.until(() -> d.isStored());
        cache.onTimerFired(); // what MetadataSaveTask does 5 s after the change
        Emu.until(() -> record(":metadata") != null && new String(record(":metadata")).contains("d:d"));

        BlockingOperation op = new BlockingOperation("d:op", FolderStore.forScreen(null));
        op.waitEnabled = true;
        write(op, "kept");
        assertTrue(op.awaitSignal(5000)); // written, and its onWriteResult saved the metadata
        assertTrue(new String(record(":metadata")).contains("d:op"));
        cache.writeRecord(new byte[9], "d:orphan");
        loader.shutdown();

        cache = startCache(64 * 1024, 2000, new FolderStore());
        assertEquals("kept", FolderStore.findEntry("op").getString("v", null));
        assertEquals("also kept", FolderStore.findEntry("d").getString("v", null));
        assertNull(record("d:orphan"));
        CacheEntry d2 = write(entry(FolderStore.forScreen(null), "d"), "new"); // a new entry takes over d:d
        Emu.until(() -> d2.isStored());
        assertEquals(record("d:op").length + record("d:d").length + record(":metadata").length, cache.elapsedMs);
        loader.shutdown();

        ByteArrayOutputStream meta = new ByteArrayOutputStream();
        new DataOutputStream(meta).writeUTF("0.9");
        cache.writeRecord(meta.toByteArray(), ":metadata");
        startCache(64 * 1024, 2000, new FolderStore());
        assertNull(FolderStore.findEntry("op"));
        assertNull(record("d:op"));
        assertNull(record(":metadata"));
    }

    /**
     * Branch: on a full record store (-2) the write is retried under a quota cut to what is used,
     * the bucket gives up room, and the write fails; once there is room it succeeds.
     */
    @Test
    public void fullRecordStoreFreesRoomAndFailsTheWrite() {
        Stores stores = freshStores();
        Bucket a = new Bucket("a", "a", 2, 3);
        MetadataCache cache = startCache(64 * 1024, 2000, a);
        for (int i = 1; i <= 3; i++)
            write(entry(a, "" + i), chars(119));
        Emu.until(() -> cache.elapsedMs == 3 * 128);

        stores.space = 0;
        CacheEntry a4 = write(entry(a, "4"), chars(119));
        Emu.until(() -> a4.status == -1 && cache.elapsedMs < 3 * 128);
        assertFalse(a4.isStored());
        stores.space = 1 << 20;
        a4.save();
        Emu.until(() -> a4.isStored());
        assertTrue(record(a4.key) != null);
    }

    /**
     * Branch: a first-start write test that fails, or outlasts its time, leaves caching not
     * persistent, so mode 1 buckets are not restored.
     */
    @Test
    public void failedOrSlowWriteTestMakesCachingNotPersistent() {
        long[] delays = {0, 300};
        for (long delay : delays) {
            Stores stores = freshStores();
            stores.space = delay == 0 ? 999 : 1 << 20; // the 1000-byte test record does not fit, or is slow
            stores.testDelay = delay;
            Bucket mode1 = new Bucket("k", "k", 1, 3);
            startCache(64 * 1024, 100, mode1);
            assertArrayEquals(new byte[] {0}, record("PersistentCaching"));
            assertFalse(mode1.isPersistent());
            loader.shutdown();
            loader = null;
        }
    }
}
