/*
 * A checked exception that only carries a message.
 */
package com.melneza.weilv.util;

/**
 * 自定义异常
 */
public class NoTextViewException extends java.lang.Exception {
	private static final long serialVersionUID = 1L;

	public NoTextViewException(String message){
		super(message);
	}
}
