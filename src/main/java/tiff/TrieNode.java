package tiff;

/**
 * A node of a binary code tree, as used to decode variable-length codes bit by bit: zero and one
 * are the children for the next bit. A leaf ends a code and holds its value; a terminal node lies
 * on the path of the all-zero key.
 */
public final class TrieNode {
    public TrieNode zero;
    public TrieNode one;
    public int value;
    public boolean isLeaf;
    public boolean isTerminal;
}
