package com.braletor.commons;

/**
 * Error codes of the wall-pad API. The iMAP notify API creates one; nothing reads a code yet.
 */
public class APIErrorCode {
	/**
	 * Holds no fields, so every instance is the same.
	 */
	public APIErrorCode() {
	}
}
