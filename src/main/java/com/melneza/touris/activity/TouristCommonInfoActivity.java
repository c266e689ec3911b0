package com.melneza.touris.activity;

/**
 * 游客常用信息
 */

public class TouristCommonInfoActivity {


}
