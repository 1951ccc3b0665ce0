/*
 * The bucket of drafts (mode 2: restored at every start). It keeps the draft being composed as a
 * CacheEntry (its subject under "subj"), marks itself dirty when the form changes and has
 * AutosaveTask save it a moment later; open and openFolder show a draft in ComposeForm.
 */
package unnamed;

import java.util.Timer;

import calrarel.CalraRel;

public final class FolderStore extends Bucket {
    /** How long after a change the draft is saved, in milliseconds. */
    private static final long AUTOSAVE_DELAY = 3000;
    private static FolderStore instance;

    public final Object lock = new Object();
    /** The draft shown in the compose form, while there is one. */
    public CacheEntry data;
    private boolean dirty;
    private final Timer timer = new Timer();
    private AutosaveTask task;

    static {
        CalraRel.classLoaded("cs");
    }

    public FolderStore() {
        super("draft", "d", 2, 3);
        instance = this;
    }

    public static FolderStore forScreen(Commands commands) {
        return instance;
    }

    public static CacheEntry findEntry(String name) {
        return instance.get(RecordStoreCache.buildKey(name, instance));
    }

    public static boolean isDirty(FolderStore store) {
        return store.dirty;
    }

    /** Shows the draft in the compose form (screen 0), saving the changes of the one shown before. */
    public void open(CacheEntry draft) {
        synchronized (lock) {
            save(false, "open");
            data = draft;
            dirty = false;
        }
        Commands commands = RecordStoreCache.getInstance().commands;
        ((ComposeForm) commands.getScreen(0)).edit(draft);
        commands.showScreen(0);
    }

    public void openFolder(String name) {
        CacheEntry draft = findEntry(name);
        if (draft != null) {
            open(draft);
        }
    }

    /** The form changed the draft: save it after a short delay. */
    public void changed() {
        synchronized (lock) {
            dirty = true;
            if (task != null) {
                task.cancel();
            }
            task = new AutosaveTask(this);
            timer.schedule(task, AUTOSAVE_DELAY);
        }
    }

    /** Saves the changed draft through the cache; with release the form lets it go. */
    public void save(boolean release, String reason) {
        synchronized (lock) {
            if (data != null && dirty) {
                put(data);
                data.save();
            }
            dirty = false;
            if (release) {
                data = null;
            }
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cs");
    }

    public static void staticSuperCleaningRoutine() {
        instance = null;
    }
}
