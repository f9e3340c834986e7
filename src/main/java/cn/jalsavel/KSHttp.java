/*
 * Talks to the customer-service server. Each public method builds a JSON body or a file and passes
 * it to post, which sends the request on a new thread and delivers the decoded answer on the main
 * looper. Before any callback runs, a Map-shaped data updates the shared KSData with custs and
 * visitor. Each method's Reply then turns data into records, strings or further KSData changes.
 * initSdk stores compId and appKey in KSData and gotoDialog reads them back, so init must come
 * first; most other calls read the current recId from KSData.
 */
package cn.jalsavel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jalsavel.callback.SdkGetAppKeysCallback;
import cn.jalsavel.callback.SdkLastQueryCallback;
import cn.jalsavel.callback.SdkOpenCallback;
import cn.jalsavel.callback.SdkRobotFormFeedBackCallback;
import cn.jalsavel.callback.SdkSendMessageCallback;
import cn.jalsavel.callback.SdkServiceEvaluateCallback;
import cn.jalsavel.callback.SdkVipCallback;
import cn.jalsavel.core.KSService;
import cn.jalsavel.listener.KsInitListener;
import cn.jalsavel.model.KsEcg;
import cn.jalsavel.model.KsEco;
import cn.jalsavel.model.KsEcv;
import cn.jalsavel.model.ModelDialogRecord;
import cn.jalsavel.util.KSUtil;
import cn.jalsavel.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 客服服务器接口：POST JSON，后台线程请求，主线程回调
 */
public class KSHttp {
	private Context context;
	private KSData ksData;
	/**
	 * Bound to the main looper, so every Reply and the KSData updates in post run on the main
	 * thread, not on the request thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Holds the name of a string resource, not a URL. post looks the name up on every request, so
	 * switching with setUrlInsite or setUrlOutsite affects only requests made afterwards.
	 */
	private String urlName = "ks_url_outsite";

	public KSHttp(Context context, KSData ksData) {
		this.context = context;
		this.ksData = ksData;
	}

	public void setUrlInsite() {
		urlName = "ks_url_insite";
	}

	public void setUrlOutsite() {
		urlName = "ks_url_outsite";
	}

	public void initSdk(String compId, String appKey, final KsInitListener ksInitListener) {
		Map appInfo = new HashMap();
		appInfo.put("compId", compId);
		appInfo.put("appKey", appKey);
		// Stored before the request and kept even if init fails, because gotoDialog later reads
		// compId and appKey from KSData.
		ksData.setAppInfo(appInfo);
		post("init", json("compId", compId, "appKey", appKey, "visitorId", visitorId()), null, new Reply() {
			public void onSuccess(Object data, String msg) {
				// The server config is merged into KSData before the listener hears of success, so
				// code in onSuccess already sees it.
				ksData.addConfig((Map) ((Map) data).get("config"));
				ksInitListener.onSuccess();
			}

			public void onFailure(String msg) {
				ksInitListener.onFailure(msg);
			}
		});
	}

	public void getAppKeys(String compId, final SdkGetAppKeysCallback callback) {
		post("appKeys", json("compId", compId), null, new Reply() {
			public void onSuccess(Object data, String msg) {
				// Here data is expected to be a JSON array of strings, which toJava has already
				// turned into a List.
				callback.onSuccess((List<String>) data);
			}

			public void onFailure(String msg) {
				callback.onFailure(msg);
			}
		});
	}

	public void gotoDialog(final SdkOpenCallback callback) {
		post("dialog/open", json("compId", ksData.getAppInfo("compId"), "appKey", ksData.getAppInfo("appKey"), "visitorId", visitorId(),
				"goodsInfo", ksData.getGoodsInfo()), null, new Reply() {
			public void onSuccess(Object data, String msg) {
				// The reply data is not used here; post has already stored custs and visitor from
				// it.
				callback.onSuccess();
			}

			public void onFailure(String msg) {
				callback.onFailure(msg);
			}
		});
	}

	public void closeDialog() {
		// There is no Reply, so a failure only reaches the log written by post.
		post("dialog/close", json("recId", ksData.getRecId()), null, null);
	}

