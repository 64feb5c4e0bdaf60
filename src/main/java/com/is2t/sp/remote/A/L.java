package com.is2t.sp.remote.A;

import com.is2t.sp.remote.C;

import ej.sp.ShieldedPlug;

/**
 * Writes a long into a block.
 */
public class L extends C {

	/** The value to write. */
	public final long value;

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
	public L(ShieldedPlug sp, int block, long value) {
		super(sp.getID(), block);
		this.value = value;
	}
}
