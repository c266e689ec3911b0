/*
 * Builds the pages of a looping ad carousel. Each page is an ImageView that shows an ad's image
 * and, when the ad carries at least one gofor entry, opens a screen chosen by that first entry's
 * type and cate. instantiateItem maps the pager position onto the ad list, reads the saved city id
 * from SharedPreferencesUtils, and attaches a click listener that routes to a web page, a product
 * list, a product detail or a section home screen. The ad list and the activity come from the
 * SimpPagerAdapter base, and the city id is shared across all pages through one field.
 */
package com.melneza.weilv.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melneza.touris.activity.TourisHomeActivity;
import com.melneza.touris.activity.TourisListActivity;
import com.melneza.touris.activity.TouristDetailActivity;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.CruiseDetailsActivity;
import com.melneza.weilv.activity.CruiseHomeActivity;
import com.melneza.weilv.activity.CruiseListActivity;
import com.melneza.weilv.activity.StudyTourDetailsActivity;
import com.melneza.weilv.activity.StudyTourHomeActivity;
import com.melneza.weilv.activity.StudyTourListActivity;
import com.melneza.weilv.activity.TicketDetailsActivity;
import com.melneza.weilv.activity.TicketHomeActivity;
import com.melneza.weilv.activity.TicketListActivity;
import com.melneza.weilv.activity.VisaDetailsActivity;
import com.melneza.weilv.activity.VisaHomeActivity;
import com.melneza.weilv.activity.VisaListActivity;
import com.melneza.weilv.activity.WebActivity;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.NewADBean;
import com.melneza.weilv.net.SimpPagerAdapter;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.util.List;

public class ScrollAdAdapter extends SimpPagerAdapter<NewADBean> {
    /**
     * Refreshed from preferences each time a page with gofor entries is built, and read only when
     * a click happens, so a tap on any page uses the value read by the most recently built such
     * page.
     */
    private String city_id;
    public ScrollAdAdapter(List<NewADBean> datas,
			Activity activity) {
		super(datas, activity);
    }
    
