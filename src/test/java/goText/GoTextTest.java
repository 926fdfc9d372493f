package goText;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import go.Go;
import org.junit.jupiter.api.Test;

/**
 * "I" in futural is one stroke, at (0.125, 0.875) to (0.125, 0.21875) when unscaled and placed at the
 * origin, LEFT_BOTTOM.
 */
class GoTextTest {

    static final GoHershey FONT = GoHersheyTest.FONT;

    /** Asserts that g took exactly one segment, from x1 y1 z1 to x2 y2 z2. */
    static void assertOne(Go g, double delta, double... expected) {
        assertEquals(1, g.lines.size());
        assertArrayEquals(expected, g.lines.get(0), delta);
    }

    static Go draw3D(double px, double py, double pz, double ux, double uy, double uz) {
        Go g = new Go();
        new GoText(0, 0, 0, px, py, pz, ux, uy, uz, 1, 1, GoText.LEFT_BOTTOM, FONT, "I").render(g);
        return g;
    }

    @Test
    void draws2DText() {
        // The current matrix places the position at (8, 1, 0), but its rotation does not turn the
        // text: only the path (+y) does.
        Go g = new Go();
        g.translate(10, 0, 0);
        g.rotate(90, 0, 0, 1);
        new GoText(1, 2, 0, 0, 1, 2, 4, GoText.LEFT_BOTTOM, FONT, "I").render(g);
        assertOne(g, 1e-9, 4.5, 1.25, 0, 7.125, 1.25, 0);
    }

    @Test
    void turns2DTextAlongPlusOrMinusX() {
        assertOne(GoHersheyTest.draw("I"), 1e-9, 0.125, 0.875, 0, 0.125, 0.21875, 0);
        Go g = new Go();
        new GoText(0, 0, 0, -1, 0, 1, 1, GoText.LEFT_BOTTOM, FONT, "I").render(g);
        assertOne(g, 1e-9, -0.125, -0.875, 0, -0.125, -0.21875, 0);
    }

    @Test
    void draws3DText() {
        // Path +z, up +y, scale 2 by 4 at (1, 2, 3), then the current matrix's turn and move.
        Go g = new Go();
        g.translate(10, 0, 0);
        g.rotate(90, 0, 0, 1);
        new GoText(1, 2, 3, 0, 0, 1, 0, 1, 0, 2, 4, GoText.LEFT_BOTTOM, FONT, "I").render(g);
        assertOne(g, 1e-9, 4.5, 1, 3.25, 7.125, 1, 3.25);
    }

    @Test
    void straightensAnUpThatIsNotPerpendicular() {
        assertOne(draw3D(0, 0, 1, 0, 1, 1), 1e-9, 0, 0.875, 0.125, 0, 0.21875, 0.125);
    }

    @Test
    void lays3DTextAlongPlusOrMinusX() {
        assertOne(draw3D(1, 0, 0, 0, 1, 0), 1e-3, 0.125, 0.875, 0, 0.125, 0.21875, 0);
        assertOne(draw3D(-1, 0, 0, 0, 1, 0), 1e-3, -0.125, 0.875, 0, -0.125, 0.21875, 0);
    }

    @Test
    void twistsAboutThePathEitherWay() {
        assertOne(draw3D(0, 1, 0, 0, 0, 1), 1e-9, 0, 0.125, 0.875, 0, 0.125, 0.21875);
        assertOne(draw3D(0, 1, 0, 0, 0, -1), 1e-9, 0, 0.125, -0.875, 0, 0.125, -0.21875);
    }

    @Test
    void alignsAtEachAnchor() {
        // "I" is 0.25 wide and the font 1.0 high.
        for (int a = GoText.LEFT_BOTTOM; a <= GoText.RIGHT_TOP; a++) {
            double dx = -(a % 3) * 0.125;
            double dy = -(a / 3) * 0.5;
            Go g = new Go();
            new GoText(0, 0, 0, 1, 0, 1, 1, a, FONT, "I").render(g);
            assertOne(g, 1e-9, 0.125 + dx, 0.875 + dy, 0, 0.125 + dx, 0.21875 + dy, 0);
        }
    }

    @Test
    void rebuildsAfterAChange() {
        GoText t = new GoText(5, 5, 5, 0, 1, 3, 3, GoText.RIGHT_TOP, FONT, "A");
        t.render(new Go());
        t.text("I");
        Go g = new Go();
        t.render(g);
        assertEquals(1, g.lines.size());
        t.mode(GoText.MODE_3D);
        t.position(1, 2, 3);
        t.path(0, 0, 1);
        t.up(0, 1, 0);
        t.scale(2, 4);
        t.alignment(GoText.CENTER_BOTTOM);
        t.font(new GoHershey("futural"));
        g = new Go();
        t.render(g);
        assertOne(g, 1e-9, 1, 5.5, 3, 1, 2.875, 3);
        // Back to 2D, the 3D rotation is dropped.
        t.mode(GoText.MODE_2D);
        t.path(1, 0);
        t.alignment(GoText.LEFT_BOTTOM);
        g = new Go();
        t.render(g);
        assertOne(g, 1e-9, 1.25, 5.5, 3, 1.25, 2.875, 3);
    }
}
