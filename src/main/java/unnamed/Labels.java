/*
 * Labels of the program's commands and menu entries. RESUME_DRAFT is a template whose tokens the
 * options menu fills.
 */
package unnamed;

import calrarel.CalraRel;

/**
 * Every member is a compile-time String constant, so the Java compiler inlines uses of it. Reading
 * a label therefore does not by itself run the static initializer below.
 */
public final class Labels {
    public static final String ABOUT = "About";
    public static final String ALT_LOGIN = "Alternate login";
    public static final String BACK = "Back";
    public static final String COMPOSE = "Compose";
    public static final String ENTER = "Enter";
    public static final String EXIT = "Exit";
    public static final String FOLDERS = "Folders";
    public static final String HOME = "Home";
    public static final String KEY3_ACTION = "Key 3 action";
    public static final String KEY3_ACTION_ALT = "Key 3 action alt";
    public static final String KEY4_ACTION = "Key 4 action";
    public static final String KEY4_ACTION_ALT = "Key 4 action alt";
    public static final String KEY5_ACTION = "Key 5 action";
    /**
     * Keys 3, 4, 5, 6 and 10 each have an alt label. Keys 7, 8, 9, 11 and 18 have only one.
     */
    public static final String KEY5_ACTION_ALT = "Key 5 action alt";
    public static final String KEY6_ACTION = "Key 6 action";
    public static final String KEY6_ACTION_ALT = "Key 6 action alt";
    public static final String KEY7_ACTION = "Key 7 action";
    public static final String KEY8_ACTION = "Key 8 action";
    public static final String KEY9_ACTION = "Key 9 action";
    public static final String KEY10_ACTION = "Key 10 action";
    public static final String KEY10_ACTION_ALT = "Key 10 action alt";
    public static final String KEY11_ACTION = "Key 11 action";
    public static final String KEY18_ACTION = "Key 18 action";
    public static final String MENU = "Menu";
    public static final String OPEN = "Open";
    public static final String OPEN_SCREEN_4 = "Open screen 4";
    public static final String OPEN_SCREEN_7 = "Open screen 7";
    public static final String OPEN_SCREEN_12 = "Open screen 12";
    public static final String REFRESH = "Refresh";
    public static final String REFRESH_ALT = "Refresh alt";
    public static final String RESET_LIST = "Reset list";
    /**
     * A single space separates the two tokens. Any token left unfilled is shown literally, braces
     * included.
     */
    public static final String RESUME_DRAFT = "{{RESUME}} {{SUBJ}}";
    public static final String SWITCH_MODE = "Switch mode";

    static {
        CalraRel.classLoaded("i");
    }

    /**
     * This makes the same classLoaded call with "i" that the static initializer makes.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("i");
    }

    /**
     * Labels holds no mutable static state, so there is nothing to reset here.
     */
    public static void staticSuperCleaningRoutine() {
    }
}
