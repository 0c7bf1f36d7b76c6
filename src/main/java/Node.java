/**
 * One menu item of a stage. The stage's nodes form a ring through next; left/right are the rows
 * above and below (UP/DOWN keys), up/down the items beside (RIGHT/LEFT keys), null where none.
 */
public class Node
{
    public int type;
    public char key = '\uFFFF';   // string table code, '\uFFFF' for none
    public int row;               // list row, or -1 title, -2 right soft, -3 left soft, -4 hidden
    public int style;
    public int slot;              // the MenuState it reads
    public int action;            // target stage, or a marker resolved by ItemMenu.onMenuAction
    public Node next;
    public Node up;
    public Node down;
    public Node left;
    public Node right;
}