	public void sendMessage(String recContent, SdkSendMessageCallback callback) {
		// recType 1 marks text; sendGoodsInfo below sends the same request with recType 4 for
		// goods.
		post("message/send", message(1, recContent), null, recordReply(callback));
	}

	public void sendGoodsInfo(String goodsMessage, SdkSendMessageCallback callback) {
		post("message/send", message(4, goodsMessage), null, recordReply(callback));
	}

	public void sendPredicte(String recContent) {
		post("message/predict", json("recId", ksData.getRecId(), "recContent", recContent), null, null);
	}

	public void requestMessage(final KSService.RequestMessageCallback callback) {
		post("message/poll", json("recId", ksData.getRecId(), "visitorId", visitorId()), null, new Reply() {
			public void onSuccess(Object data, String msg) {
				// Poll data is a JSON array. post's custs and visitor update only applies to Map
				// data, so it is skipped for this request.
				callback.onSuccess(records(data));
			}

			public void onFailure(String msg) {
				callback.onFailure(msg);
			}
		});
	}

	public void queryInfoAndRecord(String lastRecordTime, final SdkLastQueryCallback callback) {
		post("message/history", json("visitorId", visitorId(), "lastRecordTime", lastRecordTime), null, new Reply() {
			public void onSuccess(Object data, String msg) {
				// History data is a map whose records list becomes the callback's records; being a
				// map, it also refreshes custs and visitor.
				callback.onSuccess(records(((Map) data).get("records")));
			}

			public void onFailure(String msg) {
				callback.onFailure(msg);
			}
		});
	}

	public void sendServiceEvaluate(String evaluateTypeText, String evaluateTypeValue, final SdkServiceEvaluateCallback callback) {
		post("dialog/evaluate", json("recId", ksData.getRecId(), "evaluateTypeText", evaluateTypeText, "evaluateTypeValue", evaluateTypeValue),
				null, new Reply() {
			public void onSuccess(Object data, String msg) {
				// conversationResult is set before the callback, so the callback can already read
				// the new value from KSData.
				ksData.setConversationResult((String) ((Map) data).get("conversationResult"));
				callback.onSuccess(record(((Map) data).get("record")));
			}

			public void onFailure(String msg) {
				callback.onFailure(msg);
			}
		});
	}

	public void sendFeedback(Map parms) {
		post("feedback", new JSONObject(parms), null, null);
	}

	/**
	 * 上传文件，type为image或voice
	 */
	public void uploadFile(String type, String filePath, SdkSendMessageCallback callback) {
		// type, recId and visitorId travel in the query string because the body is the raw file,
		// which post sends as application/octet-stream.
		post("file/upload?type=" + type + "&recId=" + ksData.getRecId() + "&visitorId=" + visitorId(), new File(filePath), null,
				recordReply(callback));
	}

	public void downloadFile(String url, String filePath, String fileName) {
		// With no body, no output is written, and the response bytes go into filePath/fileName.
		// Success triggers no callback, and a failure is only logged by post.
		post(url, null, new File(filePath, fileName), null);
	}

	public void bindVip(KsEcv ecv, SdkVipCallback callback) {
		post("vip/bind", json("vip", vip(ecv)), null, vipReply(callback));
	}

	public void goodsTrack(KsEcv ecv, KsEcg ecg, SdkVipCallback callback) {
		post("goods/track", json("vip", vip(ecv), "goods", goods(ecg)), null, vipReply(callback));
	}

	public void goodsConsult(KsEcv ecv, KsEcg ecg, SdkVipCallback callback) {
		post("goods/consult", json("vip", vip(ecv), "goods", goods(ecg)), null, vipReply(callback));
	}

	public void placeOrder(KsEcv ecv, KsEco eco, SdkVipCallback callback) {
		post("order/place", json("vip", vip(ecv), "order", order(eco)), null, vipReply(callback));
	}

	public void updateOrderStatus(KsEcv ecv, KsEco eco, SdkVipCallback callback) {
		post("order/update", json("vip", vip(ecv), "order", order(eco)), null, vipReply(callback));
	}

	public void updateOrderStatusBatch(KsEcv ecv, List<KsEco> list, SdkVipCallback callback) {
		// An empty list sends an empty orders array.
		JSONArray orders = new JSONArray();
		for (KsEco eco : list) {
			orders.put(order(eco));
		}
		post("order/updateBatch", json("vip", vip(ecv), "orders", orders), null, vipReply(callback));
	}

