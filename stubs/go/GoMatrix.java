// Stand-in for the Go graphics library, which can't be had here: only what goText calls.
package go;

/**
 * A 4x4 matrix, 16 entries in column-major order; the identity when made.
 */
public class GoMatrix {

    public double[] m = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
}
