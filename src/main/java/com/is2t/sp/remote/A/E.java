package com.is2t.sp.remote.A;

import com.is2t.sp.remote.C;

import ej.sp.ShieldedPlug;

/**
 * Deletes a block.
 */
public class E extends C {

	/**
	 * Creates the request.
	 * 
	 * @param sp
	 *            The database.
	 * @param block
	 *            The block ID.
	 */
	public E(ShieldedPlug sp, int block) {
		super(sp.getID(), block);
	}
}
