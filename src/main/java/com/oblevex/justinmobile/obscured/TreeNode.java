/*
 * Node linked upward to a parent, holding a label, an int value and an active flag. The
 * no-argument constructor starts inactive, the labelled one starts active, and only
 * setActive(false) turns a node inactive.
 */
package com.oblevex.justinmobile.obscured;

public class TreeNode {
    private boolean active;
    private String label;
    private TreeNode parent;
    private int value;

    public TreeNode() {
        this.active = false;
        this.value = 0;
        this.parent = null;
    }

    public TreeNode(String label) {
        this.value = 0;
        this.parent = null;
        this.label = label;
        this.active = true;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return this.active;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        // Assigning any value, even 0, marks the node active.
        this.value = value;
        setActive(true);
    }

    public TreeNode getParent() {
        return this.parent;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public boolean hasParent() {
        return this.parent != null;
    }
}
