package ej.sp;

import com.is2t.sp.remote.A.A;
import com.is2t.sp.remote.A.D;
import com.is2t.sp.remote.A.E;
import com.is2t.sp.remote.A.F;
import com.is2t.sp.remote.A.G;
import com.is2t.sp.remote.A.I;
import com.is2t.sp.remote.A.J;
import com.is2t.sp.remote.A.K;
import com.is2t.sp.remote.A.L;
import com.is2t.sp.remote.A.M;
import com.is2t.sp.remote.A.N;
import com.is2t.sp.remote.A.O;
import com.is2t.sp.remote.A.Q;
import com.is2t.sp.remote.A.R;
import com.is2t.sp.remote.A.S;
import com.is2t.sp.remote.A.T;
import com.is2t.sp.remote.A.U;
import com.is2t.sp.remote.A.V;
import com.is2t.sp.remote.A.W;
import com.is2t.sp.remote.B;

/**
 * The ShieldedPlug class represents the Shielded Plug element as specified by
 * the ISEC.
 * <p>
 * A Shielded Plug (or SP) has several databases which refer to a storage space.
 * Those databases are uniquely identified by an ID.
 * <p>
 * SP databases are exchanged between different VMs and each VM can handle
 * several databases.
 * <p>
 * A given database is uniquely identified by its ID but `handles` (Java object)
 * referencing this database can be different depending on the VM.
 * <p>
 * A Shielded Plug is a synchronous piece of memory in which one might want to
 * read or write safely.
 * <p>
 * One database is divided in several Blocks identified by an ID (0,1,2,...). A
 * database cannot handle more than 2^15-1 blocks. Specific blocks can be
 * associated with one reason to write fresh data or to read fresh data.
 * Read/Write methods associated with those blocks are called SPReader and
 * SPWriter.
 * <p>
 * Once data has been written in a database block, setting this {@link SPReader}
 * may ensure to pull this data at some point. Symmetrical operation is possible
 * to push data using de setWriter method.
 * <p>
 * If no Reader/Writer is associated with a block, {@link #readObject(int)} and
 * {@link #writeObject(int, Object)} fail. That is why it is strongly advised to
 * always set one Reader/Writer if one wants to read from or to write in a
 * database.
 * 
 * @see SPReader
 * @see SPWriter
 */
public class ShieldedPlug {
	// SP Connection (remote object)
	private static B connection;

	// Is SP Supported in this VM ?
	private static boolean supported;

	/** The initial dimension of the SP table, doubled whenever it is full. */
	private final static int INITIAL_DIMENSION = 4;
	/** The managed shielded plug map. */
	private static ShieldedPlug[] databases = new ShieldedPlug[INITIAL_DIMENSION];

	/** The index of the last stored handle, -1 while none is stored. */
	private static int lastDatabaseIndex = -1;

	/** the Shielded plug ID. */
	private int id;

	/**
	 * The SPBlockReader collection refers to the read a specific blocks can be
	 * prepared for.
	 * 
	 * @see SPReader
	 * @see SPReader#readObject(ShieldedPlug, int)
	 * @see SPBlockReader
	 */
	private SPBlockReader[] readers;

	/**
	 * The SPBlockWriter collection refers to the write a specific blocks can be
	 * prepared for.
	 * 
	 * @see SPWriter
	 * @see SPWriter#writeObject(ShieldedPlug, int, Object)
	 * @see SPBlockWriter
	 */
	private SPBlockWriter[] writers;

	/**
	 * Creates a database handle using a inner data index.
	 * 
	 * @param id
	 *            The id of the database
	 */
	private ShieldedPlug(int id) {
		// The id is stored as given; the connection checks it in getDatabase before this
		// constructor runs.
		super();
		this.id = id;
		// Empty, non-null tables let the lookup loops run zero times. The tables are
		// replaced as they grow, so their updates lock the handle itself.
		this.readers = new SPBlockReader[0];
		this.writers = new SPBlockWriter[0];
	}

