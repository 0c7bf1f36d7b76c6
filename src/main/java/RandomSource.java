/*
 * Wraps java.util.Random to give non-negative ints below bound, or zero when bound is not
 * positive.
 */
import java.util.Random;

public class RandomSource {
    public Random random = new Random();

    public int nextBounded(int bound) {
        int result = 0;
        if (bound > 0) {
            result = (this.random.nextInt() & 0x7FFFFFFF) % bound;
        }
        return result;
    }
}
