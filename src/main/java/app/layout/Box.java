package app.layout;

import java.util.ArrayList;

/**
 * A rectangle in a box tree: its position, size, parent and its nodes, found by type.
 */
public class Box {
	/**
	 * This is only a back link: setParent alone does not add the box to that parent's children.
	 */
	private Box parent;
	private int posX, posY, sizeX, sizeY;
	private ArrayList<BoxNode> nodes = new ArrayList<>();

	public Box getParent() {
		return parent;
	}

	public void setParent(Box parent) {
		this.parent = parent;
	}

	// A plain box has nothing of its own to lay out.
	public void layoutChildren() {
	}

	// A plain box has no children.
	public void clearChildren() {
	}

	public void setSize(int sx, int sy) {
		sizeX = sx;
		sizeY = sy;
	}

	public int getInnerSizeX() {
		return sizeX;
	}

	public int getInnerSizeY() {
		return sizeY;
	}

	/**
	 * A child is given this box's inner size, which for a plain box is its whole size.
	 */
	public int getChildSizeX() {
		return getInnerSizeX();
	}

	public int getChildSizeY() {
		return getInnerSizeY();
	}

	/**
	 * Draws at its own posX and posY, not offset by the parent's position.
	 */
	public void draw(render.RenderContext canvas) {
		canvas.drawRect(posX, posY, sizeX, sizeY);
	}

	public ArrayList<BoxNode> getNodes() {
		return nodes;
	}

	// Returns the first node of the given type, or null when the box has none.
	public BoxNode findNode(String type) {
		for (BoxNode node : nodes) {
			// A node with a null type throws here. Types must match exactly under equals.
			if (node.getType().equals(type))
				return node;
		}
		return null;
	}

	public int getPosX() {
		return posX;
	}

	public void setPosX(int posX) {
		this.posX = posX;
	}

	public int getPosY() {
		return posY;
	}

	public void setPosY(int posY) {
		this.posY = posY;
	}

	public int getSizeX() {
		return sizeX;
	}

	public void setSizeX(int sizeX) {
		this.sizeX = sizeX;
	}

	public int getSizeY() {
		return sizeY;
	}

	public void setSizeY(int sizeY) {
		this.sizeY = sizeY;
	}
}
