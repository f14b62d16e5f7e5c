/*
 * Error listener handed to the update builder. It only prints the exception's stack trace.
 */
package com.zenvirix.util.version;

import com.vector.update_app.a.a_2;

class UpdateErrorHandler implements a_2 {
	final UpdateChecker owner;

	UpdateErrorHandler(UpdateChecker status) {
		this.owner = status;
	}

	@Override
	public void a(Exception e) {
		e.printStackTrace();
	}
}
