/*
 * Loads StorageData from an RDataStorage the first time get is called and caches it; save writes
 * the cached object back.
 */
package wte.storage;

import regent3000.data_storing.RDataStorage;

public class StorageHandler implements StorageHandlerExtensions {
    private StorageData storageData = null;
    private final RDataStorage storage;

    public StorageHandler(final RDataStorage storage) {
        this.storage = storage;
    }

    @Override
    public StorageData get() {
        load();
        return storageData;
    }

    /**
     * Persists any changes the caller made to the object returned by get(); get() must run first
     * so storageData is loaded.
     */
    public void save() {
        final String packed = StorageDataPacker.pack(storageData);
        storage.save(packed);
    }

    /**
     * After the first load, storage is never read again, so later outside changes to it are not
     * seen.
     */
    private void load() {
        if (storageData != null) {
            return;
        }

        storageData = StorageDataPacker.unpack(storage.load());
    }
}
