// Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: written from this app's callers.
package com.lidroid.xutils.exception;

/** A failed request: an HTTP answer outside 2xx (its code in the message), or an I/O error. */
public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
