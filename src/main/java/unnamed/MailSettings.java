package unnamed;

/** The user's mail settings. */
public final class MailSettings {
    /** A signature is added to drafts when the "Signature" setting holds one. */
    public static boolean isSignatureEnabled() {
        return !Codec.isEmpty(CacheHandle.getSignature());
    }
}
