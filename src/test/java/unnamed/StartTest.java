package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

import calrarel.ClassManager;
import com.google.gm.MiniGMail;

public class StartTest {
    /** Start-up shows the login form (screen 5) with its email and password fields; Exit ends the MIDlet. */
    @Test
    public void startShowsLoginFormAndExitEnds() {
        MIDlet midlet = Emu.start("com.google.gm.MiniGMail");
        Emu.until(() -> Emu.current() instanceof Commands && ((Commands) Emu.current()).getMode() == 5);
        Commands commands = (Commands) Emu.current();
        assertSame(commands, RecordStoreCache.getInstance().commands);
        LoginScreen login = (LoginScreen) commands.getScreen(5);
        int fields = 0;
        for (int i = 0; i < login.getItemCount(); i++)
            if (login.getItem(i) instanceof InputField)
                fields++;
        assertEquals(2, fields);

        Emu.command(Labels.EXIT);
        assertFalse(Emu.running(midlet));
    }

    /** On the running program, the registry clears a class's statics by its key and sets them up again. */
    @Test
    public void registryCleansAndReinitialisesStatics() {
        Emu.start("com.google.gm.MiniGMail");
        ClassManager.cleanClass("com.google.gm.MiniGMail");
        assertFalse(MiniGMail.started);
        assertNull(MiniGMail.handler);
        ClassManager.reinitClass("com.google.gm.MiniGMail");
        assertTrue(MiniGMail.started);

        ClassManager.cleanClass("bl");
        assertNull(LoginScreen.getPassword());
        ClassManager.reinitClass("bl");
        assertEquals("", LoginScreen.getPassword());
    }
}
