/*
 * Receives the app key list from the appKeys request, or the failure message.
 */
package cn.jalsavel.callback;

import java.util.List;

/**
 * 公司员工appKey列表回调
 */
public interface SdkGetAppKeysCallback {
	void onSuccess(List<String> appKeys);

	void onFailure(String msg);
}
