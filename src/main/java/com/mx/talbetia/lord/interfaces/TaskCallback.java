/*
 * Reports to a caller whether a task succeeded or failed.
 */
package com.mx.talbetia.lord.interfaces;

public interface TaskCallback {
	void onSucceed();

	void onFailed();
}
