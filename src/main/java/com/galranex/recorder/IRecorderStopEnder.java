/*
 * Callback that SpeexController's static stopEnder method hands a finished recording's file name
 * to.
 */
package com.galranex.recorder;

public interface IRecorderStopEnder {
	void onRecorderEnder(String fileName);
}
