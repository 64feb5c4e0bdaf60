package com.is2t.sp.remote.A;

import com.is2t.sp.remote.C;

import ej.sp.ShieldedPlug;

/**
 * Writes bytes into a block.
 */
public class W extends C {

	/** The bytes to write. */
	public final byte[] tab;

	/** The offset in the block. */
	public final int position;

	/**
	 * Creates the request.
	 * 
	 * @param sp
	 *            The database.
	 * @param block
	 *            The block ID.
	 * @param tab
	 *            The bytes to write.
	 * @param position
	 *            The offset in the block.
	 */
	public W(ShieldedPlug sp, int block, byte[] tab, int position) {
		super(sp.getID(), block);
		this.tab = tab;
		this.position = position;
	}
}
