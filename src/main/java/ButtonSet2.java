public class ButtonSet2 {

    private int[] buttonIds = new int[3];

    public ButtonSet2() {
        TaskRunner asset = GameEngine.instance.spriteSheets[0];
        buttonIds[0] = asset.addTask(GameEngine.instance.charMap.find('\u0000'));
        buttonIds[1] = asset.addTask(GameEngine.instance.charMap.find('\f'));
        boolean isDemo = AirHockeyMIDlet.mode == 1;
        if (!isDemo) {
            buttonIds[2] = asset.addTask(GameEngine.instance.charMap.find('\u001f'));
        }
    }

    public MenuItem getButton(int index) {
        boolean isValid = index >= 0 && index < 3;
        if (isValid) {
            TaskRunner asset = GameEngine.instance.spriteSheets[0];
            return asset.getTask(buttonIds[index]);
        }
        return null;
    }
}
