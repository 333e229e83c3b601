/*
 * Holds the URL that updateClient opens to update the client.
 */
package selrarix;

public class RAndroidApplicationConfig {

    public String clientUpdateUrl;

    public RAndroidApplicationConfig(String clientUpdateUrl) {

        this.clientUpdateUrl = clientUpdateUrl;
    }
}
