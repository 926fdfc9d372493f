package goText;

import go.GoLines;
import go.GoVertex;

import java.io.BufferedInputStream;
import java.io.DataInputStream;

public class GoHershey extends GoFont {

    /**
     * makeText runs hcharstr once in each mode, counting segments first and then filling them in.
     */
    static final int SET_VERTEX_MODE = 0;
    static final int LINE_COUNT_MODE = 1;

    DataInputStream file; /* font data stream */

    float SCSIZEX; /* scale factors */
    float SCSIZEY;

    float xcur; /* current pen position.  updated when hdrawchar is */
    float ycur; /* called and hcharstr is called.*/

    short nchars;

    public GoHershey(String path) {
        super(path);
        // hershfont either returns 1 or exits the process itself when a read fails.
        if (hershfont() == 0) {
            System.err.println("ERROR: problem reading font file " + path);
            System.exit(1);
        }

        // Called after hershfont because the scale factors come from ftab; 1.0 maps one font
        // height to one output unit.
        htextsize(1.0F, 1.0F);
    }

    ftab_type ftab = new ftab_type();
    GoVertex vertex;
    int mode;
    int lineCount;

    /**
     * Build the line geometry of a character string using the loaded font. The first pass counts the
     * lines, the second pass fills in the vertices.
     *
     * @param x starting point
     * @param y starting point
     * @param string string to be drawn
     */
    GoVertex makeText(double x, double y, String string) {
        // Both modes advance lineCount the same way, so the counting pass sizes GoLines at exactly
        // two vertices per segment.
        mode = LINE_COUNT_MODE;
        lineCount = 0;
        xcur = (float)x;
        ycur = (float)y;
        hcharstr(string);
        vertex = new GoLines(lineCount * 2);
        mode = SET_VERTEX_MODE;
        // Reset so the vertex indices run from 0 to lineCount*2-1.
        lineCount = 0;
        xcur = (float)x;
        ycur = (float)y;
        hcharstr(string);
        return vertex;
    }

    /**
     * return the scaled width of the string
     * @param s the string
     * @return ...
     */
    double stringXSize(String s) {
        return istrlength(s) * SCSIZEX;
    }
    
    /**
     * return the scaled height of the font
     * @param unused the string
     * @return ...
     */
    double stringYSize(String unused) {
        // The argument is ignored; the height depends only on ascent minus descent.
        return hgetcharheight('A');
    }
    
    /**
     * Returns the sum of the hershey widths of all the characters in the string.
     * It requires that the font file already be read (for ftab.ind to be defined).
     **/
    int istrlength(String s) {
        int length = 0;
        int it = 0; 
        int ichar = 0; 
        int nch = s.length();

        for (ichar = 0; ichar < nch; ichar++) { 
            // Codes below space or past the table fall back to the last glyph; with nchars 95, any
            // code above 126 uses glyph 94.
            if (((it = s.charAt(ichar) - 32) >= 0) && (it < nchars)) {
            } else { 
                it = (nchars-1);
            }
            // The first two bytes of each glyph give its left and right extent, and their
            // difference is the advance width.
            length = length + ftab.p[ftab.ind[it]+1] - ftab.p[ftab.ind[it]];
        }
        return(length);
    }
    
    /**
     * hgetfontheight - return the current font height scaled from hershey units
     **/
    float hgetfontheight() {
        return((SCSIZEY)*((ftab.mw < (ftab.as-ftab.dec)) ? 
                          (ftab.as-ftab.dec) : ftab.mw));
    }

