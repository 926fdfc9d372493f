/*
 * Places a string as line geometry in a Go scene. Setup asks the font for sizes to get an
 * alignment offset, builds the geometry with font.makeText, and computes textMatrix for the
 * current mode. Render reruns setup whenever dirty is set, and every setter sets it. In 2D mode,
 * render keeps only the translation of the current matrix and then rotates by the path angle and
 * scales. In 3D mode, it multiplies by the precomputed textMatrix.
 */
package goText;

import go.Go;
import go.GoMatrix;
import go.GoVertex;

public class GoText {

    public static final int MODE_2D = 0;
    public static final int MODE_3D = 1;

    public static final int LEFT_BOTTOM = 0;
    public static final int CENTER_BOTTOM = 1;
    public static final int RIGHT_BOTTOM = 2;
    public static final int LEFT_CENTER = 3;
    public static final int CENTER_CENTER = 4;
    public static final int RIGHT_CENTER = 5;
    public static final int LEFT_TOP = 6;
    public static final int CENTER_TOP = 7;
    public static final int RIGHT_TOP = 8;

    int mode;
    double[] position;
    double[] path;
    double[] up;
    double[] scale;
    int alignment;
    GoFont font;
    String text;
    GoVertex data;
    GoMatrix textMatrix;
    GoMatrix currentMatrix;
    boolean dirty;
    /**
     * These are scratch vectors for the 2D branch of render. Setup declares its own local v1 and
     * v2, which shadow these fields.
     */
    double[] v1 = new double[3], v2 = new double[3], vn = new double[3];
    /**
     * Holds the x and y start offset passed to makeText, in font units before scale. It stays at
     * whatever the last recognised alignment set it to.
     */
    double[] alignmentOffset = new double[2];

    public GoText(double xPosition, double yPosition, double zPosition, double xPath, double yPath, double zPath,
                  double xUp, double yUp, double zUp, double xScale, double yScale, int alignment, GoFont font,
                  String text) {
        this.mode = MODE_3D;
        position = new double[3];
        path = new double[3];
        up = new double[3];
        scale = new double[2];
        textMatrix = new GoMatrix();
        currentMatrix = new GoMatrix();
        position[0] = xPosition;
        position[1] = yPosition;
        position[2] = zPosition;
        path[0] = xPath;
        path[1] = yPath;
        path[2] = zPath;
        up[0] = xUp;
        up[1] = yUp;
        up[2] = zUp;
        scale[0] = xScale;
        scale[1] = yScale;
        this.alignment = alignment;
        this.font = font;
        this.text = text;
        dirty = true;
    }

    /**
     * In 2D the up vector is fixed to +y and the z of path is zeroed, but zPosition is still kept
     * for the translation.
     */
    public GoText(double xPosition, double yPosition, double zPosition, double xPath, double yPath, double xScale,
                  double yScale, int alignment, GoFont font, String text) {
        this.mode = MODE_2D;
        position = new double[3];
        path = new double[3];
        up = new double[3];
        scale = new double[2];
        textMatrix = new GoMatrix();
        currentMatrix = new GoMatrix();
        position[0] = xPosition;
        position[1] = yPosition;
        position[2] = zPosition;
        path[0] = xPath;
        path[1] = yPath;
        path[2] = 0;
        up[0] = 0;
        up[1] = 1;
        up[2] = 0;
        scale[0] = xScale;
        scale[1] = yScale;
        this.alignment = alignment;
        this.font = font;
        this.text = text;
        dirty = true;
    }

    public void render(Go g) {
        if (dirty) {
            setup(g);
        }
        switch (mode) {
        case MODE_2D:
            // The push lets the pop below restore the caller's matrix after load, rotate and scale
            // have replaced it.
            g.push(32768);
            g.getMatrix(currentMatrix);
            double[] m = currentMatrix.m;
            // Maps position through the current matrix (column-major, translation in m[12..14]).
            // The text keeps the anchor's transformed place but drops the current rotation and
            // scale, because setup left the upper 3x3 as identity. For example, a pure translation
            // (5,0,0) with position (1,2,0) gives (6,2,0).
            textMatrix.m[12] = m[0] * position[0] + m[4] * position[1] + m[8] * position[2] + m[12];
            textMatrix.m[13] = m[1] * position[0] + m[5] * position[1] + m[9] * position[2] + m[13];
            textMatrix.m[14] = m[2] * position[0] + m[6] * position[1] + m[10] * position[2] + m[14];
            g.load(textMatrix);
            v1[0] = 1;
            v1[1] = 0;
            v1[2] = 0;
            v2[0] = path[0];
            v2[1] = path[1];
            v2[2] = 0;
            // Angle is unsigned (0 to 180), so the direction comes from the cross product axis.
            // For path (0,-1), angle is 90 and cross((1,0,0),(0,-1,0)) is (0,0,-1), which turns
            // the baseline downward.
            double angle = angle(v1, v2);
            // Near 0 or 180 the cross product is almost the zero vector, so the axis falls back to
            // +z. For path (-1,0) this gives a half-turn about z.
            if ((angle < 0.0001) || (angle > 179.9999)) {
                vn[0] = 0;
                vn[1] = 0;
                vn[2] = 1;
            } else {
                cross(v1, v2, vn);
            }
            g.rotate(angle, vn[0], vn[1], vn[2]);
            g.scale(scale[0], scale[1], 1);
            g.render(data);
            g.pop(32768);
            break;
        case MODE_3D:
            g.push(32768);
            // Multiply rather than load, so the 3D text follows the caller's full transform.
            g.multiply(textMatrix);
            g.render(data);
            g.pop(32768);
            break;
        }
    }