	/**
	 * Retrieves the identified database.
	 * 
	 * @return The handle to the retrieved database.
	 * 
	 * @param id
	 *            The identifier of the database to retrieve.
	 */
	public static synchronized ShieldedPlug getDatabase(int id) {
		// Initializes the SP system first
		init();

		// Checks whether the identifier is already used.
		for (int index = lastDatabaseIndex + 1; --index >= 0;) {
			// The scan runs from lastDatabaseIndex down to 0. With lastDatabaseIndex at -1 (nothing
			// stored yet), the loop body never runs. Every slot up to lastDatabaseIndex is filled, so
			// database is never null here.
			ShieldedPlug database = databases[index];
			if (database.id == id) {
				// The same handle is returned for a repeated id in this VM, so reader and writer
				// tables set on it are shared by every caller.
				return database;
			}
		}

		// Checks that the value is the right one
		connection.B(new V(id));

		// Creates the ShieldedPlug
		ShieldedPlug database = new ShieldedPlug(id);

		// Store the ShieldedPlug
		try {
			// The index is pre-incremented before the store. If the store overflows, lastDatabaseIndex
			// already holds the new slot's index when the catch runs. For example, with capacity 4
			// and lastDatabaseIndex 3, the increment gives 4 and index 4 throws. The catch then
			// allocates 8 slots, copies entries 0..3 and stores the new handle at 4.
			databases[++lastDatabaseIndex] = database;
		} catch (ArrayIndexOutOfBoundsException exception) {
			// The new capacity is twice the incremented index, so it is always larger than the
			// slot about to be filled. Only the lastDatabaseIndex entries before that slot are
			// copied, because the new handle goes straight into the slot after them.
			System.arraycopy(databases, 0,
					databases = new ShieldedPlug[lastDatabaseIndex * 2], 0,
					lastDatabaseIndex);
			databases[lastDatabaseIndex] = database;
		}
		// The handle is stored only after the V request on the connection returned normally. If
		// that request throws, no local handle is created or kept for the id.
		return database;
	}

	/**
	 * Creates an empty database using the sp ID.
	 * 
	 * @return The handle to the created database.
	 * @param id
	 *            The identifier for that database
	 */
	public static synchronized ShieldedPlug createDatabase(int id) {

		// Initializes the SP system first
		init();

		// The K request runs first and getDatabase runs afterwards. Both methods lock the class
		// monitor, so the nested call re-enters it without blocking. If the id was already looked
		// up, getDatabase returns the cached handle.
		connection.B(new K(id));
		
		return ShieldedPlug.getDatabase(id);
	}

	/**
	 * Tests whether the database blocks may be modified through this handle or
	 * not.
	 * 
	 * @return <code>true</code> if the database is immutable,
	 *         <code>false</code> if it is mutable. A mutable database may
	 *         become immutable if the handle is transmitted to another VM.
	 */
	public boolean isImmutable() {
		// The cast unboxes the connection result, so a null reply throws NullPointerException
		// instead of returning false.
		return (Boolean) connection.B(new O(this));
	}

	/**
	 * Deletes the block blockID from the Database. This method raizes an
	 * exception if called on an immutable database.
	 * 
	 * @param blockID
	 *            The block to delete.
	 */
	public void delete(int blockID) {
		connection.B(new E(this, blockID));
	}

	/**
	 * Creates a new block in the database using a specified ID.
	 * <p>
	 * Throws a NullPointerException while trying to create a block in an
	 * imutable database.
	 * 
	 * @param block
	 *            The block ID for the new block.
	 * @param size
	 *            The size of the block. Only blocks in the 32-bit limit are
	 *            allowed (Integer.MAX_VALUE max size).
	 * @param maxTasks
	 *            Specifies what is the maximum queue size. If the queue is
	 *            longer, the push operation fails. The value -1 specifies an
	 *            unlimited number of access operations but this may induce
	 *            out-of-memory errors.
	 */
	public void create(int block, int size, int maxTasks) {
		connection.B(new J(this, block, size, maxTasks));
	}

