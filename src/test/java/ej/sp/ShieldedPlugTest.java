/*
 * Exercises the ShieldedPlug database API: looking up handles, shaping blocks, round-trips of
 * bytes, numbers and objects, waiting on blocks and the refusals on empty, immutable or busy
 * blocks. Each test that creates a database picks an ID no other test uses. Objects go through the
 * per-block SPReader and SPWriter. The waiting helper returns only once a task is blocked, so the
 * writes and interrupts that follow it reach a task that is already waiting.
 */
package ej.sp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.util.concurrent.Callable;

import org.junit.Test;

public class ShieldedPlugTest {

	/**
	 * Sizes the buffer by the block's whole length, so the whole block is read; an empty block
	 * makes read throw EmptyBlockException out of readObject.
	 */
	private static final SPReader STRING_READER = (sp, block) -> {
		byte[] data = new byte[sp.getLength(block)];
		sp.read(block, data);
		return new String(data, UTF_8);
	};
	private static final SPWriter STRING_WRITER = (sp, block, value) -> sp.write(block,
			((String) value).getBytes(UTF_8));

	@Test
	public void getDatabaseGivesOneHandlePerKnownId() {
		ShieldedPlug sp = ShieldedPlug.createDatabase(1);
		assertSame(sp, ShieldedPlug.getDatabase(1));
		assertEquals(1, sp.getID());
		assertThrows(IllegalArgumentException.class, () -> ShieldedPlug.getDatabase(999));
	}

	@Test
	public void createdDatabaseIsShapedByCreateAndDelete() {
		ShieldedPlug sp = ShieldedPlug.createDatabase(2);
		sp.create(0, 4);
		sp.create(1, 8, 2);
		assertEquals(2, sp.getSize());
		assertArrayEquals(new int[] { 0, 1 }, sp.getIDs());
		assertEquals(8, sp.getLength(1));
		// A block created without a task limit reports -1, meaning no limit.
		assertEquals(-1, sp.getMaxTasks(0));
		assertEquals(2, sp.getMaxTasks(1));
		assertFalse(sp.isImmutable());
		sp.delete(0);
		assertArrayEquals(new int[] { 1 }, sp.getIDs());
	}

	@Test
	public void bytesAreWrittenReadAndReset() throws EmptyBlockException {
		ShieldedPlug sp = ShieldedPlug.createDatabase(3);
		sp.create(0, 4);
		assertFalse(sp.isDataAvailable(0));
		sp.write(0, new byte[] { 1, 2, 3, 4 });
		// Writing {9} at offset 2 changes only byte 2, so the block holds {1, 2, 9, 4}, and
		// reading two bytes from offset 2 gives {9, 4}.
		sp.write(0, new byte[] { 9 }, 2);
		assertTrue(sp.isDataAvailable(0));
		byte[] all = new byte[4], tail = new byte[2];
		sp.read(0, all);
		sp.read(0, tail, 2);
		assertArrayEquals(new byte[] { 1, 2, 9, 4 }, all);
		assertArrayEquals(new byte[] { 9, 4 }, tail);
		sp.reset(0);
		assertFalse(sp.isDataAvailable(0));
	}

	@Test
	public void numbersAreWrittenAndReadBack() throws EmptyBlockException {
		ShieldedPlug sp = ShieldedPlug.createDatabase(4);
		// Eight bytes fit the long and the double; each write replaces what the block held, so
		// each read returns the last value written.
		sp.create(0, 8);
		sp.writeInt(0, -123456);
		assertEquals(-123456, sp.readInt(0));
		sp.writeLong(0, 0x123456789ABCDEFL);
		assertEquals(0x123456789ABCDEFL, sp.readLong(0));
		sp.writeFloat(0, 1.5f);
		assertEquals(1.5f, sp.readFloat(0), 0f);
		sp.writeDouble(0, -2.25);
		assertEquals(-2.25, sp.readDouble(0), 0);
	}

	@Test
	public void objectsGoThroughTheBlocksReaderAndWriter() throws Exception {
		ShieldedPlug sp = ShieldedPlug.createDatabase(5);
		// Five bytes hold the UTF-8 form of "hello" exactly.
		sp.create(0, 5);
		sp.setWriter(0, STRING_WRITER);
		sp.setReader(0, STRING_READER);
		sp.writeObject(0, "hello");
		assertEquals("hello", sp.readObject(0));
		assertSame(STRING_READER, sp.getReader(0));
		assertSame(STRING_WRITER, sp.getWriter(0));

		// Tasks sharing the handle set readers and writers for new blocks at once: none is lost.
		Thread[] tasks = new Thread[8];
		for (int t = 0; t < tasks.length; t++) {
			// Eight tasks of 200 blocks each cover IDs 1 to 1600 with no overlap; none of these
			// blocks is created first.
			int first = 1 + 200 * t;
			tasks[t] = new Thread(() -> {
				for (int block = first; block < first + 200; block++) {
					sp.setReader(block, STRING_READER);
					sp.setWriter(block, STRING_WRITER);
				}
			});
			tasks[t].start();
		}
		for (Thread task : tasks) {
			task.join();
		}
		for (int block = 1; block <= 200 * tasks.length; block++) {
			assertSame(STRING_READER, sp.getReader(block));
			assertSame(STRING_WRITER, sp.getWriter(block));
		}
	}