    @Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		// Wraps the pager position onto the list so positions past the end repeat the ads; for
		// example, position 7 with 3 ads gives index 1.
		int finalPosition = position % datas.size();
		// Without an activity there is nothing to build views with or start screens from, so a
		// bare Object is returned and nothing is added to the container.
		if (activity == null )
			return new Object();
		else {
			view = new ImageView(activity);
			
			// Ads with no gofor entries get no click action; in every other case only the first
			// gofor entry is used for routing.
			if (datas.get(finalPosition).getGofor() == null
					|| datas.get(finalPosition).getGofor().size() == 0) {
			    view.setOnClickListener( null);
			} else {
			    // Captured as final so the click listener can read it later; the routing decision
			    // is made when the page is tapped, not when it is built.
			    final String type = datas.get(finalPosition).getGofor()
					.get(0).getType();

			 // The default passed is the key string itself, so a missing preference yields that
			 // string rather than null.
			 city_id = (String) SharedPreferencesUtils
						.getParam(activity,"city_id", "city_id");
			    
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Routing branches first on type (page, list, detail, index) and then on
						// cate "1" to "5"; any other type or cate starts nothing.
						if ("page".equals(type)) {
							Intent intent = new Intent(activity,
									WebActivity.class);
							// The new-task flag is set only on this web page route.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundle = new Bundle();
							// The web screen gets the gofor link as url, the ad's own title, and a
							// back flag set to true.
							intent.putExtra("url", datas.get
									(finalPosition)
									.getGofor().get(0)
									.getLink());
							intent.putExtra("title",datas.get
									(finalPosition).getTitle());
							intent.putExtra("back", true);
							intent.putExtras(bundle);
							activity
									.startActivity(intent);
						} else if ("list".equals(type)) {
							if (datas.get
									(finalPosition)
									.getGofor().get(0).getCate().equals("1")) {
								Intent intent = new Intent(activity,
										TourisListActivity.class);
								// The city name comes from the saved new_city preference,
								// defaulting to 郑州, with the 市 character removed before it is
								// sent.
								intent.putExtra("cityname", ((String)SharedPreferencesUtils
												.getParam(activity, "new_city", "郑州")).replace("市", ""));
								Bundle bundle = new Bundle();
								// A non-empty tour_cate selects the category search: tag "5",
								// route_type set to tour_cate, and destination codes. Otherwise
								// the else branch searches by keyword with tag "4", search_type
								// "2" and the fixed route_type "-11".
								if(datas.get
										(finalPosition)
										.getGofor().get(0).getTour_cate() != null && GeneralUtil.strNotNull(datas.get
												(finalPosition)
												.getGofor().get(0).getTour_cate())){
									bundle.putString(
											"tag",
											"5");
									bundle.putString("tourlisttitle","旅游产品");
									datas.get
											(finalPosition)
											.getGofor().get(0).getTour_cate();
									bundle.putString(
											"route_type",
											datas.get
													(finalPosition)
													.getGofor().get(0).getTour_cate());
									
								
									// Each destination value keeps only the text before the first
									// '-', so "12-Name" becomes "12"; a value without '-' is kept
									// whole.
									bundle.putString(
											"d_province",
											datas.get
													(finalPosition)
													.getGofor().get(0).getD_province().split("-")[0]);
									bundle.putString(
											"d_country",
											datas.get
													(finalPosition)
													.getGofor().get(0).getD_country().split("-")[0]);
									bundle.putString(
											"d_city",
											datas.get
													(finalPosition)
													.getGofor().get(0).getD_city().split("-")[0]);
								}else{
									intent.putExtra(
											"tag",
											"4");
									intent.putExtra("title",datas.get
													(finalPosition)
													.getGofor().get(0).getKeyword());
									intent.putExtra(
											"search_type",
											"2");
									// Sends the city id held in the field, not the city_id_bj
									// preference that the visa route reads.
									intent.putExtra(
											"city_id",
											city_id);
									
									intent.putExtra(
											"route_type",
											"-11");
									intent.putExtra("tourlisttitle",datas.get
											(finalPosition)
											.getGofor().get(0).getKeyword());
								}
								
								// Bundle entries are merged into the intent's extras here, so the
								// tour_cate keys end up alongside cityname.
								intent.putExtras(bundle);
								activity
										.startActivity(intent);
							} else if (datas.get
									(finalPosition).getGofor()
									.get(0).getCate().equals("2")) {
								Intent intent = new Intent(activity,
										VisaListActivity.class);
								Bundle bundle = new Bundle();
								intent.putExtra("country_id", datas.get
										(finalPosition)
										.getGofor().get(0).getVisa_country());
								// The visa list gets its city from the separate city_id_bj
								// preference, which is empty when unset.
								intent.putExtra("city_id", (String) SharedPreferencesUtils
										.getParam(
												activity,
												"city_id_bj",
												""));
								intent.putExtras(bundle);
								activity
										.startActivity(intent);
							} else if (datas.get
									(finalPosition).getGofor()
									.get(0).getCate().equals("3")) {
								Intent intent = new Intent(activity,
										CruiseListActivity.class);
								Bundle bundle = new Bundle();
								intent.putExtra("line_id", datas.get
										(finalPosition)
										.getGofor().get(0).getCruise_line());
								intent.putExtras(bundle);
								activity
										.startActivity(intent);
							} else if (datas.get
									(finalPosition).getGofor()
									.get(0).getCate().equals("4")) {
								Intent intent = new Intent(activity,
										StudyTourListActivity.class);
								Bundle bundle = new Bundle();
								intent.putExtra("type_name", datas.get
										(finalPosition)
										.getGofor().get(0).getYoosure_type());
								// Takes the part after the first '-'. A d_country without a name
								// part sends no d_name.
								String[] spd_country = datas.get
										(finalPosition)
										.getGofor().get(0).getD_country().split("-");
								if (spd_country.length > 1) {
									intent.putExtra("d_name", spd_country[1]);
								}
								intent.putExtra("type", 4);
								intent.putExtras(bundle);
								activity
										.startActivity(intent);
							
							} else if (datas.get
									(finalPosition).getGofor()
									.get(0).getCate().equals("5")) {
									Intent intent = new Intent(activity,
										TicketListActivity.class);
								Bundle bundle = new Bundle();
								
								// Ticket lists are narrowed by the most specific destination
								// present: city first, then province, then the yoosure type name.
								String d_province = datas.get
										(finalPosition).getGofor()
										.get(0).getD_province();
								String[] spd_province = d_province.split("-");
								
								String ticketcity_id = datas.get
								(finalPosition).getGofor()
								.get(0).getD_city();
								String[] spd_city = ticketcity_id.split("-");
								
								String type_name = datas.get
								(finalPosition).getGofor()
								.get(0).getYoosure_type();
								// Here the part after the first '-' is sent, unlike the tour list,
								// which sends the part before it; for "12-Name" the cityname is
								// "Name".
								if(ticketcity_id!=null&&!"".equals(ticketcity_id)){
									intent.putExtra("type", 4);
									intent.putExtra("cityname", spd_city[1]);
								}else if((ticketcity_id==null||"".equals(ticketcity_id))&&d_province!=null&&!"".equals(d_province)){
									intent.putExtra("type", 2);
									intent.putExtra("province", spd_province[1]);
								}else if((ticketcity_id==null||"".equals(ticketcity_id))&&(d_province==null||"".equals(d_province))&&type_name!=null){
									intent.putExtra("type", 1);
									intent.putExtra("title", type_name);
								}
								intent.putExtras(bundle);
								activity
										.startActivity(intent);
							}
						} else if ("detail".equals(type)) {
							// Detail routes pass the same product_id under the key each detail
							// screen reads: pid, id, product_id, id and ticket_id for cate "1" to
							// "5".
							if (datas.get
										(finalPosition).getGofor()
										.get(0).getCate().equals("1")) {
									Intent intent = new Intent(activity,
											TouristDetailActivity.class);
									intent.putExtra("pid", datas.get
										(finalPosition).getGofor()
										.get(0).getProduct_id());
									
									activity
											.startActivity(intent);
							} else if (datas.get
										(finalPosition).getGofor()
										.get(0).getCate().equals("2")) {
									Intent intent = new Intent(activity,
											VisaDetailsActivity.class);
									intent.putExtra("id", datas.get
										(finalPosition).getGofor()
										.get(0).getProduct_id());
									
									activity
											.startActivity(intent);
							} else if (datas.get
										(finalPosition).getGofor()
										.get(0).getCate().equals("3")) {

									Intent intent = new Intent(activity,
											CruiseDetailsActivity.class);
									intent.putExtra("product_id", datas.get
										(finalPosition).getGofor()
										.get(0).getProduct_id());
									activity
											.startActivity(intent);
							} else if (datas.get
										(finalPosition).getGofor()
										.get(0).getCate().equals("4")) {

									Intent intent = new Intent(activity,
											StudyTourDetailsActivity.class);
									intent.putExtra("id", datas.get
										(finalPosition).getGofor()
										.get(0).getProduct_id());
									activity
											.startActivity(intent);
							} else if (datas.get
										(finalPosition).getGofor()
										.get(0).getCate().equals("5")){
									Intent intent = new Intent(activity,
											TicketDetailsActivity.class);
									intent.putExtra("ticket_id", datas.get
										(finalPosition).getGofor()
										.get(0).getProduct_id());
									activity
											.startActivity(intent);
							}
						} else if ("index".equals(type)) {
							// Index routes open the matching category's home screen with no
							// extras.
							if (datas.get
										(finalPosition).getGofor()
										.get(0).getCate().equals("1")) {
									Intent intent = new Intent(activity,
											TourisHomeActivity.class);
									activity
									.startActivity(intent);	
							} else if (datas.get
										(finalPosition).getGofor()
										.get(0).getCate().equals("2")) {
									Intent intent = new Intent(activity,
											VisaHomeActivity.class);
									activity
									.startActivity(intent);	
							} else if (datas.get
										(finalPosition).getGofor()
										.get(0).getCate().equals("3")) {
									Intent intent = new Intent(activity,
											CruiseHomeActivity.class);
									activity
									.startActivity(intent);	
							} else if (datas.get
										(finalPosition).getGofor()
										.get(0).getCate().equals("4")) {
									Intent intent = new Intent(activity,
											StudyTourHomeActivity.class);
									activity
									.startActivity(intent);	
							} else if (datas.get
										(finalPosition).getGofor()
										.get(0).getCate().equals("5")) {
									Intent intent = new Intent(activity,
											TicketHomeActivity.class);
									activity
									.startActivity(intent);	
							}
						}
					}
				});
			}
			((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
			((ImageView) view)
			.setBackgroundResource(R.drawable.default_image_desc);
			
			// The placeholder background set above stays behind the image. The loader is asked to
			// load only when src is non-empty, so an ad without a source shows just the
			// placeholder.
			if (GeneralUtil.strNotNull(datas.get(finalPosition)
					.getSrc()))
				WeilvApplication.imLoader.displayImage(datas.get
						(finalPosition).getSrc(),
						(ImageView) view,
						WeilvApplication.options);
		}
			
		// The view is added to the container and also returned, so the pager uses the view itself
		// as the key for this page.
		container.addView(view);
		return view;
	}

}
