/**
 * Fixed point helpers, 12 bits of fraction: 4096 is 1.0.
 */
public class MathUtil {

    public static int toFixed(int value) {
        return value << 12;
    }

    public static int toPixels(int fixed) {
        return fixed >> 12;
    }

    // phase 0..4095 is one full turn; the result runs from -4096 to 4096.
    public static int sin(int phase) {
        return (int) (Math.sin(phase * Math.PI / 2048.0) * 4096.0);
    }

    // drag is the share kept each step: 4096 keeps all, 2048 halves.
    public static int decay(int value, int drag) {
        return (int) ((long) value * drag >> 12);
    }

    public static int randomBelow(int bound) {
        return GameEngine.instance.random.nextBounded(bound);
    }
}
