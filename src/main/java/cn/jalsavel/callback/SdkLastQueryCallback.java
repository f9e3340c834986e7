/*
 * Receives the records decoded from message/history, or the failure message.
 */
package cn.jalsavel.callback;

import cn.jalsavel.model.ModelDialogRecord;

import java.util.List;

/**
 * 查询信息和消息记录回调
 */
public interface SdkLastQueryCallback {
	void onSuccess(List<ModelDialogRecord> dialogRecords);

	void onFailure(String msg);
}