    public void mode(int mode) {
        this.mode = mode;
        dirty = true;
    }

    public void position(double x, double y, double z) {
        position[0] = x;
        position[1] = y;
        position[2] = z;
        dirty = true;
    }

    public void path(double x, double y, double z) {
        path[0] = x;
        path[1] = y;
        path[2] = z;
        dirty = true;
    }

    public void up(double x, double y, double z) {
        up[0] = x;
        up[1] = y;
        up[2] = z;
        dirty = true;
    }

    /**
     * Leaves path z unchanged, unlike the 2D constructor, which zeroes it.
     */
    public void path(double x, double y) {
        path[0] = x;
        path[1] = y;
        dirty = true;
    }

    public void scale(double x, double y) {
        scale[0] = x;
        scale[1] = y;
        dirty = true;
    }

    public void alignment(int alignment) {
        this.alignment = alignment;
        dirty = true;
    }

    public void font(GoFont font) {
        this.font = font;
        dirty = true;
    }

    public void text(String text) {
        this.text = text;
        dirty = true;
    }

    void setup(Go g) {
        // For example, CENTER_CENTER with width 4 and height 1 gives offset (-2, -0.5). An
        // unlisted alignment value keeps the previous offset.
        switch (alignment) {
        case LEFT_BOTTOM:
            alignmentOffset[0] = 0;
            alignmentOffset[1] = 0;
            break;
        case CENTER_BOTTOM:
            alignmentOffset[0] = -font.stringXSize(text) / 2;
            alignmentOffset[1] = 0;
            break;
        case RIGHT_BOTTOM:
            alignmentOffset[0] = -font.stringXSize(text);
            alignmentOffset[1] = 0;
            break;
        case LEFT_CENTER:
            alignmentOffset[0] = 0;
            alignmentOffset[1] = -font.stringYSize(text) / 2;
            break;
        case CENTER_CENTER:
            alignmentOffset[0] = -font.stringXSize(text) / 2;
            alignmentOffset[1] = -font.stringYSize(text) / 2;
            break;
        case RIGHT_CENTER:
            alignmentOffset[0] = -font.stringXSize(text);
            alignmentOffset[1] = -font.stringYSize(text) / 2;
            break;
        case LEFT_TOP:
            alignmentOffset[0] = 0;
            alignmentOffset[1] = -font.stringYSize(text);
            break;
        case CENTER_TOP:
            alignmentOffset[0] = -font.stringXSize(text) / 2;
            alignmentOffset[1] = -font.stringYSize(text);
            break;
        case RIGHT_TOP:
            alignmentOffset[0] = -font.stringXSize(text);
            alignmentOffset[1] = -font.stringYSize(text);
            break;
        }
        // Alignment is baked into the geometry's start point, so the matrices never shift for it.
        data = font.makeText(alignmentOffset[0], alignmentOffset[1], text);
        switch (mode) {
        case MODE_2D:
            // Resets rotation and scale to identity. Render fills m[12..14] on each call.
            double[] m = textMatrix.m;
            m[0] = 1;
            m[4] = 0;
            m[8] = 0;
            m[1] = 0;
            m[5] = 1;
            m[9] = 0;
            m[2] = 0;
            m[6] = 0;
            m[10] = 1;
            m[3] = 0;
            m[7] = 0;
            m[11] = 0;
            m[15] = 1;
            break;
        case MODE_3D:
            double[] center = new double[3];
            double[] x = new double[3], y = new double[3];
            double[] v, v1, v2, v3;
            double angle, angle1, angle2, affinity;
            double[] testUp = new double[3];
            double[] testPath = new double[3];
            double[] testX1 = new double[3];
            double[] testY1 = new double[3];
            x[0] = 1;
            x[1] = 0;
            x[2] = 0;
            y[0] = 0;
            y[1] = 1;
            y[2] = 0;
            g.push(32768);
            // make up perpendicular to path if it is not already
            angle = angle(up, path);
            if (angle < 89.99 || angle > 90.01) {
                v = new double[3];
                cross(path, up, v);
                g.identity();
                g.rotate(90, v[0], v[1], v[2]);
                transform(path, up, g);
                angle = angle(up, path);
            }
            // When path lies along x, the cross product would vanish, so x is nudged slightly off
            // the axis first.
            angle1 = angle(x, path);
            if ((angle1 < 0.0001) || (angle1 > 179.9999)) {
                x[0] = x[0] + 1. / 10000;
                x[1] = x[1] + 1. / 10000;
                x[1] = x[1] + 1. / 10000;
                angle1 = angle(x, path);
            }
            // Rotating x by angle1 about v1 = x×path turns it toward path. testPath is path
            // rotated back the other way, and testX1 and testY1 are the axes rotated forward.
            v1 = new double[3];
            cross(x, path, v1);
            g.identity();
            g.rotate(-angle1, v1[0], v1[1], v1[2]);
            transform(path, testPath, g);
            g.identity();
            g.rotate(angle1, v1[0], v1[1], v1[2]);
            transform(y, testY1, g);
            transform(x, testX1, g);
            // v = testX1×(testY1×testX1) is the part of testY1 perpendicular to testX1. Angle2 is
            // its twist from up about path.
            v2 = new double[3];
            cross(testY1, testX1, v2);
            v = new double[3];
            cross(testX1, v2, v);
            angle2 = angle(v, up);
            // Angle is unsigned, so a negative sign is given when v×up points away from path (more
            // than 90 degrees from it).
            if ((angle2 > 0.0001) && (angle2 < 179.9999)) {
                v3 = new double[3];
                cross(v, up, v3);
                affinity = angle(v3, path);
                if (affinity > 90) {
                    angle2 = -angle2;
                }
            }
            g.identity();
            g.rotate(angle2, path[0], path[1], path[2]);
            transform(v1, testUp, g);
            // Position is run through inverse scale and opposite rotations. The result becomes the
            // innermost translate, applied before the scale and rotations below.
            g.identity();
            g.scale(1 / scale[0], 1 / scale[1], 1);
            g.rotate(-angle2, path[0], path[1], path[2]);
            g.rotate(-angle1, testUp[0], testUp[1], testUp[2]);
            transform(position, center, g);
            g.identity();
            g.rotate(angle1, v1[0], v1[1], v1[2]);
            g.rotate(angle2, testPath[0], testPath[1], testPath[2]);
            g.scale(scale[0], scale[1], 1.);
            g.translate(center[0], center[1], center[2]);
            // Captures the composed matrix, then the pop restores the caller's matrix.
            g.getMatrix(textMatrix);
            g.pop(32768);
            break;
        }
        // Cleared only after both geometry and matrix are rebuilt.
        dirty = false;
    }

