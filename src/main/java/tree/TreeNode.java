package tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree that TreeManager shows as a flat list: its value, its children, whether its
 * children are shown, and the row view type it is drawn with.
 */
public class TreeNode<T> {
    private final T value;
    private final int viewType;
    private final List<TreeNode<T>> children = new ArrayList<>();
    TreeNode<T> parent;
    boolean expanded;

    public TreeNode(T value, int viewType) {
        this.value = value;
        this.viewType = viewType;
    }

    /**
     * Adds child at the end of this node's children and returns this node.
     */
    public TreeNode<T> addChild(TreeNode<T> child) {
        child.parent = this;
        children.add(child);
        return this;
    }

    public T getValue() {
        return value;
    }

    List<TreeNode<T>> getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getViewType() {
        return viewType;
    }
}
