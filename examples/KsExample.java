/*
 * Runs one customer-service conversation end to end under Robolectric and prints what KSManager
 * reports after each step. It initializes the SDK, opens a dialog and sends two texts. The server
 * then posts an agent reply, and the main looper is advanced by one poll interval so KSService
 * fetches that reply and broadcasts it. Finally the service is rated, local records are searched
 * and the dialog is closed. The server is stopped however the steps end.
 */
import static cn.jalsavel.KsTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.jalsavel.core.KSManager;
import cn.jalsavel.core.KSService;
import cn.jalsavel.model.ModelDialogRecord;

import java.time.Duration;
import java.util.List;

import ks.server.KsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An app embedding the KS customer-service SDK, against the stand-in chat server; prints each step.
 * mvn -q test -Dtest=KsExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class KsExample {
	@Test
	public void chat() throws Exception {
		KsServer server = startServer();
		try {
			KSManager ks = KSManager.getInstance(app());
			ks.setUrlInsite();
			Object init = call(c -> ks.initSdk("100", "k1", c));
			System.out.println("initSdk: " + (init == null ? "ok" : init) + ", compLogo " + ks.getCompLogo() + ", noLogo " + ks.getNoLog());

			// KSService's poll fetches nothing until KSData holds a recId, so the service can be
			// running before the dialog is opened.
			ks.openKsService();
			startedService();
			Object open = call(c -> ks.gotoDialog(c));
			System.out.println("gotoDialog: " + (open == null ? "ok" : open) + ", recId " + ks.getKsData().getRecId() + ", agent "
					+ ks.getCurCsName() + " (" + ks.getCurCsId() + "), status " + ks.getCurStatus());

			for (String text : new String[]{"你好", "我的订单什么时候发货？"}) {
				ModelDialogRecord sent = call(c -> ks.sendMessage(text, c));
				System.out.println("sendMessage: " + show(sent) + ", localId " + sent.getLocalId());
			}

			server.reply(ks.getKsData().getRecId(), "您好，订单今天发货");
			System.out.println("agent replies: 您好，订单今天发货");
			// KSService posts its first poll POLL_INTERVAL after it starts, so idling for exactly
			// that long runs one poll. The HTTP reply returns through a background thread, which
			// is why the next line waits instead of checking at once.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(KSService.POLL_INTERVAL));
			until(() -> broadcasts("ksaction.receiveMessages").size() == 1);
			List<ModelDialogRecord> got = (List) broadcasts("ksaction.receiveMessages").get(0).getSerializableExtra("data");
			System.out.println("KSService poll, broadcast ksaction.receiveMessages: " + show(got.get(0)));

			ks.sendServiceEvaluate("满意", "isSended");
			// Rating is expected to produce a second ksaction.receiveMessages broadcast, so the
			// count checked is 2, not 1.
			until(() -> broadcasts("ksaction.receiveMessages").size() == 2);
			System.out.println("sendServiceEvaluate: " + ks.getConversationResult() + ", shield " + ks.isShield());

			System.out.println("getDialogRecords(\"发货\"): " + ks.getDialogRecords("发货"));

			ks.closeDialog();
			// closeDialog finishes asynchronously, so the printout waits until the recId has been
			// cleared.
			until(() -> ks.getKsData().getRecId() == null);
			System.out.println("closeDialog: recId " + ks.getKsData().getRecId() + ", status " + ks.getCurStatus());
		} finally {
			// Stopping in finally releases the server even when a step throws.
			server.stop();
		}
	}

	private static String show(ModelDialogRecord r) {
		return r.getSenderName() + " [" + r.getAddTime() + "] " + r.getRecContent();
	}
}
