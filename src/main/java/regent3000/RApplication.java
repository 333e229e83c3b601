package regent3000;

/**
 * The platform the game runs on. Android reports platform type "a".
 */
public interface RApplication {
    String getPlatformType();

    /**
     * Ends the application.
     */
    void close();

    /**
     * Opens the page where a newer client can be downloaded.
     */
    void updateClient();

    /**
     * Opens the URL outside the game.
     */
    void loadUrl(String url);
}
