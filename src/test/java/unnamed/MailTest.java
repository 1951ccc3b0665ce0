package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import mailserver.MailServer;

/** Main menu, folders, mailbox list, options menu and keys; a conversation, its attachment and details. */
public class MailTest {
    /** Starts the MIDlet on fresh stores against the stand-in and signs in as alice: the main menu. */
    static Commands signIn() throws Exception {
        Commands c = ComposeTest.start(false);
        AbstractMailScreen.goToMenu = null; // as a new class load leaves it
        ComposeTest.type("alice");
        Emu.key(Emu.DOWN);
        ComposeTest.type("apple123");
        Emu.command(LoginScreen.loginLabel);
        Emu.until(() -> c.getMode() == 12);
        return c;
    }

    static PopupMenu mainPopup(Commands c) {
        return (PopupMenu) c.getScreen(12).getItem(0);
    }

    /** Moves the menu's selection to entry i by keys and selects it. */
    static void pick(PopupMenu m, int i) {
        for (int n = 0; n < 9 && m.getSelectedIndex() != i; n++)
            Emu.key(Emu.DOWN);
        Emu.key(Emu.FIRE);
    }

    /** Taps entry i of an open menu near its top; sub: m is the (compact) submenu of the open menu. */
    static void tap(Commands c, PopupMenu m, int i, boolean sub) {
        Component e = m.getItem(i);
        int s = sub ? 5 : 0;
        Emu.click(c.getWidth() - m.getViewWidth() - s + 10, AbstractMailScreen.getTitleHeight(c.current().getTitle())
                + c.getPopupBottom() - s - m.getViewHeight() + e.y + 6);
    }

