package app.path;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

import java.util.Arrays;

/**
 * One command of SVG path data: its letter (M, l, C, z, ...) and its numbers.
 */
public final class PathNode {
    public final char type;
    public final float[] params;

    public PathNode(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    /** A copy whose numbers do not share the array of node. */
    public PathNode(PathNode node) {
        this.type = node.type;
        this.params = Arrays.copyOf(node.params, node.params.length);
    }

    /**
     * Adds the commands of nodes, in order, to path; the drawing is done by AndroidX's path data
     * parser.
     */
    public static void appendToPath(PathNode[] nodes, Path path) {
        StringBuilder data = new StringBuilder();
        for (PathNode node : nodes) {
            data.append(node.type);
            for (int i = 0; i < node.params.length; i++) {
                data.append(i == 0 ? "" : ",").append(node.params[i]);
            }
            data.append(' ');
        }
        PathParser.nodesToPath(PathParser.createNodesFromPathData(data.toString()), path);
    }
}
