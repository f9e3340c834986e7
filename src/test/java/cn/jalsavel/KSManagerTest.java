/*
 * Drives KSManager end to end against a KsServer started fresh for each test, covering setup,
 * dialogs, the polling service, the local record store, rating, feedback, file transfer, shop
 * calls and the robot form. Each async call goes through KsTestSupport.call, which passes a Cb and
 * runs the main looper until a callback fires. The returned value is the success payload, null for
 * a bare success, or "failure: " plus the message. Where timing matters the looper clock is
 * advanced by hand.
 */
package cn.jalsavel;

import static cn.jalsavel.KsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.jalsavel.core.KSManager;
import cn.jalsavel.core.KSService;
import cn.jalsavel.model.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

import ks.server.KsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Each chat job through KSManager, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class KSManagerTest {
	private KsServer server;
	private KSManager ks;
	private String base;

	@Before
	public void setUp() throws Exception {
		// Must run before getInstance: startServer clears KSManager's static instance, so each
		// test gets a new manager instead of one left in state by an earlier test.
		server = startServer();
		base = app().getString(com.game.fkxfj.R.string.ks_url_insite);
		ks = KSManager.getInstance(app());
		ks.setUrlInsite();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void init() throws Exception {
		// Null here means the no-argument onSuccess fired, since Cb sets no value for it.
		assertNull(call(c -> ks.initSdk("100", "k1", c)));
	}

	private long open() throws Exception {
		init();
		assertNull(call(c -> ks.gotoDialog(c)));
		return ks.getKsData().getRecId();
	}

	private List<Object> localIds(String search) {
		List<Map> records = ks.getDialogRecords(search);
		return records.stream().map(m -> m.get("localId")).collect(Collectors.toList());
	}

	@Test
	public void initSetsConfigAndListsAppKeys() throws Exception {
		init();
		assertTrue(ks.getNoLog());
		assertEquals(base + "logo/100.png", ks.getCompLogo());
		assertFalse(ks.isWeb());
		assertEquals(base + "file/", ks.getFilePath());
		assertEquals(List.of("k1"), call(c -> ks.getAppKeys("100", c)));
		assertEquals("failure: init: appKey required", call(c -> ks.initSdk("100", "", c)));
	}

	@Test
	public void conversation() throws Exception {
		init();
		// Before gotoDialog there is no record id, so sending fails.
		assertEquals("failure: message/send: recId required", call(c -> ks.sendMessage("hi", c)));
		long recId = open();
		assertEquals(Integer.valueOf(1), ks.getCurCsId());
		assertEquals("小K机器人", ks.getCurCsName());
		assertEquals(base + "portrait/1.png", ks.getCustIcon(1));
		assertEquals(Integer.valueOf(1), ks.getCurStatus());
		ModelDialogRecord sent = call(c -> ks.sendMessage("hello", c));
		assertEquals(Long.valueOf(recId), sent.getRecId());
		assertEquals("hello", sent.getRecContent());
		assertTrue(sent.getLocalId().matches("\\d{17}") && sent.getAddTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// Goods info is sent as record type 4, against 2 for images and 3 for voice further down.
		assertEquals(Integer.valueOf(4), ((ModelDialogRecord) call(c -> ks.sendGoodsInfo("G1 鞋", c))).getRecType());

		ks.sendPredicte("typing");
		// Prediction is debounced on the main looper: nothing reaches the server after 499 ms, and
		// one more millisecond, 500 in all, lets it go out; until then waits for the background
		// send.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertNull(server.received("message/predict"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		until(() -> server.received("message/predict") != null);
		assertEquals("typing", server.received("message/predict").optString("recContent"));

		ks.closeDialog();
		// Closing finishes in the background, so the test waits for the record id to clear before
		// checking that status and agent id are cleared too.
		until(() -> ks.getKsData().getRecId() == null);
		assertNull(ks.getCurStatus());
		assertNull(ks.getCurCsId());
	}

	@Test
	public void serviceReceivesSavesBroadcastsAndRestarts() throws Exception {
		long recId = open();
		ks.openKsService();
		ServiceController<KSService> service = startedService();
		server.reply(recId, "您好");
		// Advancing the looper clock by one POLL_INTERVAL triggers a poll that picks up the queued
		// reply.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(KSService.POLL_INTERVAL));
		until(() -> !broadcasts("ksaction.receiveMessages").isEmpty());
		// The broadcast carries the new records as a serializable list under data; the reply is
		// also stored locally, so a search for its text finds exactly one record.
		List<ModelDialogRecord> got = (List) broadcasts("ksaction.receiveMessages").get(0).getSerializableExtra("data");
		assertEquals("您好", got.get(0).getRecContent());
		assertEquals(1, ks.getDialogRecords("您好").size());

		service.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// After destroy, the next started-service intent shows KSService was asked to start again.
		assertEquals(KSService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void historyAfterNewestLocalRecord() throws Exception {
		init();
		KsTestSupport.Cb none = new KsTestSupport.Cb();
		// Before a dialog is open this query answers nothing at all, not even a failure, so Cb is
		// still not done after the looper idles.
		ks.queryInfoAndRecord(none);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(none.done);

		ks.saveDialogRecord(Map.of("recContent", "old", "addTime", "2020-01-01 10:00:00", "localId", "L0"));
		long recId = open();
		call(c -> ks.sendMessage("new", c));
		server.reply(recId, "answer");
		List<ModelDialogRecord> got = call(c -> ks.queryInfoAndRecord(c));
		// Only the dialog's messages come back, in sending order; the older local record from 2020
		// is not among them.
		assertEquals(List.of("new", "answer"), got.stream().map(ModelDialogRecord::getRecContent).collect(Collectors.toList()));
	}

	@Test
	public void localRecords() throws Exception {
		init();
		assertTrue(ks.saveDialogRecord(Map.of("recType", 1, "recContent", "hello world", "addTime", "2024-05-01 08:00:00", "localId", "L1")));
		ModelDialogRecord mine = new ModelDialogRecord(), other = new ModelDialogRecord();
		mine.setVisitorId(ks.getKsData().getVisitorId(app()));
		mine.setRecContent("say hello");
		mine.setLocalId("L2");
		other.setVisitorId("someone else");
		other.setRecContent("hello too");
		other.setLocalId("L3");
		// L3 is stored under another visitor id, so the hello search below lists L1 and L2 but not
		// L3, though its text matches too.
		assertTrue(ks.saveDialogRecords(List.of(mine, other)));
		assertFalse(ks.saveDialogRecords(new ArrayList<>()));
		assertEquals(List.of("L1", "L2"), localIds("hello"));

		ModelDialogRecord record = ks.getDialogRecordByLocalId("L1");
		assertEquals("hello world", record.getRecContent());
		record.setRecContent("edited");
		assertTrue(ks.upDateDialogRecord(record, "L1"));
		assertEquals("edited", ks.getDialogRecordByLocalId("L1").getRecContent());
		ks.deleteDialogRecordByLocalId("L1");
		assertNull(ks.getDialogRecordByLocalId("L1"));
		assertEquals(List.of("L2"), localIds(""));
	}

	@Test
	public void ratingIsStoredSavedAndBroadcast() throws Exception {
		open();
		// isShiled is the result value that makes isShield true; the rating also becomes a record
		// whose text is 评价： followed by the label, which is broadcast and stored.
		ks.sendServiceEvaluate("静默", "isShiled");
		until(() -> !broadcasts("ksaction.receiveMessages").isEmpty());
		assertEquals("isShiled", ks.getConversationResult());
		assertTrue(ks.isShield());
		List<ModelDialogRecord> got = (List) broadcasts("ksaction.receiveMessages").get(0).getSerializableExtra("data");
		assertEquals("评价：静默", got.get(0).getRecContent());
		assertEquals(1, ks.getDialogRecords("评价").size());
	}

	@Test
	public void feedbackUploadAndDownload() throws Exception {
		open();
		ks.sendFeedback(Map.of("content", "卡顿"));
		until(() -> server.received("feedback") != null);
		assertEquals("卡顿", server.received("feedback").optString("content"));

		byte[] bytes = {1, 2, 3, 4};
		File file = new File(app().getCacheDir(), "up.bin");
		Files.write(file.toPath(), bytes);
		// The same four bytes are uploaded once as an image and once as voice; the image record's
		// content then serves as the download URL.
		ModelDialogRecord image = call(c -> ks.uploadImage(file.getPath(), c));
		ModelDialogRecord voice = call(c -> ks.uploadVoice(file.getPath(), c));
		assertEquals(Integer.valueOf(2), image.getRecType());
		assertEquals(Integer.valueOf(3), voice.getRecType());
		File saved = new File(app().getFilesDir(), "down.png");
		ks.downloadFile(image.getRecContent(), app().getFilesDir().getPath(), "down.png");
		// The download runs in the background, so waiting for the full length of 4 bytes avoids
		// reading a partial file.
		until(() -> saved.length() == bytes.length);
		assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void shopCallsReachServer() throws Exception {
		ks.getKsData().setGoodsInfo("G1 鞋");
		open();
		KsEcv vip = new KsEcv("V1", "张三", "13800000000");
		KsEcg goods = new KsEcg("G1", "鞋", 99.5f, "g1.png");
		assertEquals("vip V1 bound: 张三 13800000000", call(c -> ks.bindVip(vip, c)));
		assertEquals("V1 viewed G1 鞋 at 99.5", call(c -> ks.goodsTrack(vip, goods, c)));
		assertEquals("V1 asked about G1 鞋 at 99.5", call(c -> ks.goodsConsult(vip, goods, c)));
		assertEquals("order O1 placed, price 99.5 for vip V1", call(c -> ks.placeOrder(vip, new KsEco("O1", 1, 99.5f), c)));
		assertEquals("order O1 status 2 for vip V1", call(c -> ks.updateOrderStatus(vip, new KsEco("O1", 2, 99.5f), c)));
		// O9 was never placed, so its update fails.
		assertEquals("failure: order/update: no order O9", call(c -> ks.updateOrderStatus(vip, new KsEco("O9", 2, 1f), c)));
		assertEquals("1 orders updated", call(c -> ks.updateOrderStatusBatch(vip, List.of(new KsEco("O1", 3, 99.5f)), c)));
		assertEquals("G1 鞋", call(c -> ks.getCurrentViewGoodsInfo(c)));
	}

	@Test
	public void robotFormAndHandOver() throws Exception {
		open();
		ModelDialogRecord reply = call(c -> ks.robotFormFeedBack("F1", "手机号", "138", c));
		assertEquals("小K机器人", reply.getSenderName());
		assertEquals("表单F1已收到：手机号 = 138", reply.getRecContent());
		ks.robotFormToManualService();
		// Hand-over finishes in the background: agent 2, named 客服2, with status 2 replaces the
		// robot agent 1 and status 1.
		until(() -> Integer.valueOf(2).equals(ks.getCurCsId()));
		assertEquals("客服2", ks.getCurCsName());
		assertEquals(Integer.valueOf(2), ks.getCurStatus());
	}
}