    static String labels(BaseCanvas b) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < b.getItemCount(); i++)
            s.append(b.getItem(i).label).append(i + 1 < b.getItemCount() ? "," : "");
        return s.toString();
    }

    /** Waits until no request thread of the program (an anonymous Thread of its own, or a FolderLoader) runs. */
    static void idle() {
        Emu.until(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(e -> e.getKey().getClass().getName()
                .matches("unnamed\\.\\w+\\$\\d+") || Arrays.toString(e.getValue()).contains("FolderLoader.run")));
    }

    static int find(BaseCanvas b, String label) {
        return Arrays.asList(labels(b).split(",")).indexOf(label);
    }

    /** The mailbox shown once the requests are done. */
    static ItemList list(Commands c, String title) {
        idle();
        assertEquals(2, c.getMode());
        assertEquals(title, c.getScreen(2).getTitle());
        return (ItemList) c.getScreen(2);
    }

    /** The main menu and a folder opened from it: Folders by keys, a folder by a tap; rows, markers, toggles. */
    @Test
    public void mainMenuFoldersByKeysAndFolderByTap() throws Exception {
        Commands c = signIn();
        assertTrue(mainPopup(c).visible);
        assertEquals("[66],Folders,[64]", labels(mainPopup(c)));
        pick(mainPopup(c), 1);
        Emu.until(() -> AbstractMailScreen.goToMenu != null);
        idle();
        PopupMenu folders = AbstractMailScreen.goToMenu;
        assertFalse(mainPopup(c).visible);
        assertEquals("Inbox,Sent,Drafts,Work,Travel", labels(folders));
        assertEquals(0, folders.getSelectedIndex());
        FolderController fc = (FolderController) c.getController(2);
        assertEquals("Inbox", fc.getInboxId());
        assertEquals(5, fc.getFolders().size());

        tap(c, folders, 3, false);
        ItemList work = list(c, "Work");
        assertEquals(2, work.getItemCount());
        ListRow first = (ListRow) work.getItem(0), second = (ListRow) work.getItem(1);
        assertEquals("Quarterly report", second.item.title);
        assertTrue(first.height > second.height); // the focused row shows its subtitle
        assertTrue(CacheHandle.isMarked("c5"));

        Emu.click(20, AbstractMailScreen.getTitleHeight("Work") + second.y + 3);
        assertTrue(second.toggled); // a tap flips the toggle box, focuses the row and opens nothing
        assertEquals(1, work.getSelectedIndex());
        assertTrue(second.height > first.height);
        assertEquals(2, c.getMode());
        Emu.key(Emu.SOFT2);
        assertEquals(12, c.getMode());
    }

    /** Entries 402 (the inbox, even before the folders are known) and 401; Back key and Exit. */
    @Test
    public void inboxEntryRefreshEntryAndExit() throws Exception {
        Commands c = signIn();
        pick(mainPopup(c), 0);
        ItemList inbox = list(c, "Inbox");
        assertEquals("Project kickoff", ((ListRow) inbox.getItem(0)).item.title);
        assertTrue(CacheHandle.isMarked("c1"));
        assertFalse(CacheHandle.isMarked("c2"));
        assertEquals(2, inbox.getItemCount());

        Emu.key(Emu.SOFT2);
        assertEquals(12, c.getMode());
        pick(mainPopup(c), 2);
        idle();
        Emu.until(() -> AbstractMailScreen.goToMenu.visible);
        assertEquals(5, AbstractMailScreen.goToMenu.getItemCount());
        Emu.key(Emu.CLEAR);
        assertFalse(c.getScreen(12).isMenuOpen());

        Emu.key(Emu.SOFT1);
        assertTrue(mainPopup(c).visible);
        Resources.closeMenuOnBack = true;
        try {
            Emu.command(Labels.EXIT);
            assertFalse(c.getScreen(12).isMenuOpen());
            assertTrue(Emu.running(ComposeTest.midlet));
        } finally {
            Resources.closeMenuOnBack = false;
        }
        Emu.key(Emu.SOFT1);
        Emu.key(Emu.SOFT2);
        assertFalse(Emu.running(ComposeTest.midlet));
    }

    /** The options menu and the number keys: entries, go-to by key and by tap, Compose, About, keys. */
    @Test
    public void optionsMenuEntriesAndNumberKeys() throws Exception {
        Commands c = signIn();
        pick(mainPopup(c), 0);
        list(c, "Inbox");
        Emu.key(Emu.SOFT1);
        PopupMenu options = c.current().popupView;
        assertEquals("[167],[171],Refresh,Compose,[170]", labels(options));
        assertEquals('1', ((MenuItem2) options.getItem(2)).keyChar);
        assertEquals('2', ((MenuItem2) options.getItem(3)).keyChar);
        Emu.key(Emu.FIRE);
        PopupMenu goTo = AbstractMailScreen.goToMenu;
        assertTrue(goTo.visible);
        assertTrue(labels(goTo).endsWith("Open screen 12,Inbox,Sent,Drafts,Work,Travel"));
        pick(goTo, find(goTo, "Sent"));
        list(c, "Sent");
        Emu.key(Emu.SOFT1);
        Emu.key(Emu.FIRE);
        tap(c, AbstractMailScreen.goToMenu, find(goTo, "Work"), true);
        list(c, "Work");

        Emu.key('2');
        assertEquals(0, c.getMode());
        Emu.key(Emu.SOFT2);
        assertEquals(2, c.getMode());
        Emu.key(Emu.SOFT1);
        PopupMenu again = c.current().popupView;
        pick(again, again.getItemCount() - 1); // the app name: About
        assertEquals(1, c.getMode());
    }

    /** Popup key and pointer branches, an empty folder, folder types and the key index map. */
    @Test
    public void popupDismissalEmptyFolderFolderTypesAndKeyMap() throws Exception {
        Commands c = signIn();
        pick(mainPopup(c), 0);
        ItemList inbox = list(c, "Inbox");
        Emu.key(Emu.SOFT1);
        Emu.key(Emu.CLEAR);
        assertFalse(inbox.isMenuOpen());
        Emu.key(Emu.SOFT1);
        Emu.key(Emu.FIRE);
        Emu.key(Emu.CLEAR); // closes the submenu only
        assertFalse(AbstractMailScreen.goToMenu.visible);
        assertTrue(inbox.isMenuOpen());
        Emu.key(Emu.CLEAR);
        assertFalse(inbox.isMenuOpen());
        Emu.key(Emu.SOFT1);
        Emu.click(4, AbstractMailScreen.getTitleHeight("Inbox") + 4); // outside: dismissed, the row untouched
        assertFalse(inbox.isMenuOpen());
        assertFalse(((ListRow) inbox.getItem(0)).toggled);
        Emu.key(Emu.SOFT1);
        tap(c, c.current().popupView, 3, false);
        assertEquals(0, c.getMode());

        c.openMailbox("Nothing", 1);
        list(c, "Nothing");
        assertEquals(0, inbox.getItemCount());
        assertSame(c, Emu.current());

        assertTrue(FolderTypes.isInboxFolder("Inbox"));
        assertFalse(FolderTypes.isInboxFolder("Work"));
        assertTrue(FolderTypes.isSentFolder("SENT"));
        assertTrue(FolderTypes.isOutboxFolder("Outbox"));
        assertEquals(10, AbstractMailScreen.indexOfKey('*'));
        assertEquals(11, AbstractMailScreen.indexOfKey('#'));
        assertEquals(-1, AbstractMailScreen.indexOfKey('a'));
        Resources.hideKeyHints = true;
        try {
            assertEquals(0, AbstractMailScreen.createCommand(Labels.REFRESH, false).keyChar);
            assertEquals(-1, AbstractMailScreen.indexOfKey('2'));
        } finally {
            Resources.hideKeyHints = false;
        }
    }

    /** A conversation, its attachment and a message's details (empty values left out). */
    @Test
    public void conversationAttachmentAndDetails() throws Exception {
        Commands c = signIn();
        pick(mainPopup(c), 0);
        list(c, "Inbox");
        Emu.key(Emu.FIRE);
        idle();
        assertEquals(8, c.getMode());
        DocumentScreen doc = (DocumentScreen) c.getScreen(8);
        assertEquals("bob@example.com,alice@example.com", labels(doc));
        assertTrue(doc.getItem(0) instanceof TextItem2);
        assertEquals("[22]", doc.getTitle());

        Emu.key(Emu.FIRE);
        idle();
        MessageScreen page = (MessageScreen) c.getScreen(9);
        assertEquals(1, page.getItemCount());
        assertEquals(9, c.getMode());
        assertEquals("photo.png", page.getTitle());
        assertTrue(((ImageItem) page.getItem(0)).image.getWidth() > 0);
        Emu.key(Emu.SOFT2);
        assertEquals(8, c.getMode());

        Component second = doc.getItem(1);
        Emu.click(20, AbstractMailScreen.getTitleHeight("") + second.y + 3); // no attachment: nothing opens
        assertEquals(1, doc.getSelectedIndex());
        assertEquals(8, c.getMode());
        Emu.key(Emu.SOFT1); // the commands sharing the left soft key: Menu, Open
        pick(doc.popupView, find(doc.popupView, Labels.OPEN));
        DetailsScreen details = (DetailsScreen) c.getScreen(10);
        assertEquals(10, c.getMode());
        assertEquals("[182]\nalice@example.com,[183]\nbob@example.com,[186]\n2024-03-04 10:02,[180]\nyes,"
                + "[179]\nno,[181]\nWork,[184]\nno", labels(details));
        Emu.key(Emu.SOFT2);
        assertEquals(8, c.getMode());

        c.openMailbox("Drafts", 1);
        list(c, "Drafts");
        Emu.key(Emu.FIRE);
        idle();
        assertEquals("alice@example.com", labels(doc));
        Emu.command(Labels.OPEN);
        assertEquals("[182]\nalice@example.com,[180]\nyes,[179]\nno,[184]\nno", labels(details));
        Emu.key(Emu.SOFT2);
        Emu.key(Emu.SOFT2);
        assertEquals("Drafts", c.current().getTitle());
    }

    /** MessageScreen.onEvent: a stale reply is dropped, a wrong type fails, no image and failure show text; a reply ends in -1. */
    @Test
    public void attachmentReplyBranches() throws Exception {
        Commands c = signIn();
        MessageScreen page = (MessageScreen) c.getScreen(9);
        c.showScreen(8);
        page.title = "photo.png";
        page.onEvent(Dialog.request("att?id=a1")); // the page is no longer shown
        c.showScreen(9);
        page.title = "other";
        page.onEvent(Dialog.request("att?id=a1")); // another page is open
        assertEquals(0, page.getItemCount());
        page.title = "photo.png";
        page.onEvent(Dialog.request("att?id=a1"));
        assertTrue(page.getItem(0) instanceof ImageItem);
        assertThrows(RuntimeException.class, () -> page.onEvent(Dialog.request("folders")));
        StreamReader reply = NetConnection.open("http://" + System.getProperty("mail.host") + "/folders").reader();
        while (reply.read(new byte[64], 0, 64) > 0) {
        }
        assertEquals(-1, reply.read()); // a single-byte read at the end of the reply
        reply.close();

        String host = System.getProperty("mail.host");
        File dir = Files.createTempDirectory("mail").toFile();
        File data = new File(dir, "data.txt");
        Files.write(data.toPath(), ("account | eve@example.com | pw | x | data.txt\nfolder | Inbox\n"
                + "att | t1 | notes.txt | text/plain | data.txt\n").getBytes());
        MailServer eve = MailServer.start(0, data.getPath());
        try {
            System.setProperty("mail.host", "localhost:" + eve.getPort());
            Dialog ok = Dialog.request("login?email=eve&password=pw");
            Dialog.setSession(ok.readLine());
            page.openPage("notes.txt", "att?id=t1");
            idle();
            assertEquals(Codec.ERROR_TEXT, page.getItem(0).label);
            eve.stop();
            page.openPage("notes.txt", "att?id=t1");
            idle();
            assertEquals("[102]", page.getItem(0).label);
        } finally {
            System.setProperty("mail.host", host);
        }
    }
}