    /**
     * Right-handed cross product. vn must be a separate array from u and v, because vn[0] is
     * written before u[0] and v[0] are read again.
     */
    void cross(double[] u, double[] v, double[] vn) {
        vn[0] = u[1] * v[2] - u[2] * v[1];
        vn[1] = u[2] * v[0] - u[0] * v[2];
        vn[2] = u[0] * v[1] - u[1] * v[0];
    }

    /**
     * Returns degrees in [0,180]. The clamp guards against rounding pushing d past ±1, where acos
     * gives NaN. For example, (1,0,0) and (1,1,0) give d ≈ 0.7071, so 45. A zero-length vector
     * makes d NaN, which passes neither test and returns NaN.
     */
    double angle(double[] u, double[] v) {
        double d = ((u[0] * v[0] + u[1] * v[1] + u[2] * v[2]) /
                    (Math.sqrt(u[0] * u[0] + u[1] * u[1] + u[2] * u[2]) *
                     Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2])));
        if (d <= -1.0) {
            return 180;
        } else if (d >= 1.0) {
            return 0;
        } else {
            return Math.acos(d) * 180. / Math.PI;
        }
    }

    /**
     * Applies g's current matrix in column-major order with a divide by w (1 for affine matrices).
     * r must not be the same array as v, because r[0] is written before v is read again.
     */
    void transform(double v[], double r[], Go g) {
        GoMatrix tMatrix = new GoMatrix();
        double[] m = tMatrix.m;
        g.getMatrix(tMatrix);
        double w = (m[3] * v[0] + m[7] * v[1] + m[11] * v[2] + m[15]);
        r[0] = (m[0] * v[0] + m[4] * v[1] + m[8] * v[2] + m[12]) / w;
        r[1] = (m[1] * v[0] + m[5] * v[1] + m[9] * v[2] + m[13]) / w;
        r[2] = (m[2] * v[0] + m[6] * v[1] + m[10] * v[2] + m[14]) / w;
    }

}
