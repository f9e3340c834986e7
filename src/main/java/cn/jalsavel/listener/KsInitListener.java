/*
 * Two callbacks: one signals success, the other reports failure with a message.
 */
package cn.jalsavel.listener;

/**
 * sdk初始化回调
 */
public interface KsInitListener {
	void onSuccess();

	void onFailure(String msg);
}
