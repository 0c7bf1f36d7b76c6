/**
 * Four corners (x across, y up, z along the table) of an area of the table.
 */
public class Quad {
    public Body[] vertices = new Body[4];

    public Quad() {
        for (int i = 0; i < 4; i++) {
            vertices[i] = new Body();
        }
    }

    public void setVertices(int[][] v) {
        for (int i = 0; i < 4; i++) {
            vertices[i].position.x = v[i][0];
            vertices[i].position.y = v[i][1];
            vertices[i].position.z = v[i][2];
        }
    }
}
