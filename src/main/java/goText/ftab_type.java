package goText;

/**
 * Glyph table filled by GoHershey.hershfont; ind has nchars+1 entries.
 */
class ftab_type {

    int as; /* ascent of character above baseline */
    int dec; /* descent of character below baseline */
    int mw;

    byte[] p; /* point data for all characters */
    int[] ind; /* index to point data for each character */
}
