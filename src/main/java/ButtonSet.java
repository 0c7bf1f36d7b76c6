/**
 * Registers eleven button sprites with the third sprite sheet, spriteSheets[2], and keeps the
 * handle returned for each, so getButton can fetch a sprite again by its button slot. Each sprite
 * comes from charMap.find with a character code, and slot 3 adds the language index, so the locale
 * must already be detected. Slot 0 is never filled and keeps handle 0.
 */
public class ButtonSet {

    // ------------------------------------------------
    // Индексы кнопок в наборе спрайтов
    // ------------------------------------------------
    private int[] buttons = new int[12];

    // ------------------------------------------------
    // Конструктор – заполняем массив индексами спрайтов
    // ------------------------------------------------
    public ButtonSet() {
        TaskRunner gc = GameEngine.instance.spriteSheets[2];
        Callback cd;

        // кнопка 8
        cd = GameEngine.instance.charMap.find((char) 30);
        buttons[8] = gc.addTask(cd);

        // кнопка 3 (зависит от языка)
        cd = GameEngine.instance.charMap.find((char) (19 + AirHockeyMIDlet.getLanguageIndex()));
        // Example: languageIndex 2 looks up code 21.
        buttons[3] = gc.addTask(cd);

        // кнопка 10
        cd = GameEngine.instance.charMap.find((char) 15);
        buttons[10] = gc.addTask(cd);

        // кнопка 4
        cd = GameEngine.instance.charMap.find((char) 26);
        buttons[4] = gc.addTask(cd);

        // кнопка 5
        cd = GameEngine.instance.charMap.find((char) 27);
        buttons[5] = gc.addTask(cd);

        // кнопка 1
        cd = GameEngine.instance.charMap.find((char) 17);
        buttons[1] = gc.addTask(cd);

        // кнопка 2
        cd = GameEngine.instance.charMap.find((char) 18);
        buttons[2] = gc.addTask(cd);

        // кнопка 6
        cd = GameEngine.instance.charMap.find((char) 28);
        buttons[6] = gc.addTask(cd);

        // кнопка 7
        cd = GameEngine.instance.charMap.find((char) 29);
        buttons[7] = gc.addTask(cd);

        // кнопка 9
        cd = GameEngine.instance.charMap.find((char) 32);
        buttons[9] = gc.addTask(cd);

        // кнопка 11
        cd = GameEngine.instance.charMap.find((char) 34);
        buttons[11] = gc.addTask(cd);
    }

    // ------------------------------------------------
    // Получение спрайта по индексу кнопки
    // ------------------------------------------------
    public MenuItem getButton(int index) {
        // Slots outside 0..11 return null; slot 0 looks up handle 0, the array's default value.
        if (index < 0 || index >= 12) {
            return null;
        }

        // Reads the sheet again on each call, so it uses whatever spriteSheets[2] holds at that
        // moment.
        TaskRunner gc = GameEngine.instance.spriteSheets[2];
        return gc.getTask(buttons[index]);
    }
}