	public void getCurrentViewGoodsInfo(String recId, SdkVipCallback callback) {
		// Uses the recId passed in rather than the current one in KSData.
		post("goods/current", json("recId", recId), null, vipReply(callback));
	}

	public void robotFormFeedBack(String formId, String question, String answer, final SdkRobotFormFeedBackCallback callback) {
		post("robot/form", json("recId", ksData.getRecId(), "formId", formId, "question", question, "answer", answer), null, new Reply() {
			public void onSuccess(Object data, String msg) {
				callback.onSuccess(record(data));
			}

			public void onFailure(String msg) {
				callback.onFailure(msg);
			}
		});
	}

	public void robotFormToManualService() {
		post("robot/manual", json("recId", ksData.getRecId()), null, null);
	}

	public boolean getNoLogo() {
		return ksData.getNoLogo();
	}

	private String visitorId() {
		return ksData.getVisitorId(context);
	}

	private JSONObject message(int recType, String recContent) {
		// Each message gets a fresh local id from StringUtil.newLocalId, sent along with the
		// current recId and visitorId.
		return json("recId", ksData.getRecId(), "visitorId", visitorId(), "recType", recType, "recContent", recContent, "localId",
				StringUtil.newLocalId());
	}

	private JSONObject vip(KsEcv ecv) {
		return json("vipNo", ecv.getVipNo(), "vipName", ecv.getVipName(), "vipPhone", ecv.getVipPhone());
	}

	private JSONObject goods(KsEcg ecg) {
		return json("goodsNo", ecg.getGoodsNo(), "goodsName", ecg.getGoodsName(), "goodsPrice", ecg.getGoodsPrice(), "goodsPhoto",
				ecg.getGoodsPhoto(), "goodsLinks", ecg.getGoodsLinks(), "goodsNum", ecg.getGoodsNum(), "attribute", ecg.getAttribute());
	}

	private JSONObject order(KsEco eco) {
		return json("orderNo", eco.getOrderNo(), "orderStatus", eco.getOrderStatus(), "orderPrice", eco.getOrderPrice());
	}

