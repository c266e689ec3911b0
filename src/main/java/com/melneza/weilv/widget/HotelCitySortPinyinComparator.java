package com.melneza.weilv.widget;

import com.melneza.weilv.bean.Hotel.HotelCityInfo;

import java.util.Comparator;

public class HotelCitySortPinyinComparator implements Comparator<HotelCityInfo> {

	@Override
	public int compare(HotelCityInfo o1, HotelCityInfo o2) {
			// "@" always sorts first and "#" last; other keys use plain string order, so "@" < "A"
			// < "#". Equal keys compare as 0.
			if (o1.getKey().equals(o2.getKey())) {
				return 0;
			} else if (o1.getKey().equals("@")
        || o2.getKey().equals("#")) {
				return -1;
			} else if(o1.getKey().equals("#")||o2.getKey().equals("@")){
				return 1;
			}
			else {
				return o1.getKey().compareTo(o2.getKey());
			}
	}
	
}
