/*
 * The one lcdui Canvas. It holds the screens by number (0 ComposeForm, 1 AboutScreen, 2 and 6 the
 * mailbox list, 5 LoginScreen, 8 DocumentScreen, 9 MessageScreen, 10 DetailsScreen, 12
 * MainMenuScreen), paints the one shown with its title and soft-key bar, hands it keys (shortcut
 * keys first), taps and commands, and starts the requests that fill the mail screens.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import calrarel.CalraRel;

/**
 * Network requests (login, mailbox lists, conversations) run on new threads; their results reach
 * the screens only through later, so screens are changed only on the display's event thread.
 */
public final class Commands extends Canvas implements CommandListener, NetworkListener {
    /**
     * Cache for getCommand, indexed by its command number; each entry is created on first request
     * and shared by all instances.
     */
    private static final Command[] commands = new Command[7];
    private static boolean loggedIn;
    private static boolean alternateLogin;

    /**
     * Time of the most recent keyPressed call, in milliseconds from System.currentTimeMillis; set
     * before the key is handed on, even when no screen is shown.
     */
    public long lastKeyTime;
    private final CacheHandle app;
    /**
     * Screens are created lazily by getScreen; slots 3, 4, 7 and 11 stay empty unless register
     * fills them.
     */
    private final AbstractMailScreen[] screens = new AbstractMailScreen[13];
    /**
     * Stack of screen numbers as Integer objects; showScreen pushes the screen being left, and
     * goBack pops the newest one.
     */
    private final Vector history = new Vector();
    private final FolderController folders = new FolderController(this);
    private final Command menuCommand = new Command(Labels.MENU, Command.SCREEN, 1);
    /**
     * The commands currently added to the canvas; setCommands removes exactly these before adding
     * the next screen's set, so no command from an earlier screen is left behind.
     */
    private Command[] shown = new Command[0];
    /**
     * The number of the screen shown, or -1 before the first showScreen and briefly during goBack.
     */
    private int mode = -1;
    private boolean loginMode;
    /**
     * Name of the mailbox last requested; refresh reloads it while screen 2 is shown.
     */
    private String mailbox;
    /**
     * The conversation last loaded by openConversation; showScreen(10) describes its selected
     * entry, and reset drops it.
     */
    private Document document;
    private InputField editing;

    static {
        CalraRel.classLoaded("ab");
    }

    public Commands(CacheHandle app) {
        this.app = app;
        setFullScreenMode(true);
        setCommandListener(this);
    }

    /** 1 Open, 2 Back, 4 alternate login, 5 Exit, 6 Login. */
    public static synchronized Command getCommand(int n) {
        // Numbers 0 and 3, and any other unlisted number, fall to the default and return null
        // without caching anything.
        if (commands[n] == null) {
            switch (n) {
                case 1: commands[n] = new Command(Labels.OPEN, Command.ITEM, 1); break;
                case 2: commands[n] = new Command(Labels.BACK, Command.BACK, 1); break;
                case 4: commands[n] = new Command(Labels.ALT_LOGIN, Command.SCREEN, 2); break;
                case 5: commands[n] = new Command(Labels.EXIT, Command.EXIT, 1); break;
                case 6: commands[n] = new Command(LoginScreen.loginLabel, Command.OK, 1); break;
                default: return null;
            }
        }
        return commands[n];
    }

    /** The commands of a kind of screen: 1 Back, 2 Exit. */
    public static Command[] forType(int type) {
        // For example, forType(2) yields a single Exit command; any other type yields Back.
        return new Command[] { getCommand(type == 2 ? 5 : 2) };
    }

    public static void setLoggedIn(boolean on) {
        loggedIn = on;
    }

    public static void setAlternateLogin(boolean on) {
        alternateLogin = on;
    }

    /** The entry whose key sequence is under way; no entry takes more than one key, so none. */
    public static MenuItem2 pendingKey() {
        return null;
    }

    // ---- screens

