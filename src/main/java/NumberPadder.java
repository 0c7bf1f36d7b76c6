public class NumberPadder {

    // Zero-padded to width digits: pad(5, 2) is "05".
    public static String pad(int n, int width) {
        String s = String.valueOf(n);
        while (s.length() < width) {
            s = "0" + s;
        }
        return s;
    }
}
