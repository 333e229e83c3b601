/*
 * Holds user-tunable display and paging settings with their default values;
 * ApplicationSettingsPacker stores these fields by position, not by name.
 */
package wte.storage;

public class ApplicationSettings {
    public int mainFontSizeCoef = 100;
    public int menuFontSizeCoef = 100;

    public int rowHeightPaddingCoef = 30;

    public int clicksDelay = 300;

    public int fps = 20;

    public int smallPaddingCoef = 20;
    public int spacePaddingCoef = 40;

    public int elementsPerPageCount = 10;
    public int messagesPerPageCount = 10;

    public int mapSide = 17;
    public int maxMapShift = 3;
}
