/*
 * Enum with the two share theme constants, CLASSIC and SKYBLUE.
 */
package com.melneza.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC, SKYBLUE
}
