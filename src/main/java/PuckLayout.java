/**
 * Registers eleven sprites with the second sprite sheet, spriteSheets[1], and keeps each returned
 * handle in a 12-slot array. It then places slots 0 to 9 and 11 through SpritePlacer. The sprites
 * come from charMap.find by character code, and slot 2 adds the language index. getSprite maps a
 * slot back to the sheet's MenuItem; slot 0 is never registered and holds handle 0.
 */
public class PuckLayout {


    private int[] sprites = new int[12];

    public PuckLayout() {
        Callback cd;

        // индекс 9
        cd = GameEngine.instance.charMap.find('!');
        sprites[9] = GameEngine.instance.spriteSheets[1].addTask(cd);

        // индекс 5
        cd = GameEngine.instance.charMap.find('\t');
        sprites[5] = GameEngine.instance.spriteSheets[1].addTask(cd);

        // индекс 1
        cd = GameEngine.instance.charMap.find((char) 1);
        sprites[1] = GameEngine.instance.spriteSheets[1].addTask(cd);

        // индекс 2 (зависит от языка)
        cd = GameEngine.instance.charMap.find((char) (2 + AirHockeyMIDlet.getLanguageIndex()));
        // Example: languageIndex 4 looks up code 6.
        sprites[2] = GameEngine.instance.spriteSheets[1].addTask(cd);

        // индекс 7
        cd = GameEngine.instance.charMap.find((char) 11);
        sprites[7] = GameEngine.instance.spriteSheets[1].addTask(cd);

        // индекс 8
        cd = GameEngine.instance.charMap.find((char) 16);
        sprites[8] = GameEngine.instance.spriteSheets[1].addTask(cd);

        // индекс 6
        cd = GameEngine.instance.charMap.find((char) 10);
        sprites[6] = GameEngine.instance.spriteSheets[1].addTask(cd);

        // индекс 11
        cd = GameEngine.instance.charMap.find((char) 15);
        sprites[11] = GameEngine.instance.spriteSheets[1].addTask(cd);

        // индекс 4
        cd = GameEngine.instance.charMap.find((char) 8);
        sprites[4] = GameEngine.instance.spriteSheets[1].addTask(cd);

        // индекс 3
        cd = GameEngine.instance.charMap.find((char) 7);
        sprites[3] = GameEngine.instance.spriteSheets[1].addTask(cd);

        // индекс 10
        cd = GameEngine.instance.charMap.find(' ');
        sprites[10] = GameEngine.instance.spriteSheets[1].addTask(cd);

        // Начальное позиционирование спрайтов
        SpritePlacer.place(getSprite(0), 1310720, 0);
        SpritePlacer.place(getSprite(1), 1310720, 0);
        // Slot 2, the language sprite, is the only one placed with a non-zero second value; all
        // the others get the same first value and 0.
        SpritePlacer.place(getSprite(2), 1310720, 655360);
        SpritePlacer.place(getSprite(3), 1310720, 0);
        SpritePlacer.place(getSprite(4), 1310720, 0);
        SpritePlacer.place(getSprite(5), 1310720, 0);
        SpritePlacer.place(getSprite(6), 1310720, 0);
        SpritePlacer.place(getSprite(7), 1310720, 0);
        SpritePlacer.place(getSprite(8), 1310720, 0);
        SpritePlacer.place(getSprite(9), 1310720, 0);
        SpritePlacer.place(getSprite(11), 1310720, 0);
    }

    // Метод получения спрайта по индексу
    public MenuItem getSprite(int index) {
        // Slots outside 0..11 return null instead of reading the array.
        if (index < 0 || index >= 12) return null;
        return GameEngine.instance.spriteSheets[1].getTask(sprites[index]);
    }
}