	/**
	 * Creates a new block in the database using a specified ID and an
	 * unlimited queue size.
	 * <p>
	 * Throws a NullPointerException while trying to create a block in an
	 * imutable database.
	 * 
	 * @param block
	 *            The block ID for the new block.
	 * @param size
	 *            The size of the block. Only blocks in the 32-bit limit are
	 *            allowed (Integer.MAX_VALUE max size).
	 */
	public void create(int block, int size) {
		// -1 is passed as maxTasks, the value create(int, int, int) documents as an unlimited
		// queue.
		create(block, size, -1);
	}

	/**
	 * Returns the amount of data blocks contained in this handle. This may be
	 * different from the number of IDs in {@link ShieldedPlug#getIDs()} because
	 * {@link ShieldedPlug#getIDs()} does not return IDs of tasks pending on
	 * empty blocks.
	 * <p>
	 * Throws a NullPointerException if the unroll bitmap of the spIdentifier is
	 * null.
	 * 
	 * @return The number of data blocks inside this shielded plug.
	 * @postcondition result >= 0.
	 */
	public int getSize() {
		return (Integer) connection.B(new S(this));
	}

	/**
	 * Returns the database unique identifier.
	 * 
	 * @return The ID of the database.
	 */
	public int getID() {
		// This is the local copy set at construction and does not query the connection.
		return id;
	}

	/**
	 * Returns the list of valid block IDs.
	 * <p>
	 * Throws a NullPointerException if the spIdentifier is null.
	 * 
	 * @return An array containing all valid block IDs of this Shielded Plug.
	 */
	public int[] getIDs() {
		return (int[]) connection.B(new T(this));
	}

	/**
	 * Returns the block length.
	 * <p>
	 * Throws a NullPointerException if the spIdentifier is null. No exception
	 * is thrown if the block does not exist.
	 * 
	 * @param block
	 *            Block to get the length.
	 * 
	 * @return The block length related to the block ID.
	 */
	public int getLength(int block) {
		return (Integer) connection.B(new D(this, block));
	}

	/**
	 * Returns the number of tasks allowed on this block or -1 for no
	 * constraint.
	 * <p>
	 * Throws a NullPointerException if the unroll bitmap of the spIdentifier is
	 * null. No exception is thrown if the block does not exist.
	 * 
	 * @param block
	 *            The block to get the maximum number of tasks queued.
	 * 
	 * @return The maximum number of tasks queued on the specific block.
	 */
	public int getMaxTasks(int block) {
		return (Integer) connection.B(new U(this, block));
	}

	/**
	 * Gets data from an existing block. The data begins from offset position 0
	 * up to the size of the array. If the block specified is empty, the method
	 * raises an EmptyBlockException.
	 * <p>
	 * Throws a NullPointerException if the unroll bitmap of the spIdentifier is
	 * null.
	 * 
	 * @param block
	 *            The block ID to read data from.
	 * @param tab
	 *            The array to stored data into it.
	 * 
	 * @exception EmptyBlockException
	 *                Occurs if not enough data is available in the block.
	 * @precondition tab != null
	 * @precondition tab.length + offset <= sp.getLength(block)
	 * @precondition tab.length + offset <= Integer.MAX_VALUE
	 */
	public void read(int block, byte[] tab) throws EmptyBlockException {
		// The block is read from offset 0.
		read(block, tab, 0);
	}

	/**
	 * Gets data from an existing block. The data is correctly stored from
	 * offset position of block to offset position of array. If the block
	 * specified is empty, the method raises an EmptyBlockException.
	 * <p>
	 * Throws a NullPointerException if the unroll bitmap of the spIdentifier is
	 * null.
	 * 
	 * @param block
	 *            The block ID to read data from.
	 * @param tab
	 *            The array to stored data into it.
	 * @param position
	 *            The offset of data reading in the block.
	 * 
	 * @exception EmptyBlockException
	 *                Occurs if not enough data is available in the block.
	 * @precondition tab != null
	 * @precondition tab.length + offset <= sp.getLength(block)
	 * @precondition tab.length + offset <= Integer.MAX_VALUE
	 */
	public void read(int block, byte[] tab, int position)
			throws EmptyBlockException {

		// Block reads go through A rather than B. EmptyBlockException is the checked exception
		// this method lets out.
		connection.A(new I(this, block, tab, position));
	}

