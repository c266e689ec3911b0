package com.melneza.weilv.widget.swipemenuListView;

/**
 * 为每一行创建左滑菜单：在 create 里往 menu 添加 SwipeMenuItem。
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
