/*
 * A mutable record for one goods entry: its number, name, price, photo, links, quantity and a
 * free-form attribute string. The three constructors fill progressively more fields. Any field a
 * constructor skips keeps its Java default: null for the strings, 0 for goodsNum and goodsPrice.
 * Every field can be changed later through its setter. Nothing is validated or copied, so the
 * caller is responsible for keeping the values consistent.
 */
package cn.jalsavel.model;

/**
 * @Title: KsEcg
 * @Package cn.jalsavel.model
 */
public class KsEcg {
    private String goodsNo;
    private String goodsName;
    /**
     * Stored as float, so a decimal price such as 19.9 is held only approximately and may print
     * with extra digits.
     */
    private float goodsPrice;
    private String goodsPhoto;
    private String goodsLinks;
    /**
     * Stays 0 unless the seven-argument constructor or setGoodsNum sets it.
     */
    private int goodsNum;
    private String attribute;//特殊属性

    public KsEcg() {
    }

    /**
     * Leaves goodsLinks and attribute null and goodsNum at 0.
     */
    public KsEcg(String goodsNo, String goodsName, float goodsPrice, String goodsPhoto) {
    	this.goodsNo = goodsNo;
    	this.goodsName = goodsName;
    	this.goodsPrice = goodsPrice;
    	this.goodsPhoto = goodsPhoto;
    }
    
    /**
     * Fills the same fields as the seven-argument constructor except goodsNum, which stays 0.
     */
    public KsEcg(String goodsNo, String goodsName, float goodsPrice,String goodsPhoto, String goodsLinks, String attribute) {
        this.goodsNo = goodsNo;
        this.goodsName = goodsName;
        this.goodsPrice = goodsPrice;
        this.goodsPhoto = goodsPhoto;
        this.goodsLinks = goodsLinks;
        this.attribute = attribute;
    }
    
    public KsEcg(String goodsNo, String goodsName, float goodsPrice,String goodsPhoto, String goodsLinks,int goodsNum, String attribute) {
        this.goodsNo = goodsNo;
        this.goodsName = goodsName;
        this.goodsPrice = goodsPrice;
        this.goodsPhoto = goodsPhoto;
        this.goodsLinks = goodsLinks;
        this.goodsNum = goodsNum;
        this.attribute = attribute;
    }

	public String getGoodsNo() {
		return goodsNo;
	}

	public void setGoodsNo(String goodsNo) {
		this.goodsNo = goodsNo;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public float getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(float goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsPhoto() {
		return goodsPhoto;
	}

	public void setGoodsPhoto(String goodsPhoto) {
		this.goodsPhoto = goodsPhoto;
	}

	public String getGoodsLinks() {
		return goodsLinks;
	}

	public void setGoodsLinks(String goodsLinks) {
		this.goodsLinks = goodsLinks;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}
	
}
