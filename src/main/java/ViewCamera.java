/*
 * Holds a camera bound to one MenuItem. A static table of four (x, y, z) points is loaded into
 * three Quad tracks by attach. attach then sets the target track's last two z values to one
 * constant, halves the rotation track's first two z values, sets two fixed parameters and stores
 * the item. draw only forwards to that item, so attach must run first or target stays null.
 */
import javax.microedition.lcdui.Graphics;

public class ViewCamera {

    // ------------------------------------------------
    // Таблица из четырёх точек (x, y, z)
    // ------------------------------------------------
    public static final int[][] matrixTable = new int[4][3];

    // ------------------------------------------------
    // Наборы точек
    // ------------------------------------------------
    public Quad positionTrack = new Quad();
    public Quad targetTrack = new Quad();
    public Quad rotationTrack = new Quad();

    // ------------------------------------------------
    // Объект, к которому привязана камера
    // ------------------------------------------------
    public MenuItem target = null;

    // ------------------------------------------------
    // Дополнительные параметры
    // ------------------------------------------------
    public int focalDepth;
    public int viewHeight;

    // ------------------------------------------------
    // Инициализация статической таблицы
    // ------------------------------------------------
    static {
        // первая точка
        matrixTable[0][0] = -393216;
        // All four points share y = toFixed(128). x swaps sign between neighbouring points, points
        // 0 and 1 share one z, and points 2 and 3 use toFixed(0).
        matrixTable[0][1] = MathUtil.toFixed(128);
        matrixTable[0][2] = 1310720;

        // вторая точка
        matrixTable[1][0] = 393216;
        matrixTable[1][1] = MathUtil.toFixed(128);
        matrixTable[1][2] = 1310720;

        // третья точка
        matrixTable[2][0] = 393216;
        matrixTable[2][1] = MathUtil.toFixed(128);
        matrixTable[2][2] = MathUtil.toFixed(0);

        // четвёртая точка
        matrixTable[3][0] = -393216;
        matrixTable[3][1] = MathUtil.toFixed(128);
        matrixTable[3][2] = MathUtil.toFixed(0);
    }

    // ------------------------------------------------
    // Метод attach – привязываем объект к камере
    // ------------------------------------------------
    public void attach(MenuItem mi, int mode) {
        // Both parameters are set again to the same constants on every attach.
        viewHeight = 4064;
        focalDepth = 3186;

        // Загружаем точки из таблицы
        positionTrack.setVertices(matrixTable);

        // All three tracks start from the same table before the per-track edits below.
        targetTrack.setVertices(matrixTable);
        rotationTrack.setVertices(matrixTable);

        // Специальные настройки координаты z
        targetTrack.vertices[2].position.z = 655360;
        targetTrack.vertices[3].position.z = 655360;

        // An arithmetic shift halves z: 1310720 >> 1 gives 655360, the same value the target
        // track's last two vertices received.
        rotationTrack.vertices[0].position.z >>= 1;
        rotationTrack.vertices[1].position.z >>= 1;

        // Устанавливаем привязываемый объект
        target = mi;
    }

    // ------------------------------------------------
    // Отрисовка привязанного объекта
    // ------------------------------------------------
    public void draw(Graphics g) {
        // Draws at 0, 0, 0; throws NullPointerException if attach has not run.
        target.draw(g, 0, 0, 0);
    }

    // ------------------------------------------------
    // Возвращает привязанный объект
    // ------------------------------------------------
    public MenuItem getTarget() {
        return target;
    }
}