	@Test(timeout = 5000)
	public void waitForIsReleasedByAWrite() throws Exception {
		ShieldedPlug sp = ShieldedPlug.createDatabase(6);
		sp.create(0, 4);
		Object[] outcome = new Object[1];
		// The helper returns once block 0 is pending, so the write below releases a task that is
		// already waiting.
		Thread task = waiting(sp, 0, outcome, () -> {
			sp.waitFor(0);
			return "released";
		});
		assertTrue(sp.isPending(0));
		sp.writeInt(0, 1);
		task.join();
		assertEquals("released", outcome[0]);
		// Once released, the task no longer counts as waiting on the block.
		assertFalse(sp.isPending(0));
	}

	@Test
	public void handleTableGrowsAndKeepsEveryHandle() {
		// Nine databases created one after another must each still resolve to its own handle.
		ShieldedPlug[] handles = new ShieldedPlug[9];
		for (int i = 0; i < handles.length; i++) {
			handles[i] = ShieldedPlug.createDatabase(10 + i);
		}
		for (int i = 0; i < handles.length; i++) {
			assertSame(handles[i], ShieldedPlug.getDatabase(10 + i));
		}
	}

	@Test
	public void emptyBlocksAndMissingReadersOrWritersAreRefused() {
		ShieldedPlug sp = ShieldedPlug.createDatabase(7);
		sp.create(0, 4);
		sp.setReader(0, (db, block) -> null);
		// Setting a reader again replaces the earlier one.
		sp.setReader(0, STRING_READER);
		assertSame(STRING_READER, sp.getReader(0));
		assertThrows(EmptyBlockException.class, () -> sp.read(0, new byte[4]));
		assertThrows(EmptyBlockException.class, () -> sp.readInt(0));
		assertThrows(EmptyBlockException.class, () -> sp.readObject(0));
		sp.writeInt(0, 1);
		// The block now holds data but has no writer, so writeObject fails; once the reader is
		// cleared, readObject fails the same way.
		assertThrows(NullPointerException.class, () -> sp.writeObject(0, "x"));
		sp.setReader(0, null);
		assertThrows(NullPointerException.class, () -> sp.readObject(0));
	}

	@Test
	public void immutableDatabaseRefusesChanges() {
		// Database 100 must exist before the test, with only block 0 and marked immutable.
		ShieldedPlug sp = ShieldedPlug.getDatabase(100);
		assertTrue(sp.isImmutable());
		assertThrows(NullPointerException.class, () -> sp.create(1, 4));
		assertThrows(NullPointerException.class, () -> sp.delete(0));
		assertThrows(NullPointerException.class, () -> sp.reset(0));
		assertArrayEquals(new int[] { 0 }, sp.getIDs());
	}

	@Test(timeout = 5000)
	public void waitForListsBlocksWithDataAndHonoursMaxTasksAndInterrupts() throws Exception {
		ShieldedPlug sp = ShieldedPlug.createDatabase(8);
		sp.create(0, 4);
		sp.create(1, 4, 1);
		sp.writeInt(0, 1);
		// Block 0 already holds data, so the call returns at once and lists only the full blocks,
		// not block 1.
		assertArrayEquals(new int[] { 0 }, sp.waitFor(new int[] { 0, 1 }));
		// Emptied again so the wait on all blocks below cannot return at once.
		sp.reset(0);

		Object[] outcome = new Object[1];
		// A null list waits on every block, so the task also counts as pending on block 1.
		Thread task = waiting(sp, 0, outcome, () -> sp.waitFor(null));
		assertTrue(sp.isPending(1));
		sp.writeInt(1, 1);
		task.join();
		assertArrayEquals(new int[] { 1 }, (int[]) outcome[0]);
		sp.reset(1);

		task = waiting(sp, 1, outcome, () -> sp.waitFor(new int[] { 1 }));
		// Block 1 allows one waiting task; with the task already there, a second wait is refused
		// instead of blocking.
		assertThrows(IllegalStateException.class, () -> sp.waitFor(1));
		task.interrupt();
		task.join();
		assertTrue(outcome[0] instanceof InterruptedException);
	}

	/** Starts a task and returns once it waits on the block; its result or exception lands in outcome. */
	private static Thread waiting(ShieldedPlug sp, int block, Object[] outcome, Callable<?> wait)
			throws InterruptedException {
		Thread task = new Thread(() -> {
			try {
				outcome[0] = wait.call();
			} catch (Exception exception) {
				outcome[0] = exception;
			}
		});
		task.start();
		// Polls every 5 ms; the timeouts on the calling tests bound a task that never starts
		// waiting.
		while (!sp.isPending(block)) {
			Thread.sleep(5);
		}
		return task;
	}
}
