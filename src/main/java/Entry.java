/**
 * What ItemMenu keeps for one stage: the stage that back returns to (-1 for none) and the node
 * last chosen there (null for none).
 */
public class Entry
{
    private int value;
    private Node node;

    public Entry()
    {
        clear();
    }

    public void clear()
    {
        value = -1;
        node = null;
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int v)
    {
        value = v;
    }

    public Node getNode()
    {
        return node;
    }

    public void setNode(Node n)
    {
        node = n;
    }
}