	/**
	 * Gets an integer from an existing block. If the block specified is empty,
	 * the method raises an EmptyBlockException. The integer is read from offset
	 * position 0, using big endian.
	 * <p>
	 * Throws a NullPointerException if the unroll bitmap of the spIdentifier is
	 * null.
	 * 
	 * @param block
	 *            The block ID to read an integer from.
	 * @return An integer value from the current sp.
	 * @exception EmptyBlockException
	 *                Occurs if not enough data is available in the block.
	 * @precondition 4 <= sp.getLength(block)
	 */
	public int readInt(int block) throws EmptyBlockException {
		// The cast unboxes the connection result. A null result would throw NullPointerException.
		return (Integer) connection.A(new F(this, block));
	}

	/**
	 * Gets a long from an existing block. If the block specified is empty, the
	 * method raises an EmptyBlockException. The long is read from offset
	 * position 0, using big endian.
	 * <p>
	 * Throws a NullPointerException if the unroll bitmap of the spIdentifier is
	 * null.
	 * 
	 * @param block
	 *            The block ID to read a long from.
	 * @return A long value from the current sp.
	 * @exception EmptyBlockException
	 *                Occurs if not enough data is available in the block.
	 * @precondition 8 <= sp.getLength(block)
	 */
	public long readLong(int block) throws EmptyBlockException {
		return (Long) connection.A(new Q(this, block));

	}

	/**
	 * Gets a float from an existing block. If the block specified is empty, the
	 * method raises an EmptyBlockException. The float is read from offset
	 * position 0, using big endian.
	 * <p>
	 * Throws a NullPointerException if the unroll bitmap of the spIdentifier is
	 * null.
	 * 
	 * @param block
	 *            The block ID to read a float from.
	 * @return A float value from the current sp.
	 * @exception EmptyBlockException
	 *                Occurs if not enough data is available in the block.
	 * @precondition 4 <= sp.getLength(identifier)
	 */
	public float readFloat(int block) throws EmptyBlockException {
		// The block holds the float as its raw int bits, so this must pair with writeFloat's
		// floatToIntBits. For example, 1.0f is stored as 0x3F800000.
		return Float.intBitsToFloat(this.readInt(block));
	}

	/**
	 * Gets a double from an existing block. If the block specified is empty,
	 * the method raises an EmptyBlockException. The double is read from offset
	 * position 0, using big endian.
	 * <p>
	 * Throws a NullPointerException if the unroll bitmap of the spIdentifier is
	 * null.
	 * 
	 * @param block
	 *            The block ID to read a double from.
	 * @return A double value from the current sp.
	 * @exception EmptyBlockException
	 *                Occurs if not enough data is available in the block.
	 * @precondition 8 <= sp.getLength(identifier)
	 */
	public double readDouble(int block) throws EmptyBlockException {
		// The block holds the double as raw long bits, pairing with writeDouble. For example, 1.0
		// is stored as 0x3FF0000000000000.
		return Double.longBitsToDouble(this.readLong(block));
	}

	/**
	 * Gets an Object from an existing block. If the block specified is empty,
	 * the method raises an EmptyBlockException. The Object is read using the
	 * {@link SPReader} object previously associated with the block.
	 * <p>
	 * Throws a NullPointerException if no {@link SPReader} object is associated
	 * with the block specified.
	 * 
	 * @param block
	 *            The block ID to read an Object from.
	 * @return An Object from the current sp.
	 * @exception EmptyBlockException
	 *                Occurs if not enough data is available in the block.
	 * @see SPReader#readObject(ShieldedPlug, int)
	 */
	public Object readObject(int block) throws EmptyBlockException {
		// If getReader returns null, this dereference throws NullPointerException before any data
		// is read from the block.
		return this.getReader(block).readObject(this, block);
	}

