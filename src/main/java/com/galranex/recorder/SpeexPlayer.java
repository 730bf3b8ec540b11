/*
 * Plays a file of length-prefixed Speex frames on a background thread. Each frame is decoded at 8
 * kHz mono and written as 16-bit PCM to a streaming AudioTrack, and SpeexController.playEnder gets
 * the file name once the file is used up.
 */
package com.galranex.recorder;

import static android.media.AudioFormat.*;

import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.DataInputStream;
import java.io.FileInputStream;

import org.xiph.speex.SpeexDecoder;

/** Plays a file that SpeexRecorder wrote. */
public class SpeexPlayer {

	public SpeexPlayer(String fileName) {
	}

	public void startPlay(String fileName) {
		new Thread(() -> {
			try (DataInputStream in = new DataInputStream(new FileInputStream(fileName))) {
				SpeexDecoder decoder = new SpeexDecoder();
				decoder.init(0, 8000, 1, false);
				AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, CHANNEL_OUT_MONO, ENCODING_PCM_16BIT,
						AudioTrack.getMinBufferSize(8000, CHANNEL_OUT_MONO, ENCODING_PCM_16BIT), AudioTrack.MODE_STREAM);
				track.play();
				// A narrowband frame decodes to 160 samples, exactly the 320 bytes of pcm.
				byte[] frame = new byte[320], pcm = new byte[320];
				while (in.available() > 0) {
					int length = in.readShort();
					in.readFully(frame, 0, length);
					decoder.processData(frame, 0, length);
					track.write(pcm, 0, decoder.getProcessedData(pcm, 0));
				}
				track.stop();
				track.release();
				SpeexController.playEnder(fileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
	}
}
