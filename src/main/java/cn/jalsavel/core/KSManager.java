/*
 * Serves as the single entry point through which the SDK and the host app reach customer-service
 * features. One process-wide instance owns a shared KSData, a KSHttp built on that same KSData, a
 * DBHelper for local message history and a main-thread Handler. Network work is forwarded to
 * KSHttp, and the getters here read back the state held in KSData. Local history is converted
 * between ModelDialogRecord objects and plain maps. New records are stamped with the current
 * session's recId, visitor, company and agent taken from KSData.
 */
package cn.jalsavel.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.jalsavel.KSData;
import cn.jalsavel.KSHttp;
import cn.jalsavel.callback.SdkGetAppKeysCallback;
import cn.jalsavel.callback.SdkLastQueryCallback;
import cn.jalsavel.callback.SdkOpenCallback;
import cn.jalsavel.callback.SdkRobotFormFeedBackCallback;
import cn.jalsavel.callback.SdkSendMessageCallback;
import cn.jalsavel.callback.SdkServiceEvaluateCallback;
import cn.jalsavel.callback.SdkVipCallback;
import cn.jalsavel.helper.DBHelper;
import cn.jalsavel.listener.KsInitListener;
import cn.jalsavel.model.KsEcg;
import cn.jalsavel.model.KsEco;
import cn.jalsavel.model.KsEcv;
import cn.jalsavel.model.ModelDialogRecord;
import cn.jalsavel.util.KSUtil;
import cn.jalsavel.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sdk管理类
 *
 */
public class KSManager {
	private Context context;
	/**
	 * volatile so the double-checked locking in getInstance hands other threads a fully
	 * constructed instance.
	 */
	private static volatile KSManager instance = null;
	private KSData ksData;
	private KSHttp ksHttp;
	private DBHelper dbHelper;
	private Handler handler;
	
	/**
	 * 取类实例的唯一方法
	 */
	public static KSManager getInstance(Context context){
		// The first caller's context is used and reduced to the application context, so the
		// singleton does not hold an Activity; later calls ignore their context argument.
		if(instance==null){
			synchronized (KSManager.class) {
				if(instance==null){
					instance = new KSManager(context.getApplicationContext());
				}
			}
		}
		return instance;
	}
	
	/**
	 * 私有的构造函数
	 */
	private KSManager(Context context){
		this.context = context;
		// Bound to the main looper, so tasks posted by sendPredicte run on the UI thread whatever
		// thread called it.
		handler = new Handler(Looper.getMainLooper());
		ksData = new KSData();
		// KSHttp receives the same KSData instance, so state it records is visible through
		// getCurStatus, getCurCsId and the other getters here.
		ksHttp = new KSHttp(context, ksData);
		dbHelper = new DBHelper(context);
	}
	
	/**
	 * 开启守护进程
	 */
	public void openKsService() {
		// Explicit intent for KSService; BootReceiver calls this when KSService announces its
		// destruction, so the service gets started again.
		Intent intent = new Intent(context, KSService.class);
		context.startService(intent);
	}
	
	/**
	 * 客服评价结果
	 * @return
	 */
	public String getConversationResult(){
		return ksData.getConversationResult();
	}
	
	/**
	 * 取指定参数
	 * @param key
	 * @return
	 */
	public Object getConfig(String key) {
		return ksData.getConfig(key);
	}
	
	/**
	 * 取附件路径
	 * @return
	 */
	public String getFilePath() {
		// Returns whatever StringUtil makes of the filePath config entry, which arrives through
		// KSData.addConfig or setConfig.
		return StringUtil.getString(getConfig("filePath"));
	}
	
	/**
	 * 是否网站接入
	 * @return
	 */
	public Boolean isWeb() {
		return StringUtil.getBoolean(getConfig("isWeb"));
	}
	
	/**
	 * 取聊天界面标题图标
	 * @return
	 */
	public String getCompLogo() {
		return StringUtil.getString(getConfig("compLogo"));
	}
	
	/**
	 * 是否静默模式
	 * @return
	 */
	public boolean isShield(){
		return ksData.isShield();
	}
	
