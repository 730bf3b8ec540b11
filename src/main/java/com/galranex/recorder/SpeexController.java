/*
 * Drives Speex recording and playback: SetFileName names the output and launches the recorder
 * thread, which start and stop then toggle. Listeners live in static fields, so the static
 * stopEnder and playEnder forward to the last one registered by any instance.
 */
package com.galranex.recorder;

public class SpeexController 
{
	SpeexRecorder      recorderInstance = null; 
	SpeexPlayer        splayer          = null;
	public static IRecorderPlayEnder playEnder  = null;
	public static IRecorderStopEnder stopEnder  = null;
	
	public SpeexController()
	{
		recorderInstance = new SpeexRecorder();
	}

	public void SetFileName(String FileName)
	{
		recorderInstance.setFileName(FileName);
     	// start and stop only flip the recording flag on this already running thread.
     	new Thread(recorderInstance).start();
	}
	public String getFIleName()
	{
		return  recorderInstance.getFileName();
	}
	public void start()
	{ 
		if( recorderInstance != null   )
		{
			recorderInstance.setRecording(true);
		}
	}
 
	public void stop(IRecorderStopEnder IStopEnder)
	{ 
		stopEnder = IStopEnder;
		
		if( recorderInstance != null )
		{
			recorderInstance.setRecording( false );
		}
	}

	public void play(String fileName,IRecorderPlayEnder iPlayEnder)
	{
		playEnder = iPlayEnder;
		
		// The player is built once; later calls reuse it and pass the new file name to startPlay.
		if(splayer == null)
		   splayer = new  SpeexPlayer(fileName);
		
		splayer.startPlay(fileName);
	}

	public static void stopEnder(String fileName) {
		if(stopEnder != null)
		{
			stopEnder.onRecorderEnder(fileName);
		}
	}

	
	public static void playEnder(String fileURL) {
		 if(playEnder != null)
		 {
			 playEnder.onPlayEnder(fileURL);
		 }
	}

}
