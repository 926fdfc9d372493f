import go.Go;
import goText.GoHershey;
import goText.GoText;

/**
 * A caller of goText: draws a text once as 2D text and once as 3D text, and prints each segment
 * that the Go stand-in took, one a line: x1 y1 z1 x2 y2 z2.
 * Arguments: the text (Hello when absent), then an optional font path (futural by default).
 */
public class Example {

    public static void main(String[] args) {
        String text = args.length > 0 ? args[0] : "Hello";
        GoHershey font = new GoHershey(args.length > 1 ? args[1] : "futural");
        Go g = new Go();
        new GoText(1, 1, 0, 1, 0, 0.5, 0.5, GoText.LEFT_BOTTOM, font, text).render(g);
        new GoText(0, 0, 2, 0, 0, -1, 0, 1, 0, 1, 1, GoText.CENTER_CENTER, font, text).render(g);
        for (double[] l : g.lines) {
            System.out.println(String.format("%.4f %.4f %.4f %.4f %.4f %.4f", l[0], l[1], l[2], l[3], l[4], l[5]));
        }
    }
}
