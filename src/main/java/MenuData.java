/**
 * The menu stages that ItemMenu shows (0..46) and the nodes it names. A node is six ints: type,
 * string key, row, style, slot, action (see Node). Every stage draws background 1; its back item
 * is the last node of its ring. Stages 24, 25, 26, 27, 33 and 35 are not used.
 */
public class MenuData
{
    public static Slot[] stages = new Slot[47];

    // help topic texts by the row chosen on stage 5 (node key 'C' on stage 4)
    public static char[] textKeys = {37, 38, 39, 40, 41};

    public static Node selectionStartNode;
    public static Node previewNode;
    public static Node detailNode;
    public static Node customizeNode;
    public static Node confirmNode;
    public static Node resetNode;
    public static Node infoNode;
    public static Node enabledNode;
    public static Node disabledNode;

    private static final int N = 0xFFFF;

    // Makes the nodes of d and joins them into a ring by next.
    private static Node[] ring(int[] d)
    {
        Node[] n = new Node[d.length / 6];
        for(int i = 0; i < n.length; i++)
        {
            n[i] = new Node();
            n[i].type = d[i * 6];
            n[i].key = (char) d[i * 6 + 1];
            n[i].row = d[i * 6 + 2];
            n[i].style = d[i * 6 + 3];
            n[i].slot = d[i * 6 + 4];
            n[i].action = d[i * 6 + 5];
        }
        for(int i = 0; i < n.length; i++)
            n[i].next = n[(i + 1) % n.length];
        return n;
    }

    // Links n[from..to] as rows of a list: left is the row above, right the row below.
    private static void list(Node[] n, int from, int to)
    {
        for(int i = from; i < to; i++)
        {
            n[i].right = n[i + 1];
            n[i + 1].left = n[i];
        }
    }

    // A list of text items (key, action pairs) with a title (none for N) and a back item.
    private static Node[] menu(int title, int[] items, int back)
    {
        int k = items.length / 2;
        int[] d = new int[k * 6 + 12];
        for(int i = 0; i < k; i++)
        {
            d[i * 6] = 1;
            d[i * 6 + 1] = items[i * 2];
            d[i * 6 + 2] = i;
            d[i * 6 + 5] = items[i * 2 + 1];
        }
        int[] end = {title == N ? 0 : 1, title, -1, 0, 0, 0, 1, 9, -2, 0, 0, back};
        System.arraycopy(end, 0, d, k * 6, 12);
        Node[] n = ring(d);
        list(n, 0, k - 1);
        return n;
    }

    // A page of slot lines 1 and 2 (slot 0 the title) that only scrolls. Fire takes the left soft
    // item when there is one; without it, fire and back both take the stage's count.
    private static Node[] page(int left, int leftAction, int back)
    {
        if(left == N)
            return ring(new int[] {2, N, 0, 0, 1, -3, 2, N, 1, 0, 2, 0, 2, N, -1, 0, 0, 0, 1, back, -2, 0, 0, -3});
        return ring(new int[] {2, N, 0, 0, 1, -3, 2, N, 1, 0, 2, 0, 2, N, -1, 0, 0, 0, 1, left, -3, 0, 0, leftAction, 1, back, -2, 0, 0, -3});
    }

    private static Slot stage(Node[] n, boolean flagA, boolean flagB, int count, int alt, int extra, int slots)
    {
        return new Slot(1, n[0], n[n.length - 1], flagA, flagB, count, alt, extra, slots);
    }