    public AbstractMailScreen getScreen(int n) {
        // Out-of-range numbers return null, so showScreen ignores them instead of failing on the
        // array.
        if (n < 0 || n >= screens.length) {
            return null;
        }
        if (screens[n] == null) {
            switch (n) {
                case 0: screens[n] = new ComposeForm(); break;
                case 1: screens[n] = new AboutScreen(); break;
                // Numbers 2 and 6 share one ItemList instance; whichever is asked for first fills
                // both slots.
                case 2: case 6: screens[2] = screens[6] = new ItemList(); break;
                case 5: screens[n] = new LoginScreen(); break;
                case 8: screens[n] = new DocumentScreen(); break;
                case 9: screens[n] = new MessageScreen(); break;
                case 10: screens[n] = new DetailsScreen(); break;
                case 12: screens[n] = new MainMenuScreen(); break;
            }
        }
        return screens[n];
    }

    /** Makes the screen the one kept under number n. */
    public void register(int n, AbstractMailScreen screen) {
        screens[n] = screen;
    }

    public Object getController(int n) {
        return n == 2 ? folders : null;
    }

    public int getMode() {
        return mode;
    }

    public AbstractMailScreen current() {
        return mode < 0 ? null : getScreen(mode);
    }

    public void showScreen(int n) {
        AbstractMailScreen screen = getScreen(n);
        if (screen == null) {
            return;
        }
        // Reshowing the screen already shown adds nothing to the history, so Back never returns to
        // the same screen.
        if (mode >= 0 && mode != n) {
            history.addElement(new Integer(mode));
        }
        mode = n;
        // Screen 10 is filled from the loaded conversation, using the selection on screen 8 (the
        // document screen) to choose the entry.
        if (n == 10 && document != null) {
            document.describe(getScreen(8).getSelectedIndex(), app);
            ((DetailsScreen) screen).showDetails(app);
        }
        if (n == 12) {
            // The main menu's first item is assumed to be its PopupMenu; it is opened each time,
            // and selects its first entry when nothing is selected yet.
            PopupMenu popup = (PopupMenu) screen.getItem(0);
            popup.visible = true;
            if (popup.getSelectedIndex() < 0) {
                popup.setSelectedIndex(0);
            }
        }
        setCommands(screen);
        app.getDisplay().setCurrent(this);
        repaint();
    }

    public void goBack() {
        // With nothing left to go back to, Back leaves the MIDlet.
        if (history.isEmpty()) {
            finish(false);
            return;
        }
        int n = ((Integer) history.lastElement()).intValue();
        history.removeElementAt(history.size() - 1);
        // Clearing mode first keeps showScreen from pushing the screen being left, which would
        // otherwise return on the next Back.
        mode = -1;
        showScreen(n);
    }

    private void setCommands(AbstractMailScreen screen) {
        for (int i = 0; i < shown.length; i++) {
            removeCommand(shown[i]);
        }
        Vector v = new Vector();
        // The order here decides soft-key placement: right() takes the first Back or Exit, and the
        // remaining commands go to the left key.
        if (screen.leftCommand != null) {
            v.addElement(screen.leftCommand);
        }
        if (screen.rightCommand != null) {
            v.addElement(screen.rightCommand);
        }
        // The alternate-login command appears only on the login screen and only while login mode
        // is on.
        if (loginMode && screen instanceof LoginScreen) {
            v.addElement(getCommand(4));
        }
        if (!(screen instanceof LoginScreen)) {
            v.addElement(menuCommand);
        }
        if (screen.softCommand != null) {
            v.addElement(screen.softCommand);
        }
        for (int i = 0; screen.commandSet != null && i < screen.commandSet.length; i++) {
            v.addElement(screen.commandSet[i]);
        }
        // Screens without their own command set get Back; the login screen gets neither Back nor
        // the Menu command.
        if (screen.commandSet == null && !(screen instanceof LoginScreen)) {
            v.addElement(getCommand(2));
        }
        shown = new Command[v.size()];
        v.copyInto(shown);
        for (int i = 0; i < shown.length; i++) {
            addCommand(shown[i]);
        }
    }

    public void commandAction(Command c, Displayable d) {
        AbstractMailScreen screen = current();
        if (screen == null) {
            return;
        }
        // The Menu command is handled here for every screen; any other command goes to the
        // screen's own listener, if it has one.
        if (c == menuCommand) {
            openMenu(screen);
        } else if (screen.commandListener != null) {
            screen.commandListener.commandAction(c, d);
        }
        repaint();
    }

