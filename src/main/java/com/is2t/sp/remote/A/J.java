package com.is2t.sp.remote.A;

import com.is2t.sp.remote.C;

import ej.sp.ShieldedPlug;

/**
 * Creates a block.
 */
public class J extends C {

	/** The size of the block. */
	public final int size;

	/** The maximum number of tasks waiting on the block, -1 for no limit. */
	public final int maxTasks;

	/**
	 * Creates the request.
	 * 
	 * @param sp
	 *            The database.
	 * @param block
	 *            The block ID.
	 * @param size
	 *            The size of the block.
	 * @param maxTasks
	 *            The maximum number of tasks waiting on the block, -1 for
	 *            no limit.
	 */
	public J(ShieldedPlug sp, int block, int size, int maxTasks) {
		super(sp.getID(), block);
		this.size = size;
		this.maxTasks = maxTasks;
	}
}