    static
    {
        Node[] n;
        // 0 main menu: play, shop, options, profiles, lessons, help, about, score upload, web, exit
        stages[0] = stage(menu(N, new int[] {1, 1, 307, 2, 2, 3, 3, 10, 4, 18, 5, 5, 6, 38, 308, 23, 7, 30, 8, 20}, 20), false, false, 0, 0, 0, 1);
        stages[0].second.key = 8;
        // 1 play: one entry per game mode (-66: HudScreen sets the mode and opens 28, 29 or 34)
        stages[1] = stage(menu(1, new int[] {11, -1, 12, -1, 13, -1}, 0), false, false, 0, 0, 0, 1);
        // 3 options: sound, vibration, tips (slots 1..3), reset profiles
        n = ring(new int[] {3, 15, 0, 2, 1, 0, 3, 16, 1, 2, 2, 0, 3, 17, 2, 2, 3, 0, 1, 18, 3, 0, 0, 17,
                            1, 2, -1, 0, 0, 0, 1, 9, -2, 0, 0, 0});
        list(n, 0, 3);
        stages[3] = stage(n, false, false, 0, 0, 0, 4);
        // 4 help text of the topic chosen on stage 5 (its title in slot 0)
        stages[4] = stage(ring(new int[] {7, 'C', 0, 1, 0, -3, 2, N, -1, 0, 0, 0, 1, 9, -2, 0, 0, -3}), true, false, -2, 0, 0, 1);
        // 5 help topics
        stages[5] = stage(menu(5, new int[] {32, 4, 33, 4, 34, 4, 35, 4, 36, 4}, 0), false, false, 0, 0, 0, 1);
        // 6, 7, 8 pause menus: resume, sound, vibration (slots 1, 2), power-ups, quit; back resumes
        n = ring(new int[] {1, 25, 0, 0, 0, -1, 3, 15, 1, 2, 1, 0, 3, 16, 2, 2, 2, 0, 1, 26, 3, 0, 0, 39,
                            1, 27, 4, 0, 0, -1, 1, 24, -1, 0, 0, 0, 1, 25, -2, 0, 0, -3});
        list(n, 0, 4);
        stages[6] = stage(n, false, false, -1, 0, 0, 3);
        stages[7] = stage(n, false, false, -1, 0, 0, 3);
        stages[8] = stage(n, false, false, -1, 0, 0, 3);
        // 9 name entry: the state line (slot 1, T9TextEntry's indicator) and the entry box
        stages[9] = stage(ring(new int[] {6, 249, 0, 0, 1, -10, 8, N, 1, 0, 0, -10, 1, 47, -1, 0, 0, 0,
                                          1, 48, -3, 0, 0, -10, 1, 9, -2, 0, 0, -3}), false, true, -2, 0, 0, 2);
        // 10, 32 the eight profiles (slots 1..8, title in slot 0); -66 chooses one
        n = ring(new int[] {2, 42, 0, 0, 1, -1, 2, 42, 1, 0, 2, -1, 2, 42, 2, 0, 3, -1, 2, 42, 3, 0, 4, -1,
                            2, 42, 4, 0, 5, -1, 2, 42, 5, 0, 6, -1, 2, 42, 6, 0, 7, -1, 2, 42, 7, 0, 8, -1,
                            2, N, -1, 0, 0, 0, 1, 9, -2, 0, 0, -3});
        list(n, 0, 7);
        selectionStartNode = n[0];
        stages[10] = stage(n, false, false, -2, 0, 0, 9);
        stages[32] = stage(n, false, false, -2, 0, 0, 9);
        // 11, 15 profile preview (slots 1, 2): records (11 -> 12, 15 -> 16), rename
        n = ring(new int[] {2, N, 0, 0, 1, 0, 2, N, 1, 0, 2, 0, 1, 43, 2, 0, 0, -4, 1, 44, 3, 0, 0, -1,
                            1, 46, -1, 0, 0, 0, 1, 9, -2, 0, 0, -3});
        list(n, 2, 3);
        previewNode = n[2];
        stages[11] = stage(n, false, false, -2, 12, 0, 3);
        stages[15] = stage(n, false, false, -2, 16, 0, 3);
        // 12, 16, 36 profile records (slots 1..9); the left soft item is slot 17 (12 back,
        // 16 and 36 on to the match settings)
        int[] d = new int[12 * 6];
        for(int i = 0; i < 9; i++)
        {
            d[i * 6] = 2;
            d[i * 6 + 1] = N;
            d[i * 6 + 2] = i;
            d[i * 6 + 4] = i + 1;
        }
        int[] end = {1, 45, -1, 0, 0, 0, 2, N, -3, 0, 17, -4, 1, 9, -2, 0, 0, -3};
        System.arraycopy(end, 0, d, 54, 18);
        n = ring(d);
        detailNode = n[0];
        stages[12] = stage(n, true, false, -2, -2, 0, 18);
        stages[16] = stage(n, true, false, -2, 28, 0, 18);
        stages[36] = stage(n, true, false, -2, 28, 0, 18);
        // 13 profile choice: slot 4 steps through the profiles, slots 0..3 describe it
        n = ring(new int[] {9, 53, 0, 7, 4, 0, 2, N, 1, 0, 3, 0, 2, N, 2, 0, 2, 0, 2, N, 3, 0, 1, 0,
                            1, 54, 4, 0, 0, -1, 2, N, -1, 0, 0, 0, 1, 9, -2, 0, 0, -3});
        n[0].right = n[4];
        n[4].left = n[0];
        customizeNode = n[0];
        stages[13] = stage(n, false, false, -2, 0, 0, 5);
        // 14 profiles reset (after 17 confirms); back skips 17
        n = ring(new int[] {1, 56, 0, 0, 0, -3, 1, 10, -3, 0, 0, -3, 1, 9, -2, 0, 0, -3});
        resetNode = n[0];
        stages[14] = stage(n, true, false, -2, 0, 0, 3);
        // two-line pages
        stages[17] = stage(page(10, -4, 9), true, true, 3, 14, 0, 3);      // reset profiles?
        stages[18] = stage(page(59, -9, 9), true, false, 0, 0, 0, 3);      // lessons: start
        stages[20] = stage(page(57, -9, 58), true, false, 0, 0, 0, 3);     // exit?
        stages[21] = stage(page(55, -9, 9), true, true, 29, 0, 0, 3);      // profile price: buy
        stages[22] = stage(page(N, 0, 9), true, false, 29, 0, 0, 3);       // too few coins
        stages[23] = stage(page(62, -9, 9), true, false, 0, 0, 0, 3);      // score upload
        stages[30] = stage(page(63, -9, 9), true, false, 0, 0, 0, 3);      // web page
        stages[37] = stage(page(64, -9, 9), true, false, -2, 0, 0, 3);     // recharge
        // 19 after a match: play again or the main menu
        n = ring(new int[] {2, N, 0, 0, 1, 0, 2, N, 1, 0, 2, 0, 1, 65, 2, 0, 0, -1, 1, 66, 3, 0, 0, 0, 1, 9, -2, 0, 0, 0});
        list(n, 2, 3);
        confirmNode = n[2];
        stages[19] = stage(n, false, false, 0, 0, 0, 3);
        // 2 shop (GameRules.openShop): coins (recharge), multiplier, the seven power-ups
        stages[2] = stage(menu(307, new int[] {310, 37, 311, -1, 309, -1, 313, -1, 314, -1, 315, -1, 316, -1, 317, -1, 318, -1}, -3),
                           false, false, -2, 0, 0, 1);
        // 28 match settings of modes 0, 1: table option (slot 1), bet (slot 2), start
        n = ring(new int[] {9, 20, 0, 7, 1, 0, 9, 21, 1, 7, 2, 0, 1, 22, 2, 0, 0, -1, 1, 19, -1, 0, 0, 0, 1, 9, -2, 0, 0, -3});
        list(n, 0, 2);
        stages[28] = stage(n, false, false, -2, 0, 0, 3);
        // 29 tournament: choose a profile, the current one, or step through them
        n = menu(12, new int[] {50, 32, 51, 15, 52, 13}, -3);
        disabledNode = n[0];
        enabledNode = n[1];
        stages[29] = stage(n, false, false, -2, 0, 0, 1);
        // 31 after the name entry; back skips stage 9
        stages[31] = stage(ring(new int[] {1, 49, 0, 0, 0, -3, 1, 9, -2, 0, 0, -3}), true, false, -2, 0, 0, 1);
        // 34 match settings of mode 2: table option (slot 1), start
        n = ring(new int[] {9, 20, 0, 7, 1, 0, 1, 22, 1, 0, 0, -1, 1, 23, -1, 0, 0, 0, 1, 9, -2, 0, 0, -3});
        list(n, 0, 1);
        stages[34] = stage(n, false, false, -2, 0, 0, 2);
        // 38 about (the version goes before the text's second line)
        n = ring(new int[] {7, 141, 0, 1, 0, -3, 1, 6, -1, 0, 0, 0, 1, 9, -2, 0, 0, -3});
        infoNode = n[0];
        stages[38] = stage(n, true, false, 0, 0, 0, 1);
        // 39 power-ups of the pause menu, 40..46 use one and return to the match
        stages[39] = stage(menu(28, new int[] {312, 40, 319, 41, 320, 42, 321, 43, 322, 44, 323, 45, 324, 46}, -3),
                           false, false, -2, 0, 0, 1);
        n = ring(new int[] {0, N, 0, 0, 0, 0});
        for(int i = 40; i <= 46; i++)
            stages[i] = stage(n, true, false, 0, 0, 0, 1);
    }
}
