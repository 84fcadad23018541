/*
 * Checks a three-slot ObjectQueue: inserting an item already queued moves it to the newest end and
 * returns null, inserting into a full queue evicts and returns the oldest, and snapshot gives the
 * slots oldest first in a new array.
 */
package com.solvalio.viewer.buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ObjectQueueTest {
	private final ObjectQueue queue = new ObjectQueue(3);
	private final Object a = "a", b = "b", c = "c", d = "d";

	private void fill() {
		queue.insert(a);
		queue.insert(b);
		queue.insert(c);
	}

	@Test
	public void insertMovesAQueuedItemToTheNewestSlot() {
		fill();
		assertNull(queue.insert(a));
		assertArrayEquals(new Object[] {b, c, a}, queue.snapshot());
	}

	@Test
	public void insertIntoAFullQueueDropsTheOldest() {
		fill();
		assertEquals(a, queue.insert(d));
		assertArrayEquals(new Object[] {b, c, d}, queue.snapshot());
	}

	@Test
	public void removeFindsOnlyQueuedItems() {
		fill();
		assertTrue(queue.remove(b));
		// d was never inserted, so nothing is removed and false comes back.
		assertFalse(queue.remove(d));
		assertArrayEquals(new Object[] {a, c, b}, queue.snapshot());
	}

	@Test
	public void isFullOnlyWithoutEmptySlots() {
		queue.insert(a);
		queue.insert(b);
		assertFalse(queue.isFull());
		queue.insert(c);
		assertTrue(queue.isFull());
	}

	@Test
	public void snapshotIsACopy() {
		fill();
		Object[] snapshot = queue.snapshot();
		// This pushes a out of the queue, yet the earlier snapshot keeps a, b, c.
		queue.insert(d);
		assertArrayEquals(new Object[] {a, b, c}, snapshot);
	}
}
