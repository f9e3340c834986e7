// Stand-in for Rangers' GameReportHelper: each game event goes to AppLog.onEventV3 with its parameters.
package com.bytedance.applog;

import org.json.JSONException;
import org.json.JSONObject;

public class GameReportHelper {

    private static void report(String event, Object... kv) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) params.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        AppLog.onEventV3(event, params);
    }

    public static void onEventCreateGameRole(String roleName) {
        report("createGameRole", "roleName", roleName);
    }

    public static void onEventRegister(String method, boolean result) {
        report("register", "method", method, "result", result);
    }

    public static void onEventLogin(String method, boolean result) {
        report("login", "method", method, "result", result);
    }

    public static void onEventPurchase(String itemType, String itemId, String name, int number, String currencyType,
                                       String currencyAmount, boolean success, int cashAmount) {
        report("purchase", "itemType", itemType, "itemId", itemId, "name", name, "number", number, "currencyType", currencyType,
                "currencyAmount", currencyAmount, "success", success, "cashAmount", cashAmount);
    }

    public static void onEventAccessAccount(String type, boolean result) {
        report("accessAccount", "type", type, "result", result);
    }

    public static void onEventAccessPaymentChannel(String payId, boolean result) {
        report("accessPaymentChannel", "payId", payId, "result", result);
    }

    public static void onEventAddCart(String itemsName, String itemName, String itemCnt, int itemPrice, boolean success) {
        report("addCart", "itemsName", itemsName, "itemName", itemName, "itemCnt", itemCnt, "itemPrice", itemPrice, "success", success);
    }

    public static void onEventAddToFavorite(String itemsName, String itemName, String itemCnt, int itemPrice, boolean success) {
        report("addToFavorite", "itemsName", itemsName, "itemName", itemName, "itemCnt", itemCnt, "itemPrice", itemPrice, "success", success);
    }

    public static void onEventCheckOut(String itemsName, String itemId, String itemCnt, int itemPrice, boolean success,
                                       String orderId, String payChannel, boolean isVirtual, int price) {
        report("checkOut", "itemsName", itemsName, "itemId", itemId, "itemCnt", itemCnt, "itemPrice", itemPrice, "success", success,
                "orderId", orderId, "payChannel", payChannel, "isVirtual", isVirtual, "price", price);
    }

    public static void onEventUpdateLevel(int level) {
        report("updateLevel", "level", level);
    }

    public static void onEventQuest(String type, String id, String description, int rewardType, boolean success, String rewardName) {
        report("quest", "type", type, "id", id, "description", description, "rewardType", rewardType, "success", success, "rewardName", rewardName);
    }

    public static void onEventViewContent(String itemsName, String itemName, String itemId) {
        report("viewContent", "itemsName", itemsName, "itemName", itemName, "itemId", itemId);
    }
}
