/*
 * Receives the record built from a message/send or upload reply, or the failure message.
 */
package cn.jalsavel.callback;

import cn.jalsavel.model.ModelDialogRecord;

/**
 * 发送消息回调，返回服务器保存的消息
 */
public interface SdkSendMessageCallback {
	void onSuccess(ModelDialogRecord modelDialogRecord);

	void onFailure(String msg);
}
