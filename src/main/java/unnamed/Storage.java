package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.InputStream;

import calrarel.CalraRel;

/** Records shipped with the program as resources; null for a name it does not ship. */
public final class Storage {
    static {
        CalraRel.classLoaded("k");
    }

    public static DataInput openStream(String name) {
        InputStream in = Storage.class.getResourceAsStream("/" + name);
        return in == null ? null : new DataInputStream(in);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("k");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
