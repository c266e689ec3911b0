/*
 * Hosts four bottom tabs and swaps fragments in one container by hiding every fragment and then
 * adding or showing the one for the chosen tab. Clicks, saved-state restore and onResume all go
 * through setTabSelection. For the second tab it reads login, usergroup and assistant_id to choose
 * between the housekeeper list and detail fragments. curTabIdx and curTabViewRes record the
 * current tab so onSaveInstanceState can restore it, and a back press must be repeated within two
 * seconds to end the process.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.melneza.weilv.R;
import com.melneza.weilv.fragment.FourHomeFragment;
import com.melneza.weilv.fragment.FragmentHouseKeeperDetail;
import com.melneza.weilv.fragment.FragmentHouseKeeperList;
import com.melneza.weilv.fragment.OrderFormFragment;
import com.melneza.weilv.fragment.PersonalFragment;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

public class NEWFragmentActivitys extends FragmentActivity implements
		View.OnClickListener {

	private View btn1, btn2, btn3, btn4;
	/**
	 * Starts at -1, meaning no tab yet, so the first onClick(btn1) from initData always passes the
	 * curTabIdx != 0 guard and builds the home fragment.
	 */
	private int curTabIdx = -1;
	/**
	 * Holds the view id of the last clicked tab; it is saved and later passed to findViewById to
	 * reselect that button after recreation.
	 */
	private int curTabViewRes = 0;
	private FragmentManager fragmentManager;
	private Context context;
	private String usergroup;
	private String assistant_id;
	/**
	 * Fragment 首页指南
	 */
	private FourHomeFragment fourHomeFragment;
	private OrderFormFragment orderFormFragment;
	private PersonalFragment newpersonalFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Passing null keeps the fragment manager from restoring old fragments, so the fragment
		// fields, which start null, match what is attached and setTabSelection rebuilds the
		// restored tab.
		super.onCreate(null);
		fragmentManager = getSupportFragmentManager();
		initView();
		initListener();
		initData();
		// initData has already shown tab 0; this switches to the saved tab, marks its button, and
		// refreshes the personal header if that fragment exists.
		if (savedInstanceState != null) {
			setTabSelection(savedInstanceState.getInt("curTabIdx"));
			findViewById(savedInstanceState.getInt("curTabViewRes"))
					.setSelected(true);
			if (newpersonalFragment != null) {
				newpersonalFragment.updateHeader(NEWFragmentActivitys.this);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("curTabIdx", curTabIdx);
		outState.putInt("curTabViewRes", curTabViewRes);
	}

	private void initView() {
		setContentView(R.layout.new_activity_fragment);
		btn1 = findViewById(R.id.new_home_act_tab_home);
		btn2 = findViewById(R.id.new_home_act_tab_housekeeper);
		btn3 = findViewById(R.id.new_home_act_tab_order);
		btn4 = findViewById(R.id.new_home_act_tab_my);
	}

	private void initData() {
		context = getApplication();
		usergroup = (String) SharedPreferencesUtils.getParam(context,
				"usergroup", "member");
		// A missing assistant_id yields the string "assistant_id", which is not "0", so a
		// signed-in member is sent to the detail fragment.
		assistant_id = (String) SharedPreferencesUtils.getParam(context,
				"assistant_id", "assistant_id");
		onClick(btn1);
	}

	private void initListener() {
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		curTabViewRes = v.getId();
		switch (v.getId()) {
		case R.id.new_home_act_tab_home:
			// Clicking the tab already shown does nothing, so its fragment is not hidden and
			// re-shown in a new transaction.
			if (curTabIdx != 0) {
				setTabSelection(0);
				v.setSelected(true);
			}
			break;
		case R.id.new_home_act_tab_housekeeper:
			if (curTabIdx != 1) {
				setTabSelection(1);
				v.setSelected(true);
			}
			break;
		case R.id.new_home_act_tab_order:
			if (curTabIdx != 2) {
				setTabSelection(2);
				v.setSelected(true);
			}
			break;
		case R.id.new_home_act_tab_my:
			if (curTabIdx != 3) {
				setTabSelection(3);
				v.setSelected(true);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Preferences are read again because login may have changed while this activity was
		// paused; the housekeeper tab, if current, is rebuilt to match.
		usergroup = (String) SharedPreferencesUtils.getParam(context,
				"usergroup", "member");
		assistant_id = (String) SharedPreferencesUtils.getParam(context,
				"assistant_id", "assistant_id");
		
		if(curTabIdx == 1){
			setTabSelection(1);
			btn2.setSelected(true);
		}
	}

	/**
	 * Hides all fragments, deselects all buttons and records index, then adds the tab's fragment
	 * on first use or shows the existing one, all in one transaction. An index outside 0..3 leaves
	 * everything hidden. Callers mark the button selected after this returns.
	 */
	public void setTabSelection(int index) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 隐藏所有fragment
		resetTabsState(transaction);
		curTabIdx = index;
		switch (index) {
		case 0:
			// When the "new_login" flag is set and the home fragment already has its
			// pull-to-refresh view, a header refresh runs and the flag is cleared; without that
			// view the flag stays set for a later call.
			if ("new_login".equals((String) SharedPreferencesUtils.getParam(
					context, "new_login", ""))) {
				if (fourHomeFragment != null
						&& fourHomeFragment.mPullToRefreshView != null) {
					fourHomeFragment
							.onHeaderRefresh(fourHomeFragment.mPullToRefreshView);
					SharedPreferencesUtils.setParam(context, "new_login", "");
				}
			}
			if (fourHomeFragment == null) {
				fourHomeFragment = new FourHomeFragment();
				transaction.add(R.id.fragmentactivity, fourHomeFragment);
			} else {
				transaction.show(fourHomeFragment);
			}
			break;
		case 1:// 管家
			// Both housekeeper fragments are removed and the fields cleared on every call, so the
			// null checks below always hold and a fresh fragment is built from the current
			// preferences each time.
			if (housekeeperlist != null) {
				transaction.remove(housekeeperlist);
			}
			if (housekeeperdetail != null) {
				transaction.remove(housekeeperdetail);
			}
			housekeeperlist = null;
			housekeeperdetail = null;
			if ((Boolean) SharedPreferencesUtils.getParam(context, "logined",
					false)) {
				// For example, signed in as usergroup "member" with assistant_id "0" gives the
				// list, and assistant_id "7" gives the detail; signed out always gives the list. A
				// signed-in usergroup other than "member" or "assistant" adds neither fragment.
				if ("member".equals(usergroup) && "0".equals(assistant_id)) {
					if (housekeeperlist == null) {
						housekeeperlist = new FragmentHouseKeeperList();
						transaction.add(R.id.fragmentactivity, housekeeperlist);
					} else {
						transaction.show(housekeeperlist);
					}
				} else if ("member".equals(usergroup)
						&& !"0".equals(assistant_id)) {
					if (housekeeperdetail == null) {
						housekeeperdetail = new FragmentHouseKeeperDetail();
						transaction
								.add(R.id.fragmentactivity, housekeeperdetail);
					} else {
						transaction.show(housekeeperdetail);
					}
				} else if ("assistant".equals(usergroup) && "0".equals(assistant_id)) {
					if (housekeeperlist == null) {
						housekeeperlist = new FragmentHouseKeeperList();
						transaction
								.add(R.id.fragmentactivity, housekeeperlist);
					} else {
						transaction.show(housekeeperlist);
					}
				} else if ("assistant".equals(usergroup)
						&& !"0".equals(assistant_id)) {
					if (housekeeperdetail == null) {
						housekeeperdetail = new FragmentHouseKeeperDetail();
						transaction
								.add(R.id.fragmentactivity, housekeeperdetail);
					} else {
						transaction.show(housekeeperdetail);
					}
				}
			} else{
				if (housekeeperlist == null) {
					housekeeperlist = new FragmentHouseKeeperList();
					transaction.add(R.id.fragmentactivity, housekeeperlist);
				} else {
					transaction.show(housekeeperlist);
				}
			}
			break;
		case 2:// 订单
			if (orderFormFragment == null) {
				orderFormFragment = new OrderFormFragment();
				transaction.add(R.id.fragmentactivity, orderFormFragment);
			} else {
				transaction.show(orderFormFragment);
			}
			break;
		case 3:// 我的
			if (newpersonalFragment == null) {
				newpersonalFragment = new PersonalFragment();
				transaction.add(R.id.fragmentactivity, newpersonalFragment);
			} else {
				transaction.show(newpersonalFragment);
			}
			break;
		default:
			break;
		}
		// commitAllowingStateLoss does not throw when called after onSaveInstanceState; such a
		// change is not kept in the saved state.
		transaction.commitAllowingStateLoss();
	}

	private FragmentHouseKeeperList housekeeperlist;
	private FragmentHouseKeeperDetail housekeeperdetail;

	// 将fragment都隐藏起来
	private void resetTabsState(FragmentTransaction transaction) {
		if (fourHomeFragment != null) {
			transaction.hide(fourHomeFragment);
		}
		// Both housekeeper fragments are hidden whatever the login, usergroup and assistant_id
		// state is now.
		if (housekeeperdetail != null) {
			transaction.hide(housekeeperdetail);
		}
		if ((Boolean) SharedPreferencesUtils.getParam(context, "logined",
				false)) {
			if (housekeeperlist != null) {
				transaction.hide(housekeeperlist);
			}
			if ("member".equals(usergroup) && "0".equals(assistant_id)) {
				if (housekeeperlist != null) {
					transaction.hide(housekeeperlist);
				}
			} else if ("member".equals(usergroup) && !"0".equals(assistant_id)) {
				if (housekeeperdetail != null) {
					transaction.hide(housekeeperdetail);
				}
			} else if ("assistant".equals(usergroup) && "0".equals(assistant_id)) {
				if (housekeeperlist != null) {
					transaction.hide(housekeeperlist);
				}
			} else if ("assistant".equals(usergroup)
					&& !"0".equals(assistant_id)) {
				if (housekeeperdetail != null) {
					transaction.hide(housekeeperdetail);
				}
			}
		} else{
			if (housekeeperlist != null) {
				transaction.hide(housekeeperlist);
			}
		}
		if (orderFormFragment != null) {
			transaction.hide(orderFormFragment);
		}
		if (newpersonalFragment != null) {
			transaction.hide(newpersonalFragment);
		}
		// All buttons are deselected here so that the caller's setSelected(true) leaves exactly
		// one highlighted.
		btn1.setSelected(false);
		btn2.setSelected(false);
		btn3.setSelected(false);
		btn4.setSelected(false);
	}

	/**
	 * Static, so every instance of this activity shares these flags; onDestroy resets them.
	 */
	private static Boolean isExit = false;

	private static Boolean hasTask = false;

	Timer tExit = new Timer();

	/**
	 * Clears both flags; the timer runs it two seconds after the first back press, so a later
	 * press starts over.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			isExit = false;
			hasTask = false;
		}
	};

	@Override
	protected void onDestroy() {
		// Cancels any pending reset, then clears the flags directly because the cancelled task
		// will not run.
		tExit.cancel();
		isExit = false;
		hasTask = false;
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key events are consumed on both down and up, but only the first down of a press
		// counts, not auto-repeat. The first counted press sets isExit and schedules the reset,
		// and a second within 2000 ms ends the process through System.exit(0).
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				if (!isExit) {
					isExit = true;
					Toast.makeText(this, "再次点击退出应用", Toast.LENGTH_SHORT).show();
					if (!hasTask) {
						hasTask = true;
						tExit.schedule(new TimerTask() {
							@Override
							public void run() {
								task.run();
							}
						}, 2000);
					}
				} else {
					System.exit(0);
					finish();
				}
			}
			return true;
		}
		return false;
	}
}
