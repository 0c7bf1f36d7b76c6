/**
 * The eight profiles: name, lock and match record (KeyQueue's layout), kept in the record store.
 * Profile 0 is open; profile i costs i * 100 coins to unlock.
 */
public class Animator {
    public Profile[] slots = new Profile[8];

    private static final int RECORD = 1;
    private RecordStorage storage = new RecordStorage();

    public class Profile {
        private String name = "";
        private boolean locked;
        private int cost;
        private int[] data = new int[KeyQueue.SIZE];

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
            save();
        }

        public int[] getData() {
            return data;
        }

        public boolean isLocked() {
            return locked;
        }

        public int getCost() {
            return cost;
        }
    }

    public Animator() {
        storage.setRecordName("profiles");
        for (int i = 0; i < 8; i++) {
            slots[i] = new Profile();
            slots[i].cost = i * 100;
        }
        clear();
    }

    // Called on the first frame: brings the profiles back from the record store.
    public void start() {
        DataReader data = storage.loadRecord(RECORD);
        if (data == null) {
            return;
        }
        for (int i = 0; i < 8; i++) {
            slots[i].name = data.readItem().text;
            slots[i].locked = data.readItem().enabled;
            int[] record = data.readItem().ints;
            System.arraycopy(record, 0, slots[i].data, 0, Math.min(record.length, KeyQueue.SIZE));
        }
    }

    public void save() {
        DataReader data = new DataReader();
        for (int i = 0; i < 8; i++) {
            data.writeText(slots[i].name);
            data.writeEnabled(slots[i].locked);
            data.writeInts(slots[i].data);
        }
        storage.saveRecord(RECORD, data);
    }

    // Spends the profile's cost from the coins when there are enough; otherwise it stays locked.
    public void unlock(int i) {
        if (GameField.totalScore < slots[i].cost) {
            return;
        }
        GameField.totalScore -= slots[i].cost;
        AirHockeyMIDlet.instance.setPlayScore(GameField.totalScore);
        slots[i].locked = false;
        save();
    }

    // Clears every name and record and locks the profiles again.
    public void reset() {
        clear();
        save();
    }

    private void clear() {
        for (int i = 0; i < 8; i++) {
            slots[i].name = "";
            slots[i].locked = i > 0;
            for (int j = 0; j < KeyQueue.SIZE; j++) {
                slots[i].data[j] = 0;
            }
        }
    }

    // True when all eight profiles are unlocked.
    public boolean isComplete() {
        for (int i = 0; i < 8; i++) {
            if (slots[i].locked) {
                return false;
            }
        }
        return true;
    }

    /**
     * With no slots listed, the eight names go into slots first..first+7 (the profile list).
     * Otherwise first is a profile and its labels go into the listed slots (see KeyQueue.put):
     * 0 name, 1 wins and losses, 2 lock state, 3 its number, 4 "current" mark.
     */
    public void fillLabels(MenuState[] labels, int first, int... at) {
        if (at.length == 0) {
            for (int i = 0; i < 8 && first + i < labels.length; i++) {
                labels[first + i].setLabel(nameOf(i));
            }
            return;
        }
        Profile p = slots[first];
        KeyQueue.put(labels, new String[]{
            nameOf(first),
            KeyQueue.summary(p.data),
            p.locked ? "解锁需" + p.cost + "豆币" : "已解锁",
            "选手 " + (first + 1) + "/8",
            first == GameEngine.instance.recordStore.current ? "当前选手" : ""
        }, at);
    }

    private String nameOf(int i) {
        return slots[i].name.length() == 0 ? "未命名" : slots[i].name;
    }
}
