/**
 * Plain holder with public fields for one parsed value in several forms; nothing here sets them,
 * so they start at Java defaults.
 */
public class ParsedValue {

    // ------------------------------------------------
    // Поля значения
    // ------------------------------------------------
    public byte tag;
    public int number;
    public boolean enabled;
    public int[] ints;
    public String text;
    public String[] texts;
    public char[] chars;
    public char symbol;
}
