package com.is2t.sp.remote.A;

import com.is2t.sp.remote.C;

import ej.sp.ShieldedPlug;

/**
 * Asks whether a block holds data (the reply is a Boolean).
 */
public class B extends C {

	/**
	 * Creates the request.
	 * 
	 * @param sp
	 *            The database.
	 * @param block
	 *            The block ID.
	 */
	public B(ShieldedPlug sp, int block) {
		super(sp.getID(), block);
	}
}
