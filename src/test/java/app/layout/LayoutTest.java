/*
 * Unit tests of the box tree. They cover sizing by layoutTree and by setSize, drawing order,
 * moving children between containers, finding the outermost leaf, and TreeState's capture,
 * readFrom and writeTo. The tests run on plain objects, with a RenderContext subclass that records
 * each drawRect call as text.
 */
package app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LayoutTest {

    /** Records what the boxes draw, in order. */
    private static class Recorder extends render.RenderContext {
        final List<String> rects = new ArrayList<>();

        @Override
        public void drawRect(int x, int y, int width, int height) {
            // Each rect becomes "x,y widthxheight", such as "5,0 40x30", so a whole draw can be
            // compared as one list.
            rects.add(x + "," + y + " " + width + "x" + height);
        }
    }

    @Test
    public void layoutTreeSizesEveryLevel() {
        ContainerBox root = new ContainerBox();
        ContainerBox middle = new ContainerBox();
        Box inner = new Box();
        LeafBox leaf = new LeafBox();
        root.addChild(middle);
        middle.addChild(inner);
        root.addChild(leaf);
        // Box's setSizeX and setSizeY are plain setters, unlike setSize, so the sizes the children
        // end up with here are left to layoutTree.
        root.setSizeX(300);
        root.setSizeY(200);
        root.layoutTree();
        assertEquals(300, middle.getSizeX());
        assertEquals(200, inner.getSizeY());
        assertEquals(300, leaf.getSizeX());
    }

    @Test
    public void drawsParentBeforeChildren() {
        ContainerBox root = new ContainerBox();
        Box first = new Box();
        Box second = new Box();
        root.addChild(first);
        root.addChild(second);
        // Both children are added before setSize, so they take the root's 40x30. Then first moves
        // to x 5 and second is resized to 10x10, which gives the expected three rects with the
        // root first.
        root.setSize(40, 30);
        first.setPosX(5);
        second.setSize(10, 10);
        Recorder recorder = new Recorder();
        root.draw(recorder);
        assertEquals(Arrays.asList("0,0 40x30", "5,0 40x30", "0,0 10x10"), recorder.rects);
    }

    @Test
    public void treeStateCapturesAndRestores() {
        Box box = new Box();
        Box other = new Box();
        other.getNodes().add(new BoxNode("left"));
        box.getNodes().add(new BoxNode("left"));
        box.findNode("left").connect(other.findNode("left"), 3, BoxNode.Strength.WEAK, 2);
        box.setPosX(7);
        box.setSize(50, 60);
        // The state is captured here, before the changes below, so writeTo must bring back
        // position 7, size 50x60 and the node's link.
        TreeState state = new TreeState(box);

        box.setPosX(0);
        box.setSize(1, 1);
        box.findNode("left").connect(null, 0, BoxNode.Strength.STRONG, 0);
        state.writeTo(box);

        assertEquals(7, box.getPosX());
        assertEquals(60, box.getSizeY());
        BoxNode left = box.findNode("left");
        // assertSame checks that the target comes back as the very same node object.
        assertSame(other.findNode("left"), left.getTarget());
        assertEquals(3, left.getWeight());
        assertEquals(BoxNode.Strength.WEAK, left.getStrength());
        assertEquals(2, left.getPriority());
    }

    @Test
    public void readFromKeepsAnEntryWithDefaultsWhenItsNodeIsGone() {
        Box box = new Box();
        box.getNodes().add(new BoxNode("left"));
        box.findNode("left").connect(null, 3, BoxNode.Strength.WEAK, 2);
        TreeState state = new TreeState(box);

        Box without = new Box();
        without.setSize(9, 9);
        // without has no "left" node. readFrom takes its 9x9 size and, as the asserts show, keeps
        // the "left" entry with weight 0, STRONG and priority 0, the values a new BoxNode starts
        // with.
        state.readFrom(without);
        // Written back to a box that has the node again, the entry gives the defaults.
        state.writeTo(box);
        assertEquals(9, box.getSizeX());
        BoxNode left = box.findNode("left");
        assertEquals(0, left.getWeight());
        assertEquals(BoxNode.Strength.STRONG, left.getStrength());
        assertEquals(0, left.getPriority());
    }

    @Test
    public void addChildMovesAChildAndReAddingMovesItToTheEnd() {
        ContainerBox oldParent = new ContainerBox();
        ContainerBox parent = new ContainerBox();
        Box child = new Box();
        Box other = new Box();
        oldParent.addChild(child);
        parent.addChild(child);
        parent.addChild(other);
        assertSame(parent, child.getParent());
        // The child leaves its old parent's list when it is added elsewhere. The test reads
        // children directly, which the shared package allows.
        assertEquals(0, oldParent.children.size());

        // Adding a child that the parent already has moves it to the end instead of listing it
        // twice.
        parent.addChild(child);
        assertEquals(Arrays.asList(other, child), parent.children);
        assertSame(parent, child.getParent());
    }

    @Test
    public void findTopLeafGivesTheOutermostLeaf() {
        LeafBox outer = new LeafBox();
        ContainerBox middle = new ContainerBox();
        LeafBox inner = new LeafBox();
        ContainerBox root = new ContainerBox();
        root.addChild(outer);
        outer.addChild(middle);
        middle.addChild(inner);
        // inner is itself a leaf, yet the result is outer, the highest leaf above it. root has no
        // leaf at or above it, so its result is null.
        assertSame(outer, inner.findTopLeaf());
        assertNull(root.findTopLeaf());
    }

    @Test
    public void setSizeGivesChildrenTheInnerSize() {
        ContainerBox root = new ContainerBox();
        ContainerBox child = new ContainerBox();
        Box grandchild = new Box();
        root.addChild(child);
        child.addChild(grandchild);
        // setSize alone, with no layoutTree call, reaches two levels down.
        root.setSize(80, 40);
        assertEquals(80, child.getSizeX());
        assertEquals(40, grandchild.getSizeY());
    }
}
