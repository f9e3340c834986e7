/*
 * Holds the in-memory state of one customer-service session: configuration, app identity, visitor
 * fields, the agents in the conversation and which of them is current. setCusts and
 * setVisitorSubInfo each try to set curCustInfo by matching the visitor's curCsId against each
 * agent's custId. Getters convert raw map values through StringUtil and return null or an empty
 * string while no visitor data is held.
 */
package cn.jalsavel;

import android.content.Context;

import cn.jalsavel.util.KSUtil;
import cn.jalsavel.util.MD5;
import cn.jalsavel.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KSData {
	
	/**
	 * Starts empty so getConfig works before any config arrives; addConfig merges into it, while
	 * setConfig replaces it with the caller's map.
	 */
	private Map<String,Object> ksConfig = new HashMap<String,Object>();
	private Map appInfo;
	private Map visitorInfo;
	private String goodsInfo;
	private Map vcaInfo;
	private Map curCustInfo;
	private List<Map> custs;//会话中的所有客服
	private boolean isShield;
	private String conversationResult;
	
	public Map getVcaInfo() {
		return vcaInfo;
	}
	public void setVcaInfo(Map vcaInfo) {
		if(vcaInfo == null){
			return;
		}
		this.vcaInfo = vcaInfo;
	}
	/**
	 * 客服评价结果
	 * @param conversationResult
	 *  isSended(满意)、isDissatisfied(不满意)、isForbiddon、isShiled(静默)
	 */
	public void setConversationResult(String conversationResult){
		this.conversationResult = conversationResult;
		// Only the exact value isShiled turns silent mode on; any other value, including null,
		// turns it off.
		if("isShiled".equals(conversationResult)){
			isShield = true;
		}else{
			isShield = false;
		}
		KSUtil.print("KSData conversationResult:"+conversationResult);
	}
	
	/**
	 * 客服评价结果
	 * @return
	 *  isSended(满意)、isDissatisfied(不满意)、isForbiddon、isShiled(静默)
	 */
	public String getConversationResult(){
		return conversationResult;
	}
	
	public void addConfig(Map config){
		if(config == null){
			return;
		}
		// Existing keys are overwritten, so the later config wins: a stored noLogo false merged
		// with an incoming noLogo true leaves true.
		ksConfig.putAll(config);
		KSUtil.print("KSData ksConfig:"+ksConfig);
	}
	public void setConfig(Map config){
		if(config == null){
			return; 
		}
		ksConfig = config;
	}
	public Object getConfig(String key){
		return ksConfig.get(key);
	}
	public void setAppInfo(Map appInfo) {
		this.appInfo = appInfo;
		
	}
	
	public Map getAppInfo() {
		
		return appInfo;
	}
	
	public Object getAppInfo(String key) {
		
		return appInfo.get(key);
	}
	public void setVisitorInfo(Map visitorInfo) {
		this.visitorInfo = visitorInfo;
		
	}
	public void setGoodsInfo(String goodsInfo){
		this.goodsInfo = goodsInfo;
	}
	public String getGoodsInfo(){
		return this.goodsInfo;
	}
	/**
	 * Merges a partial update into visitorInfo rather than replacing it, so fields absent from the
	 * update keep their earlier values.
	 */
	public void setVisitorSubInfo(Map visitor) {
		if(visitor==null){
			return;
		}
		if(visitorInfo==null){
			visitorInfo = new HashMap();
		}
		visitorInfo.putAll(visitor);
		Integer curCsId = StringUtil.getInteger(visitor.get("curCsId"));
		if(curCsId==null){
			// When getInteger yields null, 0 is stored, so visitorInfo always holds an Integer
			// under curCsId for setCusts to compare with equals.
			curCsId = 0;
		}
		visitorInfo.put("curCsId", curCsId);
		if(curCsId!=null){
			curCustInfo = getCust(curCsId);
		}
		Integer curStatus = StringUtil.getInteger(visitor.get("curStatus"));
		// Status 6 drops all visitor data: getRecId, getCurStatus and getCurCsId then return null
		// until new visitor data arrives.
		if(curStatus!=null&&curStatus==6){//关闭会话，清空数据
			visitorInfo = null;
		}
		
	}
	
	public Map getVisitorInfo() {
		
		return visitorInfo;
	}
	
	public boolean isShield() {
		
		return isShield;
	}
	public void setShield(boolean isShield) {
		
		this.isShield = isShield;
	}
	public void setCusts(List<Map> custs) {
		if(custs==null){
			return;
		}
		this.custs = custs;
		if(visitorInfo!=null){
			Iterator<Map> iterator = custs.iterator();
			while (iterator.hasNext()) {
				Map cust = iterator.next();
				Object custId = visitorInfo.get("curCsId");
				// Integer.equals matches only when the agent's custId is also an Integer of the
				// same value; the first match wins.
				if(custId!=null&&custId.equals(cust.get("custId"))){
					curCustInfo = cust;
					break;
				}
				
			}
			
		}
		KSUtil.print("KSData custs:"+custs);
		
	}
	public String getCustCurName() {
		if(curCustInfo==null){
			return "";
		}
		return (String) curCustInfo.get("nickName");
	}
	
	public Map getCust(Integer curCsId) {
		
		Iterator<Map> iterator = custs.iterator();
		while (iterator.hasNext()) {
			Map cust = iterator.next();
			if(curCsId.equals(cust.get("custId"))){
				return cust;
			}
			
		}
		return null;
	}
	public Long getRecId(){
		if(visitorInfo!=null){
			return StringUtil.getLong(visitorInfo.get("recId"));
		}
		return null;
	}
	public String getVisitorId(Context context){
		if(visitorInfo!=null){
			if(visitorInfo.get("visitorId")==null){
				// Without a stored visitorId, the id is the MD5 of appKey followed by the device
				// unique id, which stays the same for the same app and device.
				return MD5.MD5Encode(appInfo.get("appKey")+KSUtil.getUniqueId(context));
			}
			return (String)visitorInfo.get("visitorId");
		}
		return MD5.MD5Encode(appInfo.get("appKey")+KSUtil.getUniqueId(context));
	}
	
	public String getVisitorName(){
		if(visitorInfo!=null){
			return (String)visitorInfo.get("visitorName");
		}
		return "";
	}
	
	public Integer getCurStatus(){
		if(visitorInfo!=null){
			return StringUtil.getInteger(visitorInfo.get("curStatus"));
		}
		return null;
	}
	
	public Integer getCurCsId(){
		if(visitorInfo!=null){
			return StringUtil.getInteger(visitorInfo.get("curCsId"));
		}
		return null;
	}
	
	public Integer getCompId(){
		if(appInfo!=null){
			return StringUtil.getInteger(appInfo.get("compId"));
		}
		return null;
	}
	
	/**
	 * True only when noLogo is present and StringUtil converts it to Boolean.TRUE; absent or
	 * unconvertible values give false.
	 */
	public boolean getNoLogo(){
		if(ksConfig==null){
			return false;
		}
		if(ksConfig.get("noLogo")!=null){
			return Boolean.TRUE.equals(StringUtil.getBoolean(ksConfig.get("noLogo")));
		}else {
			return false;
		}
		
	}
	
}
