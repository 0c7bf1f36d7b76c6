/**
 * The sprite descriptions by code. Sheet 0 (menus) uses codes 0, 12 and 31, sheet 1 (modes 0 and
 * 1) codes 1 to 11, 15, 16, 32 and 33, sheet 2 (mode 2) codes 15, 17 to 23 and 26 to 34. The art
 * is placeholder: table0 and r_table0 hold the two tables, menu0 everything else.
 */
public class CharTable {
    private Callback[] sprites = new Callback[35];

    public CharTable() {
        // Sheet 0: arrows (up, down), the menu header, the title.
        sprites[0] = new Callback("menu0", 0, 247, 9, 6, 2, 0, 0);
        sprites[12] = new Callback("menu0", 0, 208, 208, 39, 1, 0, 0);
        sprites[31] = new Callback("menu0", 0, 0, 208, 208, 1, 0, 0);

        // Sheet 1: the table of modes 0 and 1 and its pieces.
        sprites[33] = new Callback("table0", 0, 0, 208, 208, 1, 0, 0);
        sprites[1] = new Callback("menu0", 0, 301, 10, 14, 16, 0, 0);
        for (int language = 0; language < 5; language++) {
            sprites[2 + language] = new Callback("menu0", 0, 371, 20, 12, 2, 0, 0);
        }
        sprites[7] = new Callback("menu0", 64, 371, 16, 16, 1, 0, 0);
        sprites[8] = new Callback("menu0", 0, 403, 208, 24, 1, 0, 0);
        sprites[9] = new Callback("menu0", 0, 277, 208, 12, 1, 0, 0);
        sprites[10] = new Callback("menu0", 0, 289, 208, 12, 1, 0, 0);
        sprites[11] = new Callback("menu0", 0, 253, 24, 14, 2, 0, 0);
        sprites[16] = new Callback("menu0", 96, 253, 22, 13, 3, 0, 0);

        // Shared by sheets 1 and 2: trail particles and the banner frames.
        sprites[15] = new Callback("menu0", 0, 367, 4, 4, 16, 0, 0);
        sprites[32] = new Callback("menu0", 0, 343, 48, 24, 5, 0, 0);

        // Sheet 2: the table of mode 2 and its pieces.
        sprites[30] = new Callback("r_table0", 0, 0, 208, 208, 1, 0, 0);
        sprites[17] = new Callback("menu0", 0, 315, 10, 14, 16, 0, 0);
        sprites[18] = new Callback("menu0", 0, 329, 10, 14, 16, 0, 0);
        for (int language = 0; language < 5; language++) {
            sprites[19 + language] = new Callback("menu0", 0, 371, 12, 20, 2, 0, 0);
        }
        sprites[26] = new Callback("menu0", 208, 0, 12, 208, 1, 0, 0);
        sprites[27] = new Callback("menu0", 220, 0, 12, 208, 1, 0, 0);
        sprites[28] = new Callback("menu0", 48, 253, 14, 24, 2, 0, 0);
        sprites[29] = new Callback("menu0", 144, 253, 13, 22, 3, 0, 0);
        sprites[34] = new Callback("menu0", 232, 0, 24, 208, 1, 0, 0);

        // The score digits are drawn at 0, 0 (code 1), 0, 12 (17) and 0, 2 (18): frames 0..7 and
        // 8..15 stand in their places. Modes 0 and 1: blue (0..7) and red (8..15) at the right
        // edge; mode 2: each side's score at the top (0..7) and at the bottom (8..15).
        sprites[1].frameOffsets = new int[32];
        sprites[17].frameOffsets = new int[32];
        sprites[18].frameOffsets = new int[32];
        for (int f = 0; f < 16; f++) {
            sprites[1].frameOffsets[f * 2] = 197;
            sprites[1].frameOffsets[f * 2 + 1] = f < 8 ? 110 : 84;
            sprites[17].frameOffsets[f * 2] = 88;
            sprites[17].frameOffsets[f * 2 + 1] = f < 8 ? -10 : 180;
            sprites[18].frameOffsets[f * 2] = 110;
            sprites[18].frameOffsets[f * 2 + 1] = f < 8 ? 0 : 190;
        }
    }

    public Callback find(char code) {
        return sprites[code];
    }
}
