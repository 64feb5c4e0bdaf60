package com.is2t.sp.remote.A;

import com.is2t.sp.remote.C;

import ej.sp.ShieldedPlug;

/**
 * Asks for the number of blocks of a database (the reply is an Integer).
 */
public class S extends C {

	/**
	 * Creates the request.
	 * 
	 * @param sp
	 *            The database.
	 */
	public S(ShieldedPlug sp) {
		super(sp.getID(), -1);
	}
}
