/*
 * Holds one order's number, status and amount, which KSHttp.order copies into the JSON sent by the
 * place, update and batch-update requests.
 */
package cn.jalsavel.model;

/**
 * 订单信息
 */
public class KsEco {
	private String orderNo;//订单编号
	private int orderStatus;//订单状态
	private float orderPrice;//订单金额

	/**
	 * The no-argument constructor leaves orderNo null, status 0 and price 0.0.
	 */
	public KsEco() {
	}

	public KsEco(String orderNo, int orderStatus, float orderPrice) {
		this.orderNo = orderNo;
		this.orderStatus = orderStatus;
		this.orderPrice = orderPrice;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public float getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(float orderPrice) {
		this.orderPrice = orderPrice;
	}
}
