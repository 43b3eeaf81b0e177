package com.dradera.mobile.widget;

/**
 * A list adapter that knows where the section of a letter starts (LetterIndexView jumps there).
 */
public interface SectionIndexer {

    /** The position of the first row of the section, -1 when there is none. */
    int getPositionForSection(String section);
}
