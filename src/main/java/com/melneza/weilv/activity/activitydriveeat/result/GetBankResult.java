/*
 * Response wrapper holding a state code, a message and bank entries split into two lists of
 * OneBank.
 */
package com.melneza.weilv.activity.activitydriveeat.result;

import java.io.Serializable;
import java.util.List;

public class GetBankResult implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int state;
	public String msg;
	public Data data;
	
	public class Data implements Serializable{
		public List<OneBank> hot;
		public List<OneBank> other;
	}
}
