/*
 * Builds a root with a plain label box and a leaf panel, and links a "left" node on the root to
 * the panel's node. It lays the tree out at 320x200, prints the children's sizes and draws the
 * tree. It then shows TreeState undoing later changes to the root's size and node link.
 */
package app.layout;

import org.junit.Test;

/**
 * The README's app.layout example, run as written with its command. It is not part of the test suite.
 */
public class LayoutExample {

    @Test
    public void example() {
        ContainerBox root = new ContainerBox();
        Box label = new Box();
        LeafBox panel = new LeafBox();
        root.addChild(label);
        root.addChild(panel);
        panel.getNodes().add(new BoxNode("left"));
        root.getNodes().add(new BoxNode("left"));
        root.findNode("left").connect(panel.findNode("left"), 2, BoxNode.Strength.WEAK, 1);

        root.setSize(320, 200);
        root.layoutTree();
        System.out.println("label " + label.getSizeX() + "x" + label.getSizeY() + ", panel " + panel.getSizeX() + "x" + panel.getSizeY());
        root.draw(new render.RenderContext());

        // The state is taken before the changes below, so writeTo is expected to bring back
        // 320x200 and the weight 2, WEAK, priority 1 link to the panel's node.
        TreeState state = new TreeState(root);
        root.setSize(100, 50);
        root.findNode("left").connect(null, 0, BoxNode.Strength.STRONG, 0);
        state.writeTo(root);
        BoxNode left = root.findNode("left");
        System.out.println("restored " + root.getSizeX() + "x" + root.getSizeY() + ", weight " + left.getWeight()
                + ", " + left.getStrength() + ", priority " + left.getPriority()
                + ", target is the panel's node: " + (left.getTarget() == panel.findNode("left")));
    }
}
