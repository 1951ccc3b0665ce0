package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class AboutTest {
    /** Chooses the app-name entry of the options menu. */
    static AboutScreen open(Commands c) {
        ComposeTest.choose(c, Codec.replace(Resources.getString(170), RecordStoreCache.getInstance().getAppName(), "APP_NAME_SHORT"));
        assertEquals(1, c.getMode());
        return (AboutScreen) c.current();
    }

    static String texts(AboutScreen a) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < a.getItemCount(); i++)
            sb.append(a.getItem(i).label).append('\n');
        return sb.toString();
    }

    /** Moves the focus down to the item, scrolling. */
    static void focus(AboutScreen a, Component item) {
        for (int i = 0; i < 50 && a.getFocusedItem() != item; i++)
            Emu.key(Emu.DOWN);
        assertSame(item, a.getFocusedItem());
    }

    /** About shows the logo, version and build from the MIDlet's properties; keys scroll it; Back goes to the main menu. */
    @Test
    public void about() throws Exception {
        Commands c = ComposeTest.signIn("--propertiesjad", "midlet.jad");
        AboutScreen a = open(c);
        assertTrue(a.getItem(1) instanceof ImageItem);
        String t = texts(a);
        assertTrue(t, t.contains("\u00a92007 Examplesoft Inc.\n\n" + Resources.getString(145) + " 1.0 local\n"
                + Resources.getString(143) + " 1\n"));
        assertFalse(t.contains(Resources.getString(142)));
        focus(a, a.privacyLink);
        assertTrue(a.scrollY > 0);
        Emu.command(Labels.BACK);
        assertEquals(12, c.getMode());
    }

    /**
     * A link (key or tap) reaches the platform with the phone's locale hyphenated, "en" when it has
     * none; the extra credits row shows with its setting.
     */
    @Test
    public void linksOpenWithLocale() throws Exception {
        final Vector<String> urls = new Vector<>();
        Message.addListener((level, title, text, e) -> urls.add(text.substring(text.indexOf("http"))));
        System.setProperty("microedition.locale", "pt_BR");
        System.setProperty("extraCreditsEnabled", "true");
        AboutScreen a = open(ComposeTest.signIn());
        System.clearProperty("extraCreditsEnabled");
        assertTrue(texts(a).contains(Resources.getString(142)));
        focus(a, a.privacyLink);
        Emu.key(Emu.FIRE);
        Emu.until(() -> urls.size() == 1);

        System.clearProperty("microedition.locale");
        Emu.click(a.termsLink.x + 2, a.termsLink.y - a.scrollY + a.scrollBar.getInset(16) + 2);
        Emu.until(() -> urls.size() == 2);
        assertEquals("[http://www.examplesoft.example/m/privacy?hl=pt-BR, http://www.examplesoft.example/accounts/TOS?hl=en]",
                urls.toString());
    }
}