    /** Opens the screen's own menu when it holds one, else the options menu built by buildMenu. */
    private void openMenu(AbstractMailScreen screen) {
        // A screen whose first item is a PopupMenu opens that menu instead of the generated
        // options menu.
        if (screen.getItemCount() > 0 && screen.getItem(0) instanceof PopupMenu) {
            PopupMenu own = (PopupMenu) screen.getItem(0);
            own.visible = true;
            own.setSelectedIndex(0);
            return;
        }
        Vector goTo = new Vector();
        goTo.addElement(AbstractMailScreen.createItem(Labels.HOME));
        goTo.addElement(AbstractMailScreen.createItem(Labels.OPEN_SCREEN_12));
        // The Go-to menu lists Home, the main menu, then one entry per folder name known to the
        // folder controller.
        Vector names = folders.getFolders();
        for (int i = 0; names != null && i < names.size(); i++) {
            goTo.addElement(new MenuItem2((String) names.elementAt(i)));
        }
        PopupMenu goToMenu = new PopupMenu(screen.getLabel(), goTo, getPopupWidth(), getPopupBottom(), screen, true, this);
        PopupMenu actions = new PopupMenu(Resources.getString(171), new Vector(), getPopupWidth(), getPopupBottom(), screen, true, this);
        // The Go-to menu is published on AbstractMailScreen so the screen's buildMenu and later
        // selections can reach it.
        AbstractMailScreen.goToMenu = goToMenu;
        PopupMenu options = new PopupMenu(screen.getTitle(), screen.buildMenu(goToMenu, actions, false), getPopupWidth(),
                getPopupBottom(), screen, this);
        options.visible = true;
        options.setSelectedIndex(0);
        screen.menuPopup = options;
        screen.popupView = options;
    }

    public int getPopupWidth() {
        return getWidth();
    }

    public int getPopupBottom() {
        // Popups must end above the soft-key bar and be offset by the title bar height.
        return getHeight() - BaseCanvas.softkeyBarHeight() - BaseCanvas.titleBarHeight();
    }

    // ---- painting and input

    protected void paint(javax.microedition.lcdui.Graphics platform) {
        AbstractMailScreen screen = current();
        // The platform Graphics is wrapped so screens draw through the program's own Graphics
        // class.
        Graphics g = new Graphics(platform);
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (screen == null) {
            return;
        }
        int top = 0;
        if (screen.showTitle) {
            top = AbstractMailScreen.getTitleHeight(screen.getTitle());
            // The title bar is filled with a gradient from the screen's highlight colour down to
            // its background colour.
            Codec.fillGradient(g, screen.highlightColor, screen.bgColor, 0, 0, getWidth(), top);
            g.setFont(FontCache.getCurrentFont());
            g.setColor(0);
            screen.paintTitle(g, 0, 0, getWidth(), top);
        }
        // Content is painted from y = 0 below the title, and the translation is undone so the
        // footer is drawn in canvas coordinates.
        g.translate(0, top);
        screen.paintContent(g);
        g.translate(0, -top);
        int bar = BaseCanvas.softkeyBarHeight();
        screen.paintFooter(g, 0, getHeight() - bar, getWidth(), bar, label(0), label(1));
    }

    /** The right soft key's command: the screen's Back or Exit, else its last command. */
    private Command right() {
        for (int i = 0; i < shown.length; i++) {
            // For example, with Open, Menu and Back shown, Back is the right key's command
            // whatever its position.
            if (shown[i].getCommandType() == Command.BACK || shown[i].getCommandType() == Command.EXIT) {
                return shown[i];
            }
        }
        // With neither Back nor Exit, the last command goes right only when at least two exist; a
        // lone command is left for the left key.
        return shown.length > 1 ? shown[shown.length - 1] : null;
    }

    /** The left soft key's command when only one command is left for it. */
    private Command left() {
        Command left = null;
        for (int i = 0; i < shown.length; i++) {
            // Every command other than the right key's competes for the left key; two or more
            // candidates make left() return null.
            if (shown[i] != right()) {
                if (left != null) {
                    return null;
                }
                left = shown[i];
            }
        }
        return left;
    }

