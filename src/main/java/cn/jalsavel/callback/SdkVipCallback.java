/*
 * Receives reply data as text, otherwise the reply message, or a failure.
 */
package cn.jalsavel.callback;

/**
 * 会员、商品、订单接口回调
 */
public interface SdkVipCallback {
	void onSuccess(String msg);

	void onFailure(String msg);
}
