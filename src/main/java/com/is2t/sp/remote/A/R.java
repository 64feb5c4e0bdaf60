package com.is2t.sp.remote.A;

import com.is2t.sp.remote.C;

/**
 * Asks whether SP is supported in this VM (the reply is a Boolean).
 */
public class R extends C {

	/**
	 * Creates the request.
	 */
	public R() {
		super(-1, -1);
	}
}
