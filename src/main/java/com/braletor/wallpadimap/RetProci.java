package com.braletor.wallpadimap;

/**
 * The caller's callback for a request's outcome, handed in with SetElevatorRetCtr.
 */
public interface RetProci {
	/**
	 * Neither method takes arguments, so the outcome carries no detail.
	 */
	void ProcSuccess();

	void ProcError();
}