	/**
	 * Sets the {@link SPReader} for the specified block. If a reader had
	 * already been set to this block, replaces it with the new one.
	 * <p>
	 * Throws a NullPointerException if the unroll bitmap of the spIdentifier is
	 * null.
	 * 
	 * @param block
	 *            The block ID to associate the {@link SPReader} to.
	 * @param reader
	 *            The {@link SPReader} to associate to the specified block.
	 */
	public void setReader(int block, SPReader reader) {
		// The boolean result is discarded. The call only sends a request for this block on the
		// connection before the local table is searched or grown.
		this.isDataAvailable(block);
		synchronized (this) {
			// Block IDs are unique in readers. A second setReader for the same block replaces the
			// SPReader in place instead of adding an entry.
			for (int i = 0, n = readers.length; i < n; i++) {
				SPBlockReader spBlockReader = readers[i];
				if (spBlockReader.blockID == block) {
					spBlockReader.spReader = reader;
					return;
				}
			}
			// The table grows by exactly one entry per new block, and the new array replaces
			// readers only after it is fully filled.
			SPBlockReader[] tmp = new SPBlockReader[readers.length + 1];
			System.arraycopy(readers, 0, tmp, 0, readers.length);
			tmp[readers.length] = new SPBlockReader(block, reader);
			readers = tmp;
		}
	}

	/**
	 * Get the {@link SPReader} for the specified block. The {@link SPReader}
	 * has been previously set using the method
	 * {@link ShieldedPlug#setReader(int, SPReader)}.
	 * 
	 * @param block
	 *            The block ID associated with the {@link SPReader}.
	 * @return The {@link SPReader} that has been previously set using the
	 *         method {@link ShieldedPlug#setReader(int, SPReader)}, or
	 *         <code>null</code> if none has been set.
	 */
	public SPReader getReader(int block) {
		// As in setReader, the boolean result is discarded.
		this.isDataAvailable(block);
		synchronized (this) {
			for (int i = 0, n = readers.length; i < n; i++) {
				SPBlockReader spBlockReader = readers[i];
				if (spBlockReader.blockID == block) {
					return spBlockReader.spReader;
				}
			}
			// A null result means no reader was ever set for the block. readObject does not check
			// for null.
			return null;
		}
	}

	/**
	 * Replaces the specified block with new incoming data. The data is put into
	 * the block starting from the offset position to the offset position plus
	 * the maximum of either (the size of the array-offset) or (the length of
	 * the block).
	 * <p>
	 * If the block is empty, write the data and release the waiting tasks. If
	 * the block is not empty, just write the data replacing the existing one.
	 * <p>
	 * If the value of offset is higher than the size of the block, the data is
	 * truncated to the end of the block.
	 * <p>
	 * Throws a NullPointerException if the unroll bitmap of the spIdentifier is
	 * null or if the tab is null.
	 * 
	 * @param block
	 *            The block ID.
	 * @param tab
	 *            The new incoming data.
	 * @precondition tab != null
	 * @precondition 0 < tab.length < Integer.MAX_VALUE
	 */
	public void write(int block, byte[] tab) {
		// The block is written from offset 0.
		write(block, tab, 0);
	}

	/**
	 * Replaces the specified block with new incoming data. The data is put into
	 * the block starting from the offset position to the offset position plus
	 * the maximum of either (the size of the array-offset) or (the length of
	 * the block).
	 * <p>
	 * If the block is empty, write the data and release the waiting tasks. If
	 * the block is not empty, just write the data replacing the existing one.
	 * <p>
	 * If the value of offset is higher than the size of the block, the data is
	 * truncated to the end of the block.
	 * <p>
	 * Throws a NullPointerException if the unroll bitmap of the spIdentifier is
	 * null or if the tab is null.
	 * 
	 * @param block
	 *            The block ID.
	 * @param tab
	 *            The new incoming data.
	 * @param position
	 *            The offset the incoming array will start writing to.
	 * @precondition tab != null
	 * @precondition 0 < tab.length + position < Integer.MAX_VALUE
	 */
	public void write(int block, byte[] tab, int position) {
		connection.B(new W(this, block, tab, position));
	}

