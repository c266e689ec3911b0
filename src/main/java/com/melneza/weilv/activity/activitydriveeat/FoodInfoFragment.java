/*
 * Shows one dish and, when hosted by DriveMenuActivity, lets the user change its count and go on
 * to the order form. The dish is either passed in the arguments or looked up in the menu's section
 * map by section and position. A dish found by lookup is the object the menu holds, so count
 * changes also apply to the menu. refreshOrderList rebuilds the cart from every menu section and
 * updates the count buttons, the cart list and the total; submitOrder calls it again to get the
 * fee. Listeners are set only in ordering mode, which keeps the casts to DriveMenuActivity in the
 * click paths valid.
 */
package com.melneza.weilv.activity.activitydriveeat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.NewLoginActivity;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 菜品详情。两种用法：
 * 商家菜单页 showFoodInfo 传 "section"/"position"，菜品取自菜单页的分类表，可加减份数并提交订单；
 * FoodInfoActivity 传 "one"（Food）和 "onlyDetail"，只显示详情。
 */
public class FoodInfoFragment extends BaseFragment {

	private Food food;
	private boolean onlyDetail;
	private ImageView iv_food_img;
	private TextView tv_food_name, tv_food_price, tv_food_price_old, tv_food_sales, tv_food_remain;
	private LinearLayout ll_ingredients;
	private View ll_order_bar, ll_count, item_lv_cruiseroom_adult_sub, item_lv_cruiseroom_adult_plus;
	private TextView item_lv_cruiseroom_adult_count, tv_totalprice;
	private View btn_order_submit, cruise_totalfee_rl;
	private ListView lv_order_foods;
	/**
	 * Dishes with a count above zero across the whole menu. It is rebuilt by refreshOrderList and
	 * shared with the cart adapter and the Intent to FillInOrderActivity.
	 */
	private ArrayList<Food> orderFoods = new ArrayList<Food>();
	private FoodFeeDetailAdapter priceDetailAdapter;
	/**
	 * Total portions ordered, recomputed together with orderFoods; submitOrder reads it right
	 * after calling refreshOrderList.
	 */
	private int foodCount = 0;

