/*
 * Holds one recommended product on the details page: id, name, thumbnail and adult price, each a
 * string with plain accessors.
 */
package com.melneza.touris.bean;

/**
 * 旅游产品详情里推荐的其它产品。
 */
public class TourisDetailsTJproducts {

	private String product_id; // 产品ID
	private String product_name; // 产品名称
	private String thumb; // 缩略图
	/**
	 * The price is text, so sums or formatting need parsing first.
	 */
	private String adult_price; // 成人价

	public TourisDetailsTJproducts() {
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getAdult_price() {
		return adult_price;
	}

	public void setAdult_price(String adult_price) {
		this.adult_price = adult_price;
	}
}
