/*
 * Restarts the customer-service background service through the KSManager singleton when that
 * service broadcasts its own destruction.
 */
package cn.jalsavel.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 广播监听，重启客服守护服务
 *
 */
public class BootReceiver extends BroadcastReceiver{

	@Override
	public IBinder peekService(Context myContext, Intent service) {
		return super.peekService(myContext, service);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if("cn.jalsavel.ksservice.destroy".equals(intent.getAction())){//广播监听KSService进程被销毁时
			KSManager.getInstance(context).openKsService();
		}		
	}
	
}
