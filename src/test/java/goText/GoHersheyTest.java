package goText;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import go.Go;
import org.junit.jupiter.api.Test;

class GoHersheyTest {

    static final GoHershey FONT = new GoHershey("futural");

    /** Draws text in 2D at the origin, unscaled, and returns the segments. */
    static Go draw(String text) {
        Go g = new Go();
        new GoText(0, 0, 0, 1, 0, 1, 1, GoText.LEFT_BOTTOM, FONT, text).render(g);
        return g;
    }

    @Test
    void loadsTheShippedFont() {
        // "I" is 8 units wide and the font 32 units high (ascent 16, descent -16).
        assertEquals(0.25, FONT.stringXSize("I"), 1e-9);
        assertEquals(1.0, FONT.stringYSize("I"), 1e-9);
    }

    @Test
    void advancesEachGlyphByItsWidth() {
        assertEquals(0.5, FONT.stringXSize("II"), 1e-9);
        Go g = draw("II");
        assertEquals(2, g.lines.size());
        assertEquals(0.125, g.lines.get(0)[0], 1e-9);
        assertEquals(0.375, g.lines.get(1)[0], 1e-9);
        assertEquals(0.875, g.lines.get(1)[1], 1e-9);
    }

    @Test
    void charactersOutsideTheTableFallBack() {
        // Past '~' both the width and the drawing use the last glyph; below space nothing is drawn.
        assertEquals(FONT.stringXSize("~"), FONT.stringXSize("\u00e9"), 1e-9);
        Go tilde = draw("~");
        Go other = draw("\u00e9");
        assertEquals(tilde.lines.size(), other.lines.size());
        for (int i = 0; i < tilde.lines.size(); i++) {
            assertArrayEquals(tilde.lines.get(i), other.lines.get(i), 1e-9);
        }
        assertEquals(0, draw("\t").lines.size());
    }
}
