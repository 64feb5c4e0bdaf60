package com.is2t.sp.remote.A;

import com.is2t.sp.remote.C;

import ej.sp.ShieldedPlug;

/**
 * Asks for the block IDs of a database (the reply is an int[]).
 */
public class T extends C {

	/**
	 * Creates the request.
	 * 
	 * @param sp
	 *            The database.
	 */
	public T(ShieldedPlug sp) {
		super(sp.getID(), -1);
	}
}
