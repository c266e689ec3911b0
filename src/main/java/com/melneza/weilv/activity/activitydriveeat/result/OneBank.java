/*
 * Serializable bank entry with name, pinyin, first and image strings, listed in GetBankResult.
 */
package com.melneza.weilv.activity.activitydriveeat.result;

import java.io.Serializable;

public class OneBank implements Serializable{
	private static final long serialVersionUID = 1L;
	public String name;
	public String pinyin;
	public String first;
	public String image;
	
	
}
