/*
 * Describes one visa document requirement with an id, a type, a name and the address where the
 * document can be found, all as strings set by the single constructor.
 */
package com.melneza.weilv.bean;

/**
 * 签证办理所需的一份资料（如照片要求），path 为资料地址。
 */
public class InformationBean {

	private String id; // 资料ID
	private String type; // 类型
	private String path; // 资料地址
	private String name; // 名称

	/**
	 * The only constructor takes all four Strings in the order id, type, path, name. A mixed-up
	 * order still compiles.
	 */
	public InformationBean(String id, String type, String path, String name) {
		this.id = id;
		this.type = type;
		this.path = path;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
