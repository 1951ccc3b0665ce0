package unnamed;

/** Tells the kind of a folder from its name: the inbox is the one the server names as such. */
public final class FolderTypes {
    public static boolean isInboxFolder(String name) {
        FolderController folders = (FolderController) RecordStoreCache.getInstance().commands.getController(2);
        return name.equals(folders.getInboxId());
    }

    public static boolean isSentFolder(String name) {
        return "sent".equals(name.toLowerCase());
    }

    public static boolean isOutboxFolder(String name) {
        return "outbox".equals(name.toLowerCase());
    }
}
