// Sound effects are disabled: both calls do nothing.
public class EffectPlayer {

    /**
     * The index check accepts 0 to 10, yet both outcomes return.
     */
    public void setEffect(int index, boolean enabled) {
        boolean valid = index >= 0 && index < 11;
        if (valid) {
            return;
        }
    }

    public void playEffect(int index) {
    }
}
