/*
 * Plain data holder for one row of the region table, with public fields matching the columns that
 * AreaUtil reads.
 */
package com.melneza.weilv.base.area;

/**
 * 实体类
 */

public class Region{
	public int region_id;
	public int parent_id;
	public String region_name;		
	public int region_type;
	public String py;
	public int recommended;
	public String prefix;
	public int  is_open;
	/**
	 * Arguments put region_name third, before region_type.
	 */
	public Region(int region_id, int parent_id, String region_name,
			int region_type, String py, int recommended, String prefix,
			int is_open) {
		super();
		this.region_id = region_id;
		this.parent_id = parent_id;
		this.region_name = region_name;
		this.region_type = region_type;
		this.py = py;
		this.recommended = recommended;
		this.prefix = prefix;
		this.is_open = is_open;
	}
	
			
}
