/*
 * The application object made by the MIDlet's startPoint and shared through
 * RecordStoreCache.getInstance(). start sets up the settings store, the offline cache and its
 * loader thread, builds the Commands canvas and shows the login form, or the main menu for a
 * stored session; shutdown stops the cache. It also answers the MIDlet's properties and settings,
 * and holds the details of the message last described for DetailsScreen.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;

import calrarel.CalraRel;
import calrarel.FakeMIDlet;

public final class CacheHandle {
    /** Bytes the offline cache may take in the record stores. */
    private static final long CACHE_QUOTA = 64 * 1024;
    /** Time the first start's record-store write test may take, in milliseconds. */
    private static final int WRITE_TEST_BUDGET = 2000;
    private static Hashtable marked = new Hashtable();

    public Commands commands;
    public String from;
    public String to;
    public String received;
    public String read;
    public String starred;
    public String labels;
    public String archived;
    private final FakeMIDlet midlet;
    private LoaderThread loader;
    private TextEditScreen textEditor;

    static {
        CalraRel.classLoaded("s");
    }

    public CacheHandle(FakeMIDlet midlet) {
        this.midlet = midlet;
    }

    public void start() {
        Resources.rtl = Resources.getBoolean("rtl", false);
        Resources.closeMenuOnBack = Resources.getBoolean("closeMenuOnBack", false);
        Resources.hideKeyHints = Resources.getBoolean("hideKeyHints", false);
        Resources.extraCreditsEnabled = Resources.getBoolean("extraCreditsEnabled", false);
        RecordStoreCache settings = new RecordStoreCache();
        MetadataCache cache = new MetadataCache(settings, CACHE_QUOTA);
        loader = new LoaderThread(cache, new EntryQueue());
        loader.addHandler(new FolderStore());
        loader.load(WRITE_TEST_BUDGET);
        commands = new Commands(this);
        getDisplay().setCurrent(commands);
        LoginScreen.loadLogin(false);
        if (Dialog.hasSession()) {
            Commands.setLoggedIn(true);
            commands.showScreen(12);
        } else {
            commands.setLoginMode(true);
            commands.showScreen(5);
        }
    }

    public void shutdown() {
        if (loader != null) {
            FolderStore.forScreen(commands).save(false, "exit");
            loader.shutdown();
            loader = null;
        }
        if (Resources.getInstance() != null) {
            Resources.getInstance().flush();
        }
    }

    public void exit() {
        midlet.destroyApp(true);
    }

    public Display getDisplay() {
        return Display.getDisplay(midlet);
    }

    public boolean platformRequest(String url) throws Exception {
        return midlet.platformRequest(url);
    }

    /** A MIDlet property, or the system property of that name. */
    public String getProperty(String name) {
        String value = midlet.getAppProperty(name);
        return value != null ? value : System.getProperty(name);
    }

    public String getAppName() {
        return getProperty("MIDlet-Name");
    }

    public String getVersion() {
        return getProperty("MIDlet-Version");
    }

    public String getVersionTag() {
        return getProperty("MIDlet-Version-Tag");
    }

    public String getBuildId() {
        return getProperty("MIDlet-Build-Id");
    }

    public boolean hasLogo() {
        return true;
    }

    public boolean showsIcons() {
        return true;
    }

    /** host:port of the mail server, from the setting "mail.host". */
    public String getGmailHost() {
        String host = getProperty("mail.host");
        return host != null ? host : "localhost:8025";
    }

    public static String getMobileWebUrl() {
        return "http://" + RecordStoreCache.getInstance().getGmailHost() + "/";
    }

    public TextEditScreen getTextEditor() {
        if (textEditor == null) {
            textEditor = new TextEditScreen();
        }
        return textEditor;
    }

    public void showAppInfo() {
        commands.showScreen(1);
    }

    // ---- mail state shared by the screens

    public static boolean isMarked(String key) {
        return marked.containsKey(key);
    }

    public static void setMarked(String key, boolean on) {
        if (on) {
            marked.put(key, key);
        } else {
            marked.remove(key);
        }
    }

    public static String getSignature() {
        String signature = RecordStoreCache.getInstance().getProperty("Signature");
        return signature == null ? "" : signature;
    }

    public static String formatSubject(String subject) {
        return subject.trim();
    }

    public static CacheEntry createDraft() {
        return new CacheEntry(RecordStoreCache.buildKey("draft", FolderStore.forScreen(null)), FolderStore.forScreen(null));
    }

    /** The folder names the main menu shows: those its folder controller keeps. */
    public static Vector collectEntries(MainMenuScreen screen) {
        return ((FolderController) RecordStoreCache.getInstance().commands.getController(2)).getFolders();
    }

    /**
     * Shows the folders on the main menu as a menu of their own, with the inbox selected; choosing
     * one reaches the mailbox screen's go-to branch, since it is that menu's listener and the menu
     * is AbstractMailScreen.goToMenu.
     */
    public static void populate(MainMenuScreen screen, Vector folders, FolderController controller, boolean show,
            boolean select, String inboxId, boolean replace) {
        Commands commands = RecordStoreCache.getInstance().commands;
        Vector entries = new Vector();
        int inbox = 0;
        for (int i = 0; folders != null && i < folders.size(); i++) {
            String name = (String) folders.elementAt(i);
            entries.addElement(new MenuItem2(name));
            if (name.equals(inboxId != null ? inboxId : controller.getInboxId())) {
                inbox = i;
            }
        }
        if (AbstractMailScreen.goToMenu != null) {
            screen.items.removeElement(AbstractMailScreen.goToMenu);
        }
        PopupMenu menu = new PopupMenu(Labels.FOLDERS, entries, commands.getPopupWidth(), commands.getPopupBottom(),
                (NetworkListener) commands.getScreen(2), commands);
        AbstractMailScreen.goToMenu = menu;
        screen.addItem(menu);
        menu.visible = show;
        if (select && !entries.isEmpty()) {
            menu.setSelectedIndex(inbox);
        }
        screen.refresh();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("s");
    }

    public static void staticSuperCleaningRoutine() {
        marked = new Hashtable();
    }
}
