/*
 * Holds one help text together with its fixed numeric id.
 */
package wte1.help;

public class HelpEntry
{
    public final int id;
    public String text;

    public HelpEntry(int id, String text)
    {
        this.id = id;
        this.text = text;
    }
}
