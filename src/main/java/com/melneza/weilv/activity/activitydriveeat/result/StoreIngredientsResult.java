/*
 * Serializable pair of an image source and a description. It has an empty constructor and one that
 * sets both fields.
 */
package com.melneza.weilv.activity.activitydriveeat.result;

import java.io.Serializable;

public class StoreIngredientsResult implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String src;
	public String describe;
	
	public StoreIngredientsResult(){};
	public StoreIngredientsResult(String src,String describe){
		this.src = src;
		this.describe = describe;
	}
}
