/*
 * Runs a two-pane menu: a category list on the left (DesListAdapter) and a pinned-header dish list
 * on the right (DriveMenuAdapter), both built from the sections and Food map held by
 * DriveMenuActivity. Section key "0" is shown alone: when it is selected on the left, the right
 * side holds only that section; otherwise it holds every other section. Tapping the left list
 * jumps the right list, scrolling the right list moves the left selection, and isScroll stops the
 * two from feeding back. refreshOrderList rebuilds the cart from every Food with a positive order
 * count and sums the price; submit passes that cart on to the order form.
 */
package com.melneza.weilv.activity.activitydriveeat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.NewLoginActivity;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.pinnedHeaderListView.PinnedHeaderListView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class DriveMenuFragment extends BaseFragment {
	private PinnedHeaderListView driveeat_menu_ll;
	private ListView driveeat_menu_llv;
	public DriveMenuAdapter driveMenuAdapter;
	private View cruise_totalfee_rl,jiantou;
	private View cruise_calculate_totalfee_detail_ll,cruise_calculate_totalfee_detail_ll2;
	private View img_nodata;
	private View btn_order_submit;
	private ListView mPriceList;
	private TextView tv_totalprice;
	/**
	 * Cleared by a left tap so the scroll that the jump causes does not reselect the left item;
	 * the next onScroll call sets it back to true.
	 */
	private boolean isScroll=true;
	/**
	 * Total quantity over all cart lines, rebuilt by refreshOrderList; submit refuses when it is
	 * zero.
	 */
	private int foodCount=0;
	/**
	 * Slides the fee detail panel up from one own-height below into place.
	 */
	private TranslateAnimation translateAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
	/**
	 * Shared with FoodFeeDetailAdapter, which is given this same list; it is cleared and refilled
	 * in place so that adapter sees the new cart.
	 */
	private ArrayList<Food> orderFoods = new ArrayList<Food>();
	/**
	 * The arrow turns 0→180 on opening and -180→0 on closing; fillAfter keeps each final angle
	 * after the 200 ms run.
	 */
	private RotateAnimation rotateAnimation=new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	private RotateAnimation rotateAnimation2=new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	private FoodFeeDetailAdapter priceDetailAdapter;
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.driveeat_menu, null);
		driveeat_menu_ll = (PinnedHeaderListView) view.findViewById(R.id.driveeat_menu_ll);
		driveeat_menu_llv = (ListView)view.findViewById(R.id.driveeat_menu_llv);
		cruise_totalfee_rl = view.findViewById(R.id.cruise_totalfee_rl);
		cruise_calculate_totalfee_detail_ll = view.findViewById(R.id.cruise_calculate_totalfee_detail_ll);
		cruise_calculate_totalfee_detail_ll2 = view.findViewById(R.id.cruise_calculate_totalfee_detail_ll2);
		img_nodata=view.findViewById(R.id.img_nodata);
		btn_order_submit = view.findViewById(R.id.btn_order_submit);
		mPriceList = (ListView) view.findViewById(R.id.cruiseelescopicContainerList);
		tv_totalprice = (TextView) view.findViewById(R.id.tv_totalprice);
		translateAnimation.setDuration(200);
		rotateAnimation.setDuration(200);
		rotateAnimation2.setDuration(200);
		rotateAnimation.setFillAfter(true);
		rotateAnimation2.setFillAfter(true);
		jiantou = view.findViewById(R.id.jiantou);
		// A true "type" extra hides the bottom button bar.
		if (getActivity().getIntent().getBooleanExtra("type", false)) {
			view.findViewById(R.id.bottom_button).setVisibility(View.INVISIBLE);
		}
		return view;
	}
	//返回左侧列表的显示内容
	public List<String> getSections(){
		// If the left selection is "0", only "0" is returned; otherwise every activity section
		// except "0", in order. desListAdapter must already exist.
		String s[]=new String[]{"1","2","3","4"};
		List<String> result=new ArrayList<String>();
		List<String> sections = ((DriveMenuActivity)getActivity()).sections;
		int selected = desListAdapter.getSelected();
		if (sections!=null&&sections.size()>0&&sections.get(selected).equals("0")) {
			result.add("0");
		}else {
			result.addAll(sections);
			result.remove("0");
		}
		return result;
	}
	//返回右侧列表的显示内容
	public LinkedHashMap<String, ArrayList<Food>> getDriveList(){
		// Mirrors getSections: only the "0" entry, or every entry but "0"; a null activity map is
		// treated as empty.
		LinkedHashMap<String, ArrayList<Food>> result=new LinkedHashMap<String, ArrayList<Food>>();
		LinkedHashMap<String, ArrayList<Food>> map = ((DriveMenuActivity)getActivity()).hashMap;
		map=(map==null)?new LinkedHashMap<String, ArrayList<Food>>():map;
		List<String> sections = ((DriveMenuActivity)getActivity()).sections;
		// With no sections there is no selection to read, so every map entry except "0" is kept.
		if ((sections==null||sections.size()==0)) {
			result.putAll(map);
			result.remove("0");
		}else {
			String sectionSelected = sections.get(desListAdapter.getSelected());
			if (sectionSelected.equals("0")) {
				result.put("0", map.get("0"));
			}else {
				result.putAll(map);
				result.remove("0");
			}
		}
		return result;
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		// The left adapter is built first because getSections and getDriveList read its selection.
		desListAdapter = new DesListAdapter(ct, ((DriveMenuActivity)getActivity()).sections);
		driveMenuAdapter = new DriveMenuAdapter(this, getSections(), getDriveList());
		priceDetailAdapter = new FoodFeeDetailAdapter(orderFoods,this);
		driveeat_menu_llv.setAdapter(desListAdapter);
		driveeat_menu_ll.setAdapter(driveMenuAdapter);
		mPriceList.setAdapter(priceDetailAdapter);
		if (((DriveMenuActivity)getActivity()).sections.size()>0) {
			img_nodata.setVisibility(View.GONE);
		}else {
			img_nodata.setVisibility(View.VISIBLE);
		}
	}
