/*
 * Product record as received, with prices, counts and timestamps held as strings. toFood converts
 * it into a typed Food.
 */
package com.melneza.weilv.activity.activitydriveeat.result;

import com.melneza.weilv.activity.activitydriveeat.Food;
import com.melneza.weilv.util.DateUtil;

import java.io.Serializable;
import java.util.List;

public class StoreGoodsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String features_eat_partner_id;
	public String features_eat_partner_member_id;
	public String describe;
	public List<String> images;
	public String type;
	//原始价格
	public String original_price; 
	//售价
	public String price;
	
	//佣金
	public String commission; 

	//数量
	public String number ;

	//销售量
	public String sales;

	//创建时间
	public String create_time;

	//修改时间
	public String last_time;
	
	//是否为主商品
	public String is_main_product;
	
	public String status;
	
	
	public List<Food.Ingredients_images> ingredients_images;//	主材料图片
	
	/**
	 * Copies each field into a new Food and returns it typed as Object, so callers must cast.
	 * Prices are parsed with Float.parseFloat and counts with Integer.parseInt. Timestamps go
	 * through Long.parseLong and then DateUtil.getyyyMMddHHmm. Each numeric field must hold
	 * parsable text, or an exception is thrown before any Food is returned. For example, price
	 * "12.5" becomes 12.5f, while "abc" or a null count throws NumberFormatException.
	 */
	public Object toFood(){
		Food food = new Food();
		food.setId(id);
		food.setFeatures_eat_partner_id(features_eat_partner_id);
		food.setFeatures_eat_partner_member_id(features_eat_partner_member_id);
		food.setDescribe(describe);
		food.setImagesList(images);
		food.setType(type);
		food.setOriginal_price(Float.parseFloat(original_price));
		food.setPrice(Float.parseFloat(price));
		food.setCommission(Float.parseFloat(commission));
		food.setNumber(Integer.parseInt(number));
		food.setSales(Integer.parseInt(sales));
		food.setCreate_time(DateUtil.getyyyMMddHHmm(Long.parseLong(create_time)));
		food.setLast_time(DateUtil.getyyyMMddHHmm(Long.parseLong(last_time)));
		food.setIs_main_product(is_main_product);
		food.setIngredients_imagesList(ingredients_images);
		return food;
	}
}
