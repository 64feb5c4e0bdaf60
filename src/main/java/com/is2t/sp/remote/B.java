package com.is2t.sp.remote;

import ej.sp.EmptyBlockException;

/**
 * The connection to the SP server: sends requests through a connector and
 * throws the exceptions that come back as replies.
 */
public class B {

	/** The connector the requests are sent through. */
	private final E connector;

	/**
	 * Creates a connection over a connector.
	 * 
	 * @param connector
	 *            The connector to the SP server.
	 */
	public B(E connector) {
		this.connector = connector;
	}

	/**
	 * Sends a request and returns its result.
	 * 
	 * @param request
	 *            The request.
	 * @return The result of the request.
	 * @exception RuntimeException
	 *                If the server raised it for the request.
	 */
	public Object B(C request) {
		Object reply = connector.send(request);
		if (reply instanceof RuntimeException) {
			throw (RuntimeException) reply;
		}
		return reply;
	}

	/**
	 * Sends a read request and returns its result.
	 * 
	 * @param request
	 *            The request.
	 * @return The result of the request.
	 * @exception EmptyBlockException
	 *                If the block read is empty.
	 */
	public Object A(C request) throws EmptyBlockException {
		Object reply = B(request);
		if (reply instanceof EmptyBlockException) {
			throw (EmptyBlockException) reply;
		}
		return reply;
	}

	/**
	 * Sends a wait request and returns its result.
	 * 
	 * @param request
	 *            The request.
	 * @return The result of the request.
	 * @exception InterruptedException
	 *                If the wait was interrupted.
	 */
	public Object C(C request) throws InterruptedException {
		Object reply = B(request);
		if (reply instanceof InterruptedException) {
			throw (InterruptedException) reply;
		}
		return reply;
	}
}
