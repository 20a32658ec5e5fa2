/*
 * Stand-in for the FBReader e-book reader's application core, which the reader's popups belong to.
 */
package org.geometerplus.fbreader.fbreader;

public class FBReaderApp {
}
