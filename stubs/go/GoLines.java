// Stand-in for the Go graphics library, which can't be had here: only what goText calls.
package go;

/**
 * count vertices; vertices 2i and 2i+1 are one line segment.
 */
public class GoLines extends GoVertex {

    final double[] v;

    public GoLines(int count) {
        v = new double[count * 3];
    }

    public void xyz(int index, double x, double y, double z) {
        v[index * 3] = x;
        v[index * 3 + 1] = y;
        v[index * 3 + 2] = z;
    }
}