    /**
     * Draw the hershey character defined by the ascii integer argument `c', starting at the current
     * position, and advance the current position to the next character.
     * @param c ...
     */
    void hdrawchar(int c) {
        int it;
        // Unlike istrlength, codes below space clamp to the first glyph here.
        if ((it = c - 32) < 0) { 
            it = 0; 
        }
        if (it >= nchars) {
            it = nchars-1;
        }
        int firstcall = 1;
        // Stored x coordinates are offset by 82, and xorig is the glyph's left edge.
        int xorig = ftab.p[ftab.ind[it]] - 82;
        int ydec = ftab.dec;
        // ind has nchars+1 entries, so the last glyph also has an end index.
        int end = ftab.ind[it+1];
        int j = ftab.ind[it]+2;
        float xold = 0; 
        float yold = 0; 
        int xft = 0; 
        int yft = 0; 
        float xcurnew = 0; 
        float ycurnew = 0; 
        float x = 0; 
        float y = 0; 
        while (j < end) {
            // Each point takes two bytes, x then y; y is flipped so that it grows upward.
            xft = ftab.p[j++]-82;
            yft = 82-ftab.p[j++];
            // An x of -50 after the shift lifts the pen, so the next point moves without drawing.
            if (xft == -50) {
                firstcall = 1;
            } else {
                xcurnew = (xft-xorig)*SCSIZEX;
                ycurnew = (yft-ydec)*SCSIZEY;
                x = xcurnew - xold;
                y = ycurnew - yold;
                xold = xcurnew; 
                yold = ycurnew;
                // The first point after a lift only moves the pen.
                if (firstcall == 1) {
                    firstcall = 0; 
                    xcur = xcur + x; 
                    ycur = ycur + y;
                } else {
                    switch (mode) {
                    case SET_VERTEX_MODE:
                        vertex.xyz(lineCount*2, xcur, ycur, 0);
                        xcur = xcur + x; 
                        ycur = ycur + y;
                        vertex.xyz(lineCount*2 + 1, xcur, ycur, 0);
                        lineCount++;
                        break;
                    case LINE_COUNT_MODE:
                        lineCount++;
                        break;
                    }
                }
            }
        }
        /* shift to the next character position and return */
        x = (ftab.p[ftab.ind[it]+1]-ftab.p[ftab.ind[it]])*(SCSIZEX)-xold;
        // Subtracting xold and yold undoes the offset within the glyph, so in SET_VERTEX_MODE the
        // pen ends one advance width right, on the starting baseline.
        y = -yold;
        xcur = xcur + x;
        ycur = ycur + y;
        return;
    }

    /**
     * Draw the string argument using the hershey font, starting at the current position.
     * @param s ...
     */
    void hcharstr(String s) {
        int i;
        int l;
        for (i = 0, l = s.length(); i < l; i++) {
            hdrawchar(s.charAt(i));
        }
        return;
    }

    /**
     * Set the hershey font size in x and y. The scale factors are the requested sizes divided by the
     * font height in hershey units.
     * @param sizex ...
     * @param sizey ...
     */
    void htextsize(float sizex, float sizey) {
        // fh is the absolute font height in hershey units; an fh of 0 gives infinite scale
        // factors.
        float fh = ((ftab.mw < (ftab.as-ftab.dec)) ? (ftab.as-ftab.dec) : ftab.mw);
        fh = ((fh >= 0) ? fh : -fh); 
        SCSIZEX = sizex/fh;
        SCSIZEY = sizey/fh;
        return;
    }

    double hgetcharwidth(char c) {
        // No clamping here: c must lie from space to space+nchars-1, or the array index throws.
        return (double) (ftab.p[ftab.ind[c-32]+1]-ftab.p[ftab.ind[c-32]]) * SCSIZEX;
    }
    
    double hgetcharheight(char unused) {
        return (double) (ftab.as - ftab.dec) * SCSIZEY;
    }

    int hershfont() {
        try {
            file = new DataInputStream(new BufferedInputStream(fontInputStream));
        } catch (Throwable t) {
            System.out.println("Exception: " + t);
            System.exit(1);
        }
        // Big-endian shorts: character count, point count, ascent, descent, mw, and then for each
        // character a byte length followed by that many bytes.
        nchars = readShort();
        short npts = readShort();
        ftab.as = readShort();
        ftab.dec = readShort();
        ftab.mw = readShort();
        ftab.ind = new int[nchars+1];
        // Two bytes per point; the per-character lengths must sum to no more than 2*npts.
        ftab.p = new byte[2 * npts];
        int l2 = 0; 
        short l;
        for (int i = 0; i < nchars; i++) {
            read(ftab.p, l2, l = readShort());
            ftab.ind[i] = l2; 
            l2 = l2 + l;
        }
        ftab.ind[nchars] = l2;
        
        try {
            file.close();
        } catch (Throwable t) {
            System.out.println("Exception: " + t);
            System.exit(1);
        }
        return 1;
    }

    void read(byte[] b, int off, int len) {
        int l; 
        int rd; 
        // Loop because a single read may return fewer bytes than requested.
        for (l = 0; l != len; l += rd) {
            try {
                rd = file.read(b, off+l, len-l);
            } catch (Throwable t) {
                System.out.println("Exception: " + t);
                System.exit(1);
                return;
            }
        }
    }

    short readShort() {
        short s = 0;
        try {
            s = file.readShort();
        } catch (Throwable t) {
            System.out.println("Exception: " + t);
            System.exit(1);
        }
        return s;
    }
}
