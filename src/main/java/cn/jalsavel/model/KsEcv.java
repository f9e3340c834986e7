/*
 * Holds a member's number, name and phone, which KSHttp.vip copies into the vip object sent with
 * each member, goods and order request.
 */
package cn.jalsavel.model;

/**
 * VIP会员信息
 */
public class KsEcv {
	private String vipNo;//会员编号
	private String vipName;//会员名称
	private String vipPhone;//会员电话

	/**
	 * Fields left null are not written by KSHttp's json helper, so they are not sent to the
	 * server.
	 */
	public KsEcv() {
	}

	public KsEcv(String vipNo, String vipName, String vipPhone) {
		this.vipNo = vipNo;
		this.vipName = vipName;
		this.vipPhone = vipPhone;
	}

	public String getVipNo() {
		return vipNo;
	}

	public void setVipNo(String vipNo) {
		this.vipNo = vipNo;
	}

	public String getVipName() {
		return vipName;
	}

	public void setVipName(String vipName) {
		this.vipName = vipName;
	}

	public String getVipPhone() {
		return vipPhone;
	}

	public void setVipPhone(String vipPhone) {
		this.vipPhone = vipPhone;
	}
}
