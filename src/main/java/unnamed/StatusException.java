/*
 * Is an IOException that carries an integer status code along with its message; the code is public
 * and final and is set once by the constructor.
 */
package unnamed;

import java.io.IOException;

import calrarel.CalraRel;

/**
 * IOException that carries a status code.
 */
public final class StatusException extends IOException {

	public final int statusCode;

	static {
		CalraRel.classLoaded("");
	}

	public StatusException(final String message, final int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
	}
	
	public static void staticSuperCleaningRoutine() {
	}

}
