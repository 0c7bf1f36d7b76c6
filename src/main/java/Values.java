/**
 * The values shown in the score upload forms: 0 is the price in yuan of one upload message.
 */
public class Values {
    private static final String[] values = {"1"};

    public static String get(int i) {
        return values[i];
    }
}
