package cn.jalsavel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jalsavel.callback.*;
import cn.jalsavel.core.KSManager;
import cn.jalsavel.core.KSService;
import cn.jalsavel.listener.KsInitListener;
import cn.jalsavel.model.ModelDialogRecord;

import com.game.fkxfj.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import ks.server.KsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Shared by the KS tests and the example: the stand-in server, a fresh KSManager, waiting for answers. */
public class KsTestSupport {
	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the stand-in server at the app's ks_url_insite and drops the KSManager of an earlier test. */
	public static KsServer startServer() throws Exception {
		Field instance = KSManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		return new KsServer(app().getString(R.string.ks_url_insite));
	}

	/** Runs main-looper work until done holds (answers come from background threads). */
	public static void until(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	/** Makes the call with a fresh Cb and returns what it answered. */
	public static <T> T call(Consumer<Cb> call) throws InterruptedException {
		Cb cb = new Cb();
		call.accept(cb);
		until(() -> cb.done);
		return (T) cb.value;
	}

	/** Creates and starts the service that openKsService asked for. */
	public static ServiceController<KSService> startedService() {
		return Robolectric.buildService(KSService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
	}

	public static List<Intent> broadcasts(String action) {
		return shadowOf(app()).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
	}

	/** Keeps what one SDK callback answered; a failure is kept as "failure: msg". */
	public static class Cb implements KsInitListener, SdkOpenCallback, SdkSendMessageCallback, SdkRobotFormFeedBackCallback,
			SdkVipCallback, SdkLastQueryCallback, SdkGetAppKeysCallback {
		public Object value;
		public boolean done;

		public void onSuccess() {
			done = true;
		}

		public void onSuccess(ModelDialogRecord record) {
			value = record;
			done = true;
		}

		public void onSuccess(String msg) {
			value = msg;
			done = true;
		}

		public void onSuccess(List list) {
			value = list;
			done = true;
		}

		public void onFailure(String msg) {
			value = "failure: " + msg;
			done = true;
		}
	}
}