    private String label(int i) {
        if (i == 1) {
            return right() == null ? null : right().getLabel();
        }
        // When several commands share the left key, it is labelled Menu and softKey lists them;
        // with one command or none it shows that label or nothing.
        return left() != null ? left().getLabel() : shown.length > 1 ? Labels.MENU : null;
    }

    /** The left key runs its command, or lists the commands that share it; the right key runs its own. */
    private void softKey(AbstractMailScreen screen, boolean leftKey) {
        Command c = leftKey ? left() : right();
        if (c != null) {
            commandAction(c, this);
        } else if (leftKey && shown.length > 1) {
            Vector entries = new Vector();
            for (int i = 0; i < shown.length; i++) {
                if (shown[i] != right()) {
                    entries.addElement(new MenuItem2(shown[i].getLabel()));
                }
            }
            screen.popupView = new PopupMenu(Labels.MENU, entries, getPopupWidth(), getPopupBottom(), this, this);
            screen.popupView.visible = true;
            screen.popupView.setSelectedIndex(0);
        }
        repaint();
    }

    /** A command chosen from the soft-key list. */
    public void onMenuItem(PopupMenu menu, MenuItem2 item) {
        for (int i = 0; i < shown.length; i++) {
            // Commands are matched by label, so the first shown command with a matching label
            // runs.
            if (shown[i].getLabel().equals(item.label)) {
                commandAction(shown[i], this);
                return;
            }
        }
    }

    protected void keyPressed(int keyCode) {
        lastKeyTime = System.currentTimeMillis();
        AbstractMailScreen screen = current();
        if (screen == null) {
            return;
        }
        // Codes -6 and -7 are taken as the left and right soft keys; they are never passed to the
        // screen.
        if (keyCode == -6 || keyCode == -7) {
            softKey(screen, keyCode == -6);
            return;
        }
        // Shortcut keys apply only once signed in and while no menu is open; a key the screen
        // handles as a shortcut is not passed to handleKey.
        if (loggedIn && !screen.isMenuOpen() && screen.handleKeyPress(keyCode)) {
            repaint();
            return;
        }
        screen.handleKey(keyCode, Resources.getInstance().getKeyType(this, keyCode));
        repaint();
    }

    protected void pointerPressed(int x, int y) {
        AbstractMailScreen screen = current();
        if (screen == null) {
            return;
        }
        // A tap in the soft-key bar is treated as a soft-key press: the left half as -6, the right
        // half as -7.
        if (y >= getHeight() - BaseCanvas.softkeyBarHeight()) {
            keyPressed(x < getWidth() / 2 ? -6 : -7);
            return;
        }
        screen.handlePointer(x, screen.showTitle ? y : y + AbstractMailScreen.getTitleHeight(screen.getTitle()));
        repaint();
    }

    public void refresh() {
        if (mode == 2 && mailbox != null) {
            // Reloading starts with type 0, whatever type the mailbox was first opened with.
            openMailbox(mailbox, 0);
        }
    }

    public void relayout() {
        AbstractMailScreen screen = current();
        if (screen != null) {
            screen.layoutItems();
        }
    }

    /** Forgets the screens shown before and any open conversation. */
    public void reset() {
        history.removeAllElements();
        document = null;
    }

    public void setLoginMode(boolean on) {
        loginMode = on;
    }

    /** Leaves the MIDlet, or with toInbox the main menu for the inbox. */
    public void finish(boolean toInbox) {
        if (toInbox) {
            // The inbox is opened through openMailbox, so it shows once its list has loaded.
            openMailbox(folders.getInboxId(), 0);
        } else {
            app.exit();
        }
    }

    // ---- text entry

    public void edit(InputField field, TextEditScreen editor) {
        editing = field;
        app.getDisplay().setCurrent(editor);
    }

    /** Puts the edited text into the field being edited and shows the canvas again. */
    public void submit(String text, String unused, int type, String label, String original) {
        // Text that arrives with no field being edited is dropped, but the canvas is still shown
        // again.
        if (editing != null) {
            editing.setText(text);
            editing.updateDisplay();
            editing = null;
        }
        app.getDisplay().setCurrent(this);
        repaint();
    }

