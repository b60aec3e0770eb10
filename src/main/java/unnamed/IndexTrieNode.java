/*
 * Builds a trie keyed by code points read from a CmapTable, with each node's children kept in a
 * SparseArray and the table stored as leaf on the node for a sequence's last code point.
 */
package unnamed;

import android.util.SparseArray;

public final class IndexTrieNode {
    public CmapTable leaf;
    public final SparseArray children;

    public IndexTrieNode(int capacity) {
        this.children = new SparseArray(capacity);
    }

    // one trie level per code point; the node for the last one keeps the entry
    public final void insert(CmapTable cmapTable, int start, int end) {
        int codepoint = cmapTable.codepointAt(start);
        SparseArray sparseArray = this.children;
        IndexTrieNode child = (IndexTrieNode) sparseArray.get(codepoint);
        if (child == null) {
            child = new IndexTrieNode(1);
            sparseArray.put(cmapTable.codepointAt(start), child);
        }
        // The end index is inclusive: start 0 with end 2 descends three levels and sets leaf on
        // the third child, replacing any table already stored there.
        if (end > start) {
            child.insert(cmapTable, start + 1, end);
            return;
        }
        child.leaf = cmapTable;
    }
}
