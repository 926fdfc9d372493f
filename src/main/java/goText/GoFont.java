/*
 * Base type for fonts that measure strings and build line geometry for text. The constructor loads
 * the resource at the given path into a static stream that all instances share.
 */
package goText;

import go.GoVertex;

import java.io.InputStream;

public abstract class GoFont {

    static InputStream fontInputStream;

    abstract double stringXSize(String string);

    abstract double stringYSize(String string);

    abstract GoVertex makeText(double x, double y, String text);

    public GoFont(String path) {
        fontInputStream = getClass().getResourceAsStream(path);
        if (fontInputStream == null) {
            System.err.println("Font not found.");
            return;
        }
    }
}