	/**
	 * 根据客服id取客服Icon
	 * @param custId
	 * @return
	 */
	public String getCustIcon(Integer custId) {
		// Any failure, such as no agent matching custId so that getCust returns null, yields an
		// empty string instead of an exception.
		try {
			if(custId==null){
				return "";
			}
			return StringUtil.getString(ksData.getCust(custId).get("portrait"));
		} catch (Exception e) {
			return "";
		}
	}
	/**
	 * 取当前客服名称
	 * @return
	 */
	public String getCurCsName(){
		return ksData.getCustCurName();
	}
	
	/**
	 * 获取当前服务器状态
	 * @return
	 */
	public Integer getCurStatus(){
		return ksData.getCurStatus();
	}
	
	/**
	 * 获取当前客服编号
	 * @return
	 */
	public Integer getCurCsId(){
		return ksData.getCurCsId();
	}
	
	/**
	 * 取本地历史消息（模糊查询）
	 * @param recContent 消息内容
	 * @return List<Map>
	 * keys:[recId, customerId, senderName, recType, recContent, addTime, localId]
	 */
	public List getDialogRecords(String recContent){
		List result = new ArrayList();
		// Exceptions are swallowed, so a failing query returns the records converted so far,
		// possibly none.
		try {
			// Searches only the current visitor's history; without session data the visitor id
			// falls back to the hashed appKey and device id.
			List<ModelDialogRecord> models = dbHelper.getDialogRecords(ksData.getVisitorId(context), recContent);
			ModelDialogRecord modelDialogRecord;
			Map map;
			for (int i = 0; i < models.size(); i++) {
				modelDialogRecord = models.get(i);
				// Each record becomes a fresh map with exactly the seven keys documented above;
				// visitor and company ids are not copied.
				map = new HashMap();
				map.put("recId", modelDialogRecord.getRecId());
				map.put("customerId", modelDialogRecord.getCustomerId());
				map.put("senderName", modelDialogRecord.getSenderName());
				map.put("recType", modelDialogRecord.getRecType());
				map.put("recContent", modelDialogRecord.getRecContent());
				map.put("addTime", modelDialogRecord.getAddTime());
				map.put("localId", modelDialogRecord.getLocalId());
				result.add(map);
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 根据客户端id， 删除某条消息
	 * @param localId
	 */
	public void deleteDialogRecordByLocalId(String localId){
		dbHelper.deleteDialogRecordByLocalId(localId);
	}
	
	/**
	 * 根据客户端id取消息
	 * @param localId
	 */
	public ModelDialogRecord getDialogRecordByLocalId(String localId){
		return dbHelper.getDialogRecordByLocalId(localId);
	}
	
	/**
	 * 根据客户端id,更新一条消息
	 * @param localId
	 */
	public boolean upDateDialogRecord(ModelDialogRecord modelDialogRecord, String localId){
		return dbHelper.upDateDialogRecord(modelDialogRecord, localId);
	}
	
	/**
	 * 保存历史消息
	 * @param dialogRecords
	 * @return
	 */
	public boolean saveDialogRecords(List<ModelDialogRecord> dialogRecords) {
		// An empty list is rejected before the database is touched and reports false.
		if(dialogRecords.size()==0){
			return false;
		}
		return dbHelper.saveDialogRecords(dialogRecords);
	}
	
	/**
	 * 保存一条对话记录到本地数据库
	 * @param dialogRecord
	 * @return
	 */
	public boolean saveDialogRecord(Map dialogRecord) {
		// Session fields are read from KSData at call time, so a record saved after status 6
		// cleared the visitor data gets a null recId and customerId. Message fields come from the
		// map; any exception is printed and reported as false.
		try {
			ModelDialogRecord modelDialogRecord = new ModelDialogRecord();
			modelDialogRecord.setRecId(ksData.getRecId());
			modelDialogRecord.setVisitorId(ksData.getVisitorId(context));
			modelDialogRecord.setCompId(ksData.getCompId());
			modelDialogRecord.setCustomerId(ksData.getCurCsId());
			modelDialogRecord.setSenderName(StringUtil.getString(dialogRecord.get("senderName")));
			modelDialogRecord.setRecType(StringUtil.getInteger(dialogRecord.get("recType")));
			modelDialogRecord.setRecContent(StringUtil.getString(dialogRecord.get("recContent")));
			modelDialogRecord.setAddTime(StringUtil.getString(dialogRecord.get("addTime")));
			modelDialogRecord.setLocalId(StringUtil.getString(dialogRecord.get("localId")));
			return dbHelper.saveDialogRecord(modelDialogRecord);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 设置内网访问地址
	 */
	public void setUrlInsite() {
		ksHttp.setUrlInsite();
	}
	
	/**
	 * 设置外网访问地址
	 */
	public void setUrlOutsite() {
		ksHttp.setUrlOutsite();
	}
	
	/**
	 * sdk初始化
	 * @param compId 公司编号
	 * @param appKey 自身编号
	 * @param ksInitListener 初始化回调
	 */
	public void initSdk(String compId, String appKey, KsInitListener ksInitListener) {
		ksHttp.initSdk(compId, appKey, ksInitListener);
	}
	
	/**
	 * 绑定VIP会员信息
	 * @param ecv
	 * @param sdkVipCallback
	 */
	public void bindVip(KsEcv ecv, SdkVipCallback sdkVipCallback){
		ksHttp.bindVip(ecv, sdkVipCallback);
	}
	
	/**
	 * 商品足迹
	 * @param ecv
	 * @param ecg
	 * @param sdkVipCallback
	 */
	public void goodsTrack(KsEcv ecv, KsEcg ecg, SdkVipCallback sdkVipCallback){
		ksHttp.goodsTrack(ecv, ecg, sdkVipCallback);
	}
	
	/**
	 * 商品咨询
	 * @param ecv
	 * @param ecg
	 * @param sdkVipCallback
	 */
	public void goodsConsult(KsEcv ecv, KsEcg ecg, SdkVipCallback sdkVipCallback){
		ksHttp.goodsConsult(ecv, ecg, sdkVipCallback);
	}
	
	/**
	 * 下单操作
	 * @param ecv
	 * @param eco
	 * @param sdkVipCallback
	 */
	public void placeOrder(KsEcv ecv, KsEco eco, SdkVipCallback sdkVipCallback){
		ksHttp.placeOrder(ecv, eco, sdkVipCallback);
	}
	
	/**
	 * 修改订单信息
	 * @param ecv
	 * @param eco
	 * @param sdkVipCallback
	 */
	public void updateOrderStatus(KsEcv ecv, KsEco eco, SdkVipCallback sdkVipCallback){
		ksHttp.updateOrderStatus(ecv, eco, sdkVipCallback);
	}
	
	/**
	 * 批量修改订单信息
	 * @param ecv
	 * @param list
	 * @param sdkVipCallback
	 */
	public void updateOrderStatusBatch(KsEcv ecv, List<KsEco> list, SdkVipCallback sdkVipCallback){
		ksHttp.updateOrderStatusBatch(ecv, list, sdkVipCallback);
	}
	
	/**
	 * 根据定公司标识compId,获取该公司下所有员工appKey列表
	 */
	public void getAppKeys(String compId, SdkGetAppKeysCallback callback) {
		ksHttp.getAppKeys(compId, callback);
	}

	/**
	 * 关闭会话
	 */
	public void closeDialog() {
		ksHttp.closeDialog();
	}
	
	/**
	 * 申请会话
	 */
	public void gotoDialog(SdkOpenCallback callback) {
		ksHttp.gotoDialog(callback);
	}
	/**
	 * 发送消息
	 * @param recContent 消息内容
	 */
	public void sendMessage(String recContent, SdkSendMessageCallback callback) {
		ksHttp.sendMessage(recContent, callback);
	}
	/**
	 * 查询重连URL基础数据
	 */
	public void requestMessage(KSService.RequestMessageCallback callback) {
		ksHttp.requestMessage(callback);
	}
	
	/**
	 * 查询信息和消息记录
	 */
	public void queryInfoAndRecord(SdkLastQueryCallback callback){
		String lastRecordTime = dbHelper.getLastRecoreTime();
		// With no stored last record time there is nothing to query from, and the method returns
		// without calling the callback.
		if(StringUtil.isEmpty(lastRecordTime)){
			return;
		}
		ksHttp.queryInfoAndRecord(lastRecordTime, callback);
	}
	
	/**
	 * 推送预输入内容
	 */
	public void sendPredicte(final String recContent) {
		// Each call schedules its own send 500 ms later on the main thread; earlier pending sends
		// are not cancelled, so every call leads to a sendPredicte call.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ksHttp.sendPredicte(recContent);
			}
		}, 500);
	}
	
	/**
	 * 发送评价
	 * @param evaluateTypeText
	 * @param evaluateTypeValue
	 */
	public void sendServiceEvaluate(String evaluateTypeText, String evaluateTypeValue) {
		ksHttp.sendServiceEvaluate(evaluateTypeText, evaluateTypeValue, new SdkServiceEvaluateCallback() {
			
			@Override
			public void onSuccess(ModelDialogRecord modelDialogRecord) {
				dbHelper.saveDialogRecord(modelDialogRecord);
				List list = new ArrayList();
				list.add(modelDialogRecord);
				KSUtil.sendBroadcast(context, "ksaction.receiveMessages", list);
			}

			// Failures are dropped; the caller gets no signal.
			@Override
			public void onFailure(String msg) {
				
			}
		});
	}
	
	/**
	 * 发送意见反馈
	 * @param params
	 */
	public void sendFeedback(Map params) {
		 ksHttp.sendFeedback(params);
	}
	
	/**
	 * 下载文件
	 * @param url
	 * @param filePath 存放路径
	 * @param fileName
	 */
	public void downloadFile(String url, String filePath, String fileName) {
		ksHttp.downloadFile(url, filePath, fileName);
	}
	
	/**
	 * 上传图片
	 * @param filePath
	 * @param sdkSendMessageCallback
	 */
	public void uploadImage(String filePath, SdkSendMessageCallback sdkSendMessageCallback) {
		// Image and voice uploads share uploadFile and differ only in the type tag passed first.
		ksHttp.uploadFile("image", filePath, sdkSendMessageCallback);
	}
	
	/**
	 * 上传语音
	 * @param filePath
	 * @param sdkSendMessageCallback
	 */
	public void uploadVoice(String filePath, SdkSendMessageCallback sdkSendMessageCallback) {
		ksHttp.uploadFile("voice", filePath, sdkSendMessageCallback);
	}
	
	/**
	 * 获取noLog
	 * @return
	 */
	public boolean getNoLog(){
		return ksHttp.getNoLogo();
	}
	
	/**
	 * 取商品信息
	 * @param sdkVipCallback
	 */
	public void getCurrentViewGoodsInfo(SdkVipCallback sdkVipCallback) {
		// String.valueOf turns a null recId into the text null, which is what gets sent when no
		// session data is held.
		ksHttp.getCurrentViewGoodsInfo(String.valueOf(ksData.getRecId()), sdkVipCallback);
	}
	
	/**
	 * 发送商品消息
	 * @param goodsMessage
	 * @param sdkSendMessageCallback
	 */
	public void sendGoodsInfo(String goodsMessage, SdkSendMessageCallback sdkSendMessageCallback) {
		ksHttp.sendGoodsInfo(goodsMessage, sdkSendMessageCallback);
	}
	
    /**
     * Returns the shared state object itself, so changes made through it affect every getter here
     * and KSHttp too.
     */
    public KSData getKsData() {
		return ksData;
	}
    
    /**
	 * 提交表单
	 * @param formId
	 * @param question
	 * @param answer
	 */
	public void robotFormFeedBack(String formId, final String question, String answer, SdkRobotFormFeedBackCallback callback) {
		ksHttp.robotFormFeedBack(formId, question, answer, callback);
	}
	
	/**
	 * 机器人表单转人工服务
	 */
	public void robotFormToManualService() {
		ksHttp.robotFormToManualService();
	}
}
