/*
 * Stand-in for the platform's SP server: a small in-process server and its
 * connector, for the tests and the example. It is not part of the library.
 */
package spserver;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.IntStream;

import com.is2t.sp.remote.C;
import com.is2t.sp.remote.E;
import com.is2t.sp.remote.A.*;

import ej.sp.EmptyBlockException;

/**
 * Connector to an SP server held in this VM. Requests run in the caller's
 * thread; an exception raised for a request is its reply. The databases
 * listed in the system property <code>spserver.databases</code> (entries
 * <code>database:block:size:maxTasks</code> separated by commas) are
 * immutable.
 */
public class LocalConnector extends E {

	/** A block of a database. */
	private static class Block {
		final byte[] data;
		final int maxTasks;
		boolean full;
		int waiting;

		Block(int size, int maxTasks) {
			this.data = new byte[size];
			this.maxTasks = maxTasks;
		}
	}

	/** A database: its blocks by ID. */
	private static class Database {
		final boolean immutable;
		final TreeMap<Integer, Block> blocks = new TreeMap<>();

		Database(boolean immutable) {
			this.immutable = immutable;
		}
	}

	private final Map<Integer, Database> databases = new HashMap<>();

	/**
	 * Starts the server with the immutable databases of
	 * <code>spserver.databases</code>.
	 */
	public LocalConnector() {
		for (String entry : System.getProperty("spserver.databases", "").split(",")) {
			if (!entry.isBlank()) {
				String[] f = entry.trim().split(":");
				Database db = databases.computeIfAbsent(Integer.parseInt(f[0]), id -> new Database(true));
				db.blocks.put(Integer.parseInt(f[1]),
						new Block(Integer.parseInt(f[2]), Integer.parseInt(f[3])));
			}
		}
	}

	@Override
	public synchronized Object send(C request) {
		try {
			return handle(request);
		} catch (Exception exception) {
			return exception;
		}
	}

	private Object handle(C r) throws EmptyBlockException, InterruptedException {
		if (r instanceof R) {
			return Boolean.TRUE;
		}
		if (r instanceof K) {
			databases.putIfAbsent(r.database, new Database(false));
			return null;
		}
		Database db = databases.get(r.database);
		if (r instanceof V) {
			if (db == null) {
				throw new IllegalArgumentException("unknown database " + r.database);
			}
			return null;
		}
		Block block = db.blocks.get(r.block);
		if (r instanceof O) {
			return db.immutable;
		} else if (r instanceof S) {
			return db.blocks.size();
		} else if (r instanceof T) {
			return ids(db);
		} else if (r instanceof D) {
			return block == null ? 0 : block.data.length;
		} else if (r instanceof U) {
			return block == null ? 0 : block.maxTasks;
		} else if (r instanceof com.is2t.sp.remote.A.B) {
			return block != null && block.full;
		} else if (r instanceof M m) {
			return waitFor(db, m.blockList);
		} else if ((r instanceof J || r instanceof com.is2t.sp.remote.A.E || r instanceof N) && db.immutable) {
			throw new NullPointerException("immutable database " + r.database);
		} else if (r instanceof J j) {
			if (block != null) {
				throw new IllegalArgumentException("block " + r.block + " exists");
			}
			db.blocks.put(r.block, new Block(j.size, j.maxTasks));
			return null;
		}
		if (block == null) {
			throw new NullPointerException("no block " + r.block);
		}
		if (r instanceof com.is2t.sp.remote.A.E) {
			db.blocks.remove(r.block);
		} else if (r instanceof N) {
			block.full = false;
		} else if (r instanceof G) {
			return block.waiting > 0;
		} else if (r instanceof W w) {
			int at = Math.min(w.position, block.data.length);
			System.arraycopy(w.tab, 0, block.data, at, Math.min(w.tab.length, block.data.length - at));
			fill(block);
		} else if (r instanceof A a) {
			ByteBuffer.wrap(block.data).putInt(a.value);
			fill(block);
		} else if (r instanceof L l) {
			ByteBuffer.wrap(block.data).putLong(l.value);
			fill(block);
		} else if (!block.full) {
			throw new EmptyBlockException("block " + r.block + " is empty");
		} else if (r instanceof I i) {
			System.arraycopy(block.data, i.position, i.tab, 0, i.tab.length);
		} else if (r instanceof F) {
			return ByteBuffer.wrap(block.data).getInt();
		} else if (r instanceof Q) {
			return ByteBuffer.wrap(block.data).getLong();
		}
		return null;
	}

	/** Puts a block in read mode and wakes up the tasks waiting. */
	private void fill(Block block) {
		block.full = true;
		notifyAll();
	}

	/** Waits until one of the listed blocks holds data; returns those that do. */
	private int[] waitFor(Database db, int[] blockList) throws InterruptedException {
		int[] ids = blockList != null ? blockList : ids(db);
		Block[] blocks = new Block[ids.length];
		for (int i = 0; i < ids.length; i++) {
			blocks[i] = db.blocks.get(ids[i]);
			if (blocks[i] == null) {
				throw new NullPointerException("no block " + ids[i]);
			}
		}
		int[] full = full(ids, blocks);
		if (full.length == 0) {
			for (int i = 0; i < blocks.length; i++) {
				if (blocks[i].maxTasks >= 0 && blocks[i].waiting >= blocks[i].maxTasks) {
					throw new IllegalStateException("block " + ids[i] + " has its maximum of tasks waiting");
				}
			}
			for (Block block : blocks) {
				block.waiting++;
			}
			try {
				while ((full = full(ids, blocks)).length == 0) {
					wait();
				}
			} finally {
				for (Block block : blocks) {
					block.waiting--;
				}
			}
		}
		return full;
	}

	/** The IDs of the blocks of a database, ascending. */
	private static int[] ids(Database db) {
		return db.blocks.keySet().stream().mapToInt(Integer::intValue).toArray();
	}

	/** The IDs of the blocks that hold data. */
	private static int[] full(int[] ids, Block[] blocks) {
		return IntStream.range(0, ids.length).filter(i -> blocks[i].full).map(i -> ids[i]).toArray();
	}
}
