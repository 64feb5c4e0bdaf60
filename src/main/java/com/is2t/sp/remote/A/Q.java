package com.is2t.sp.remote.A;

import com.is2t.sp.remote.C;

import ej.sp.ShieldedPlug;

/**
 * Reads a long from a block (the reply is a Long).
 */
public class Q extends C {

	/**
	 * Creates the request.
	 * 
	 * @param sp
	 *            The database.
	 * @param block
	 *            The block ID.
	 */
	public Q(ShieldedPlug sp, int block) {
		super(sp.getID(), block);
	}
}
