/*
 * Keeps a record as tagged text lines in one buffer. The write methods append lines to it, and
 * toBytes encodes the buffer as UTF-8 for storage. fromBytes, or the stream constructor, replaces
 * the buffer and resets the read position. readItem then returns the items in the order they were
 * written, one line per call, and returns null once every line is read.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Items kept as UTF-8 text, one a line. The first character of a line is its tag and the rest its
 * value: b enabled (1 or 0), i ints (comma separated), s text, t texts (separated by |).
 */
public class DataReader {
    private StringBuffer data = new StringBuffer();
    private int position;

    public DataReader() {
    }

    // size is the expected length; the stream is read to its end.
    public DataReader(InputStream in, int size) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(size);
        byte[] buffer = new byte[1024];
        int n;
        // The loop ends when read returns -1 at the end of the stream, so the size hint only
        // presizes the buffer.
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        fromBytes(bytes.toByteArray());
    }

    public ParsedValue readItem() {
        if (position >= data.length()) {
            return null;
        }
        int end = data.toString().indexOf('\n', position);
        if (end < 0) {
            end = data.length();
        }
        String line = data.toString().substring(position, end);
        // This skips the newline. After a last line with no '\n', position becomes length + 1,
        // which the check above treats as finished.
        position = end + 1;

        ParsedValue item = new ParsedValue();
        item.tag = (byte) line.charAt(0);
        String value = line.substring(1);
        // A line with an unknown tag still yields an item, with only its tag set.
        switch (line.charAt(0)) {
            case 'b':
                item.enabled = value.equals("1");
                break;
            case 'i':
                String[] parts = split(value, ',');
                // Splitting "" gives one empty part, so "i" alone reads back as zero ints. For
                // example, "i3,4" gives {3, 4}.
                item.ints = new int[value.length() == 0 ? 0 : parts.length];
                for (int i = 0; i < item.ints.length; i++) {
                    item.ints[i] = Integer.parseInt(parts[i]);
                }
                break;
            case 's':
                item.text = value;
                break;
            case 't':
                item.texts = split(value, '|');
                break;
        }
        return item;
    }

    public void writeEnabled(boolean enabled) {
        data.append('b').append(enabled ? '1' : '0').append('\n');
    }

    public void writeInts(int[] ints) {
        data.append('i');
        for (int i = 0; i < ints.length; i++) {
            data.append(i == 0 ? "" : ",").append(ints[i]);
        }
        data.append('\n');
    }

    public void writeText(String text) {
        data.append('s').append(text).append('\n');
    }

    public byte[] toBytes() {
        try {
            return data.toString().getBytes("UTF-8");
        } catch (IOException e) {
            return new byte[0];
        }
    }

    public void fromBytes(byte[] bytes) {
        try {
            data = new StringBuffer(new String(bytes, "UTF-8"));
        } catch (IOException e) {
            data = new StringBuffer();
        }
        // Reading restarts at the first line of the new data.
        position = 0;
    }

    private static String[] split(String s, char separator) {
        // There is always one more part than separators, so "a|b|" splits into "a", "b" and "".
        int count = 1;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == separator) {
                count++;
            }
        }
        String[] parts = new String[count];
        int start = 0;
        for (int i = 0; i < count; i++) {
            int end = s.indexOf(separator, start);
            if (end < 0) {
                end = s.length();
            }
            parts[i] = s.substring(start, end);
            start = end + 1;
        }
        return parts;
    }
}
