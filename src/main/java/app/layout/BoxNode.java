package app.layout;

/**
 * A typed connection point of a box. connect sets the target node and how strongly the link holds.
 */
public class BoxNode {

	public enum Strength {
		WEAK, STRONG
	}

	private String type;
	private BoxNode target;
	private int weight;
	private Strength strength = Strength.STRONG;
	private int priority;

	public BoxNode(String type) {
		this.type = type;
	}

	/**
	 * Overwrites all four values at once. Passing a null target with 0, STRONG and 0 puts the node
	 * back to its defaults.
	 */
	public void connect(BoxNode target, int weight, Strength strength, int priority) {
		this.target = target;
		this.weight = weight;
		this.strength = strength;
		this.priority = priority;
	}

	public String getType() {
		return type;
	}

	public BoxNode getTarget() {
		return target;
	}

	public int getWeight() {
		return weight;
	}

	public Strength getStrength() {
		return strength;
	}

	public int getPriority() {
		return priority;
	}
}