    // ---- requests

    public void startLogin() {
        // The request blocks, so it runs on its own thread; loginReply is then posted to the event
        // thread.
        new Thread() {
            public void run() {
                login();
            }
        }.start();
    }

    /** Runs the task on the event thread, where every change to the screens is made. */
    public void later(Runnable task) {
        app.getDisplay().callSerially(task);
    }

    /** Reports a failed request on the event thread. */
    public void fail(final Exception e) {
        later(new Runnable() {
            public void run() {
                Codec.handleError(app, Codec.errorMessage, e);
            }
        });
    }

    void login() {
        Dialog reply = null;
        try {
            reply = Dialog.request("login?email=" + UrlCodec.encode(LoginScreen.getEmail()) + "&password="
                    + UrlCodec.encode(LoginScreen.getPassword()) + "&captcha=" + UrlCodec.encode(LoginScreen.getCaptchaText())
                    + (alternateLogin ? "&alt=1" : ""));
        } catch (IOException e) {
            // A failed request leaves reply null, which loginReply reports through the login
            // screen.
            reply = null;
        }
        // The alternate-login flag is cleared after each attempt, so it applies only to the next
        // request sent.
        alternateLogin = false;
        final Dialog answer = reply;
        later(new Runnable() {
            public void run() {
                loginReply(answer);
            }
        });
    }

    private void loginReply(Dialog reply) {
        LoginScreen form = (LoginScreen) getScreen(5);
        try {
            if (reply == null) {
                throw new IOException();
            } else if (reply.isType("ok")) {
                Dialog.setSession(reply.readLine());
                LoginScreen.setErrorMessage(null);
                LoginScreen.saveLogin(true);
                setLoggedIn(true);
                setLoginMode(false);
                showScreen(12);
            } else {
                // Any other reply type is handed to the login form to show again, for example with
                // a new captcha or message.
                form.restoreState(reply);
            }
        } catch (IOException e) {
            LoginScreen.showLogin(Codec.errorMessage);
        }
    }

    public void openMailbox(final String name, final int type) {
        // The name is stored at once so refresh can reload this mailbox even before the request
        // ends.
        mailbox = name;
        new Thread() {
            public void run() {
                final String folder;
                final Vector entries = new Vector();
                try {
                    // An empty name means the inbox whose name the folder controller returns.
                    folder = name.length() > 0 ? name : folders.inbox();
                    Dialog reply = Dialog.request("list?folder=" + UrlCodec.encode(folder));
                    while (reply.hasMore()) {
                        // Each line holds four tab-separated fields: the key, "1" when marked,
                        // then the two values shown in the list entry.
                        String[] f = Dialog.split(reply.readLine(), 4);
                        CacheHandle.setMarked(f[0], "1".equals(f[1]));
                        entries.addElement(new ListEntry(f[0], f[2], f[3]));
                    }
                } catch (IOException e) {
                    // On failure the error is reported and the current screen stays as it was.
                    fail(e);
                    return;
                }
                later(new Runnable() {
                    public void run() {
                        // The list is filled and shown on the event thread, after every entry has
                        // been read.
                        ItemList list = (ItemList) getScreen(2);
                        list.title = folder;
                        list.setItems(0, entries);
                        showScreen(2);
                    }
                });
            }
        }.start();
    }

    public void openConversation(final String key) {
        new Thread() {
            public void run() {
                final Document conversation;
                try {
                    // The whole reply is parsed into a Document on this thread, before anything is
                    // changed on screen.
                    conversation = new Document(Dialog.request("conv?id=" + UrlCodec.encode(key)), Commands.this);
                } catch (IOException e) {
                    fail(e);
                    return;
                }
                later(new Runnable() {
                    public void run() {
                        // The document is stored before screen 8 is shown, so a later
                        // showScreen(10) describes this conversation.
                        document = conversation;
                        ((DocumentScreen) getScreen(8)).showDocument(document);
                        showScreen(8);
                    }
                });
            }
        }.start();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ab");
    }

    public static void staticSuperCleaningRoutine() {
        // Resets the static sign-in flags, so the next run starts signed out and without the
        // alternate login.
        loggedIn = false;
        alternateLogin = false;
    }
}
