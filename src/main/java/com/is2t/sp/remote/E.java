package com.is2t.sp.remote;

/**
 * A connector to the SP server. The concrete class is named by the system
 * property <code>com.is2t.sp.connector</code> and has a public constructor
 * without arguments.
 */
public abstract class E {

	/**
	 * Sends a request to the SP server and returns its reply.
	 * 
	 * @param request
	 *            The request.
	 * @return The result of the request (or <code>null</code>), or the
	 *         exception that the server raised for it.
	 */
	public abstract Object send(C request);
}
