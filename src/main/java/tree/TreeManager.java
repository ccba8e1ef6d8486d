package tree;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a tree as the flat list of its visible rows: the roots, and under each expanded node its
 * children. Expanding and collapsing change the rows below the node and report how many.
 */
public class TreeManager<T> {
    private final List<TreeNode<T>> visible = new ArrayList<>();
    private boolean locked;

    public TreeManager(List<TreeNode<T>> roots) {
        visible.addAll(roots);
    }

    public TreeNode<T> getNode(int position) {
        return visible.get(position);
    }

    public int size() {
        return visible.size();
    }

    public int getPosition(TreeNode<T> node) {
        return visible.indexOf(node);
    }

    /**
     * Depth below the roots; a root is 0.
     */
    public int getLevel(TreeNode<T> node) {
        int level = 0;
        for (TreeNode<T> n = node.parent; n != null; n = n.parent) {
            level++;
        }
        return level;
    }

    /**
     * Shows the children of the node at position, with the rows of those that are expanded, and
     * returns how many rows were added.
     */
    public int expand(int position) {
        TreeNode<T> node = visible.get(position);
        if (node.expanded) {
            return 0;
        }
        node.expanded = true;
        List<TreeNode<T>> rows = new ArrayList<>();
        addVisibleChildren(node, rows);
        visible.addAll(position + 1, rows);
        return rows.size();
    }

    /**
     * Hides every row under the node at position and returns how many were removed; expanded
     * descendants stay expanded for the next expand.
     */
    public int collapse(int position) {
        TreeNode<T> node = visible.get(position);
        if (!node.expanded) {
            return 0;
        }
        List<TreeNode<T>> rows = new ArrayList<>();
        addVisibleChildren(node, rows);
        node.expanded = false;
        visible.subList(position + 1, position + 1 + rows.size()).clear();
        return rows.size();
    }

    private void addVisibleChildren(TreeNode<T> node, List<TreeNode<T>> rows) {
        for (TreeNode<T> child : node.getChildren()) {
            rows.add(child);
            if (child.expanded) {
                addVisibleChildren(child, rows);
            }
        }
    }

    /**
     * While locked, ListTreeAdapter ignores clicks on the arrows.
     */
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
