package com.melneza.weilv.bean.HouseKeeper;

/**
 * 首页摘要中的一位合作伙伴，字段同合作伙伴列表项 PartnerListItemInfo。
 */
public class PartnerInfo extends PartnerListItemInfo {
}
