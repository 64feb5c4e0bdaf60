package com.is2t.sp.remote.A;

import com.is2t.sp.remote.C;

import ej.sp.ShieldedPlug;

/**
 * Reads bytes of a block into an array.
 */
public class I extends C {

	/** The array that receives the bytes. */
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
	 *            The array that receives the bytes.
	 * @param position
	 *            The offset in the block.
	 */
	public I(ShieldedPlug sp, int block, byte[] tab, int position) {
		super(sp.getID(), block);
		this.tab = tab;
		this.position = position;
	}
}
