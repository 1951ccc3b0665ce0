/*
 * Screen 0: the draft being composed, with fields for the subject and the body.
 * Every edit goes into the draft's values (and body) and tells the drafts bucket it changed.
 */
package unnamed;

import calrarel.CalraRel;

public final class ComposeForm extends AbstractMailScreen {
    private static final String[] NAMES = { "subj", "body" };
    public String body = "";
    private InputField[] fields;
    private CacheEntry draft;

    static {
        CalraRel.classLoaded("bz");
    }

    public ComposeForm() {
        super(Labels.COMPOSE);
        this.backgroundColor = 0xFFFFFF;
        this.itemSpacing = 4;
        this.scrollable = true;
        this.commandListener = this;
        setInset(4);
    }

    /** Shows the draft's values in fresh fields. */
    public void edit(CacheEntry draft) {
        this.draft = null;
        removeAll();
        fields = new InputField[NAMES.length];
        int width = commands.getWidth() - 8 - scrollBar.getWidth();
        for (int i = 0; i < NAMES.length; i++) {
            addItem(new TextItem(NAMES[i]));
            fields[i] = new InputField(i == 1 ? 3 : 1, width, NAMES[i], commands,
                    RecordStoreCache.getInstance().getTextEditor());
            fields[i].setItemListener(true, this);
            String text = draft.getString(NAMES[i], "");
            String signature = AbstractMailScreen.buildSignature(true);
            if (i == 1 && signature.length() > 0 && text.endsWith(signature)) {
                text = text.substring(0, text.length() - signature.length()); // saveDraft adds it again
            }
            fields[i].setText(text);
            fields[i].updateDisplay();
            addItem(fields[i], 32);
        }
        body = fields[1].getText();
        setCursor(0);
        this.draft = draft;
    }

    /** Keeps the content as the draft's body and saves the draft; false when no draft is open. */
    public boolean keep(String content, String reason) {
        if (draft == null) {
            return false;
        }
        draft.putString("body", content);
        FolderStore.forScreen(commands).changed();
        FolderStore.forScreen(commands).save(false, reason);
        return true;
    }

    public void itemChanged(Component item) {
        if (draft == null) {
            return;
        }
        for (int i = 0; i < fields.length; i++) {
            draft.putString(NAMES[i], fields[i].getText());
        }
        body = fields[1].getText();
        FolderStore.forScreen(commands).changed();
    }

    /** Focuses the field at the index; -1 focuses none. */
    public void setCursor(int index) {
        setSelectedIndex(index < 0 || fields == null ? -1 : items.indexOf(fields[index]));
    }

    /** Lets the draft go: the form no longer edits it. */
    public void release() {
        FolderStore.forScreen(commands).save(true, "release");
        draft = null;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bz");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
