/*
 * Pages between a login fragment and a registration fragment in a LoginViewPage and changes the
 * title bar text to match. The title and right-hand text views are kept in static fields so other
 * code can change them and visiableRight can toggle the right one; onDestroy drops them only if
 * they still belong to this instance. Tapping the right text runs currentItem, which cross-fades
 * the two pages and moves to the other one when the fade-out ends. Horizontal flings on the login
 * page call into NewLoginFragment.
 */
package com.melneza.weilv.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.ActivitysManager;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.fragment.NewLoginFragment;
import com.melneza.weilv.fragment.RegisterFragment;
import com.melneza.weilv.widget.LoginViewPage;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class NewLoginActivity extends BaseActivity implements GestureDetector.OnGestureListener {
	private ArrayList<Fragment> list;
	private Fragment login;
	private Fragment register;
	private FragmentManager manager;
	private LoginViewPage viewPage;
	/**
	 * Static; initView sets it, and the animation callbacks and any outside caller read it. It is
	 * null after this instance is destroyed unless another instance has set it.
	 */
	public static TextView mtv_title;
	private LinearLayout ll_back;
	public static TextView mRight_txt;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		ActivitysManager.getInstance().addActivity(this);
		initView();
		initFragment();
		initListener();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drop the static views only if they still belong to this instance.
		if (mtv_title != null && mtv_title == findViewById(R.id.tv_title)) {
			mtv_title = null;
		}
		if (mRight_txt != null && mRight_txt == findViewById(R.id.tv_right)) {
			mRight_txt = null;
		}
	}

	private void initView() {
		detector = new GestureDetector(this, this);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		// initView must run before initFragment, which uses both static views when the intent asks
		// for the registration page.
		mRight_txt = (TextView) findViewById(R.id.tv_right);
		mRight_txt.setText("注册");
		mtv_title = (TextView) findViewById(R.id.tv_title);
		mtv_title.setText("会员登录");
	}

	private void initFragment() {
		list = new ArrayList<Fragment>();
		login = new NewLoginFragment();
		register = new RegisterFragment();

		list.add(login);
		list.add(register);
		manager = getSupportFragmentManager();
		viewPage = (LoginViewPage) findViewById(R.id.viewpage);
		viewPage.setManager(manager);
		viewPage.setFragments(list);
		// A TYPE of "register" opens page 1 with the right text hidden; any other value, or none,
		// stays on the login page.
		String type = getIntent().getStringExtra("TYPE");
		if("register".equals(type)){
			mRight_txt.setVisibility(View.GONE);
			mtv_title.setText("手机号注册");
			viewPage.setCurrentItem(1);
		}
	}

	private void initListener() {
		mRight_txt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The keyboard is asked to show and then hidden for this view's window, so it ends
				// closed before the pages change.
				InputMethodManager imm = (InputMethodManager) v
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(v,
						InputMethodManager.SHOW_FORCED);
				imm.hideSoftInputFromWindow(
						v.getWindowToken(), 0);
				currentItem();
			}
		});
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) v
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(v,
						InputMethodManager.SHOW_FORCED);
				imm.hideSoftInputFromWindow(
						v.getWindowToken(), 0);
				NewLoginActivity.this.finish();
			}
		});
	}

	/**
	 * Fades the incoming page from 0 to 1 at once over the default duration and fades the current
	 * page out over 150 ms. Only when that fade ends does it set the title texts and move the
	 * pager. For example, on page 0 the register view fades in and the login view fades out, then
	 * the texts change and the pager goes to 1.
	 */
	public void currentItem() {
		int item = viewPage.getCurrentItem();
		final View view0 = login.getView();
		final View view1 = register.getView();

		final ObjectAnimator anim0 = ObjectAnimator.ofFloat(view0, "alpha",
				1.0f, 0.0f).setDuration(150);
		ObjectAnimator anim0_alpha = ObjectAnimator.ofFloat(view1, "alpha",
				1.0f, 0.0f).setDuration(150);

		if (item == 0) {
			ObjectAnimator anim1_alpha = ObjectAnimator.ofFloat(view1, "alpha",
					0f, 1.0f);
			anim1_alpha.start();

			anim0.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {

				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					NewLoginActivity.mRight_txt.setText("返回登录");
					NewLoginActivity.mtv_title.setText("手机号注册");
					viewPage.setCurrentItem(1);
				}

				@Override
				public void onAnimationCancel(Animator arg0) {

				}
			});
			anim0.start();
		} else {
			ObjectAnimator anim1_alpha = ObjectAnimator.ofFloat(view0, "alpha",
					0.0f, 1.0f);
			anim1_alpha.start();

			anim0_alpha.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {

				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					NewLoginActivity.mtv_title.setText("登录");
					NewLoginActivity.mRight_txt.setText("注册");
					viewPage.setCurrentItem(0);
				}

				@Override
				public void onAnimationCancel(Animator arg0) {

				}
			});
			anim0_alpha.start();
		}
	}

	/**
	 * Needs mRight_txt set by a live instance; it takes a View visibility constant such as VISIBLE
	 * or GONE.
	 */
	public static void visiableRight(int visiable){
		mRight_txt.setVisibility(visiable);
	}
	

	GestureDetector detector;

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Activity touches reach here only when no view consumed them; the detector turns them
		// into the callbacks below.
		return detector.onTouchEvent(me);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Hides the keyboard for whichever view has focus; with no focused view nothing happens,
		// and returning false leaves the tap unconsumed.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only the login page reacts to flings. A fling that ends more than 120 px left of its
		// start calls changeAssistant, and one that ends more than 120 px right calls
		// changeMember. The velocity check passes for any nonzero horizontal speed. Example: a
		// start x of 400 and an end x of 250 give 150 > 120, so changeAssistant runs.
		int curr = viewPage.getCurrentItem();
		if (curr == 0) {

			final float FLING_MIN_DISTANCE = 120;
			final float FLING_MIN_VELOCITY = 0;

			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				if (login != null) {
					((NewLoginFragment) login).changeAssistant();
				}
			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				if (login != null) {
					((NewLoginFragment) login).changeMember();
				}
			}

		}

		return false;
	}

}
