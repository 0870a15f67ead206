package render;

/**
 * Stand-in for the renderer that boxes draw through. It draws nothing on a screen: it prints each
 * rectangle it is asked to draw.
 */
public class RenderContext {
    public void drawRect(int x, int y, int width, int height) {
        System.out.println("rect at " + x + "," + y + " size " + width + "x" + height);
    }
}
