/*
 * Base for the mail screens drawn on the shared canvas held by
 * RecordStoreCache.getInstance().commands. The scroll viewport is the canvas minus the soft-key
 * bar and the title band, and pointer input is shifted by the title height to match. Number keys
 * and menu picks lead to the same small set of actions: the compose-form confirmation, refresh,
 * compose, resume draft, and opening folders or screens. createCommand labels each menu item with
 * the key that handleKeyPress accepts for it. All screens share the key glyph map, the go-to popup
 * and two labels read from Resources when the class loads, and subclasses override the hooks that
 * do nothing here.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import calrarel.CalraRel;

public abstract class AbstractMailScreen extends BaseCanvas implements CommandListener, NetworkListener {
    /**
     * Menu label built in the static initializer; onMenuItem compares captions with it to show the
     * app info.
     */
    private static String appName;
    /**
     * Caption of the optional extra menu item added by buildMenu; picking it shows screen 11.
     */
    private static String commandLabel;
    /**
     * Key glyph resources passed to every MenuItem2 built here; created once by initKeys and
     * cleared by staticSuperCleaningRoutine.
     */
    private static Resources keyMap;
    /**
     * onMenuItem treats picks from this popup as navigation (home, list reset, screens, mailboxes)
     * rather than as actions.
     */
    public static PopupMenu goToMenu;
    public String title;
    public Commands commands;
    /**
     * RGB colors used by paintFooter: a gradient from highlightColor to bgColor, with border and
     * shadow rules above it; setColors replaces all four.
     */
    public int bgColor = 11718655;
    public int highlightColor = 14477823;
    public int shadowColor = 15594234;
    public int borderColor = 10075903;
    /**
     * Canvas center, fixed when the screen is constructed.
     */
    public int centerX;
    public int centerY;
    /**
     * Extra pixels taken from the viewport height by setOffset, on top of the soft-key bar and the
     * title.
     */
    public int offset = 0;

    public static Font getFont() {
        return FontCache.getCurrentFont();
    }

    public static Resources getKeyMap() {
        return keyMap;
    }

    /**
     * Same as createCommand without a check mark, so a known label still gets its shortcut key.
     */
    public static MenuItem2 createItem(String label) {
        return createCommand(label, false);
    }

    public final void scrollTo(int y) {
        super.scrollTo(y);
    }

    /**
     * Rebuilds the viewport from the full canvas height rather than adjusting it, e.g. height 320,
     * bar 20, title 24 and offset 10 leave 266 pixels.
     */
    public final void setOffset(int offset) {
        this.offset = offset;
        super.setBounds(commands, commands.getWidth(), commands.getHeight() - BaseCanvas.softkeyBarHeight() - getTitleHeight(title) - this.offset);
    }

    /**
     * The height formula here (canvas minus soft-key bar minus title) is repeated in setOffset and
     * getPageHeight, so all three must stay in step.
     */
    public AbstractMailScreen(String title) {
        super(RecordStoreCache.getInstance().commands, RecordStoreCache.getInstance().commands.getWidth(),
                RecordStoreCache.getInstance().commands.getHeight() - BaseCanvas.softkeyBarHeight() - getTitleHeight(title));
        // Runs in every constructor, but the map is created only the first time.
        initKeys();
        commands = RecordStoreCache.getInstance().commands;
        super.fillColor = 14740735;
        this.title = title;
        centerX = commands.getWidth() / 2;
        centerY = commands.getHeight() / 2;
    }

    /**
     * x is the canvas width minus the scrollbar width, which places the screen against the right
     * edge.
     */
    public final void showAt(int y) {
        drawAt(commands.getWidth() - scrollbarWidth(), y);
    }

    /**
     * Closes any popup first, then repaints and refreshes the shared canvas; used by the refresh
     * key and the Refresh menu items.
     */
    private void refreshMenu() {
        flush();
        commands.repaint();
        commands.refresh();
    }

    private void openCompose() {
        FolderStore.forScreen(commands).open(CacheHandle.createDraft());
    }

    public final void setColors(int bgColor, int highlightColor, int shadowColor, int borderColor) {
        this.bgColor = bgColor;
        this.highlightColor = highlightColor;
        this.shadowColor = shadowColor;
        this.borderColor = borderColor;
    }

    /**
     * The default hooks decline or ignore the event; handleKeyPress uses the result of onCommand
     * as its own result, so a command key that a subclass does not handle is passed on.
     */
    public synchronized boolean onKey(int key) {
        return false;
    }

    public boolean onCommand(String command) {
        return false;
    }

    public boolean onSelect() {
        return false;
    }

    public boolean onAction() {
        return false;
    }

    public void onShow() {
    }

    public void onBack() {
    }

    public void onChanged(int eventType, boolean success) {
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return Resources.getString(167);
    }

    public final void drawAt(int x, int y) {
        BaseCanvas.moveTo(this, x, y);
    }

    /**
     * Pointer y arrives in canvas coordinates; subtracting the title height makes it relative to
     * the content area, e.g. y 50 with a 24-pixel title becomes 26.
     */
    public final void handlePointer(int x, int y) {
        super.handlePointer(x, y - getTitleHeight(this.getTitle()));
    }

    public void onInput(String action, char key) {
    }

    public void paintContent(Graphics g, int x, int y, int w, int h) {
    }

    public synchronized void onEvent(Dialog reply) throws IOException {
    }

    public void showFolder(String name) {
        FolderStore.forScreen(commands).openFolder(name);
    }

    public void paintTitle(Graphics g, int x, int y, int w, int h) {
        // Leaves 3 pixels on each side, then centers the truncated text; the y argument is not
        // used, and the text sits one pixel below the padding.
        String text = this.truncateTitle(w - 3 - 3);
        BaseCanvas.drawString(g, text, x + w / 2 - FontCache.getCurrentFont().stringWidth(text) / 2, BaseCanvas.padding() + 1);
    }

    /**
     * Within a second of the last key press the page step shrinks to a quarter of the viewport,
     * e.g. (320 - 20 - 24) / 4 = 69 pixels, so fast repeated presses scroll in small steps.
     */
    public final int getPageHeight() {
        if (System.currentTimeMillis() - commands.lastKeyTime >= 1000) {
            return super.getPageHeight();
        }
        return (commands.getHeight() - BaseCanvas.softkeyBarHeight() - getTitleHeight(title)) / 4;
    }

    /**
     * Newlines become spaces so a multi-line title fits on one row; a null title yields a
     * truncated empty string.
     */
    public String truncateTitle(int width) {
        String header = "";
        if (getTitle() != null) {
            header = getTitle().replace('\n', ' ');
        }
        return BaseCanvas.truncate(header, FontCache.getCurrentFont(), width);
    }

    /**
     * Turns the key code into a character and finds its position in getKeyChars: positions 0 to 9
     * are the digits, 10 is '*' and 11 is '#'. With key hints hidden that string is empty, so no
     * key matches and nothing is consumed.
     */
    public final boolean handleKeyPress(int key) {
        char ch;
        if (key == '#') {
            ch = '#';
        } else if (key == '*') {
            ch = '*';
        } else if (Codec.isKeyChar(key)) {
            ch = (char) key;
        } else {
            ch = 0;
        }
        // While Commands holds a pending key, only that same key is handled here; any other
        // returns false with no action.
        if (Commands.pendingKey() != null && Commands.pendingKey().keyChar != ch) {
            return false;
        }
        int index = indexOfKey(ch);
        boolean consume = false;
        switch (index) {
            // Key 0 runs the same compose-form confirmation as the Home item in the go-to menu.
            case 0: {
                this.saveDraft(true);
                consume = true;
                break;
            }
            case 1: {
                refreshMenu();
                consume = true;
                break;
            }
            case 2: {
                openCompose();
                consume = true;
                break;
            }
            case 3: {
                onSelect();
                consume = true;
                break;
            }
            case 4: {
                // Keys 4 to 6 count as consumed only if the subclass's onCommand handles the
                // matching label.
                consume = onCommand(Labels.KEY4_ACTION);
                break;
            }
            case 5: {
                consume = onCommand(Labels.KEY5_ACTION);
                break;
            }
            case 6: {
                consume = onCommand(Labels.KEY6_ACTION);
                break;
            }
            case 7:
            case 22:
            case 23: {
                // The pressed character goes to onInput along with the label.
                onInput(Labels.KEY7_ACTION, ch);
                consume = true;
                break;
            }
            case 8: {
                onInput(Labels.KEY8_ACTION, ch);
                consume = true;
                break;
            }
            case 9: {
                onInput(Labels.KEY9_ACTION, ch);
                consume = true;
                break;
            }
            case 10: {
                onAction();
                consume = true;
                break;
            }
            case 11: {
                onBack();
                consume = true;
                break;
            }
            case 18: {
                onInput(Labels.KEY18_ACTION, ch);
                consume = true;
                break;
            }
        }
        // Any consumed key also closes an open popup.
        if (consume) {
            flush();
        }
        return consume;
    }

    /**
     * Finds each label's shortcut by its index in the same string that handleKeyPress reads, so
     * the key shown beside an item is the key that triggers it: COMPOSE maps to index 2 and gets
     * '2', and KEY10_ACTION maps to 10 and gets '*'. Unknown labels get character 0, and so does
     * every label when key hints are hidden.
     */
    public static MenuItem2 createCommand(String label, boolean checkMark) {
        int keyIndex = -1;
        if (Labels.HOME.equals(label)) {
            keyIndex = 0;
        } else if (Labels.KEY4_ACTION.equals(label) || Labels.KEY4_ACTION_ALT.equals(label)) {
            keyIndex = 4;
        } else if (Labels.KEY5_ACTION.equals(label) || Labels.KEY5_ACTION_ALT.equals(label)) {
            keyIndex = 5;
        } else if (Labels.KEY6_ACTION.equals(label) || Labels.KEY6_ACTION_ALT.equals(label)) {
            keyIndex = 6;
        } else if (Labels.KEY9_ACTION.equals(label)) {
            keyIndex = 9;
        } else if (Labels.KEY3_ACTION.equals(label) || Labels.KEY3_ACTION_ALT.equals(label)) {
            keyIndex = 3;
        } else if (Labels.KEY10_ACTION.equals(label) || Labels.KEY10_ACTION_ALT.equals(label)) {
            keyIndex = 10;
        } else if (Labels.KEY7_ACTION.equals(label)) {
            keyIndex = 7;
        } else if (Labels.KEY8_ACTION.equals(label)) {
            keyIndex = 8;
        } else if (Labels.COMPOSE.equals(label)) {
            keyIndex = 2;
        } else if (Labels.REFRESH.equals(label)) {
            keyIndex = 1;
        } else if (Labels.KEY11_ACTION.equals(label)) {
            keyIndex = 11;
        }
        char key = 0;
        if (keyIndex != -1) {
            String availKeys = getKeyChars();
            // This bound check covers the empty string returned when hints are hidden.
            if (0 <= keyIndex && keyIndex < availKeys.length()) {
                key = availKeys.charAt(keyIndex);
            } else {
                key = 0;
            }
        }
        return new MenuItem2(label, key, keyMap, checkMark);
    }

    public void commandAction(Command command, Displayable displayable) {
        // When CalraRel.previewCommandAction returns true the command counts as handled and
        // nothing below runs.
        if (CalraRel.previewCommandAction(this, command, displayable)) {
            return;
        }
        try {
            String labelStr = command.getLabel();
            // Only BACK and SWITCH_MODE have an effect; any other soft-key command returns at
            // once.
            if (!Labels.BACK.equals(labelStr)) {
                if (Labels.SWITCH_MODE.equals(labelStr)) {
                    setInputMode(Resources.inputMode);
                    commands.repaint();
                }
                return;
            }
            // Back first closes an open menu; only when no menu is open does it leave the screen.
            if (this.isMenuOpen()) {
                flush();
            } else {
                commands.goBack();
            }
            commands.repaint();
            return;
        } catch (OutOfMemoryError outMem) {
            Codec.handleOutOfMemory(RecordStoreCache.getInstance());
            return;
        } catch (Throwable e) {
            Codec.handleError(RecordStoreCache.getInstance(), Codec.errorMessage, e);
            return;
        }
    }

    /**
     * A null title means no title band and height 0. The home title with icons grows to fit the
     * logo plus padding above and below, e.g. a 20-pixel bar, a 24-pixel logo and padding 2 give
     * max(20, 28) = 28.
     */
    public static int getTitleHeight(String title) {
        if (title != null) {
            int h = BaseCanvas.titleBarHeight();
            if (title.equals(Labels.HOME) && RecordStoreCache.getInstance().showsIcons()) {
                Graphics logo = Codec.getImage(9);
                if (null != logo) {
                    h = Math.max(h, logo.getHeight() + 2 * BaseCanvas.padding());
                }
            }
            return h;
        }
        return 0;
    }

    /**
     * True when the text contains resource string 173. buildMenu puts that string into the
     * resume-draft item in place of RESUME, and onMenuItem uses this test to recognise that item.
     */
    public static boolean hasSeparator(String input) {
        if (input == null || input.indexOf(Resources.getString(173)) <= -1) {
            return false;
        }
        return true;
    }

    /**
     * Dispatch is by caption text. Outside the go-to menu, a caption that matches nothing is
     * ignored.
     */
    public void onMenuItem(PopupMenu menu, MenuItem2 item) {
        String caption = item.label;
        if (menu == goToMenu) {
            if (caption.equals(Labels.HOME)) {
                this.saveDraft(true);
                return;
            }
            if (Labels.RESET_LIST.equals(caption)) {
                ((ItemList) this.commands.getScreen(2)).setItems(0, null);
                return;
            }
            // The OPEN_SCREEN captions act only on items whose color is 0; an item with the same
            // caption and any other color falls through and is opened as a mailbox.
            if (caption.equals(Labels.OPEN_SCREEN_4) && item.color == 0) {
                this.commands.showScreen(4);
                return;
            }
            if (caption.equals(Labels.OPEN_SCREEN_7) && item.color == 0) {
                this.commands.showScreen(7);
                return;
            }
            if (caption.equals(Labels.OPEN_SCREEN_12) && item.color == 0) {
                this.commands.showScreen(12);
                return;
            }
            // Any other go-to caption is a folder name: sent and outbox folders open as type 2,
            // the inbox as type 0, and all other folders as type 1.
            int type = 0;
            if (FolderTypes.isSentFolder(caption) || FolderTypes.isOutboxFolder(caption)) {
                type = 2;
            } else if (!FolderTypes.isInboxFolder(caption)) {
                type = 1;
            }
            this.commands.openMailbox(caption, type);
            return;
        }
        if (Labels.COMPOSE.equals(caption)) {
            this.openCompose();
            return;
        }
        if (hasSeparator(caption)) {
            this.showFolder("draft");
            return;
        }
        if (Labels.REFRESH.equals(caption) || Labels.REFRESH_ALT.equals(caption)) {
            this.refreshMenu();
            return;
        }
        if (AbstractMailScreen.commandLabel.equals(caption)) {
            this.commands.showScreen(11);
            return;
        }
        if ("Calendar".equals(caption)) {
            return;
        }
        if (appName.equals(caption)) {
            RecordStoreCache.getInstance().showAppInfo();
            return;
        }
    }

    static {
        CalraRel.classLoaded("");
        // appName is resource string 170 with its APP_NAME_SHORT placeholder replaced by the app's
        // name.
        appName = Codec.replace(Resources.getString(170), RecordStoreCache.getInstance().getAppName(), "APP_NAME_SHORT");
        commandLabel = Resources.getString(177);
    }

    /**
     * Synchronized so concurrent callers create the map only once; it pairs the image /keys.png
     * with the character list.
     */
    public static synchronized void initKeys() {
        if (keyMap == null) {
            keyMap = new Resources("/keys.png", "0123456789#*acdfimrsy!/");
        }
    }

    /**
     * Does nothing when no popup is showing.
     */
    public final void flush() {
        if (this.popupView != null) {
            this.popupView.dismiss();
        }
    }

    /**
     * The order of this string decides each action's key: digits at 0 to 9, '*' at 10 and '#' at
     * 11. Hidden hints give an empty string, which turns off both the shortcuts and their glyphs.
     */
    private static String getKeyChars() {
        if (Resources.hideKeyHints) {
            return "";
        }
        return "0123456789*#";
    }

    /**
     * Returns an empty string unless newline is true and MailSettings has signatures enabled.
     */
    public static String buildSignature(boolean newline) {
        String signature = "";
        if (newline && MailSettings.isSignatureEnabled()) {
            signature = signature + "";
            signature = signature + "";
            signature = signature + CacheHandle.getSignature();
        }
        return signature;
    }

    /**
     * Shows a confirmation dialog over the compose form (screen 0) holding its body plus the
     * signature. Only if it is confirmed does it switch to screen 0, first resetting the cursor
     * and releasing the form when leaveScreen is true.
     */
    public final void saveDraft(boolean leaveScreen) {
        ComposeForm form = (ComposeForm) this.commands.getScreen(0);
        String content = "";
        content = content + form.body;
        content = content + buildSignature(true);
        if (Dialog.confirm(content, form, Resources.getString(264))) {
            if (leaveScreen) {
                form.setCursor(-1);
                form.release();
            }
            this.commands.showScreen(0);
        }
    }

    /**
     * Draws the soft-key bar: a gradient under a two-pixel rule (border line, then shadow line),
     * then each label truncated to half the width minus 2. Left to right, the left label starts at
     * x 2 and the right label is right-aligned, e.g. w 240 and a 50-pixel label gives 240 - 50 - 2
     * = 188. RTL swaps the two.
     */
    public final void paintFooter(Graphics g, int x, int y, int w, int h, String lsk, String rsk) {
        Codec.fillGradient(g, this.highlightColor, this.bgColor, x, y + 2, w, h - 2);
        g.setColor(this.borderColor);
        g.drawLine(x, y, w, y);
        g.setColor(this.shadowColor);
        g.drawLine(x, y + 1, w, y + 1);
        Font font = FontCache.getCurrentFont();
        g.setFont(font);
        g.setColor(0);
        int row = y + (BaseCanvas.padding() + 1);
        if (null != lsk) {
            lsk = BaseCanvas.truncate(lsk, font, w / 2 - 2);
            int drawX = 2;
            if (Resources.rtl) {
                drawX = w - BaseCanvas.textWidth(font, lsk) - 2;
            }
            BaseCanvas.drawString(g, lsk, drawX, row);
        }
        if (null != rsk) {
            rsk = BaseCanvas.truncate(rsk, font, w / 2 - 2);
            int drawX = 2;
            if (!Resources.rtl) {
                drawX = w - BaseCanvas.textWidth(font, rsk) - 2;
            }
            BaseCanvas.drawString(g, rsk, drawX, row);
        }
    }

    /**
     * Fixed order: the go-to submenu, the actions submenu, Refresh and Compose. A resume-draft
     * item follows only when the folder store holds a "draft" entry, and the extra-screen item
     * only when FeatureFlags enables it. The app name comes last.
     */
    public final Vector buildMenu(PopupMenu goTo, PopupMenu actions, boolean useCheckMarks) {
        Vector menu = new Vector();
        menu.addElement(new MenuItem2(getLabel(), goTo, keyMap, useCheckMarks));
        menu.addElement(new MenuItem2(Resources.getString(171), actions, keyMap, false));
        menu.addElement(createCommand(Labels.REFRESH, false));
        menu.addElement(createCommand(Labels.COMPOSE, false));
        FolderStore.forScreen(this.commands);
        CacheEntry draft = FolderStore.findEntry("draft");
        if (draft != null) {
            String title = draft.getString("subj", "");
            // A draft with no subject shows resource string 232 instead. The label template then
            // gets SUBJ replaced by that text and RESUME by the marker that hasSeparator looks
            // for.
            String text = !Codec.isEmpty(title) ? CacheHandle.formatSubject(title) : Resources.getString(232);
            text = Codec.replace(Labels.RESUME_DRAFT, text, "SUBJ");
            text = Codec.replace(text, Resources.getString(173), "RESUME");
            MenuItem2 item = createCommand(text, false);
            item.color = 16711680;
            menu.addElement(item);
        }
        if (FeatureFlags.hasExtraScreen()) {
            MenuItem2 item = createCommand(commandLabel, false);
            Graphics image = Codec.getImage(7);
            if (image != null) {
                item.icon = image;
            }
            menu.addElement(item);
        }
        menu.addElement(new MenuItem2(appName));
        return menu;
    }

    /**
     * Returns -1 for character 0, for keys that Codec rejects and for keys missing from
     * getKeyChars.
     */
    public static int indexOfKey(int key) {
        if (key == 0 || !Codec.isKeyChar(key)) {
            return -1;
        }
        return getKeyChars().indexOf((char) key);
    }

    /**
     * Repeats the work of the static initializer.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
        appName = Codec.replace(Resources.getString(170), RecordStoreCache.getInstance().getAppName(), "APP_NAME_SHORT");
        commandLabel = Resources.getString(177);
    }

    /**
     * Drops the shared key map and go-to popup; the next constructor's initKeys creates a new map,
     * while goToMenu stays null until it is assigned again.
     */
    public static void staticSuperCleaningRoutine() {
        keyMap = null;
        goToMenu = null;
    }

}
