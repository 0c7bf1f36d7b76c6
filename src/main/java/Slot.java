/**
 * Plain record of one slot: an index, two Node references, two flags and four ints, all public.
 * The no-argument constructor leaves both nodes null and everything else at Java defaults; the
 * other copies its nine arguments into the fields in order.
 */
public class Slot {

    // ------------------------------------------------
    // Поля состояния
    // ------------------------------------------------
    public int index;
    public Node first;   // первый узел
    public Node second;  // второй узел (может быть null)
    public boolean flagA; // произвольный флаг 1
    public boolean flagB; // произвольный флаг 2
    public int count;
    public int altAction;
    public int extraAction;
    public int slotCount;

    // ------------------------------------------------
    // Конструктор по умолчанию – оба узла null
    // ------------------------------------------------
    public Slot() {
        first = null;
        second = null;
    }

    // ------------------------------------------------
    // Конструктор с параметрами
    // ------------------------------------------------
    public Slot(int idx,
                Node memberA,
                Node memberB,
                boolean flagPrimary,
                boolean flagSecondary,
                int elementCount,
                int alt,
                int extra,
                int slots) {
        // Arguments map one to one: idx to index, elementCount to count, alt to altAction, extra
        // to extraAction and slots to slotCount; no value is checked.
        index = idx;
        first = memberA;
        second = memberB;
        flagA = flagPrimary;
        flagB = flagSecondary;
        count = elementCount;
        altAction = alt;
        extraAction = extra;
        slotCount = slots;
    }
}
