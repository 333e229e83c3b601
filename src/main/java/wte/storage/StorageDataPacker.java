/*
 * Packs StorageData into one semicolon-separated string: three Coder-encoded text fields followed
 * by the comma-separated settings. The settings use commas, so they do not break the outer split.
 */
package wte.storage;

import regent3000.core.RStrings;

import wte.common.Coder;

public class StorageDataPacker {
    private static final String DELIMITER = ";";

    public static String pack(final StorageData storageData){
        return RStrings.join(
                DELIMITER,
                new String[] {
                        Coder.encode(storageData.userName),
                        Coder.encode(storageData.userPassword),
                        Coder.encode(storageData.deviceId),
                        ApplicationSettingsPacker.pack(storageData.applicationSettings),
                });
    }

    public static StorageData unpack(final String packed) {
        final StorageData storageData = new StorageData();

        if (RStrings.isNullOrEmpty(packed)) {
            return storageData;
        }

        // Non-empty input needs at least three fields, or the reads below go past the end of
        // split; the fourth field is optional.
        final String[] split = RStrings.split(packed, DELIMITER);
        storageData.userName = Coder.decode(split[0]);
        storageData.userPassword = Coder.decode(split[1]);
        // a 10-character device id is taken as stored, anything else is decoded
        storageData.deviceId = split[2].length() == 10 ? split[2] : Coder.decode(split[2]);
        // Strings without a settings field keep the default ApplicationSettings created with
        // storageData.
        if (split.length > 3) {
            storageData.applicationSettings = ApplicationSettingsPacker.unpack(split[3]);
        }

        return storageData;
    }
}
