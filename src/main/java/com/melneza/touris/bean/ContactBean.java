/*
 * Serializable contact record of name, phone and id; the transient photo Uri is dropped when
 * serialized.
 */
package com.melneza.touris.bean;

import android.net.Uri;

import java.io.Serializable;

public class ContactBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String name;
	public String phone;
	public transient Uri photo;
	public Long id;
}
