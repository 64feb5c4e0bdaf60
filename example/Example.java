import java.nio.charset.StandardCharsets;

import ej.sp.EmptyBlockException;
import ej.sp.SPReader;
import ej.sp.SPWriter;
import ej.sp.ShieldedPlug;

/**
 * Writes an int and a String, given on the command line, into two blocks of a
 * database, while a second thread waits for the blocks and prints what it
 * reads.
 */
public class Example {

	/**
	 * Runs the example.
	 * 
	 * @param args
	 *            An int and a String.
	 * @throws InterruptedException
	 *             If interrupted while waiting for the reading thread.
	 */
	public static void main(String[] args) throws InterruptedException {
		byte[] text = args[1].getBytes(StandardCharsets.UTF_8);
		ShieldedPlug sp = ShieldedPlug.createDatabase(1);
		sp.create(0, 4);
		sp.create(1, text.length);
		sp.setWriter(1, new SPWriter() {
			public void writeObject(ShieldedPlug sp, int block, Object value) {
				sp.write(block, ((String) value).getBytes(StandardCharsets.UTF_8));
			}
		});
		sp.setReader(1, new SPReader() {
			public Object readObject(ShieldedPlug sp, int block) throws EmptyBlockException {
				byte[] data = new byte[sp.getLength(block)];
				sp.read(block, data);
				return new String(data, StandardCharsets.UTF_8);
			}
		});

		Thread reader = new Thread(() -> {
			try {
				for (int read = 0; read < 2;) {
					for (int block : sp.waitFor(new int[] { 0, 1 })) {
						System.out.println(block == 0 ? "int: " + sp.readInt(0) : "String: " + sp.readObject(1));
						sp.reset(block);
						read++;
					}
				}
			} catch (InterruptedException | EmptyBlockException e) {
				e.printStackTrace();
			}
		});
		reader.start();

		sp.writeInt(0, Integer.parseInt(args[0]));
		sp.writeObject(1, args[1]);
		reader.join();
	}
}
