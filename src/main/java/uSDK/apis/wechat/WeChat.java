/*
 * Connects the game to the WeChat open SDK for login, text, image and webpage sharing, and
 * payment. Results are passed to the script side through onCall. init must run first: it creates
 * and registers m_pApi with the SDKInfo APPID and stores the auth state used by login requests.
 * Login and text or image shares use m_pApi. Webpage share and pay create a separate API object
 * for the app id they are given. The public callback methods forward a response code to script
 * functions of the same name through onCall. setCode and getCode hold the login code in a static
 * field.
 */
package uSDK.apis.wechat;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import uSDK.SDKInfo;
import uSDK.tools.ByteUtil;
import uSDK.tools.ToolUtil;

/**
 * 微信登录SDK
 */
public class WeChat {

    private static Application m_pApplication; // 传入的Application
    private static String m_sAppid = ""; // Appid
    private static IWXAPI m_pApi; // 微信API
    /**
     * Sent as the state of every SendAuth request; it comes from the SDKInfo "state" entry.
     */
    private static String m_sSendAuthState; // 同SendAuth请求中的State
    private static String m_sCode; // Code

    public static void init(Application pApplication, SDKInfo pSdkInfo) {
        Log.e("WeChat", "Init");
        m_pApplication = pApplication;
        m_sAppid = pSdkInfo.APPID;

        m_sSendAuthState = pSdkInfo.getDataInfo("state");
        m_pApi = WXAPIFactory.createWXAPI(pApplication, m_sAppid, false); // 生成微信API
        m_pApi.registerApp(m_sAppid); // 注册App
    }

