/*
 * Groups what one booked flight leg needs: the flight summary, the start and end PortBean, the
 * chosen CabListBean with its price, and two strings. Writing it with Java serialization also
 * needs PortBean and CabListBean to be serializable.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;

public class PlaneOrderBackBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * PlaneOrderPostResultBean.getProduct_name reads the start and end port names through this
	 * field, so it must be non-null for any leg in that list.
	 */
	private PlaneBaseBean planeBaseBean;
	private PortBean sPort;
	private PortBean ePort;
	private CabListBean cabListBean;	//具体的价格
	private String oneperson;
	private String leixing;
	
	
	
	/**
	 * Stores every reference as given, with no copies and no null checks.
	 */
	public PlaneOrderBackBean(PlaneBaseBean planeBaseBean, PortBean sPort,
			PortBean ePort, CabListBean cabListBean, String oneperson,
			String leixing) {
		super();
		this.planeBaseBean = planeBaseBean;
		this.sPort = sPort;
		this.ePort = ePort;
		this.cabListBean = cabListBean;
		this.oneperson = oneperson;
		this.leixing = leixing;
	}
	public PlaneBaseBean getPlaneBaseBean() {
		return planeBaseBean;
	}
	public void setPlaneBaseBean(PlaneBaseBean planeBaseBean) {
		this.planeBaseBean = planeBaseBean;
	}
	public PortBean getsPort() {
		return sPort;
	}
	public void setsPort(PortBean sPort) {
		this.sPort = sPort;
	}
	public PortBean getePort() {
		return ePort;
	}
	public void setePort(PortBean ePort) {
		this.ePort = ePort;
	}
	public CabListBean getCabListBean() {
		return cabListBean;
	}
	public void setCabListBean(CabListBean cabListBean) {
		this.cabListBean = cabListBean;
	}
	public String getOneperson() {
		return oneperson;
	}
	public void setOneperson(String oneperson) {
		this.oneperson = oneperson;
	}
	public String getLeixing() {
		return leixing;
	}
	public void setLeixing(String leixing) {
		this.leixing = leixing;
	}
	
	
}