	/**
	 * Replaces the specified block with new incoming data. The data is put into
	 * the block starting from offset position 0. If the block is empty, write
	 * the data and release the waiting tasks. If the block is not empty, just
	 * write the data replacing the existing one.
	 * <p>
	 * Throws a NullPointerException if the unroll bitmap of the spIdentifier is
	 * null.
	 * 
	 * @param block
	 *            The block ID.
	 * @param value
	 *            The new incoming integer value.
	 * @precondition 4 <= sp.getLength(identifier)
	 */
	public void writeInt(int block, int value) {
		connection.B(new A(this, block, value));
	}

	/**
	 * Replaces the specified block with new incoming data. The data is put into
	 * the block starting from offset position 0. If the block is empty, write
	 * the data and release the waiting tasks. If the block is not empty, just
	 * write the data replacing the existing one.
	 * <p>
	 * Throws a NullPointerException if the unroll bitmap of the spIdentifier is
	 * null.
	 * 
	 * @param block
	 *            The block ID related to the spobject.
	 * @param value
	 *            The new incoming long value.
	 * @precondition 8 <= sp.getLength(identifier)
	 */
	public void writeLong(int block, long value) {
		connection.B(new L(this, block, value));
	}

	/**
	 * Replaces the specified block with new incoming data. The data is put into
	 * the block starting from offset position 0. If the block is empty, write
	 * the data and release the waiting tasks. If the block is not empty, just
	 * write the data replacing the existing one.
	 * <p>
	 * Throws a NullPointerException if the unroll bitmap of the spIdentifier is
	 * null.
	 * 
	 * @param block
	 *            The block ID related to the spobject.
	 * @param value
	 *            The new incoming float value.
	 * @precondition 4 <= sp.getLength(identifier)
	 */
	public void writeFloat(int block, float value) {
		// The float is stored as its int bit pattern through writeInt, so readFloat or readInt can
		// read it back.
		this.writeInt(block, Float.floatToIntBits(value));
	}

	/**
	 * Replaces the specified block with new incoming data. The data is put into
	 * the block starting from offset position 0. If the block is empty, write
	 * the data and release the waiting tasks. If the block is not empty, just
	 * write the data replacing the existing one.
	 * <p>
	 * Throws a NullPointerException if the unroll bitmap of the spIdentifier is
	 * null.
	 * 
	 * @param block
	 *            The block ID related to the spobject.
	 * @param value
	 *            The new incoming double value.
	 * @precondition 8 <= sp.getLength(identifier)
	 */
	public void writeDouble(int block, double value) {
		// The double is stored as its long bit pattern through writeLong, so it occupies the same
		// 8 bytes readLong reads.
		this.writeLong(block, Double.doubleToLongBits(value));
	}

	/**
	 * Replaces the specified block with new incoming Object data. The data is
	 * put into the block using the {@link SPWriter} previously set. If the
	 * block is empty, write the data and release the waiting tasks. If the
	 * block is not empty, just write the data replacing the existing one.
	 * <p>
	 * Throws a NullPointerException if no {@link SPWriter} is associated with
	 * the block specified.
	 * 
	 * @param block
	 *            The block ID.
	 * @param value
	 *            The new incoming Object value.
	 * @see SPWriter#writeObject(ShieldedPlug, int, Object)
	 */
	public void writeObject(int block, Object value) {
		// If getWriter returns null, this throws NullPointerException and nothing is written.
		this.getWriter(block).writeObject(this, block, value);
	}

