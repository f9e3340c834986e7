/*
 * Receives the record from the dialog/evaluate reply, or the failure message.
 */
package cn.jalsavel.callback;

import cn.jalsavel.model.ModelDialogRecord;

/**
 * 客服评价回调
 */
public interface SdkServiceEvaluateCallback {
	void onSuccess(ModelDialogRecord modelDialogRecord);

	void onFailure(String msg);
}
