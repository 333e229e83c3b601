package regent3000.drawing;

public interface RFont {
    /**
     * Used for vertically centring images within a text row.
     */
    int getTextHeight();

    int getRowHeight();

    // 0.7 means, that row font will be low, 1.2 will leave free space between rows
    void setRowHeightCoef(double rowHeightCoef);

    void setTextSizeCoef(double textSizeCoef);
}
