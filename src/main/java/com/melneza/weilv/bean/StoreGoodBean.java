/*
 * Public-field record for one store item: prices and commission as doubles, flags and counts as
 * ints, and images both as String arrays and as File arrays. It has no accessors, so callers read
 * and write the fields directly.
 */
package com.melneza.weilv.bean;

import java.io.File;
import java.io.Serializable;

public class StoreGoodBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public double price;
	public double original_price;
	public String create_time;
	public int is_main_product;
	public int status;
	public int number;
	public String type;
	public String last_time;
	public double commission;
	public String describe;
	public String[] imageslist;

	public int features_eat_partner_member_id;
	public int features_eat_partner_id;
	public File[] ingredients_images;
	public String[] ingredient_images;
	public File[] images;
	public int sales;

}
