/*
 * Walks the hall through a WeChat payment, a WeChat login and a voice note recorded then played
 * back, printing each callback's text as it arrives. Its static helpers also serve HallTest.
 * openHall points WeChat at the local WeChatServer and builds a PayController on a fresh activity,
 * and await pumps the main looper until a condition holds. nextStarted and start together play
 * Android's part in launching the activities the code asks for.
 */
package example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import WeiXin.Constants;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.TALTALIO.paymentsdk.PayController;
import com.galranex.recorder.SpeexController;

import java.io.File;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import stubs.WeChatServer;

/** The game hall's part, Robolectric being the host: mvn -B test -Dtest=HallExample */
@RunWith(RobolectricTestRunner.class)
public class HallExample {
	private final BlockingQueue<String> said = new LinkedBlockingQueue<>();

	@Test
	public void run() throws Exception {
		openHall().pay("user-1", "game-1", "100 gold", "channel-1", "order-1", 1, 6f, type -> said.add("onPayReturn " + type));
		start(nextStarted()); // the pay screen, which starts WeChat pay
		start(nextStarted()); // WeChat's answer
		print();
		PayController.WeixinLogin((id, name, token, head) -> said.add("onLoginResult " + id + " " + name + " " + token + " " + head));
		start(nextStarted());
		print();

		SpeexController speex = new SpeexController();
		speex.SetFileName(File.createTempFile("voice", ".spx").getPath());
		speex.start();
		// Records for about 100 ms before stopping.
		Thread.sleep(100);
		speex.stop(fileName -> said.add("onRecorderEnder " + fileName));
		print();
		speex.play(speex.getFIleName(), fileName -> said.add("onPlayEnder " + fileName));
		print();
	}

	/** The game hall, with WeChat pointed at the stand-in server. */
	public static PayController openHall() throws Exception {
		// WeChatServer.start gives the same address on later calls, so all tests share one server.
		String api = Constants.API_URL = WeChatServer.start();
		PayController payController = new PayController(Robolectric.buildActivity(Activity.class).setup().get());
		PayController.setWXData("wx-hall", "hall-secret", "hall-partner", api + "/order");
		return payController;
	}

	private void print() throws Exception {
		System.out.println(take(said));
	}

	/** Runs the main looper until done, 10 seconds at most. */
	public static void await(BooleanSupplier done) throws Exception {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 1000);
			// Idling runs the tasks posted to the main looper, which is how runOnUiThread work
			// from worker threads gets done.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	public static <T> T take(BlockingQueue<T> queue) throws Exception {
		await(() -> !queue.isEmpty());
		return queue.poll();
	}

	public static Intent nextStarted() throws Exception {
		Intent[] next = new Intent[1];
		// The one-slot array lets the lambda hand the intent out, as a lambda can't assign a local
		// variable.
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	public static Activity start(Intent intent) throws Exception {
		// setup drives the activity through create, start and resume, so its onCreate handles the
		// intent.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}
}
