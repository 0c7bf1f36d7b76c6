/**
 * Named text values in the phone's record store, one record type per key.
 */
public class Storage {
    private static final String[] KEYS = {"PlayScore", "UpScore"};
    private static RecordStorage storage = new RecordStorage();

    static {
        storage.setRecordName("scores");
    }

    // Null when nothing was saved under the key.
    public static String load(String key) {
        DataReader data = storage.loadRecord(type(key));
        return data == null ? null : data.readItem().text;
    }

    public static void save(String value, String key) {
        DataReader data = new DataReader();
        data.writeText(value);
        storage.saveRecord(type(key), data);
    }

    private static int type(String key) {
        int i = 0;
        while (i < KEYS.length && !KEYS[i].equals(key)) {
            i++;
        }
        return i + 1;
    }
}
