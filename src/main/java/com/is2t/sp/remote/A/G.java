package com.is2t.sp.remote.A;

import com.is2t.sp.remote.C;

import ej.sp.ShieldedPlug;

/**
 * Asks whether tasks wait on a block (the reply is a Boolean).
 */
public class G extends C {

	/**
	 * Creates the request.
	 * 
	 * @param sp
	 *            The database.
	 * @param block
	 *            The block ID.
	 */
	public G(ShieldedPlug sp, int block) {
		super(sp.getID(), block);
	}
}
