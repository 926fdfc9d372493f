// Stand-in for the Go graphics library, which can't be had here: only what goText calls.
package go;

/**
 * Vertex geometry that Go.render draws.
 */
public abstract class GoVertex {

    public abstract void xyz(int index, double x, double y, double z);
}
