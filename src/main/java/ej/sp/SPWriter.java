package ej.sp;

/**
 * An SPWriter writes an Object into a block of a {@link ShieldedPlug}
 * database. It is associated with a block through
 * {@link ShieldedPlug#setWriter(int, SPWriter)}.
 */
public interface SPWriter {

	/**
	 * Writes an Object into the block of the database.
	 * 
	 * @param sp
	 *            The database to write into.
	 * @param block
	 *            The block ID to write into.
	 * @param value
	 *            The Object to write.
	 */
	void writeObject(ShieldedPlug sp, int block, Object value);
}
