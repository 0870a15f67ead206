/*
 * Captures a box's position and size and the connection settings of each of its nodes, and can
 * restore them onto a box or refresh them from one. The constructor records one NodeState per node
 * of the given root. writeTo copies the position, the size and each saved connection onto a root,
 * and readFrom re-reads them. Nodes are matched by type through findNode rather than by identity,
 * so one snapshot can be written to or read from a different box whose nodes have the same types.
 */
package app.layout;

import java.util.ArrayList;

public class TreeState {
    /**
     * The entry list is fixed at construction; readFrom refreshes the existing entries but never
     * adds entries for nodes a box gained later.
     */
    private ArrayList<NodeState> children = new ArrayList<>();
    private int posX, posY, sizeX, sizeY;

    public TreeState(Box root) {
        this.posX = root.getPosX();
        this.posY = root.getPosY();
        this.sizeX = root.getSizeX();
        this.sizeY = root.getSizeY();
        final ArrayList<BoxNode> nodes = root.getNodes();
        final int n = nodes.size();
        for (int i = 0; i < n; i++) {
            BoxNode node = nodes.get(i);
            children.add(new NodeState(node));
        }
    }

    public void writeTo(Box root) {
        root.setPosX(posX);
        root.setPosY(posY);
        root.setSizeX(sizeX);
        root.setSizeY(sizeY);
        final int n = children.size();
        for (int i = 0; i < n; i++) {
            NodeState child = children.get(i);
            // Each entry is matched to root's node of the same type, not to the node object stored
            // at capture time; an entry whose type root lacks is skipped.
            child.applyTo(root);
        }
    }

    public void readFrom(Box root) {
        this.posX = root.getPosX();
        this.posY = root.getPosY();
        this.sizeX = root.getSizeX();
        this.sizeY = root.getSizeY();
        final int n = children.size();
        for (int i = 0; i < n; i++) {
            NodeState child = children.get(i);
            child.resolve(root);
        }
    }

    static class NodeState {
        private BoxNode node;
        /**
         * The saved connection settings that applyTo hands to connect.
         */
        private BoxNode target;
        private int weight;
        private BoxNode.Strength strength;
        private int priority;

        public NodeState(BoxNode node) {
            this.node = node;
            this.target = node.getTarget();
            this.weight = node.getWeight();
            this.strength = node.getStrength();
            this.priority = node.getPriority();
        }

        public void applyTo(Box root) {
            // node supplies only the type to match; the saved fields are applied, not the settings
            // node holds now.
            BoxNode current = root.findNode(node.getType());
            if (current != null)
                current.connect(target, weight, strength, priority);
        }

        // Re-reads the state from the root's matching node, or resets it when the node is gone.
        public void resolve(Box root) {
            BoxNode current = root.findNode(node.getType());
            if (current != null) {
                // Rebinding to the found node ties later lookups and reads to the latest root.
                node = current;
                target = node.getTarget();
                weight = node.getWeight();
                strength = node.getStrength();
                priority = node.getPriority();
            } else {
                // node is left unchanged, so its type can still be matched by a later writeTo or
                // readFrom.
                target = null;
                weight = 0;
                strength = BoxNode.Strength.STRONG;
                priority = 0;
            }
        }
    }
}