private DesListAdapter desListAdapter;

	@Override
	protected void setListener() {
		driveeat_menu_llv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
				// isScroll goes false before the jump so onScroll skips one resync.
				isScroll=false;
				desListAdapter.setSelected(position);
				//如果右侧列表内容和左侧列表内容不同，则需要刷新右侧列表
				if (!driveMenuAdapter.hasSections(desListAdapter.getItem(position))) {
					driveMenuAdapter.setData(getSections(), getDriveList());
				}
				//根据选择的内容增加偏移，适应RigthAdapter中的头部
				String sectionTxt = desListAdapter.getSections().get(position);
				// Index of the tapped key among the right list's sections; stays 0 if it is
				// absent.
				int selectposition=0;
				for (int i = 0; i < driveMenuAdapter.getSections().size(); i++) {
					if (driveMenuAdapter.getSections().get(i).equals(sectionTxt)) {
						selectposition=i;
						break;
					}
				}
				// The flat list position adds each earlier section's rows plus its header: counts
				// 3 and 5 before the target give 3+1+5+1 = 10.
				int rightSection = 0;
				for (int i = 0; i < selectposition; i++) {
					rightSection+=(driveMenuAdapter.getCountForSection(i)+1);//加上头部
				}
				driveeat_menu_ll.setSelection(rightSection);
			}
		});
		driveeat_menu_ll.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						// Maps the top visible flat position back to a section and, unless a tap
						// just moved the list, selects that key on the left and scrolls the left
						// list to it.
						int section = driveMenuAdapter.getSectionForPosition(firstVisibleItem);
						List<String> list = driveMenuAdapter.getSections();
						if(list==null||list.size()==0){
							return ;
						}
						String sectionTxt = list.get(section);
						if (isScroll&&!desListAdapter.getItem(desListAdapter.getSelected()).equals(sectionTxt)) {
								desListAdapter.setSelected(sectionTxt);
								driveeat_menu_llv.smoothScrollToPosition(((DriveMenuActivity)getActivity()).sections.indexOf(sectionTxt));
						}else {
							isScroll=true;
						}
			} 
		});
		cruise_totalfee_rl.setOnClickListener(this);
		cruise_calculate_totalfee_detail_ll.setOnClickListener(this);
		btn_order_submit.setOnClickListener(this);
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_submit:
			// An empty stored uid means nobody is logged in, so the login screen opens instead.
			String member_id = (String) SharedPreferencesUtils.getParam(WeilvApplication.getApplication(), "uid", "");
			if (member_id.isEmpty()) {
				GeneralUtil.toastShow(WeilvApplication.getApplication(), "请先登录！");
				Intent intent = new Intent(WeilvApplication.getApplication(), NewLoginActivity.class);
				startActivity(intent);
				break;
			}
			// Rebuilds the cart first so foodCount and fee match the current quantities.
			float fee = refreshOrderList();
			if (foodCount <= 0) {
				Toast.makeText(getActivity(), "您没有选择商品~~", Toast.LENGTH_SHORT).show();
				break;
			}
			if (fee>=0.0F) {
				Intent intent = new Intent(ct, FillInOrderActivity.class);
				intent.putExtra("listFoods", orderFoods);
				intent.putExtra("fee", fee);
				intent.putExtra("shopId",  ((DriveMenuActivity)getActivity()).shopId);
				startActivity(intent);
			}
			break;
		case R.id.cruise_totalfee_rl:
			swichFeeDetailVisibile();
			break;
		case R.id.cruise_calculate_totalfee_detail_ll:
			swichFeeDetailVisibile();
			break;
		default:
			break;
		}
	}
	/**
	 * isShown decides the direction; the panel slides in only when opening, while the arrow turns
	 * both ways.
	 */
	private void swichFeeDetailVisibile() {
		if (cruise_calculate_totalfee_detail_ll.isShown()) {
			cruise_calculate_totalfee_detail_ll.setVisibility(View.GONE);
			jiantou.startAnimation(rotateAnimation2);
		}else {
			cruise_calculate_totalfee_detail_ll.setVisibility(View.VISIBLE);
			cruise_calculate_totalfee_detail_ll2.startAnimation(translateAnimation);
			jiantou.startAnimation(rotateAnimation);
		}
	}
	//刷新购物车
	public float refreshOrderList(){
		// Walks the activity's sections in order, skipping key "0", and collects each Food ordered
		// more than zero times.
		orderFoods.clear();
		foodCount=0;
		float fee = 0.0f;
		for (int i = 0; i < ((DriveMenuActivity)getActivity()).sections.size(); i++) {
			String section = ((DriveMenuActivity)getActivity()).sections.get(i);
			if (section!=null&&section.equals("0")) {
				continue;
			}
			ArrayList<Food> mapFoods = ((DriveMenuActivity)getActivity()).hashMap.get(section);
			for (Food food : mapFoods) {
				if (food.getOrderCount()>0) {
				orderFoods.add(food);
				// The line cost is price × count added to the running fee, e.g. 12.5 × 3 = 37.5,
				// then 37.5 + 8.0 = 45.5.
				fee =add(multiply(food.getPrice(), food.getOrderCount()),fee);
				foodCount+=food.getOrderCount();
			}
		 }
		}
		priceDetailAdapter.notifyDataSetChanged();
		// The label shows only a positive total, unrounded; a zero total clears it.
		if (fee>0) {
			tv_totalprice.setText("￥"+ fee);
		}else {
			tv_totalprice.setText("");
		}
		// The returned fee is cut to at most two decimals by decimalFormat, e.g. 37.456 becomes
		// 37.46.
		return decimalFormat(fee);
	}
	//乘法操作
	private float multiply(float aF, float bF){
		 // Building from the float's string keeps its short decimal text, so 0.1f becomes exactly
		 // 0.1 rather than its longer binary value.
		 BigDecimal  aBD = new BigDecimal(aF+"");
		 BigDecimal  bBD = new BigDecimal(bF+"");
		 BigDecimal  multiplyedBD = aBD.multiply(bBD);
		 return multiplyedBD.floatValue();
	}
	//加法操作
	private float add(float aF, float bF){
		 // Same string-based BigDecimal conversion as multiply, so sums stay at their short
		 // decimal form before going back to float.
		 BigDecimal  aBD = new BigDecimal(aF+"");
		 BigDecimal  bBD = new BigDecimal(bF+"");
		 BigDecimal  multiplyedBD = aBD.add(bBD);
		 return multiplyedBD.floatValue();
	}
	  private float decimalFormat(float aF) {
        // "#.##" keeps at most two fraction digits with DecimalFormat's default half-even
        // rounding; Locale.US forces a '.' separator so Float.parseFloat can read it back.
        DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));   
        return Float.parseFloat(decimalFormat.format(aF));
	}
	/**
	 * Redraws both lists and the cart after the activity's shared data changes.
	 */
	public void refreshAllList() {
		driveMenuAdapter.notifyDataSetChanged();
		desListAdapter.notifyDataSetChanged();
		refreshOrderList();
	}
}
