package com.melneza.weilv.bean.HouseKeeper;

/**
 * 首页摘要中的一位管家，字段同管家列表项 HouseKeeperListItemInfo。
 */
public class HouseKeeperInfo extends HouseKeeperListItemInfo {
}
