package com.solvalio.viewer.buffer;

import java.util.Vector;

/**
 * Fixed-size queue compared by identity, oldest entry at index 0 and newest in the last slot.
 */
public class ObjectQueue {
	/**
	 * The list of items in the queue
	 * index 0 is least recently used
	 */
	protected Object[] items;

	public ObjectQueue(int capacity) {
		items = new Object[capacity];
	}

	/**
	 * Insert an item in the queue
	 * @param o the item to insert
	 * @return The first item of the queue before insertion (null if the item was already queued)
	 */
	public Object insert(Object o) {
		Object ret = null;

		synchronized(this) {
			// If the item is already queued, it is moved to the most recent position
			synchronized (items) {
				// An item already queued is moved to the last slot, so insert returns null for it.
				boolean removed = remove(o);

				if (!removed) {
					ret = items[0];

					// Shift the items replacing the first item that is null
					int shiftIndx = -1;
					// For [a,b,null,d], inserting o gives [a,b,d,o]; with no null from index 1 on,
					// everything shifts left and items[0] drops out.
					for(int i = items.length - 1; i >= 1; i--) {
						if (items[i] == null) {
							shiftIndx = i + 1;
							break;
						}
					}
					if (shiftIndx == -1) shiftIndx = 1;
					for(int i = shiftIndx; i < items.length; i++)
						items[i - 1] = items[i];

					items[items.length - 1] = o;
				}
			}
		}

		return ret;
	}

	public void removeAll(Vector<Object> o) {
		synchronized(this) {
			for (Object obj : o)
				for(int i = 0; i < items.length; i++)
					if (items[i] == obj) {
						items[i] = null;
						break;
					}
		}
	}

	public boolean isFull() {
		synchronized(this) {
			for(int i = 0; i < items.length; i++)
				if (items[i] == null)
					return false;
		}

		return true;
	}

	public boolean remove(Object o) {
		boolean ret = false;
		
		synchronized(this) {
			synchronized (items) {
				int idxFound = -1;
				for(int i = 0; i < items.length; i++) {
					if (items[i] == null)
						continue;
					if (items[i] == o) {
						idxFound = i;
						break;
					}
				}
				
				// Shift the items after the found one and put it at the end
				if (idxFound > -1) {
					// The found item is not dropped: later items shift left and it goes back in
					// the last slot.
					for(int i = idxFound + 1; i < items.length; i++)
						items[i - 1] = items[i];
					items[items.length - 1] = o;
				}
				
				if (idxFound > -1)  ret = true;
			}
		}

		return ret;
	}
	
	public synchronized Object[] snapshot() {
		return items.clone();
	}
}
