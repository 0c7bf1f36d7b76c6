/**
 * Tournament (mode 1) match records. A record is int[SIZE]: 0 matches, 1..4 goals after 1..4
 * rebounds, 5 direct goals, 6 own goals, 7 wins, 8 losses, 9 goals scored, 10 goals let in.
 * Matches count for the current profile (recordStore.current).
 */
public class KeyQueue {
    public static final int SIZE = 11;

    // Goal kinds of the match being played, in the record's slots 1..6.
    public int[] counters = new int[7];

    // The record the labels show.
    private int[] data = new int[SIZE];
    private boolean won = false;

    // The end of a match: red is the phone's score, blue the player's.
    public void recordMatch(int red, int blue) {
        int[] record = current();
        won = blue > red;
        record[0]++;
        record[won ? 7 : 8]++;
    }

    // Adds the goals and goal kinds of the match and saves the profiles.
    public void saveMatch(int red, int blue) {
        int[] record = current();
        record[9] += blue;
        record[10] += red;
        for (int i = 1; i < 7; i++) {
            record[i] += counters[i];
            counters[i] = 0;
        }
        GameEngine.instance.profiles.save();
    }

    // The results page follows a tournament match the player won.
    public boolean canShowResults() {
        return won;
    }

    public void setData(int[] record) {
        data = record;
    }

    /**
     * The record given to setData (of that profile) as lines into the listed slots (see put):
     * 0 wins and losses, 1 matches, 2 goals, 3 direct goals, 4..7 goals after 1..4 rebounds,
     * 8 own goals.
     */
    public void fillLabels(MenuState[] labels, int profile, int... at) {
        put(labels, new String[]{
            summary(data),
            "比赛 " + data[0] + " 场",
            "进球 " + data[9] + "  失球 " + data[10],
            "直接进球 " + data[5],
            "反弹1次进球 " + data[1],
            "反弹2次进球 " + data[2],
            "反弹3次进球 " + data[3],
            "反弹4次进球 " + data[4],
            "乌龙球 " + data[6]
        }, at);
    }

    public static String summary(int[] record) {
        return record[7] + "胜 " + record[8] + "负";
    }

    /**
     * Label k goes into slot at[k]; labels left over follow in the slots after the last listed one,
     * but never into the stage's last slot.
     */
    public static void put(MenuState[] labels, String[] texts, int[] at) {
        for (int k = 0; k < texts.length; k++) {
            int slot = k < at.length ? at[k] : at[at.length - 1] + k - at.length + 1;
            if (k >= at.length && slot >= labels.length - 1) {
                return;
            }
            labels[slot].setLabel(texts[k]);
        }
    }

    private int[] current() {
        return GameEngine.instance.profiles.slots[GameEngine.instance.recordStore.current].getData();
    }
}
