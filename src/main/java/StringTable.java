import java.io.IOException;
import java.io.InputStream;

public class StringTable {
    private String strings[][] = new String[325][];

    public StringTable() {
        DataReader reader = null;
        try {
            InputStream is = getClass().getResourceAsStream("/cn.data");
            reader = new DataReader(is, 10421);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        new ParsedValue();
        for (int i = 0; i < 325; i++) {
            if (i >= 307 && i <= 324) {
                strings[307] = new String[]{"道具店"};
                strings[308] = new String[]{"积分兑奖"};
                strings[309] = new String[]{"加速器400币"};
                strings[310] = new String[]{"您的豆币："};
                strings[311] = new String[]{"积分加倍"};
                strings[312] = new String[]{"使用加速"};
                strings[313] = new String[]{"关闭400币"};
                strings[314] = new String[]{"幽灵300币"};
                strings[315] = new String[]{"打开300币"};
                strings[316] = new String[]{"停留200币"};
                strings[317] = new String[]{"慢速200币"};
                strings[318] = new String[]{"倾斜200币"};
                strings[319] = new String[]{"使用关闭"};
                strings[320] = new String[]{"使用幽灵"};
                strings[321] = new String[]{"使用打开"};
                strings[322] = new String[]{"使用停留"};
                strings[323] = new String[]{"使用慢速"};
                strings[324] = new String[]{"使用倾斜"};
            } else {
                ParsedValue entry = reader.readItem();
                if (entry.texts[0].equals("容易"))
                    entry.texts[0] = "否";
                if (entry.texts[0].equals("一般"))
                    entry.texts[0] = "10 豆币";
                if (entry.texts[0].equals("很难"))
                    entry.texts[0] = "50 豆币";
                if (entry.texts[0].equals("难度：") || entry.texts[0].equals("选择难度"))
                    entry.texts[0] = "下注";
                strings[i] = entry.texts;
            }
        }
    }

    public String[] getStrings(char id) {
        boolean valid = id >= '\u0000' && id < '\u0145';
        if (valid) {
            return strings[id];
        }
        return null;
    }
}
