/*
 * Single no-argument callback signalling success; no result data is passed with it.
 */
package com.dalrorel.cultivatecommon.common.interfaces;

public interface SuccessInterface {
	void onSuccess();
}
