package com.is2t.sp.remote;

/**
 * A request sent to the SP server: the values every request shares.
 */
public abstract class C {

	/** The ID of the database the request is about, or -1 for none. */
	public final int database;

	/** The ID of the block the request is about, or -1 for none. */
	public final int block;

	/**
	 * Creates a request.
	 * 
	 * @param database
	 *            The ID of the database, or -1 for none.
	 * @param block
	 *            The ID of the block, or -1 for none.
	 */
	protected C(int database, int block) {
		this.database = database;
		this.block = block;
	}
}
