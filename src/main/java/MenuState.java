/**
 * Holds the state of one menu entry: its label and its selected, enabled and visible flags. A new
 * entry starts with an empty label, enabled and visible, and not selected. Enabled can only be
 * read, and visibility can only be switched off, through hide.
 */
public class MenuState {

    // ------------------------------------------------
    // Поля состояния
    // ------------------------------------------------
    private boolean selected;   // пункт меню выбран
    private boolean enabled;    // доступен ли пункт
    private boolean visibleFlag;// отображать ли пункт
    private String label;      // текст пункта

    private MenuItem owner = null;

    // ------------------------------------------------
    // Конструктор – задаём начальные значения
    // ------------------------------------------------
    public MenuState() {
        label = "";
        enabled = true;
        visibleFlag = true;
        selected = false;
    }

    // ------------------------------------------------
    // Методы изменения состояния
    // ------------------------------------------------
    public void setLabel(String newLabel) {
        label = newLabel;
    }

    public void setSelected(boolean newState) {
        selected = newState;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void hide() {
        // There is no method that sets the flag back, so once hidden, this entry stays hidden.
        visibleFlag = false;
    }

    public boolean isVisibleFlag() {
        return visibleFlag;
    }

    public String getLabel() {
        return label;
    }
}
