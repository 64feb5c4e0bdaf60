package ej.sp;

/**
 * Thrown when data is read from a block that is empty (in write mode).
 */
public class EmptyBlockException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates an EmptyBlockException without a message.
	 */
	public EmptyBlockException() {
		super();
	}

	/**
	 * Creates an EmptyBlockException with a message.
	 * 
	 * @param message
	 *            The detail message.
	 */
	public EmptyBlockException(String message) {
		super(message);
	}
}