	/**
	 * Sets the SPWriter for the block specified. This SPWriter will be used to
	 * write Object in the block. if a SPWriter had already been set to this
	 * block, replaces it with the new one.
	 * <p>
	 * Throws a NullPointerException if the unroll bitmap of the spIdentifier is
	 * null.
	 * 
	 * @param block
	 *            The block ID.
	 * @param writer
	 *            The SPWriter that will be used to write Objets into the block.
	 */
	public void setWriter(int block, SPWriter writer) {
		// The boolean result is discarded, as in setReader.
		this.isDataAvailable(block);
		synchronized (this) {
			// Block IDs are unique in writers. A repeated block replaces the SPWriter in place.
			for (int i = 0, n = writers.length; i < n; i++) {
				SPBlockWriter spBlockWriter = writers[i];
				if (spBlockWriter.blockID == block) {
					spBlockWriter.spWriter = writer;
					return;
				}
			}
			// The table grows by one entry and is swapped in only once filled.
			SPBlockWriter[] tmp = new SPBlockWriter[writers.length + 1];
			System.arraycopy(writers, 0, tmp, 0, writers.length);
			tmp[writers.length] = new SPBlockWriter(block, writer);
			writers = tmp;
		}
	}

	/**
	 * Gets the SPWriter for the block specified. The SPWriter is used to write
	 * Object in the block. The SPWriter is set using the method
	 * {@link #setWriter(int, SPWriter)}.
	 * 
	 * @param block
	 *            The block ID.
	 * @return The SPWriter previously set for the block, or <code>null</code>
	 *         if none has been set.
	 */
	public SPWriter getWriter(int block) {
		this.isDataAvailable(block);
		synchronized (this) {
			for (int i = 0, n = writers.length; i < n; i++) {
				SPBlockWriter spBlockWriter = writers[i];
				if (spBlockWriter.blockID == block) {
					return spBlockWriter.spWriter;
				}
			}
			// A null result means no writer was ever set. writeObject dereferences it without a
			// check.
			return null;
		}
	}

	/**
	 * Waits for the block unrollment specified. This is a synchronous method.
	 * When the block is unrolled, the method returns.
	 * <p>
	 * Throws a NullPointerException if the unroll bitmap of the spIdentifier is
	 * null.
	 * 
	 * @param block
	 *            the block ID to wait for.
	 * @exception InterruptedException
	 *                If another task killed this task.
	 */
	public void waitFor(final int block) throws InterruptedException {
		// The single ID is wrapped in a one-element array. The IDs returned by the array overload
		// are discarded.
		waitFor(new int[] { block });
	}

	/**
	 * Waits for one of the specified blocks unrollment. This is a synchronous
	 * method. When one of the blocks is unrolled, the method returns the array
	 * of block IDs reported by the connection.
	 * <p>
	 * Throws a NullPointerException if the unroll bitmap of the spIdentifier is
	 * null.
	 * 
	 * @param blockList
	 *            the array containing the blocks to wait for if none (null
	 *            array), wait for all valid blocks.
	 * @return The block IDs reported by the connection.
	 * @exception InterruptedException
	 *                If another task killed this task.
	 */
	public int[] waitFor(int[] blockList) throws InterruptedException {
		// Waiting goes through C, while reads use A and other requests use B. The null-list case
		// is passed to M unchanged.
		return (int[]) connection.C(new M(this, blockList));
	}

	/**
	 * Tests whether the pending queue for the block is not empty.
	 * 
	 * @return <code>true</code> if there are tasks pending for that block,
	 *         <code>false</code> otherwise.
	 * 
	 * @param block
	 *            The block ID.
	 */
	public boolean isPending(int block) {
		return (Boolean) connection.B(new G(this, block));
	}

	/**
	 * Tests whether the block is available for reading or not. If the block has
	 * not been created, this method returns false.
	 * <p>
	 * Throws a NullPointerException if the unroll bitmap of the spIdentifier is
	 * null.
	 * 
	 * @param block
	 *            The block ID.
	 * 
	 * @return <code>true</code> if in read mode (e.g. block available in the
	 *         read mode), <code>false</code> otherwise.
	 */
	public boolean isDataAvailable(int block) {
		return (Boolean) connection.B(new com.is2t.sp.remote.A.B(this, block));
	}

	/**
	 * Resets a specified block. Retains all tasks waiting for This block. The
	 * block then switch into write mode. The block must exists.
	 * <p>
	 * Throws a NullPointerException while trying to perform this operation in
	 * an imutable database.
	 * 
	 * @param block
	 *            Block to reset.
	 */
	public void reset(int block) {
		connection.B(new N(this, block));
	}

