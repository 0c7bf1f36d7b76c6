/**
 * Stands in for the operator's billing of the money purchases (1 recharge, 2 points multiplier).
 * It answers unpaid: nothing is granted unless a test has set paid itself.
 */
public class Billing {
    // Only tests set this.
    public static boolean paid = false;

    public static boolean buy(int item) {
        return paid;
    }
}
