/*
 * Pairs a fixed text position with a timestamp, using -1 when the timestamp is absent; two
 * instances are equal only when both the timestamp and the position match.
 */
package org.geometerplus.zlibrary.text.view;

public class ZLTextPositionWithTimestamp {
	public final ZLTextFixedPosition Position;
	public final long Timestamp;

	public ZLTextPositionWithTimestamp(ZLTextFixedPosition position, Long timestamp) {
		Position = position;
		// Unboxes here, so a null Long becomes -1 rather than failing.
		Timestamp = timestamp != null ? timestamp : -1;
	}

	public ZLTextPositionWithTimestamp(int paragraphIndex, int elementIndex, int charIndex, Long timestamp) {
		this(new ZLTextFixedPosition(paragraphIndex, elementIndex, charIndex), timestamp);
	}

	public String toString() {
		return Position.toString() + "; timestamp = " + Timestamp;
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		// Objects of any other type end up in the catch and compare unequal.
		try {
			final ZLTextPositionWithTimestamp p = (ZLTextPositionWithTimestamp) o;
			return Timestamp == p.Timestamp && Position.equals(p.Position);
		} catch (ClassCastException e) {
			return false;
		}
	}
}
