/* Stand-in for the UI toolkit's Rectangle, written for this app from its callers. */
package unnamed;

/** A bounds value: position and size. */
public class Rectangle {
    final int x, y, width, height;

    Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
