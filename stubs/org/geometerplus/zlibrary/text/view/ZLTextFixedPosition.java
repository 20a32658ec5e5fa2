/*
 * Stand-in for the FBReader e-book reader's ZLTextFixedPosition: a paragraph, element and character
 * index in a book's text.
 */
package org.geometerplus.zlibrary.text.view;

/**
 * Unlike the reader's class, this stub does not extend ZLTextPosition, so its positions can only
 * be tested for equality, not compared for order.
 */
public class ZLTextFixedPosition {
    public final int ParagraphIndex;
    public final int ElementIndex;
    public final int CharIndex;

    public ZLTextFixedPosition(int paragraphIndex, int elementIndex, int charIndex) {
        ParagraphIndex = paragraphIndex;
        ElementIndex = elementIndex;
        CharIndex = charIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ZLTextFixedPosition)) {
            return false;
        }
        ZLTextFixedPosition p = (ZLTextFixedPosition) o;
        return ParagraphIndex == p.ParagraphIndex && ElementIndex == p.ElementIndex && CharIndex == p.CharIndex;
    }

    @Override
    public int hashCode() {
        return (ParagraphIndex << 16) + (ElementIndex << 8) + CharIndex;
    }

    @Override
    public String toString() {
        return ParagraphIndex + " " + ElementIndex + " " + CharIndex;
    }
}