    /**
     * ToolUtil.joinCall builds the script call text; if it returns null, nothing is run, and
     * otherwise the text is evaluated on the Cocos GL thread with exceptions printed.
     */
    private static void onCall(String pFunctionName, final Object... pParams) { // 回调函数
        final String eStr = ToolUtil.joinCall(pFunctionName, pParams);
        if (null == eStr) {
            return;
        }
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Cocos2dxJavascriptJavaBridge.evalString(eStr);
                } catch (Exception pException) {
                    pException.printStackTrace();
                }
            }
        });
    }

    private static String buildTransaction(String type) {
        // The result is the type followed by the current milliseconds, for example "text" at 1234
        // ms gives "text1234"; a null type gives the milliseconds alone.
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis()));
    }


    /**
     * 请求微信code，即单点登录
     */
    public static void requestCode() {
        Log.e("WeChat", "Login start");
        // When WeChat is missing, a new thread prepares its own Looper so a Toast can be shown
        // there, and no auth request is sent.
        if (!m_pApi.isWXAppInstalled()) { // 未安装微信
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    Toast.makeText(m_pApplication, "\u672a\u5b89\u88c5\u5fae\u4fe1", Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // quitSafely lets already-queued messages run, then ends Looper.loop()
                            // so the thread can finish 3500 ms after the toast.
                            Looper.myLooper().quitSafely();
                        }
                    }, 3500);
                    Looper.loop();
                }
            })).start();
        } else {
            SendAuth.Req pSendAuthReq = new SendAuth.Req();
            pSendAuthReq.scope = "snsapi_userinfo";
            pSendAuthReq.state = m_sSendAuthState;
            m_pApi.sendReq(pSendAuthReq);
        }
    }

    public static String getCode() {
        return m_sCode;
    }

    public static void setCode(String pCode) {
        m_sCode = pCode;
    }

    /**
     * 调用登录，请求微信code
     */
    public static void wxLogin() {
        // Only forwards to requestCode; the code arrives later through setCode.
        requestCode();
    }

    public static void wxLoginCallback(int pResponse) {
        onCall("wxLoginCallback", pResponse);
    }

    /**
     * ************************************************* 微信分享
     */

    /**
     * 微信文字分享
     */
    public static void wxTextShare(String pContent, String pTarget) {
        WXTextObject pWXTextObject = new WXTextObject();
        pWXTextObject.text = pContent;
        WXMediaMessage pMsg = new WXMediaMessage();
        pMsg.mediaObject = pWXTextObject;
        pMsg.description = pContent;

        SendMessageToWX.Req pReq = new SendMessageToWX.Req();
        pReq.transaction = buildTransaction("text");
        pReq.message = pMsg;
        // pTarget must be an integer string naming the scene; any other string throws
        // NumberFormatException before sending.
        pReq.scene = Integer.parseInt(pTarget);
        m_pApi.sendReq(pReq);
    }

    /**
     * 微信图片分享
     */
    public static void wxImageShare(final String pImagePath, String pTarget) {
        File pFile = new File(pImagePath);
        if (!pFile.exists()) {
            // A missing file reports -1 and the path to the script side, and nothing is sent.
            onCall("wxShareCallback", -1, pImagePath);
            return;
        }
        final Bitmap pBitmap = BitmapFactory.decodeFile(pImagePath);


        WXImageObject pWXImageObject = new WXImageObject(pBitmap);
        WXMediaMessage pMsg = new WXMediaMessage();
        pMsg.mediaObject = pWXImageObject;

        // 设置缩略图
        Bitmap pBitmapThumb = Bitmap.createScaledBitmap(pBitmap, 80, 80, true);
        // The full bitmap is recycled only after the 80x80 thumbnail has been scaled from it, so
        // these two steps must stay in this order.
        pBitmap.recycle();
        // The thumbnail is converted with the flag true, as in the webpage share.
        pMsg.thumbData = ByteUtil.bmpToByteArray(pBitmapThumb, true);

        SendMessageToWX.Req pReq = new SendMessageToWX.Req();
        pReq.transaction = buildTransaction("img");
        pReq.message = pMsg;
        pReq.scene = Integer.parseInt(pTarget);
        m_pApi.sendReq(pReq);
    }


    /**
     * 微信分享网页
     */
    public static void wxWebPageShare(String pImagePath, String pAppid, String pWebpageUrl, String pTitle, String pDescription, String pTarget) {
        File pFile = new File(pImagePath);
        if (!pFile.exists()) {
            onCall("wxShareCallback", -1, pImagePath);
            return;
        }

        final Bitmap pBitmap = BitmapFactory.decodeFile(pImagePath);
        // A separate API object is created and registered for pAppid, so this share does not use
        // m_pApi.
        final IWXAPI api = WXAPIFactory.createWXAPI(m_pApplication, pAppid);

        api.registerApp(pAppid);

        WXWebpageObject pWXWebpageObject = new WXWebpageObject();
        pWXWebpageObject.webpageUrl = pWebpageUrl;
        WXMediaMessage pMsg = new WXMediaMessage(pWXWebpageObject);
        pMsg.title = pTitle;
        pMsg.description = pDescription;
        // The thumbnail is scaled to 80x80; the full bitmap is not recycled here.
        pMsg.thumbData = ByteUtil.bmpToByteArray(Bitmap.createScaledBitmap(pBitmap, 80, 80, true), true);

        SendMessageToWX.Req pReq = new SendMessageToWX.Req();
        pReq.transaction = buildTransaction("webpage");
        pReq.message = pMsg;
        pReq.scene = Integer.parseInt(pTarget);
        api.sendReq(pReq);
    }

    public static void onWXShareCallback(int pResponse) {
        onCall("wxShareCallback", pResponse);
    }


    /**
     * ************************************************* 微信支付
     * 用传入的支付参数发起微信支付请求
     */
    public static void wxPay(String pAppId, String pPartnerId, String pPrepayId, String pNonceStr, String pPackageValue, String pTimeStamp, String pSign) {
        Log.e("WeChat", "appId: " + pAppId + " partnerId: " + pPartnerId + "prepayId: " + pPrepayId + " nonceStr: " + pNonceStr + " packageValue: " + pPackageValue + " timeStamp: " + pTimeStamp + " sign: " + pSign);

        PayReq pRequest = new PayReq();
        pRequest.appId = pAppId;
        pRequest.partnerId = pPartnerId;
        pRequest.prepayId = pPrepayId;
        pRequest.nonceStr = pNonceStr;
        pRequest.packageValue = pPackageValue;
        pRequest.timeStamp = pTimeStamp;
        pRequest.sign = pSign;

        // Like webpage share, payment uses a fresh API object registered with pAppId instead of
        // m_pApi.
        IWXAPI pApi = WXAPIFactory.createWXAPI(m_pApplication, pAppId);
        pApi.registerApp(pAppId);
        pApi.sendReq(pRequest);
    }

    public static void wxPayCallback(int pResponse) {
        onCall("wxPayCallback", pResponse);
    }

    public static String getWeChatAppId() {
        // Returns the id set by init, or "" if init has not run.
        return m_sAppid;
    }
}
