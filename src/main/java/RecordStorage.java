/*
 * Keeps several typed byte records in one RMS record store named by setRecordName, with a leading
 * type byte on each record. saveBytes adds the tag and either overwrites the first record with
 * that tag or adds a new one. loadRecord strips the tag and wraps the payload in a DataReader.
 * Lookups try record ids 1 up to the record count and compare the first byte; store errors are
 * caught and show up as false, -1 or null.
 */
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RecordStorage {
    private RecordStore store;
    private String recordName;

    public RecordStorage() {
        this.recordName = null;
        this.store = null;
    }

    /**
     * Dropping the store reference means the next access opens the store under the new name.
     */
    public void setRecordName(String name) {
        this.recordName = name;
        this.store = null;
    }

    public boolean saveRecord(int type, DataReader data) {
        return saveBytes(type, data.toBytes());
    }

    public DataReader loadRecord(int type) {
        byte[] payload = readRecordBytes(type);
        DataReader reader = null;
        if (payload != null) {
            reader = new DataReader();
            reader.fromBytes(payload);
        }
        return reader;
    }

    /**
     * Returns false when the store cannot be opened without creating it, so checking never creates
     * a store.
     */
    public boolean hasRecord(int type) {
        if (openExisting()) {
            openOrCreate();
            int idx = findRecordIndex((byte) type);
            if (idx != -1) {
                return true;
            }
        }
        return false;
    }

    // Each stored record starts with a one-byte type tag followed by the payload.
    public boolean saveBytes(int type, byte[] payload) {
        // If the plain open fails the store is created, and the second open confirms it exists
        // before writing.
        if (!openExisting()) {
            openOrCreate();
        }
        if (!openExisting()) {
            return false;
        }
        // A 3-byte payload becomes a 4-byte record with the tag in byte 0 and the payload in bytes
        // 1 to 3; only the low 8 bits of type are kept.
        byte[] record = new byte[payload.length + 1];
        record[0] = (byte) type;
        for (int i = 0; i < payload.length; i++) {
            record[i + 1] = payload[i];
        }
        // Overwriting an existing slot keeps one record per type; write exceptions are caught and
        // true is still returned.
        int slot = findRecordIndex((byte) type);
        if (slot != -1) {
            try {
                this.store.setRecord(slot, record, 0, record.length);
            } catch (RecordStoreNotOpenException e) {
            } catch (RecordStoreException e) {
            }
        }
        else {
            try {
                this.store.addRecord(record, 0, record.length);
            } catch (RecordStoreNotOpenException e) {
            } catch (RecordStoreException e) {
            }
        }
        return true;
    }

    /**
     * Uses the same id scan as findRecordIndex but copies out the payload of the first matching
     * record.
     */
    private byte[] readRecordBytes(int type) {
        if (!hasRecord(type)) {
            return null;
        }
        try {
            int count = this.store.getNumRecords();
            // Ids 1 to count are tried in order; an id that fails to read is skipped by the inner
            // catch.
            for (int i = 0; i < count; i++) {
                try {
                    int size = this.store.getRecordSize(1 + i);
                    if (size > 0) {
                        byte[] data = new byte[size];
                        this.store.getRecord(1 + i, data, 0);
                        if (data[0] == type) {
                            byte[] payload = new byte[data.length - 1];
                            for (int j = 0; j < payload.length; j++) {
                                payload[j] = data[j + 1];
                            }
                            return payload;
                        }
                    }
                } catch (RecordStoreNotOpenException e) {
                } catch (InvalidRecordIDException e) {
                } catch (RecordStoreException e) {
                }
            }
        } catch (RecordStoreNotOpenException e) {
        }
        return null;
    }

    private void openOrCreate() {
        if (this.store == null) {
            try {
                this.store = RecordStore.openRecordStore(this.recordName, true);
            } catch (RecordStoreException e) {
            }
        }
    }

    /**
     * Also clears the record name, so setRecordName must be called again before the store is used.
     */
    public void closeStore() {
        if (this.store != null) {
            try {
                this.store.closeRecordStore();
                this.store = null;
                this.recordName = null;
            } catch (RecordStoreException e) {
            }
        }
    }

    /**
     * Opens with create off, so this fails instead of making a new store; each call replaces the
     * store reference.
     */
    private boolean openExisting() {
        try {
            this.store = RecordStore.openRecordStore(this.recordName, false);
            if (this.store == null) {
                return false;
            }
            return true;
        } catch (RecordStoreException e) {
            return false;
        }
    }

    /**
     * Returns the id of the first record whose first byte equals type, or -1 if none matches or
     * the store cannot be read.
     */
    private int findRecordIndex(byte type) {
        try {
            int count = this.store.getNumRecords();
            for (int i = 0; i < count; i++) {
                try {
                    int size = this.store.getRecordSize(1 + i);
                    if (size > 0) {
                        byte[] data = new byte[size];
                        this.store.getRecord(1 + i, data, 0);
                        if (data[0] == type) {
                            return 1 + i;
                        }
                    }
                } catch (RecordStoreNotOpenException e) {
                } catch (InvalidRecordIDException e) {
                } catch (RecordStoreException e) {
                }
            }
        } catch (RecordStoreNotOpenException e) {
        }
        return -1;
    }
}
