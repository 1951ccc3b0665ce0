package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import calrarel.ClassManager;

import mailserver.MailServer;

public class ComposeTest {
    static MIDlet midlet;

    /**
     * Starts the MIDlet (statics as a new class load leaves them) against a fresh mail stand-in, on
     * fresh record stores or, with restart, on those of the last run; waits for its first screen.
     */
    static Commands start(boolean restart, String... args) throws Exception {
        if (RecordStoreCache.getInstance() != null)
            for (String key : new String[] {"com.google.gm.MiniGMail", "bl", "bg", "ab"}) {
                ClassManager.cleanClass(key);
                ClassManager.reinitClass(key);
            }
        if (restart) {
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
            midlet = MIDletBridge.getCurrentMIDlet();
        } else {
            System.setProperty("mail.host", "localhost:" + MailServer.start(0, "stubs/mailserver/maildata.txt").getPort());
            midlet = Emu.start("com.google.gm.MiniGMail", args);
        }
        Emu.until(() -> Emu.current() instanceof Commands && ((Commands) Emu.current()).getMode() >= 0);
        return (Commands) Emu.current();
    }

    /** Signs in as alice from the login form and opens the inbox. */
    static Commands signIn(String... args) throws Exception {
        Commands c = start(false, args);
        type("alice");
        Emu.key(Emu.DOWN);
        type("apple123");
        Emu.command(LoginScreen.loginLabel);
        openInbox(c);
        return c;
    }

    static void openInbox(Commands c) {
        Emu.until(() -> c.getMode() == 12);
        c.openMailbox("Inbox", 0);
        Emu.until(() -> c.getMode() == 2);
    }

    /** Edits the focused field as a user does: select, write in the text editor, Enter. */
    static void type(String text) {
        Emu.key(Emu.FIRE);
        ((TextEditScreen) Emu.current()).setString(text);
        Emu.command(Labels.ENTER);
    }

    /** Opens the options menu and chooses the entry with this label. */
    static void choose(Commands c, String label) {
        Emu.key(Emu.SOFT1);
        PopupMenu menu = c.current().popupView;
        for (int i = 0; i < menu.getItemCount(); i++)
            if (label.equals(menu.getItem(i).label)) {
                while (menu.getSelectedIndex() != i)
                    Emu.key(Emu.DOWN);
                Emu.key(Emu.FIRE);
                return;
            }
        fail("no entry " + label);
    }

    /** Leaves the draft, goes back to the main menu and exits the MIDlet. */
    static void exit() {
        Emu.command(Labels.BACK);
        Emu.command(Labels.BACK);
        Emu.command(Labels.EXIT);
        assertFalse(Emu.running(midlet));
    }

    static String text(Commands c, int field) {
        return ((InputField) c.getScreen(0).getItem(2 * field + 1)).getText();
    }

    /** Selecting a field edits its text; Enter puts the new text in, Back leaves it unchanged. */
    @Test
    public void editField() throws Exception {
        Commands c = start(false);
        InputField email = (InputField) c.current().getFocusedItem();
        type("alice");
        assertSame(c, Emu.current());
        assertEquals("alice", email.getText());

        Emu.key(Emu.FIRE);
        TextEditScreen editor = (TextEditScreen) Emu.current();
        assertEquals("alice", editor.getString());
        editor.setString("bob");
        Emu.command(Labels.BACK);
        assertSame(c, Emu.current());
        assertEquals("alice", email.getText());
    }

    /** The password shows masked (the same for any text of one length) unless clear text is set. */
    @Test
    public void passwordMaskedUnlessClearTextSetting() throws Exception {
        for (boolean clear : new boolean[] {false, true}) {
            System.setProperty("UseClearTextForPasswordFields", "" + clear);
            Commands c = start(false);
            Emu.key(Emu.DOWN);
            InputField password = (InputField) c.current().getFocusedItem();
            type("ab");
            int[] ab = pixels(password);
            Emu.key(Emu.FIRE);
            assertEquals(!clear, (((TextEditScreen) Emu.current()).getConstraints() & TextField.PASSWORD) != 0);
            Emu.command(Labels.BACK);
            type("cd");
            assertEquals(!clear, Arrays.equals(ab, pixels(password)));
        }
        System.clearProperty("UseClearTextForPasswordFields");
    }

    static int[] pixels(InputField f) {
        Image image = Image.createImage(f.width, f.height);
        f.paint(new Graphics(image.getGraphics()), 0, 0, f.width, f.height, null);
        int[] rgb = new int[f.width * f.height];
        image.getRGB(rgb, 0, f.width, 0, 0, f.width, f.height);
        return rgb;
    }

    /** Compose (its key; the menu entry below) opens an empty draft; the save-draft key keeps the body with the signature. */
    @Test
    public void composeAndSaveDraft() throws Exception {
        System.setProperty("Signature", "--Al");
        Commands c = signIn();
        Emu.key('2');
        assertEquals(0, c.getMode());
        assertEquals("", text(c, 0));
        type("Hi");
        Emu.key(Emu.DOWN);
        type("See you");
        Emu.key('0');

        CacheEntry draft = FolderStore.findEntry("draft");
        assertEquals("Hi", draft.getString("subj", null));
        assertEquals("See you--Al", draft.getString("body", null));
        Emu.until(draft::isStored);
        FolderStore.forScreen(c).openFolder("draft"); // resumed and saved again: one signature
        Emu.key('0');
        System.clearProperty("Signature");
        assertEquals("See you--Al", draft.getString("body", null));
    }

    /**
     * An edit is saved a moment later, a last edit when the MIDlet exits; after a restart the options
     * menu offers the draft by its subject and reopens it.
     */
    @Test
    public void draftLastsAcrossRestart() throws Exception {
        Commands c = signIn();
        choose(c, Labels.COMPOSE);
        type("Lunch");
        Emu.until(() -> FolderStore.findEntry("draft") != null);
        Emu.key(Emu.DOWN);
        type("At noon");
        exit();

        c = start(true);
        openInbox(c);
        choose(c, Resources.getString(173) + " Lunch");
        assertEquals(0, c.getMode());
        assertEquals("Lunch", text(c, 0));
        assertEquals("At noon", text(c, 1));
    }

    /** A new draft opened right after an edit and left unchanged keeps the edited one. */
    @Test
    public void untouchedNewDraftKeepsSavedOne() throws Exception {
        Commands c = signIn();
        Emu.key('2');
        type("Kept");
        Emu.command(Labels.BACK);
        Emu.key('2');
        exit();
        assertEquals("Kept", FolderStore.findEntry("draft").getString("subj", null));
    }
}
