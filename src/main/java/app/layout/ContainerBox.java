/*
 * Keeps an ordered list of child boxes and passes sizing, layout and drawing down to them in list
 * order. setSize gives each child this box's inner size, while layoutChildren resizes each child
 * to the child size and recurses into the children that are not LeafBoxes; layoutTree then visits
 * the container children again. addChild and removeChild keep each child's parent link in step
 * with the list it sits in.
 */
package app.layout;

import java.util.ArrayList;

public class ContainerBox extends Box {
	protected ArrayList<Box> children;

	public ContainerBox() {
		children = new ArrayList<>();
	}

	@Override
	public void layoutChildren() {
		super.layoutChildren();
		if (children == null)
			return;
		final int n = children.size();
		for (int i = 0; i < n; i++) {
			final Box child = children.get(i);
			child.setSize(getChildSizeX(), getChildSizeY());
			// LeafBox children are sized here, but their own layoutChildren is not called.
			if (!(child instanceof LeafBox))
				child.layoutChildren();
		}
	}

	public void addChild(Box child) {
		children.add(child);
		// The child is appended before it leaves its old parent, so re-adding a child already in
		// this box removes its earlier entry and leaves it at the end. The cast requires any
		// parent to be a ContainerBox.
		if (child.getParent() != null)
			((ContainerBox) child.getParent()).removeChild(child);
		child.setParent(this);
	}

	// Returns the outermost LeafBox among this box and its ancestors.
	public LeafBox findTopLeaf() {
		Box pbox = getParent();
		// Walks every ancestor up to the root and keeps the last LeafBox seen, so the result is
		// the one nearest the root, or null if none is a LeafBox.
		LeafBox leaf = (this instanceof LeafBox) ? ((LeafBox) this) : null;
		while (pbox != null) {
			if (pbox instanceof LeafBox)
				leaf = (LeafBox) pbox;
			pbox = pbox.getParent();
		}
		return leaf;
	}

	public void layoutTree() {
		// layoutChildren already lays out non-leaf children, so such a container child's
		// layoutChildren runs once there and again through its own layoutTree below.
		layoutChildren();
		if (children == null)
			return;
		final int n = children.size();
		for (int i = 0; i < n; i++) {
			final Box child = children.get(i);
			if (child instanceof ContainerBox)
				((ContainerBox) child).layoutTree();
		}
	}

	public void removeChild(Box child) {
		children.remove(child);
		child.setParent(null);
	}

	@Override
	public void clearChildren() {
		children.clear();
		super.clearChildren();
	}

	@Override
	public void draw(render.RenderContext canvas) {
		super.draw(canvas);
		final int n = children.size();
		for (int i = 0; i < n; i++) {
			final Box child = children.get(i);
			child.draw(canvas);
		}
	}

	@Override
	public void setSize(int sx, int sy) {
		// These child sizes are overwritten with the child size the next time layoutChildren runs.
		super.setSize(sx, sy);
		final int n = children.size();
		for (int i = 0; i < n; i++) {
			final Box child = children.get(i);
			child.setSize(getInnerSizeX(), getInnerSizeY());
		}
	}

	/**
	 * Unlike clearChildren, the children keep their parent links and super.clearChildren is not
	 * called.
	 */
	public void forgetChildren() {
		children.clear();
	}
}
