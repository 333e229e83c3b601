/*
 * Turns ApplicationSettings into a comma-separated list of integers and reads it back. Both
 * methods rely on the same fixed field order. Unpacking starts from a fresh default object, so any
 * value that is absent or unreadable keeps its default instead of failing.
 */
package wte.storage;

import regent3000.core.RNumbers;
import regent3000.core.RStrings;

public class ApplicationSettingsPacker {
    private static final String DELIMITER = ",";

    /**
     * Writes the eleven fields in a fixed order that unpack reads by index, so new fields must go
     * at the end; with defaults the result is "100,100,30,300,20,20,40,10,10,17,3".
     */
    public static String pack(final ApplicationSettings applicationSettings) {
        return RStrings.join(
                DELIMITER,
                new int[] {
                        applicationSettings.mainFontSizeCoef,
                        applicationSettings.menuFontSizeCoef,
                        applicationSettings.rowHeightPaddingCoef,
                        applicationSettings.clicksDelay,
                        applicationSettings.fps,
                        applicationSettings.smallPaddingCoef,
                        applicationSettings.spacePaddingCoef,
                        applicationSettings.elementsPerPageCount,
                        applicationSettings.messagesPerPageCount,
                        applicationSettings.mapSide,
                        applicationSettings.maxMapShift,
                });
    }

    public static ApplicationSettings unpack(final String packed) {
        final ApplicationSettings applicationSettings = new ApplicationSettings();

        // A null or empty string means nothing was saved yet, so every field keeps its default.
        if (RStrings.isNullOrEmpty(packed)) {
            return applicationSettings;
        }

        final String[] split = RStrings.split(packed, DELIMITER);

        // Each index must match the position pack wrote; for example "120,90" sets the two font
        // coefficients and leaves the other nine fields at their defaults.
        applicationSettings.mainFontSizeCoef = unpackInt(split, 0, applicationSettings.mainFontSizeCoef);
        applicationSettings.menuFontSizeCoef = unpackInt(split, 1, applicationSettings.menuFontSizeCoef);
        applicationSettings.rowHeightPaddingCoef = unpackInt(split, 2, applicationSettings.rowHeightPaddingCoef);
        applicationSettings.clicksDelay = unpackInt(split, 3, applicationSettings.clicksDelay);
        applicationSettings.fps = unpackInt(split,4, applicationSettings.fps);
        applicationSettings.smallPaddingCoef = unpackInt(split, 5, applicationSettings.smallPaddingCoef);
        applicationSettings.spacePaddingCoef = unpackInt(split, 6, applicationSettings.spacePaddingCoef);
        applicationSettings.elementsPerPageCount = unpackInt(split, 7, applicationSettings.elementsPerPageCount);
        applicationSettings.messagesPerPageCount = unpackInt(split, 8, applicationSettings.messagesPerPageCount);
        applicationSettings.mapSide = unpackInt(split, 9, applicationSettings.mapSide);
        applicationSettings.maxMapShift = unpackInt(split, 10, applicationSettings.maxMapShift);

        return applicationSettings;
    }

    /**
     * Indexes past the end of split return alternativeValue, as does any entry that
     * parseIntOrDefault cannot parse, so shorter or partly corrupted strings still load.
     */
    private static int unpackInt(final String[] split, final int index, final int alternativeValue) {
        return index < split.length ? RNumbers.parseIntOrDefault(split[index], alternativeValue) : alternativeValue;
    }
}
