/*
 * Serializable record of one appraisal, linking an order, the appraising member and the partner,
 * with all fields held as strings.
 */
package com.melneza.weilv.activity.activitydriveeat.result;

import java.io.Serializable;

// 评价
public class Appraise implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String driving_order_driving_order_id;
	public String member_id;
	public String driving_features_eat_partner_id;
	public String driving_features_eat_partner_member_id;
	public String type;// 评价类型
	public String appraise_time;

}
