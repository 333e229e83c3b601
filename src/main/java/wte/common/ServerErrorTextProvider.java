package wte.common;

/**
 * Text for a server answer type that GameCore does not handle itself. The answer types carry no
 * known meaning on the client, so every one gets the same text with its number.
 */
public class ServerErrorTextProvider {

	/**
	 * Never returns null, since the text goes straight into the lightbox.
	 */
	public static String get(short answerType) {
		return "Ошибка сервера. Код ошибки: " + answerType;
	}
}
