/*
 * Reports whether the dialog/open request succeeded, with the message on failure.
 */
package cn.jalsavel.callback;

/**
 * 申请会话回调
 */
public interface SdkOpenCallback {
	void onSuccess();

	void onFailure(String msg);
}
