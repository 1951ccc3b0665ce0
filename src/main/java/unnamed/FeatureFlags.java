package unnamed;

/** Optional parts of the program. No class fills the extra screen (11), so it is off. */
public final class FeatureFlags {
    public static boolean hasExtraScreen() {
        return false;
    }
}
