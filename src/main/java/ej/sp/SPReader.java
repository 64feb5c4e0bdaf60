package ej.sp;

/**
 * An SPReader reads an Object from a block of a {@link ShieldedPlug}
 * database. It is associated with a block through
 * {@link ShieldedPlug#setReader(int, SPReader)}.
 */
public interface SPReader {

	/**
	 * Reads an Object from the block of the database.
	 * 
	 * @param sp
	 *            The database to read from.
	 * @param block
	 *            The block ID to read from.
	 * @return The Object read.
	 * @exception EmptyBlockException
	 *                If the block is empty.
	 */
	Object readObject(ShieldedPlug sp, int block) throws EmptyBlockException;
}
