package com.is2t.sp.remote.A;

import com.is2t.sp.remote.C;

import ej.sp.ShieldedPlug;

/**
 * Reads an int from a block (the reply is an Integer).
 */
public class F extends C {

	/**
	 * Creates the request.
	 * 
	 * @param sp
	 *            The database.
	 * @param block
	 *            The block ID.
	 */
	public F(ShieldedPlug sp, int block) {
		super(sp.getID(), block);
	}
}
