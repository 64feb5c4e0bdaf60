package com.is2t.sp.remote.A;

import com.is2t.sp.remote.C;

/**
 * Checks that a database ID exists.
 */
public class V extends C {

	/**
	 * Creates the request.
	 * 
	 * @param id
	 *            The ID of the database.
	 */
	public V(int id) {
		super(id, -1);
	}
}
