/*
 * Base for filters that write themselves into request parameters, with a helper that flips whether
 * an id is selected.
 */
package wte1.things;

import regent3000.core.RList;

import wte.server_connection.RequestParams;

public abstract class ThingsFilter {
	public abstract void pack(RequestParams p);

	/**
	 * Removes the id if it is present and adds it if not, so two calls with the same id leave the
	 * list as it was.
	 */
	protected static void toggle(RList ids, int id) {
		int existingId = ids.indexOf(id);
		if(existingId >= 0) {
			ids.removeAt(existingId);
		} else {
			ids.add(id);
		}
	}
}
