package com.is2t.sp.remote.A;

import com.is2t.sp.remote.C;

import ej.sp.ShieldedPlug;

/**
 * Asks for the length of a block (the reply is an Integer).
 */
public class D extends C {

	/**
	 * Creates the request.
	 * 
	 * @param sp
	 *            The database.
	 * @param block
	 *            The block ID.
	 */
	public D(ShieldedPlug sp, int block) {
		super(sp.getID(), block);
	}
}
