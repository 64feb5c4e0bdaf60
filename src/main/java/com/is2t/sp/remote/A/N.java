package com.is2t.sp.remote.A;

import com.is2t.sp.remote.C;

import ej.sp.ShieldedPlug;

/**
 * Resets a block: it becomes empty.
 */
public class N extends C {

	/**
	 * Creates the request.
	 * 
	 * @param sp
	 *            The database.
	 * @param block
	 *            The block ID.
	 */
	public N(ShieldedPlug sp, int block) {
		super(sp.getID(), block);
	}
}
