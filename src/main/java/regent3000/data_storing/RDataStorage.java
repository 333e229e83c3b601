/*
 * Abstracts storing one string with save and reading it back with load.
 */
package regent3000.data_storing;

public interface RDataStorage {
    void save(String data);

    String load();
}
