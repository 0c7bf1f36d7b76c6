/**
 * The settings, kept in the phone's record store. open() loads them (or writes the defaults); the
 * store is available when it could be opened.
 */
public class RecordStore2 {
    public boolean soundEnabled = true;
    public boolean vibrationEnabled = true;
    public boolean tipsEnabled = true;
    // The table option of modes 0 and 1 (stage 28) and of mode 2 (stage 34).
    public boolean effectsEnabled = false;
    public boolean hintsEnabled = false;
    // The bet: 0 none, 1 ten coins, 2 fifty coins.
    public int difficulty = 0;
    // Profiles 0..7: shown on stage 13, chosen in the list (stages 10/32), the one that plays.
    public int styleIndex = 0;
    public int selectedIndex = 0;
    public int current = 0;

    private static final int RECORD = 1;
    private RecordStorage storage = new RecordStorage();
    private boolean available = false;

    public void open() {
        storage.setRecordName("settings");
        DataReader data = storage.loadRecord(RECORD);
        if (data == null) {
            available = save();
            return;
        }
        soundEnabled = data.readItem().enabled;
        vibrationEnabled = data.readItem().enabled;
        tipsEnabled = data.readItem().enabled;
        effectsEnabled = data.readItem().enabled;
        hintsEnabled = data.readItem().enabled;
        int[] values = data.readItem().ints;
        difficulty = values[0];
        styleIndex = values[1];
        selectedIndex = values[2];
        current = values[3];
        available = true;
    }

    public boolean isAvailable() {
        return available;
    }

    // False when the record store cannot be opened.
    public boolean save() {
        DataReader data = new DataReader();
        data.writeEnabled(soundEnabled);
        data.writeEnabled(vibrationEnabled);
        data.writeEnabled(tipsEnabled);
        data.writeEnabled(effectsEnabled);
        data.writeEnabled(hintsEnabled);
        data.writeInts(new int[]{difficulty, styleIndex, selectedIndex, current});
        return storage.saveRecord(RECORD, data);
    }
}