	/**
	 * Initializes the Shielded Plug (creates connections, etc.).
	 */
	private static void init() {
		// Shielded Plug has already been initialized
		if (connection != null) {
			return;
		} else {
			// This runs only while connection is still null, before any handle has been stored.
			// Replacing the array therefore drops nothing.
			databases = new ShieldedPlug[INITIAL_DIMENSION];

			// Creates the connector
			com.is2t.sp.remote.E connector;
			// connection is assigned only after the connector is built. If loading fails here,
			// connection stays null and the next getDatabase or createDatabase call tries again.
			try {
				connector = createConnector();
			} catch (ClassNotFoundException exception) {
				// Only the text (toString) of the ClassNotFoundException is carried into the
				// unchecked exception. Callers of getDatabase and createDatabase do not have to
				// declare a checked exception.
				throw new RuntimeException(exception.toString());
			}

			// Initializes the connection
			connection = new B(connector);

			// Is Shielded Plug supported in this VM
			supported = (Boolean) connection.B(new R());
		}
	}

	/**
	 * Creates the connection to the SP Server with a connector constructed over
	 * a specific connector class.
	 * 
	 * @return The connector.
	 * @exception ClassNotFoundException
	 *                If the connector class can't be loaded
	 */
	private static com.is2t.sp.remote.E createConnector()
			throws ClassNotFoundException {
		// The connector class name comes only from the system property "com.is2t.sp.connector";
		// there is no default.
		// Retrieves the connector class
		String className = System.getProperty("com.is2t.sp.connector");
		// Any failure is reported as ClassNotFoundException: a missing property (forName with a
		// null name throws NullPointerException), a missing class, a failed instantiation, or a
		// class that is not a connector (ClassCastException).
		try {
			return (com.is2t.sp.remote.E) Class
					.forName(className).newInstance();
		} catch (Throwable problem) {
			throw new ClassNotFoundException(problem.toString());
		}
	}

	/**
	 * The class SPBlockReader is only used to pick up the appropriate
	 * {@link SPReader} while reading one block.
	 */
	private class SPBlockReader {

		/**
		 * The {@link SPReader} used to read blocks for. {@link SPReader} are
		 * always associated with one or many block ID. <br/>
		 */
		public SPReader spReader;
		/**
		 * The block ID the {@link SPReader} is associated to. All
		 * {@link SPBlockReader} are put into an array contained by
		 * {@link ShieldedPlug}
		 * 
		 * @see ShieldedPlug#readers
		 */
		public int blockID;

		/**
		 * The constructor for SPBlockReader associates a {@link SPReader} and a
		 * block ID.
		 * 
		 * @param blockID
		 *            The ID to which the SPReader is associated to.
		 * @param spReader
		 *            The {@link SPReader} associated to the ID.
		 */
		public SPBlockReader(int blockID, SPReader spReader) {
			this.blockID = blockID;
			this.spReader = spReader;
		}
	}

	/**
	 * The class SPBlockWriter is only used to pick up the appropriate
	 * {@link SPWriter} while writing one block.
	 */
	private class SPBlockWriter {

		/**
		 * The {@link SPWriter} used to write blocks for. {@link SPWriter} are
		 * always associated with one or many block ID. <br/>
		 */
		public SPWriter spWriter;
		/**
		 * The block ID the {@link SPWriter} is associated to. All
		 * {@link SPBlockWriter} are put into an array contained by
		 * {@link ShieldedPlug}
		 * 
		 * @see ShieldedPlug#writers
		 */
		public int blockID;

		/**
		 * The constructor for SPBlockWriter associates a {@link SPWriter} and a
		 * block ID.
		 * 
		 * @param blockID
		 *            The ID to which the SPWriter is associated to.
		 * @param spWriter
		 *            The {@link SPWriter} associated to the ID.
		 */
		public SPBlockWriter(int blockID, SPWriter spWriter) {
			this.blockID = blockID;
			this.spWriter = spWriter;
		}
	}
}
