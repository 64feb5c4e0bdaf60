package com.is2t.sp.remote.A;

import com.is2t.sp.remote.C;

import ej.sp.ShieldedPlug;

/**
 * Asks whether a database is immutable (the reply is a Boolean).
 */
public class O extends C {

	/**
	 * Creates the request.
	 * 
	 * @param sp
	 *            The database.
	 */
	public O(ShieldedPlug sp) {
		super(sp.getID(), -1);
	}
}
