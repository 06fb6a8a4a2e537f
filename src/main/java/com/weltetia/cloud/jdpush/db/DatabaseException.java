/*
 * Checked exception used to wrap SQLite failures so callers handle a single type; it only adds
 * constructors.
 */
package com.weltetia.cloud.jdpush.db;

public class DatabaseException extends Exception {
	private static final long serialVersionUID = -3051748715160422241L;

	public DatabaseException(String message) {
		super(message);
	}

	public DatabaseException(String message, Throwable cause) {
		super(message, cause);
	}

	public DatabaseException(Throwable e) {
		super(e);
	}

}
