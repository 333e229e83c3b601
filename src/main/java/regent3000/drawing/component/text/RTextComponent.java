/*
 * Turns a string into layout elements. The text is sanitized and split into words each time it is
 * set, and addElements later emits each word as a line break, a smile image or one or more string
 * pieces. Space padding separates the words.
 */
package regent3000.drawing.component.text;

import java.util.List;

import regent3000.core.RArrays;
import regent3000.core.RMath;
import regent3000.core.RStrings;
import regent3000.drawing.RDrawingSettings;
import regent3000.drawing.RGraphics;
import regent3000.drawing.RImage;
import regent3000.drawing.component.RDrawableComponent;
import regent3000.drawing.component.RElementsList;

public class RTextComponent extends RDrawableComponent {
    private final String name;
    private final boolean emptyRowInTheEnd;
    private String text;
    private List<String> words;

    /**
     * Words longer than this are cut into chunks of at most this many characters, with no padding
     * between the chunks.
     */
    private final static int WORD_MAX_LENGTH = 20;
    /**
     * A word equal to this, ignoring case, forces a line break instead of being drawn.
     */
    private final static String NEW_LINE = ":nl";

    public RTextComponent(String text) {
        this("", text, false);
    }

    public RTextComponent(String name, String text, boolean emptyRowInTheEnd) {
        this.name = name;
        this.emptyRowInTheEnd = emptyRowInTheEnd;

        setTextInternal(text);
    }

    @Override
    public void addElements(RElementsList elementsList, RGraphics graphics, RDrawingSettings drawingSettings) {
        for (int i = 0; i < words.size(); i++) {
            String word = words.get(i);
            String textKey = word.toLowerCase();
            // A line-break token gets no padding after it, unlike every other word.
            if (textKey.equals(NEW_LINE)) {
                elementsList.addNewLine();
            } else {
                // The lookup key is lower-cased, so only smiles registered with lower-case words
                // can match.
                RImage image = RSmilesHandler.get(textKey);

                if (image != null) {
                    elementsList.addRowCenterImage(image);
                } else if (word.length() > WORD_MAX_LENGTH) {
                    String[] divided = splitLongWord(word);
                    for (String d : divided) {
                        elementsList.addString(d);
                    }
                } else {
                    elementsList.addString(word);
                }

                // Padding follows every word except the last token, even when the next token is a
                // line break.
                if (i != words.size() - 1) {
                    elementsList.addSpacePadding();
                }
            }
        }

        // This is appended after all words, and also when the text has no words at all.
        if (emptyRowInTheEnd) {
            elementsList.addNewLine();
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isFixedWidth() {
        return true;
    }

    public void setText(String text) {
        setTextInternal(text);
    }

    public String getText() {
        return text;
    }

    /**
     * Characters below U+001F become spaces, so "a\tb" yields the words "a" and "b". Splitting on
     * single spaces and then dropping empty pieces makes a run of spaces act as one separator.
     */
    private void setTextInternal(String text) {
        char[] textChars = text.toCharArray();
        for (int i = 0; i < textChars.length; i++) {
            if (textChars[i] < '\u001f') {
                textChars[i] = ' ';
            }
        }

        this.text = String.valueOf(textChars);
        this.words = RArrays.filter(RStrings.split(this.text, " "), s -> !RStrings.isNullOrEmpty(s));
    }

    private String[] splitLongWord(String data) {
        // This is one more chunk than the whole multiples of the limit. A 45-character word gives
        // 45 / 20 + 1 = 3 chunks covering 0-20, 20-40 and 40-45, with the last end clamped to the
        // length.
        int chunksCount = data.length() / WORD_MAX_LENGTH + 1;
        String[] array = new String[chunksCount];
        for (int i = 0; i < chunksCount; ++i) {
            int start = i * WORD_MAX_LENGTH;
            int end = RMath.min(start + WORD_MAX_LENGTH, data.length());
            array[i] = data.substring(start, end);
        }

        return array;
    }
}
