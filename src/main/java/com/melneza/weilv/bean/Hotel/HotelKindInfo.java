package com.melneza.weilv.bean.Hotel;

/**
 * 酒店筛选信息（星级、名称、品牌）接口的 Data，由 fastjson 解析。调用方目前只取整个对象，不读其中的字段。
 */
public class HotelKindInfo {
}
