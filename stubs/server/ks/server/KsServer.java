// Stand-in for the KS customer-service chat server that cn.jalsavel.KSHttp talks to (tests and the example
// only): the JSON protocol KSHttp speaks, over the JDK HttpServer, everything in memory.
package ks.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

public class KsServer {
	private final HttpServer server;
	private final String base, root;
	private String msg;
	private long nextRecId = 1000;
	private final Map<String, Set<String>> appKeys = new HashMap<>();
	private final Map<Long, JSONObject> visitors = new HashMap<>();
	private final Map<Long, List<JSONObject>> records = new TreeMap<>(), unread = new HashMap<>();
	private final Map<String, Integer> orders = new HashMap<>();
	private final List<byte[]> files = new ArrayList<>();
	private final Map<String, JSONObject> received = new HashMap<>();

	/** Listens on the host, port and path of baseUrl (the app's ks_url_insite). */
	public KsServer(String baseUrl) throws IOException {
		URI uri = URI.create(baseUrl);
		base = baseUrl;
		root = uri.getPath();
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(root, this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The agent of conversation recId answers text; the visitor fetches it with the next poll. */
	public synchronized void reply(long recId, String text) throws Exception {
		JSONObject v = visitors.get(recId);
		unread.get(recId).add(add(v, record(v, agent(v.getInt("curCsId")).getString("nickName"), 1, text, null)));
	}

	/** The last request received on path, for checks. */
	public synchronized JSONObject received(String path) {
		return received.get(path);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(root.length());
		byte[] body = ex.getRequestBody().readAllBytes(), out;
		synchronized (this) {
			int file = path.matches("file/\\d+") ? Integer.parseInt(path.substring(5)) : -1;
			out = file >= 0 && file < files.size() ? files.get(file)
					: answer(path, ex.getRequestURI().getQuery(), body).toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private JSONObject answer(String path, String query, byte[] body) {
		JSONObject res = new JSONObject();
		try {
			JSONObject req = new JSONObject();
			if (query != null) {
				for (String pair : query.split("&")) {
					req.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
				}
			} else {
				req = new JSONObject(new String(body, StandardCharsets.UTF_8));
			}
			received.put(path, req);
			msg = "ok";
			Object data = data(path, req, body);
			return res.put("code", 0).put("msg", msg).putOpt("data", data);
		} catch (Exception e) {
			return new JSONObject(Map.of("code", 1, "msg", path + ": " + e.getMessage()));
		}
	}

	private Object data(String path, JSONObject req, byte[] body) throws Exception {
		String compId = req.optString("compId");
		JSONObject v = path.matches("init|appKeys|dialog/open|message/history|feedback|vip/.*|goods/track|goods/consult|order/.*")
				? null : conv(req);
		JSONObject vip = req.optJSONObject("vip"), goods = req.optJSONObject("goods"), order = req.optJSONObject("order");
		switch (path) {
			case "init":
				appKeys.computeIfAbsent(compId, k -> new TreeSet<>()).add(appKey(req));
				return new JSONObject().put("config", new JSONObject().put("noLogo", true).put("isWeb", false)
						.put("compLogo", base + "logo/" + compId + ".png").put("filePath", base + "file/"));
			case "appKeys":
				return new JSONArray(appKeys.getOrDefault(compId, Collections.emptySet()));
			case "dialog/open":
				appKey(req);
				long recId = nextRecId++;
				v = new JSONObject().put("recId", recId).put("visitorId", req.getString("visitorId")).put("compId", compId)
						.put("curCsId", 1).put("curStatus", 1).putOpt("goodsInfo", req.opt("goodsInfo"));
				visitors.put(recId, v);
				records.put(recId, new ArrayList<>());
				unread.put(recId, new ArrayList<>());
				return dialog(v);
			case "dialog/close":
				return new JSONObject().put("visitor", v.put("curStatus", 6));
			case "message/send":
				if (req.getInt("recType") == 4) {
					v.put("goodsInfo", req.getString("recContent"));
				}
				return add(v, record(v, v.getString("visitorId"), req.getInt("recType"), req.getString("recContent"), req.optString("localId")));
			case "message/poll":
				JSONArray list = new JSONArray(unread.get(v.getLong("recId")));
				unread.get(v.getLong("recId")).clear();
				return list;
			case "message/history":
				JSONArray after = new JSONArray();
				JSONObject open = null;
				for (long id : records.keySet()) {
					JSONObject w = visitors.get(id);
					if (w.getString("visitorId").equals(req.getString("visitorId"))) {
						open = w.getInt("curStatus") != 6 ? w : open;
						for (JSONObject r : records.get(id)) {
							if (r.getString("addTime").compareTo(req.getString("lastRecordTime")) > 0) {
								after.put(r);
							}
						}
					}
				}
				return (open == null ? new JSONObject() : dialog(open)).put("records", after);
			case "dialog/evaluate":
				String result = req.getString("evaluateTypeValue");
				return new JSONObject().put("conversationResult", result)
						.put("record", add(v, record(v, v.getString("visitorId"), 5, "评价：" + req.getString("evaluateTypeText"), null)));
			case "file/upload":
				files.add(body);
				return add(v, record(v, v.getString("visitorId"), "voice".equals(req.getString("type")) ? 3 : 2,
						base + "file/" + (files.size() - 1), null));
			case "goods/current":
				return v.optString("goodsInfo");
			case "robot/form":
				return add(v, record(v, agent(1).getString("nickName"), 1,
						"表单" + req.getString("formId") + "已收到：" + req.getString("question") + " = " + req.getString("answer"), null));
			case "robot/manual":
				return dialog(v.put("curCsId", 2).put("curStatus", 2));
			case "vip/bind":
				msg = "vip " + vip.getString("vipNo") + " bound: " + vip.getString("vipName") + " " + vip.getString("vipPhone");
				return null;
			case "goods/track":
			case "goods/consult":
				msg = vip.getString("vipNo") + (path.endsWith("track") ? " viewed " : " asked about ") + goods.getString("goodsNo") + " "
						+ goods.getString("goodsName") + " at " + goods.getDouble("goodsPrice");
				return null;
			case "order/updateBatch":
				JSONArray batch = req.getJSONArray("orders");
				for (int i = 0; i < batch.length(); i++) {
					order(batch.getJSONObject(i), true);
				}
				msg = batch.length() + " orders updated";
				return null;
			case "order/place":
			case "order/update":
				msg = order(order, path.endsWith("update")) + " for vip " + vip.getString("vipNo");
				return null;
			default: // feedback, message/predict: kept in received
				return null;
		}
	}

	private String order(JSONObject order, boolean update) throws Exception {
		String no = order.getString("orderNo");
		if (update && !orders.containsKey(no)) {
			throw new IllegalArgumentException("no order " + no);
		}
		orders.put(no, order.getInt("orderStatus"));
		return "order " + no + (update ? " status " + order.getInt("orderStatus") : " placed, price " + order.getDouble("orderPrice"));
	}

	private static String appKey(JSONObject req) {
		if (req.optString("appKey").isEmpty()) {
			throw new IllegalArgumentException("appKey required");
		}
		return req.optString("appKey");
	}

	private JSONObject conv(JSONObject req) {
		JSONObject v = visitors.get(req.optLong("recId", -1));
		if (v == null) {
			throw new IllegalArgumentException("recId required");
		}
		return v;
	}

	private JSONObject agent(int custId) throws Exception {
		return new JSONObject().put("custId", custId).put("nickName", custId == 1 ? "小K机器人" : "客服" + custId)
				.put("portrait", base + "portrait/" + custId + ".png");
	}

	private JSONObject dialog(JSONObject v) throws Exception {
		return new JSONObject().put("custs", new JSONArray().put(agent(1)).put(agent(2))).put("visitor", v);
	}

	private JSONObject record(JSONObject v, String senderName, int recType, String recContent, String localId) throws Exception {
		return new JSONObject().put("recId", v.getLong("recId")).put("visitorId", v.getString("visitorId")).put("compId", v.get("compId"))
				.put("customerId", v.getInt("curCsId")).put("senderName", senderName).put("recType", recType).put("recContent", recContent)
				.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).putOpt("localId", localId);
	}

	private JSONObject add(JSONObject v, JSONObject record) {
		records.get(v.optLong("recId")).add(record);
		return record;
	}
}
