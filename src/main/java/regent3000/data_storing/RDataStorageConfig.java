/*
 * Holds one storage name, fixed once by the constructor.
 */
package regent3000.data_storing;

public class RDataStorageConfig {
    public final String storageName;

    public RDataStorageConfig(String storageName) {
        this.storageName = storageName;
    }
}
