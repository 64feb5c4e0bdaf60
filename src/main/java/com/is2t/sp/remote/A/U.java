package com.is2t.sp.remote.A;

import com.is2t.sp.remote.C;

import ej.sp.ShieldedPlug;

/**
 * Asks for the maximum number of tasks of a block (the reply is an Integer).
 */
public class U extends C {

	/**
	 * Creates the request.
	 * 
	 * @param sp
	 *            The database.
	 * @param block
	 *            The block ID.
	 */
	public U(ShieldedPlug sp, int block) {
		super(sp.getID(), block);
	}
}
