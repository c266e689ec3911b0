/*
 * Holds one dish of a self-drive dining shop; it is filled from server JSON and carried between
 * screens as Serializable. Beside the server fields it has two order fields. FoodInfoFragment's
 * buttons keep orderCount between 0 and maxOrderCount, and FillInOrderActivity sends orderCount
 * and price for each dish. The raw images texts and the parsed lists are separate fields, so
 * setting one never updates the other. Ingredients_images adds no fields to StoreIngredientsResult
 * and only gives it a type nested here.
 */
package com.melneza.weilv.activity.activitydriveeat;

import com.melneza.weilv.activity.activitydriveeat.result.StoreIngredientsResult;
import java.io.Serializable;
import java.util.List;

/**
 * 自驾吃商家的一道菜。也由 fastjson 按接口字段名直接解析，所以字段名与接口一致；
 * images、ingredients_images 是接口给的 JSON 数组文本，解析后放进 imagesList、ingredients_imagesList。
 * orderCount 是点菜时选的份数，maxOrderCount 是还能点的份数（库存减销量）。
 */
public class Food implements Serializable {

	/**
	 * A fixed version id, so Food objects put into Intent extras deserialize as the same class.
	 */
	private static final long serialVersionUID = 1L;

	private String id; // 菜品ID
	private String features_eat_partner_id; // 商家ID
	private String features_eat_partner_member_id; // 商家会员ID
	private String describe; // 菜名
	private String images; // 图片（JSON 数组文本）
	/**
	 * FoodInfoFragment reads only this parsed list, showing its first entry; it does not read the
	 * images text.
	 */
	private List<String> imagesList; // 图片
	private String ingredients_images; // 主材料图片（JSON 数组文本）
	private List<Ingredients_images> ingredients_imagesList; // 主材料图片
	private String type; // 分类
	private float original_price; // 原价
	private float price; // 售价
	private float commission; // 佣金
	/**
	 * Combined with sales as max(number - sales, 0) to give the remaining portions shown on the
	 * detail page.
	 */
	private int number; // 库存
	private int sales; // 销量
	private String status; // 状态
	private String create_time; // 创建时间
	private String last_time; // 修改时间
	private String is_main_product; // 是否主打菜 1：是
	/**
	 * Not a server field. FoodInfoFragment changes it in steps of one, and FillInOrderActivity
	 * sends it as each product's nums.
	 */
	private int orderCount; // 已点份数
	/**
	 * Upper bound checked by the plus button; with 0 here and nothing ordered, the plus button
	 * shows the out-of-stock toast.
	 */
	private int maxOrderCount; // 可点份数

	/**
	 * No-argument constructor for JSON parsing that creates the object first and then calls the
	 * setters.
	 */
	public Food() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFeatures_eat_partner_id() {
		return features_eat_partner_id;
	}

	public void setFeatures_eat_partner_id(String features_eat_partner_id) {
		this.features_eat_partner_id = features_eat_partner_id;
	}

	public String getFeatures_eat_partner_member_id() {
		return features_eat_partner_member_id;
	}

	public void setFeatures_eat_partner_member_id(String features_eat_partner_member_id) {
		this.features_eat_partner_member_id = features_eat_partner_member_id;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public List<String> getImagesList() {
		return imagesList;
	}

	public void setImagesList(List<String> imagesList) {
		this.imagesList = imagesList;
	}

	public String getIngredients_images() {
		return ingredients_images;
	}

	public void setIngredients_images(String ingredients_images) {
		this.ingredients_images = ingredients_images;
	}

	public List<Ingredients_images> getIngredients_imagesList() {
		return ingredients_imagesList;
	}

	public void setIngredients_imagesList(List<Ingredients_images> ingredients_imagesList) {
		this.ingredients_imagesList = ingredients_imagesList;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public float getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(float original_price) {
		this.original_price = original_price;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getCommission() {
		return commission;
	}

	public void setCommission(float commission) {
		this.commission = commission;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getSales() {
		return sales;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getLast_time() {
		return last_time;
	}

	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}

	public String getIs_main_product() {
		return is_main_product;
	}

	public void setIs_main_product(String is_main_product) {
		this.is_main_product = is_main_product;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public int getMaxOrderCount() {
		return maxOrderCount;
	}

	public void setMaxOrderCount(int maxOrderCount) {
		this.maxOrderCount = maxOrderCount;
	}

	/**
	 * 一张主材料图片，字段同 StoreIngredientsResult（src、describe）。
	 */
	public static class Ingredients_images extends StoreIngredientsResult {

		private static final long serialVersionUID = 1L;

		public Ingredients_images() {
		}

		/**
		 * Hands both values to the parent constructor; the ingredient rows later read src and
		 * describe directly.
		 */
		public Ingredients_images(String src, String describe) {
			super(src, describe);
		}
	}
}
