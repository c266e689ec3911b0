/*
 * Callback that receives the value entered on the keyboard once it is confirmed.
 */
package com.melneza.weilv.widget;

public interface OnPresskeyboard{
	
	/**回调函数 （返回键盘按下去的值）*/
	public void  onPresskeyboard(String msg);
}
