package unnamed;

/**
 * Record storage as the cache and the settings use it: settings records (putBytes, readBytes,
 * flush) and single-record stores (writeRecord, save, readRecord, recordSize, removeStore,
 * listStores).
 */
public interface DataSource {
    boolean putBytes(String name, byte[] data);

    byte[] readBytes(String name);

    void flush();

    int writeRecord(byte[] data, String name) throws StatusException;

    int save(byte[] data, String name);

    byte[] readRecord(String name);

    int recordSize(String name);

    boolean removeStore(String name);

    String[] listStores(String prefix);
}