	@Override
	protected View initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.food_info, null);
		iv_food_img = (ImageView) rootView.findViewById(R.id.iv_food_img);
		tv_food_name = (TextView) rootView.findViewById(R.id.tv_food_name);
		tv_food_price = (TextView) rootView.findViewById(R.id.tv_food_price);
		tv_food_price_old = (TextView) rootView.findViewById(R.id.tv_food_price_old);
		tv_food_sales = (TextView) rootView.findViewById(R.id.tv_food_sales);
		tv_food_remain = (TextView) rootView.findViewById(R.id.tv_food_remain);
		ll_ingredients = (LinearLayout) rootView.findViewById(R.id.ll_ingredients);
		ll_order_bar = rootView.findViewById(R.id.ll_order_bar);
		ll_count = rootView.findViewById(R.id.ll_count);
		item_lv_cruiseroom_adult_sub = rootView.findViewById(R.id.item_lv_cruiseroom_adult_sub);
		item_lv_cruiseroom_adult_plus = rootView.findViewById(R.id.item_lv_cruiseroom_adult_plus);
		item_lv_cruiseroom_adult_count = (TextView) rootView.findViewById(R.id.item_lv_cruiseroom_adult_count);
		tv_totalprice = (TextView) rootView.findViewById(R.id.tv_totalprice);
		btn_order_submit = rootView.findViewById(R.id.btn_order_submit);
		cruise_totalfee_rl = rootView.findViewById(R.id.cruise_totalfee_rl);
		lv_order_foods = (ListView) rootView.findViewById(R.id.lv_order_foods);
		return rootView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// A missing flag reads as false, so a fragment hosted by the menu defaults to ordering
		// mode.
		onlyDetail = args != null && args.getBoolean("onlyDetail", false);
		// A dish passed under "one" is used ahead of the section lookup.
		if (args != null && args.getSerializable("one") != null) {
			food = (Food) args.getSerializable("one");
		} else if (args != null && getActivity() instanceof DriveMenuActivity) {
			DriveMenuActivity menu = (DriveMenuActivity) getActivity();
			// The section index picks a key from menu.sections, and that key's list in hashMap
			// holds the dish at the given position. An index out of range throws here.
			String section = menu.sections.get(args.getInt("section"));
			food = menu.hashMap.get(section).get(args.getInt("position"));
		}
		// Without a dish the views stay empty, and setListener also returns early, so no button
		// can act on a null food.
		if (food == null) {
			return;
		}
		showFood();
		// Detail-only mode, or a host other than the menu, hides both the order bar and the count
		// controls.
		if (onlyDetail || !(getActivity() instanceof DriveMenuActivity)) {
			ll_order_bar.setVisibility(View.GONE);
			ll_count.setVisibility(View.GONE);
		} else {
			priceDetailAdapter = new FoodFeeDetailAdapter(orderFoods, this);
			lv_order_foods.setAdapter(priceDetailAdapter);
			refreshOrderList();
		}
	}

	private void showFood() {
		List<String> images = food.getImagesList();
		if (images != null && images.size() > 0) {
			WeilvApplication.imLoader.displayImage(images.get(0), iv_food_img, WeilvApplication.options);
		}
		tv_food_name.setText(food.getDescribe());
		tv_food_price.setText("￥" + food.getPrice());
		tv_food_price_old.setText("￥" + food.getOriginal_price());
		tv_food_sales.setText("月售" + food.getSales() + "份");
		// Remaining portions, never negative. Example: number 20 and sales 15 give 5, and the
		// label is shown; number 30 and sales 15 give 15, which is above 10, so the label is made
		// INVISIBLE but still takes its space.
		int leftNum = Math.max(food.getNumber() - food.getSales(), 0);
		tv_food_remain.setText("仅剩" + leftNum + "份");
		tv_food_remain.setVisibility(leftNum > 10 ? View.INVISIBLE : View.VISIBLE);
		// 主材料：每张图片带一段说明
		ll_ingredients.removeAllViews();
		List<Food.Ingredients_images> ingredients = food.getIngredients_imagesList();
		if (ingredients != null) {
			for (Food.Ingredients_images ingre : ingredients) {
				View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_drive_food_img, ll_ingredients, false);
				ImageView img = (ImageView) item.findViewById(R.id.iv_ingre_img);
				TextView describe = (TextView) item.findViewById(R.id.tv_ingre_describe);
				if (GeneralUtil.strNotNull(ingre.src)) {
					WeilvApplication.imLoader.displayImage(ingre.src, img, WeilvApplication.options);
				}
				describe.setText(ingre.describe);
				ll_ingredients.addView(item);
			}
		}
	}

	@Override
	protected void setListener() {
		if (food == null || onlyDetail || !(getActivity() instanceof DriveMenuActivity)) {
			return;
		}
		item_lv_cruiseroom_adult_sub.setOnClickListener(this);
		item_lv_cruiseroom_adult_plus.setOnClickListener(this);
		btn_order_submit.setOnClickListener(this);
		cruise_totalfee_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_lv_cruiseroom_adult_sub:
			if (food.getOrderCount() > 0) {
				food.setOrderCount(food.getOrderCount() - 1);
				refreshOrderList();
			}
			break;
		case R.id.item_lv_cruiseroom_adult_plus:
			// With nothing ordered and no stock at all, the out-of-stock toast shows. Otherwise,
			// reaching maxOrderCount shows the limit toast; for example, with a maximum of 3 and 3
			// ordered, a fourth is refused.
			if (food.getOrderCount() == 0 && food.getMaxOrderCount() == 0) {
				Toast.makeText(getActivity(), "对不起，剩余不足！", Toast.LENGTH_SHORT).show();
			} else if (food.getOrderCount() >= food.getMaxOrderCount()) {
				Toast.makeText(getActivity(), "对不起，不能超过剩余数量！", Toast.LENGTH_SHORT).show();
			} else {
				food.setOrderCount(food.getOrderCount() + 1);
				refreshOrderList();
			}
			break;
		case R.id.cruise_totalfee_rl:
			// Toggles the cart list under the total; isShown is also false when a parent view is
			// hidden.
			lv_order_foods.setVisibility(lv_order_foods.isShown() ? View.GONE : View.VISIBLE);
			break;
		case R.id.btn_order_submit:
			submitOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * 与菜单页相同：未登录先去登录，没有点菜时提示，否则去填写订单
	 */
	private void submitOrder() {
		String member_id = (String) SharedPreferencesUtils.getParam(WeilvApplication.getApplication(), "uid", "");
		// The preference default is "", so an empty id means no user is logged in.
		if (member_id.isEmpty()) {
			GeneralUtil.toastShow(WeilvApplication.getApplication(), "请先登录！");
			startActivity(new Intent(getActivity(), NewLoginActivity.class));
			return;
		}
		// Recomputed so that the fee and foodCount reflect the current counts of every menu dish
		// before deciding.
		float fee = refreshOrderList();
		if (foodCount <= 0) {
			Toast.makeText(getActivity(), "您没有选择商品~~", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(getActivity(), FillInOrderActivity.class);
		intent.putExtra("listFoods", orderFoods);
		intent.putExtra("fee", fee);
		intent.putExtra("shopId", ((DriveMenuActivity) getActivity()).shopId);
		startActivity(intent);
	}

	/**
	 * 按菜单页全部分类（"0" 招牌菜是重复的，不计）重算购物车，返回保留两位小数的总价
	 */
	public float refreshOrderList() {
		item_lv_cruiseroom_adult_count.setText(food.getOrderCount() + "");
		// Each button gets its greyed background at its bound: minus at 0, plus at maxOrderCount.
		item_lv_cruiseroom_adult_sub.setBackgroundResource(food.getOrderCount() == 0
				? R.drawable.order_nonminus_bg : R.drawable.order_minus_bg);
		item_lv_cruiseroom_adult_plus.setBackgroundResource(food.getOrderCount() >= food.getMaxOrderCount()
				? R.drawable.order_nonplus_bg : R.drawable.order_plus_bg);
		orderFoods.clear();
		foodCount = 0;
		BigDecimal fee = BigDecimal.ZERO;
		DriveMenuActivity menu = (DriveMenuActivity) getActivity();
		for (String section : menu.sections) {
			if ("0".equals(section)) {
				continue;
			}
			for (Food f : menu.hashMap.get(section)) {
				if (f.getOrderCount() > 0) {
					orderFoods.add(f);
					// The price goes through its decimal string so the float's binary error is not
					// multiplied. Example: 12.5 × 2 plus 8.8 × 1 gives 33.8, which scale 2 makes
					// 33.80, shown as ￥33.8.
					fee = fee.add(new BigDecimal(f.getPrice() + "").multiply(new BigDecimal(f.getOrderCount())));
					foodCount += f.getOrderCount();
				}
			}
		}
		if (priceDetailAdapter != null) {
			priceDetailAdapter.notifyDataSetChanged();
		}
		float total = fee.setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
		// A zero total leaves the price text empty rather than showing ￥0.0.
		tv_totalprice.setText(total > 0 ? "￥" + total : "");
		return total;
	}
}
