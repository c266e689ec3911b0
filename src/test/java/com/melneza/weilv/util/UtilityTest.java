package com.melneza.weilv.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 资料表单的手机号、邮箱校验
 */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	@Test
	public void mobileNumbersAreElevenDigitsStartingWithOneAndThreeToNine() {
		assertTrue(Utility.checkMobile("13812345678"));
		assertTrue(Utility.checkMobile("19912345678"));
		assertFalse(Utility.checkMobile("12812345678"));
		assertFalse(Utility.checkMobile("1381234567"));
		assertFalse(Utility.checkMobile("138123456789"));
		// 调用处先去掉空格再校验
		assertFalse(Utility.checkMobile("138 1234 5678"));
		assertFalse(Utility.checkMobile("1381234567a"));
		assertFalse(Utility.checkMobile(""));
		assertFalse(Utility.checkMobile(null));
	}

	@Test
	public void emailsNeedANameADomainAndALetterSuffix() {
		assertTrue(Utility.isEmail("zhang.san@example.com"));
		assertTrue(Utility.isEmail("li_si+trip@mail.example.cn"));
		assertFalse(Utility.isEmail("zhangsan"));
		assertFalse(Utility.isEmail("zhangsan@example"));
		assertFalse(Utility.isEmail("@example.com"));
		assertFalse(Utility.isEmail("zhangsan@example.c"));
		assertFalse(Utility.isEmail("zhang san@example.com"));
		assertFalse(Utility.isEmail(null));
	}
}
