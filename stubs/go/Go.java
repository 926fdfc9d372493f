// Stand-in for the Go graphics library, which can't be had here: only what goText calls. It draws
// nothing; render adds each segment, in world coordinates, to lines.
package go;

import org.joml.Matrix4d;
import org.joml.Matrix4dStack;
import org.joml.Vector3d;

import java.util.ArrayList;
import java.util.List;

/**
 * A matrix stack whose top is the current matrix. As in OpenGL, each transform multiplies onto the
 * current matrix on the right.
 */
public class Go {

    /** x1 y1 z1 x2 y2 z2 of each segment rendered. */
    public final List<double[]> lines = new ArrayList<>();

    final Matrix4dStack stack = new Matrix4dStack(32);

    /** The mask is unused. */
    public void push(int mask) {
        stack.pushMatrix();
    }

    public void pop(int mask) {
        stack.popMatrix();
    }

    public void identity() {
        stack.identity();
    }

    public void load(GoMatrix matrix) {
        stack.set(matrix.m);
    }

    public void getMatrix(GoMatrix matrix) {
        stack.get(matrix.m);
    }

    public void multiply(GoMatrix matrix) {
        stack.mul(new Matrix4d().set(matrix.m));
    }

    /** angle in degrees, right-handed about the axis x y z. */
    public void rotate(double angle, double x, double y, double z) {
        stack.rotate(Math.toRadians(angle), new Vector3d(x, y, z).normalize());
    }

    public void scale(double x, double y, double z) {
        stack.scale(x, y, z);
    }

    public void translate(double x, double y, double z) {
        stack.translate(x, y, z);
    }

    public void render(GoVertex vertex) {
        double[] v = ((GoLines) vertex).v;
        Vector3d a = new Vector3d();
        Vector3d b = new Vector3d();
        for (int i = 0; i + 5 < v.length; i += 6) {
            stack.transformPosition(v[i], v[i + 1], v[i + 2], a);
            stack.transformPosition(v[i + 3], v[i + 4], v[i + 5], b);
            lines.add(new double[] {a.x, a.y, a.z, b.x, b.y, b.z});
        }
    }
}
