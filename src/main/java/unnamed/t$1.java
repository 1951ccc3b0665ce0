package unnamed;

/** Registered under "x" in calrarel.ClassManager as t's inner part; its hooks are t's. */
public final class t$1 extends t {
}
