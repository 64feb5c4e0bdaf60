package com.is2t.sp.remote.A;

import com.is2t.sp.remote.C;

import ej.sp.ShieldedPlug;

/**
 * Waits until one of the blocks holds data (the reply is the int[] of the
 * listed blocks that hold data).
 */
public class M extends C {

	/** The blocks to wait for, or <code>null</code> for all the blocks. */
	public final int[] blockList;

	/**
	 * Creates the request.
	 * 
	 * @param sp
	 *            The database.
	 * @param blockList
	 *            The blocks to wait for, or <code>null</code> for all the
	 *            blocks.
	 */
	public M(ShieldedPlug sp, int[] blockList) {
		super(sp.getID(), -1);
		this.blockList = blockList;
	}
}
