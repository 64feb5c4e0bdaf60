package com.is2t.sp.remote.A;

import com.is2t.sp.remote.C;

/**
 * Creates an empty database.
 */
public class K extends C {

	/**
	 * Creates the request.
	 * 
	 * @param id
	 *            The ID of the database.
	 */
	public K(int id) {
		super(id, -1);
	}
}
