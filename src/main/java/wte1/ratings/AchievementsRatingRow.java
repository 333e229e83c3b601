/*
 * Rating row for achievements: place, points, a shortened player name, then a count for each of
 * four achievement grades with its icon. It parses its own fields from a response and exposes two
 * fixed-width columns, points and the cut name, whose widths are static so all rows of this type
 * share them.
 */
package wte1.ratings;

import regent3000.core.RStrings;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.component.RElementsList;

import wte.images.Images;
import wte.server_connection.ResponseData;

public class AchievementsRatingRow extends RatingRow {
    private int points;
    private String playerName;
    private String playerCutName;
    private int bronzeCount;
    private int silverCount;
    private int goldCount;
    private int rubyCount;
    private static int pointsColumnFixedWidth;
    private static int playerNameColumnFixedWidth;

    @Override
    public void addElements(RElementsList elements, RGraphics graphics,
        RDrawingSettings drawingSettings) {
        // Highlighting matches the full player name, not the cut one.
        RatingRowHelper.addColor(elements, highlightableNames, playerName);

        super.addPlaceElements(elements, graphics, drawingSettings);
        super.addFixedWidthValueElements(elements, graphics, drawingSettings, points, pointsColumnFixedWidth);
        elements.addString(playerCutName);
        // The name is left-aligned: padding after it fills the rest of the column plus one space,
        // e.g. a column 80 wide, a name 50 wide and a space of 4 give 34.
        elements.addPadding(playerNameColumnFixedWidth - graphics.getStringWidth(playerCutName) + drawingSettings.spacePadding);

        //от рубиновых к бронзовым
        int[] achievAndScores = {bronzeCount, silverCount, goldCount, rubyCount};
        // Walks the array backwards so the counts appear ruby, gold, silver, bronze; the same
        // index picks the matching icon from Images.achievements.
        for (int i = 3; i >= 0; i--) {
            elements.addInt(achievAndScores[i]);
            elements.addRowCenterImage(Images.achievements[i]);
            elements.addSmallPadding();
        }
    }

    @Override
    public String getName() {
        return playerName;
    }

    @Override
    public void parse(ResponseData data) {
        points = data.getShort();
        playerName = data.getString();
        // Keeps at most the first ten characters, used for both display and width measurement.
        playerCutName = RStrings.safeSubstring(playerName, 0, 10);
        bronzeCount = data.getByte();
        silverCount = data.getByte();
        goldCount = data.getByte();
        rubyCount = data.getByte();
    }

    @Override
    public int getColumnWidth(int column, RGraphics graphics) {
        if (column == 0) {
            return graphics.getIntWidth(points);
        } else if (column == 1) {
            return graphics.getStringWidth(playerCutName);
        } else {
            return 0;
        }
    }

    @Override
    public void setColumnFixedWidth(int column, int width) {
        if (column == 0) {
            pointsColumnFixedWidth = width;
        } else if (column == 1) {
            playerNameColumnFixedWidth = width;
        }
    }

    @Override
    public int getFixedWidthColumnsCount() {
        return 2;
    }
}