	/**
	 * 键值对组成JSON，值为null的键不写
	 */
	private static JSONObject json(Object... keyValues) {
		JSONObject result = new JSONObject();
		try {
			// Reads the arguments in key/value pairs. With an odd count, the final read goes past
			// the end; the catch swallows that, and the pairs added so far are kept.
			for (int i = 0; i < keyValues.length; i += 2) {
				result.put((String) keyValues[i], keyValues[i + 1]);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * JSON转成Map、List
	 */
	private static Object toJava(Object value) throws Exception {
		// Converts recursively, so nested objects and arrays come out as nested Maps and Lists.
		// For example, {"a":[1,null]} becomes a Map whose a is a List of 1 and null.
		if (value instanceof JSONObject) {
			Map map = new HashMap();
			Iterator<String> keys = ((JSONObject) value).keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, toJava(((JSONObject) value).get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			List list = new ArrayList();
			for (int i = 0; i < ((JSONArray) value).length(); i++) {
				list.add(toJava(((JSONArray) value).get(i)));
			}
			return list;
		}
		// JSONObject.NULL becomes Java null, so callers test for null rather than for the
		// sentinel.
		return value == JSONObject.NULL ? null : value;
	}

	private static ModelDialogRecord record(Object value) {
		Map map = (Map) value;
		ModelDialogRecord record = new ModelDialogRecord();
		// Numbers pass through StringUtil.getLong and getInteger rather than a cast, because
		// org.json may parse a JSON number as Integer, Long or Double.
		record.setRecId(StringUtil.getLong(map.get("recId")));
		record.setVisitorId((String) map.get("visitorId"));
		record.setCompId(StringUtil.getInteger(map.get("compId")));
		record.setCustomerId(StringUtil.getInteger(map.get("customerId")));
		record.setSenderName((String) map.get("senderName"));
		record.setRecType(StringUtil.getInteger(map.get("recType")));
		record.setRecContent((String) map.get("recContent"));
		record.setAddTime((String) map.get("addTime"));
		record.setLocalId((String) map.get("localId"));
		return record;
	}

	private static List<ModelDialogRecord> records(Object value) {
		List<ModelDialogRecord> result = new ArrayList<ModelDialogRecord>();
		// Each item must be a Map, as record casts it.
		for (Object item : (List) value) {
			result.add(record(item));
		}
		return result;
	}

	private static Reply recordReply(final SdkSendMessageCallback callback) {
		return new Reply() {
			public void onSuccess(Object data, String msg) {
				callback.onSuccess(record(data));
			}

			public void onFailure(String msg) {
				callback.onFailure(msg);
			}
		};
	}

	/**
	 * 有data时回调data（如商品信息），否则回调msg
	 */
	private static Reply vipReply(final SdkVipCallback callback) {
		return new Reply() {
			public void onSuccess(Object data, String msg) {
				// The server's data is preferred when present. A Map data becomes its toString
				// form, for example {goodsNo=1}; without data, msg is passed instead.
				callback.onSuccess(data == null ? msg : data.toString());
			}

			public void onFailure(String msg) {
				callback.onFailure(msg);
			}
		};
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		try {
			byte[] buffer = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		} finally {
			// Both streams are closed even when copying fails. For the request body, closing the
			// connection's output stream completes what is sent.
			in.close();
			out.close();
		}
	}

	/**
	 * 后台线程请求 base+path（或完整url）：body为JSON或文件，为null时GET；saveTo不为null时把返回内容写入该文件，
	 * 否则解析 {code,msg,data}，在主线程先更新custs、visitor，再回调reply
	 */
	private void post(final String path, final Object body, final File saveTo, final Reply reply) {
		// A path starting with http is used as given (downloadFile passes full URLs). Any other
		// path is appended to the base URL read from the string resource named by urlName.
		final String url = path.startsWith("http") ? path
				: context.getString(context.getResources().getIdentifier(urlName, "string", context.getPackageName())) + path;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map result;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Connecting and reading may each take up to 10 seconds before an exception
					// ends the request.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					if (body != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", body instanceof File ? "application/octet-stream" : "application/json;charset=UTF-8");
						copy(body instanceof File ? new FileInputStream((File) body) : new ByteArrayInputStream(body.toString().getBytes("UTF-8")),
								conn.getOutputStream());
					}
					// getInputStream throws for an HTTP error status, so such responses go through
					// the catch below like network errors.
					InputStream in = conn.getInputStream();
					OutputStream out = saveTo != null ? new FileOutputStream(saveTo) : new ByteArrayOutputStream();
					copy(in, out);
					if (saveTo != null) {
						// Downloads end here, without posting to the handler, so a successful
						// download calls no Reply.
						return;
					}
					result = (Map) toJava(new JSONObject(((ByteArrayOutputStream) out).toString("UTF-8")));
				} catch (Exception e) {
					// Exceptions become a map with code -1 and the exception text as msg, so the
					// main-thread step handles network and server failures in one place.
					result = new HashMap();
					result.put("code", -1);
					result.put("msg", e.toString());
				}
				final Map answer = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						String msg = StringUtil.getString(answer.get("msg"));
						// Success requires StringUtil.getInteger of code to equal 0. Any other
						// code takes the failure branch, which logs the path and the message.
						if (!Integer.valueOf(0).equals(StringUtil.getInteger(answer.get("code")))) {
							KSUtil.print("KSHttp " + path + " failed:" + msg);
							if (reply != null) {
								reply.onFailure(msg);
							}
							return;
						}
						Object data = answer.get("data");
						// Only Map data updates custs and visitor; list data such as poll results
						// leaves them unchanged.
						if (data instanceof Map) {
							ksData.setCusts((List<Map>) ((Map) data).get("custs"));
							ksData.setVisitorSubInfo((Map) ((Map) data).get("visitor"));
						}
						// Fire-and-forget requests pass a null Reply, so both branches check for
						// it.
						if (reply != null) {
							reply.onSuccess(data, msg);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Lets each request turn the raw data into the typed callback its caller expects.
	 */
	private interface Reply {
		void onSuccess(Object data, String msg);

		void onFailure(String msg);
	}
}
