/*
 * Checks IdCheckUtil.IDCardValidate on Chinese resident ID numbers, run under Robolectric. It
 * accepts 18-digit numbers with a correct check digit, with X in either case and surrounding
 * whitespace ignored, as well as 15-digit numbers. It rejects null, empty input, wrong lengths,
 * misplaced letters, impossible or future birth dates, wrong check digits and unknown leading
 * region codes.
 */
package com.melneza.weilv.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 身份证号校验：常用旅客、会员资料和管家建档在证件类型为身份证时都靠它拦下错号
 */
@RunWith(RobolectricTestRunner.class)
public class IdCheckUtilTest {

	@Test
	public void acceptsEighteenDigitNumbersWithTheRightCheckDigit() {
		// In 18-digit numbers the birth date is digits 7 to 14, here 19900307.
		assertTrue(IdCheckUtil.IDCardValidate("410102199003071230"));
		assertTrue(IdCheckUtil.IDCardValidate("11010519491231002X"));
		// 末位 X 大小写都行，首尾空白不算
		assertTrue(IdCheckUtil.IDCardValidate("11010519491231002x"));
		assertTrue(IdCheckUtil.IDCardValidate(" 410102199003071230 "));
		// 闰年 2 月 29 日
		assertTrue(IdCheckUtil.IDCardValidate("440304200002294568"));
	}

	@Test
	public void acceptsOldFifteenDigitNumbers() {
		// In a 15-digit number the birth date is six digits, yymmdd, in the 1900s, so 900307 is
		// 1990-03-07.
		assertTrue(IdCheckUtil.IDCardValidate("410102900307123"));
	}

	@Test
	public void rejectsWrongLengthOrCharacters() {
		assertFalse(IdCheckUtil.IDCardValidate(null));
		assertFalse(IdCheckUtil.IDCardValidate(""));
		assertFalse(IdCheckUtil.IDCardValidate("41010219900307123"));
		assertFalse(IdCheckUtil.IDCardValidate("4101021990030712301"));
		assertFalse(IdCheckUtil.IDCardValidate("41010219900307123A"));
		// An X anywhere but the last place of an 18-digit number is refused, and so is an X ending
		// a 15-digit number.
		assertFalse(IdCheckUtil.IDCardValidate("4101021990X3071230"));
		assertFalse(IdCheckUtil.IDCardValidate("41010290030712X"));
	}

	@Test
	public void rejectsImpossibleOrFutureBirthDates() {
		// 1999-02-30，校验码本身是对的
		assertFalse(IdCheckUtil.IDCardValidate("410102199902301239"));
		// 2099 年出生
		assertFalse(IdCheckUtil.IDCardValidate("410102209901011236"));
		// 15 位：1999-02-30、1990-13-07
		assertFalse(IdCheckUtil.IDCardValidate("410102990230123"));
		// Month 13 fails the date check even though the length and characters are valid.
		assertFalse(IdCheckUtil.IDCardValidate("410102901307123"));
	}

	@Test
	public void rejectsAWrongCheckDigitOrUnknownRegion() {
		// These are the digits of the first accepted number with only the check digit changed.
		assertFalse(IdCheckUtil.IDCardValidate("410102199003071231"));
		// A final 0 is refused where the check character should be X.
		assertFalse(IdCheckUtil.IDCardValidate("110105194912310020"));
		// 前两位 99 不是省级代码，校验码是对的
		assertFalse(IdCheckUtil.IDCardValidate("990102199003071233"));
	}
}
