/*
 * Receives the record decoded from a robot/form reply, or the failure message.
 */
package cn.jalsavel.callback;

import cn.jalsavel.model.ModelDialogRecord;

/**
 * 机器人表单回调，返回机器人的回复
 */
public interface SdkRobotFormFeedBackCallback {
	void onSuccess(ModelDialogRecord modelDialogRecord);

	void onFailure(String msg);
}
