/*
 * Callback that SpeexController's static playEnder method hands a finished playback's file
 * location to.
 */
package com.galranex.recorder;

public interface IRecorderPlayEnder {
     void onPlayEnder(String fileURL);
}
