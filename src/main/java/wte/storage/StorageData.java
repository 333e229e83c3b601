/*
 * Groups the saved credentials, device id and settings; empty strings and default settings stand
 * for nothing saved yet.
 */
package wte.storage;

public class StorageData {
    public String userName = "";
    public String userPassword = "";
    public String deviceId = "";

    public ApplicationSettings applicationSettings = new ApplicationSettings();
}
