package com.selnolia.api.objmgr;

/**
 * Thrown when the object manager cannot make the object asked for.
 */
public class ObjMgrException extends Exception {

	public ObjMgrException(String message, Throwable cause) {
		super(message, cause);
	}
}
