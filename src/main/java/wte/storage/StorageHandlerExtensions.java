/*
 * Adds shortcuts for reading individual paging and map settings; each one calls get() and reads
 * from its applicationSettings.
 */
package wte.storage;

public interface StorageHandlerExtensions {
    StorageData get();

    default int getElementsPerPageCount() {
        return get().applicationSettings.elementsPerPageCount;
    }

    default int getMessagesPerPageCount() {
        return get().applicationSettings.messagesPerPageCount;
    }

    default int getMapSide() {return get().applicationSettings.mapSide;}
}
