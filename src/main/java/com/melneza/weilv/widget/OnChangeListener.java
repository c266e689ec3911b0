/*
 * Callback for page changes that receives the newly selected page position.
 */
package com.melneza.weilv.widget;

public interface OnChangeListener {
	/**页面切换(position是标记选中的page)*/
	public void onChangeListener(int position);
}
