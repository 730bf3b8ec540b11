/*
 * Checks each hall flow against the stubs and the local WeChatServer: pay-screen back, WeChat pay
 * answers and a refused order request, Alipay with and without a key, UnionPay cancel, WeChat
 * login, shares and a voice note's round trip. All callbacks feed one queue, and take pumps the
 * main looper while it waits, so results posted from worker threads reach the assertions.
 */
package example;

import static example.HallExample.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import WeiXin.Constants;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import com.TALTALIO.paymentsdk.*;
import com.WelriTix.house.R;
import com.galranex.recorder.SpeexController;

import java.io.*;
import java.nio.*;
import java.security.KeyPairGenerator;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class HallTest {
	private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
	/**
	 * Empty id, name, token and head join to three spaces, the "   " that the failure cases
	 * assert.
	 */
	private final ILoginCallBack login = (id, name, token, head) -> results.add(id + " " + name + " " + token + " " + head);
	private MainActivity screen;

	/** Gives the WeChat pay that the pay screen starts at once. */
	private Intent openPayScreen() throws Exception {
		openHall().pay("user-1", "game-1", "100 gold", "channel-1", "order-1", 3, 6f, results::add);
		screen = (MainActivity) start(nextStarted());
		return nextStarted();
	}

	@Test
	public void backClosesPayScreen() throws Exception {
		openPayScreen();
		screen.findViewById(R.id.bt_back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void weChatPay() throws Exception {
		Intent answer = openPayScreen();
		start(answer);
		// The stub answers a WeChat pay with ERR_USER_CANCEL, which WXPayEntryActivity reports as
		// PayResult_Back.
		assertEquals(-1, take(results));
		assertTrue(screen.isFinishing());
		// Replaying the answer with errCode 0 takes WXPayEntryActivity's success branch.
		start(answer.putExtra("errCode", 0));
		assertEquals(0, take(results));

		// The order request to port 1 is expected to be refused, so the payment ends as
		// PayResult_Fail.
		Constants.CreatePayOreder = "http://127.0.0.1:1/order";
		screen.findViewById(R.id.bt2).performClick();
		assertEquals(1, take(results));
	}

	@Test
	public void alipay() throws Exception {
		openPayScreen();
		// An RSA private key's getEncoded is PKCS#8, the form the Alipay control's KeyFactory
		// reads, so signing succeeds and the PayTask stub's cancel answer comes back.
		byte[] key = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate().getEncoded();
		PayController.setAlipayData("2088", Base64.encodeToString(key, 0), null, "");
		screen.findViewById(R.id.bt1).performClick();
		assertEquals(-1, take(results));
		assertTrue(screen.isFinishing());

		// Without a key, signing throws and the failure is reported before any PayTask runs.
		PayController.setAlipayData("2088", null, null, "");
		screen.findViewById(R.id.bt1).performClick();
		assertEquals(1, take(results));
	}

	@Test
	public void unionPay() throws Exception {
		openPayScreen();
		PayController.PayHandler.obtainMessage(0, PayController.PayType_UnionPay, 0).sendToTarget();
		IntentForResult[] plugIn = new IntentForResult[1];
		await(() -> (plugIn[0] = shadowOf(screen).getNextStartedActivityForResult()) != null && plugIn[0].requestCode == 10);
		assertEquals("order-1", plugIn[0].intent.getStringExtra("tn"));
		// A "cancel" pay_result maps to PayResult_Back in SDK_Union_Control.
		shadowOf(screen).receiveResult(plugIn[0].intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		assertEquals(-1, take(results));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void weixinLogin() throws Exception {
		openHall();
		PayController.WeixinLogin(login);
		Intent answer = nextStarted();
		String code = answer.getStringExtra("code");
		start(answer);
		// For a code of 1a, the server answers openid-1a, nick-openid-1a, refresh-1a and
		// <API_URL>/head/openid-1a.png.
		assertEquals("openid-" + code + " nick-openid-" + code + " refresh-" + code + " " + Constants.API_URL + "/head/openid-" + code + ".png",
				take(results));

		PayController.WeixinLogin(login);
		// An empty code makes the server answer with an errcode, which shows the 登录失败 toast and
		// gives an empty login.
		start(nextStarted().putExtra("code", ""));
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
		assertEquals("   ", take(results));

		// With the API on port 1, the token request fails and the login comes back empty.
		Constants.API_URL = "http://127.0.0.1:1";
		PayController.WeixinLogin(login);
		start(nextStarted());
		assertEquals("   ", take(results));
	}

	@Test
	public void sharesAndCancel() throws Exception {
		openHall();
		PayController.WebShare("100 gold", "http://localhost/page", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "a", "b", "c", results::add);
		start(nextStarted());
		// The shares' callbacks get 0 because the WeChat stub answers every non-pay request with
		// errCode 0.
		assertEquals(0, take(results));
		PayController.PictureShareWeb("/sdcard/share.png", true, results::add);
		start(nextStarted());
		assertEquals(0, take(results));

		PayController.WeixinLogin(login);
		// A login answer with errCode -2, ERR_USER_CANCEL, queues the empty login line and then a
		// 2, in that order.
		start(nextStarted().putExtra("errCode", -2));
		assertEquals("   ", take(results));
		assertEquals(2, take(results));
	}

	@Test
	public void voiceNotePlaysBack() throws Exception {
		// One second of a 440 Hz sine at amplitude 8000: 8000 samples, or 16000 little-endian
		// bytes.
		ByteBuffer tone = ByteBuffer.allocate(16000).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < 8000; i++)
			tone.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
		tone.flip();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
				size = Math.min(size, tone.remaining());
				tone.get(audioData, offset, size);
				return size;
			}
		});
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
		String fileName = File.createTempFile("note", ".spx").getPath();

		SpeexController speex = new SpeexController();
		speex.SetFileName(fileName);
		speex.start();
		await(() -> !tone.hasRemaining());
		speex.stop(results::add);
		assertEquals(fileName, take(results));
		speex.play(fileName, results::add);
		assertEquals(fileName, take(results));

		// 16000 bytes is 50 frames of 320 bytes, so every block recorded came back as one decoded
		// frame.
		assertEquals(16000, played.size());
		ShortBuffer pcm = ByteBuffer.wrap(played.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
		double sum = 0;
		while (pcm.hasRemaining())
			sum += Math.pow(pcm.get(), 2);
		// A sine's RMS is its amplitude over √2, about 5657 here; the 1500 margin allows for codec
		// loss.
		assertEquals(8000 / Math.sqrt(2), Math.sqrt(sum / 8000), 1500);
	}
}
