package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import calrarel.ClassManager;
import mailserver.MailServer;

public class LoginTest {
    @BeforeClass
    public static void startServer() throws Exception {
        useServer(MailServer.start(0, "stubs/mailserver/maildata.txt"));
    }

    private static void useServer(MailServer server) {
        System.setProperty("mail.host", "localhost:" + server.getPort());
    }

    /** Statics of the MIDlet, the login form, the session and the canvas as a new class load leaves them. */
    private static void reload() {
        for (String key : new String[] {"com.google.gm.MiniGMail", "bl", "bg", "ab"}) {
            ClassManager.cleanClass(key);
            ClassManager.reinitClass(key);
        }
    }

    private static Commands start() {
        if (RecordStoreCache.getInstance() != null)
            reload();
        Emu.start("com.google.gm.MiniGMail");
        return canvas();
    }

    private static Commands canvas() {
        Emu.until(() -> Emu.current() instanceof Commands);
        return (Commands) Emu.current();
    }

    /** Types into the focused field through the text editor. */
    private static void type(String text) {
        Emu.key(Emu.FIRE);
        ((TextEditScreen) Emu.current()).setString(text);
        Emu.command(Labels.ENTER);
    }

    /** Fills email and password (focus on the email field) and runs Login. */
    private static void login(Commands c, String email, String password) {
        type(email);
        Emu.key(Emu.DOWN);
        type(password);
        submit(c);
    }

    /** Runs Login and waits for its outcome: another screen, or the form rebuilt with its password field focused. */
    private static void submit(Commands c) {
        BaseCanvas form = c.getScreen(5);
        Component before = form.getFocusedItem();
        Emu.command(LoginScreen.loginLabel);
        Emu.until(() -> {
            try {
                Component f = form.getFocusedItem();
                return c.getMode() != 5 || f != before && f == items(InputField.class, c).get(1);
            } catch (RuntimeException e) {
                return false; // the reply is still rebuilding the form
            }
        });
    }

    private static Vector<Component> items(Class<?> kind, Commands c) {
        Vector<Component> v = new Vector<>();
        BaseCanvas form = c.getScreen(5);
        for (int i = 0; i < form.getItemCount(); i++)
            if (kind.isInstance(form.getItem(i)) && form.getItem(i).visible)
                v.add(form.getItem(i));
        return v;
    }

    /** The shown text item with this text, or null. */
    private static TextItem message(Commands c, String text) {
        for (Component item : items(TextItem.class, c))
            if (text.equals(item.label))
                return (TextItem) item;
        return null;
    }

    /** Whether the canvas takes shortcut keys, as sign-in sets it. */
    private static boolean loggedIn() throws Exception {
        Field f = Commands.class.getDeclaredField("loggedIn");
        f.setAccessible(true);
        return f.getBoolean(null);
    }

    private static String password(Commands c) {
        return ((InputField) items(InputField.class, c).get(1)).getText();
    }

    /** Signing in: the right password keeps the session, stores the login and opens the main menu. */
    @Test
    public void signInKeepsSessionAndOpensMainMenu() throws Exception {
        Commands c = start();
        assertEquals(5, c.getMode());
        login(c, "alice", "apple123");
        assertEquals(12, c.getMode());
        assertTrue(loggedIn());
        assertTrue(Dialog.hasSession());
        DataSource settings = Resources.getInstance().getDataSource();
        assertNotNull(settings.readBytes("LoginStore"));
        assertNotNull(settings.readBytes("CookieCredential"));
    }

    /** Staying signed in: a new start opens the main menu; a refused session shows the form with the reason. */
    @Test
    public void storedLoginOpensMainMenuUntilSessionRefused() throws Exception {
        Commands c = start();
        login(c, "alice", "apple123");
        assertEquals(12, c.getMode());
        javax.microedition.midlet.MIDlet first = MIDletBridge.getCurrentMIDlet();
        Emu.command(Labels.EXIT);
        assertFalse(Emu.running(first));

        reload();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        Commands again = canvas();
        assertNotSame(c, again);
        assertEquals(12, again.getMode());
        assertTrue(loggedIn());

        useServer(MailServer.start(0, "stubs/mailserver/maildata.txt")); // a restarted server knows no session
        Emu.key(Emu.DOWN);
        Emu.key(Emu.FIRE);
        Emu.until(() -> again.getMode() == 5);
        assertNotNull(message(again, "Your session has ended. Please sign in again."));
        assertEquals("", password(again));
        assertFalse(loggedIn());
        assertNull(Resources.getInstance().getDataSource().readBytes("LoginStore"));
    }

    /** Input checks, a refused password (mode B), the captcha after three (mode C) and the alternate login. */
    @Test
    public void checksRefusalsCaptchaAndAlternateLogin() {
        Commands c = start();
        Emu.command(LoginScreen.loginLabel);
        assertEquals(0xFF0000, message(c, "[157]").color);
        login(c, "bo b", "x");
        assertNotNull(message(c, "[158]"));
        Emu.key(Emu.UP);
        login(c, "bob@example.com", "x");
        assertNotNull(message(c, "[156]"));

        Emu.key(Emu.UP);
        login(c, "bob", "wrong");
        assertNotNull(message(c, "Wrong email address or password."));
        assertEquals("", password(c));
        assertEquals(2, items(InputField.class, c).size());
        for (int i = 0; i < 2; i++) {
            type("wrong");
            submit(c);
        }
        assertEquals(3, items(InputField.class, c).size());
        assertEquals(0, message(c, "Wrong email address or password.").color);
        assertNotNull(((ImageItem) items(ImageItem.class, c).lastElement()).image);

        type("banana456"); // the right password without the captcha is not enough
        submit(c);
        assertNotNull(message(c, "The characters did not match the picture."));
        assertEquals("", password(c));

        type("banana456");
        Emu.key(Emu.DOWN);
        type("x4mz");
        Emu.key(Emu.SOFT1); // the commands sharing the left soft key: Login, alternate login
        Emu.key(Emu.DOWN);
        Emu.key(Emu.FIRE);
        Emu.until(() -> c.getMode() == 12);
        assertTrue(Dialog.hasSession());
    }
}
