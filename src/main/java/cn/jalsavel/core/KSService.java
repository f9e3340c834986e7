/*
 * Keeps a message poll loop running on the main looper. The first run is posted POLL_INTERVAL
 * after the first start command, and each run posts itself again, until onDestroy removes it. A
 * run asks for messages only while KSData holds a recId. A non-empty result is saved through
 * KSManager and broadcast to this app as ksaction.receiveMessages.
 */
package cn.jalsavel.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.jalsavel.model.ModelDialogRecord;
import cn.jalsavel.util.KSUtil;

import java.util.List;

/**
 * 客服守护服务：会话进行中时定时拉取新消息，保存并广播
 */
public class KSService extends Service {
	/**
	 * In milliseconds: 3000 gives one poll every three seconds.
	 */
	public static final long POLL_INTERVAL = 3000;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Guards against repeated start commands, so only one poll loop is ever scheduled.
	 */
	private boolean polling;

	private Runnable poll = new Runnable() {
		@Override
		public void run() {
			final KSManager ksManager = KSManager.getInstance(KSService.this);
			if (ksManager.getKsData().getRecId() != null) {
				ksManager.requestMessage(new RequestMessageCallback() {
					@Override
					public void onSuccess(List<ModelDialogRecord> dialogRecords) {
						if (dialogRecords.size() > 0) {
							ksManager.saveDialogRecords(dialogRecords);
							KSUtil.sendBroadcast(KSService.this, "ksaction.receiveMessages", dialogRecords);
						}
					}

					@Override
					public void onFailure(String msg) {
						KSUtil.print("KSService requestMessage:" + msg);
					}
				});
			}
			// The next run is posted whether or not a dialog is open, so polling resumes by itself
			// once a recId appears.
			handler.postDelayed(this, POLL_INTERVAL);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!polling) {
			polling = true;
			handler.postDelayed(poll, POLL_INTERVAL);
		}
		// START_STICKY asks the system to recreate the service after it has been killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(poll);
		// 通知BootReceiver重新启动服务
		KSUtil.sendBroadcast(this, "cn.jalsavel.ksservice.destroy", null);
		super.onDestroy();
	}

	/**
	 * 拉取消息回调
	 */
	public interface RequestMessageCallback {
		void onSuccess(List<ModelDialogRecord> dialogRecords);

		void onFailure(String msg);
	}
}
