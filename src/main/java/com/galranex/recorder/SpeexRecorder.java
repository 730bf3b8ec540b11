/*
 * Meant to run on its own thread. It waits for setRecording(true), then reads 320-byte blocks of 8
 * kHz mono 16-bit mic audio, Speex-encodes each block and writes its length as a short followed by
 * the frame. setRecording(false) ends the loop; the file is then closed and
 * SpeexController.stopEnder receives its name. setFileName must be called before recording begins.
 */
package com.galranex.recorder;

import static android.media.AudioFormat.*;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.DataOutputStream;
import java.io.FileOutputStream;

import org.xiph.speex.SpeexEncoder;

/** Records speech into a file of Speex frames, each preceded by its length. */
public class SpeexRecorder implements Runnable {
	/**
	 * Volatile, since another thread flips it while run polls it.
	 */
	private volatile boolean isRecording;
	private String fileName;

	public void run() {
		try {
			while (!isRecording)
				Thread.sleep(10);
			SpeexEncoder encoder = new SpeexEncoder();
			encoder.init(0, 8, 8000, 1);
			AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, CHANNEL_IN_MONO, ENCODING_PCM_16BIT,
					AudioRecord.getMinBufferSize(8000, CHANNEL_IN_MONO, ENCODING_PCM_16BIT));
			DataOutputStream out = new DataOutputStream(new FileOutputStream(fileName));
			byte[] pcm = new byte[320], frame = new byte[320];
			record.startRecording();
			while (isRecording) {
				// A short read is dropped, so every stored frame comes from a full 160-sample
				// block.
				if (record.read(pcm, 0, pcm.length) == pcm.length) {
					encoder.processData(pcm, 0, pcm.length);
					int length = encoder.getProcessedData(frame, 0);
					out.writeShort(length);
					out.write(frame, 0, length);
				}
			}
			out.close();
			record.release();
			SpeexController.stopEnder(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setRecording(boolean isRecording) {
		this.isRecording = isRecording;
	}
}
