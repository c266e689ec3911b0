/*
 * Serializable holder of a numeric state and a message string.
 */
package com.melneza.weilv.base;

import java.io.Serializable;

public class BaseResult implements Serializable {
	public int state;


	public String msg;
	private static final long serialVersionUID = 1L;

}
