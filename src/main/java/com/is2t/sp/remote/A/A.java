package com.is2t.sp.remote.A;

import com.is2t.sp.remote.C;

import ej.sp.ShieldedPlug;

/**
 * Writes an int into a block.
 */
public class A extends C {

	/** The value to write. */
	public final int value;

	/**
	 * Creates the request.
	 * 
	 * @param sp
	 *            The database.
	 * @param block
	 *            The block ID.
	 * @param value
	 *            The value to write.
	 */
	public A(ShieldedPlug sp, int block, int value) {
		super(sp.getID(), block);
		this.value = value;
	}
}
