/*
 * Numeric keypad overlay that edits a bound TextView in place. On each key press it reads the
 * view's text, strips the placeholder string, puts a space after every three digits and writes the
 * result back, allowing at most twelve digits. setOnPresskeyboard binds the target view and
 * callback and must be called before any key is pressed, since onClick reads both. show and
 * dismiss toggle visibility with enter and exit animations. The ok key dismisses the keyboard and
 * hands the digits, with spaces removed, to the callback.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.util.NoTextViewException;

public class Customkeyboard extends RelativeLayout implements View.OnClickListener {

	private Button	butOne, butTwo, butThree, butFour, butFive,butSix, 
					butSenven,butEight, butNine,butZero,  butClear;
	private ImageView butBack,butOk;
	private String text;
	/**
	 * Text stripped from the view's contents before each edit; the default removes nothing.
	 */
	private String toastInfo = "";
	private boolean isShow = false;
	private Context context;
	private Animation enterAnim;
	private Animation exitAnim;
	private OnPresskeyboard key;
	private TextView myView;
	
	public static final int RULE = 3;
	
	public Customkeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 查找某个xml布局资源 并解析xml文件 返回与该xml文件对应的LayoutInflater
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 获得LayoutInflater实例
		inflater.inflate(R.layout.custom_keyboard, this);// 该方法有两个参数
															// 参数一是待解析
															// 的 View 对象
															// ，参数二是View的父布局。
															// 返回值就为一个View对象,就是嵌入在父布局里面的;
		this.context = context;
		// initView must follow the inflate call, because it looks up the keys among the inflated
		// children.
		initView();
	}

	public void setToastInfo(String toastInfo) {
		this.toastInfo = toastInfo;
	}

	
	/**
	 * The type check runs before anything is stored, so a rejected call leaves any earlier binding
	 * in place.
	 */
	public void setOnPresskeyboard(OnPresskeyboard key,View view) throws NoTextViewException {
		if (!(view instanceof TextView)) {
			throw new NoTextViewException("参数view \u5FC5\u987B\u662FTextView");
		}

		this.key = key;
		this.myView = (TextView) view;
	}

	private void initView() {
		// The keyboard starts hidden until show() is called.
		setVisibility(View.GONE);

		butOne = (Button) findViewById(R.id.but_one);
		butTwo = (Button) findViewById(R.id.but_two);
		butThree = (Button) findViewById(R.id.but_thr);
		butFour = (Button) findViewById(R.id.but_four);
		butFive = (Button) findViewById(R.id.but_five);
		butSix = (Button) findViewById(R.id.but_six);
		butSenven = (Button) findViewById(R.id.but_senven);
		butEight = (Button) findViewById(R.id.but_eight);
		butNine = (Button) findViewById(R.id.but_nine);
		butZero = (Button) findViewById(R.id.but_zero);
		//清除
		butClear = (Button) findViewById(R.id.but_clear);
		//退格
		butBack = (ImageView) findViewById(R.id.but_back);
		//完成
		butOk = (ImageView) findViewById(R.id.but_ok);

		isShow = false;

		enterAnim = AnimationUtils.loadAnimation(context, R.anim.anim_enter);
		// Fill-after keeps each animation's end state; dismiss() also sets the view GONE, so the
		// exit animation plays out and the view then stops taking touches.
		enterAnim.setFillAfter(true);
		exitAnim = AnimationUtils.loadAnimation(context, R.anim.anim_exit);
		exitAnim.setFillAfter(true);
		setOnClick();
	}

	private void setOnClick() {
		butOne.setOnClickListener(this);
		butTwo.setOnClickListener(this);
		butThree.setOnClickListener(this);
		butFour.setOnClickListener(this);
		butFive.setOnClickListener(this);
		butSix.setOnClickListener(this);
		butSenven.setOnClickListener(this);
		butEight.setOnClickListener(this);
		butNine.setOnClickListener(this);
		butZero.setOnClickListener(this);
		butClear.setOnClickListener(this);
		butBack.setOnClickListener(this);
		butOk.setOnClickListener(this);
	}

	private boolean verifyLength(String text){
		// True once the text holds twelve or more non-space characters, e.g. "123 456 789 012" has
		// 12, so digit keys stop adding.
		return text.replaceAll(" ", "").length()>=12;
	}
	@Override
	public void onClick(View v) {
		// The text is re-read from the view on every press rather than kept here, so changes made
		// to the view elsewhere are picked up.
		this.text = myView.getText().toString().trim();
		this.text = text.replaceAll(toastInfo, "");
		// When the digit count is a multiple of three, a space is appended before the next digit,
		// e.g. "123" becomes "123 " and pressing 4 gives "123 4". On empty text the count is 0, so
		// the first digit is written as " 1", and the next read trims it back to "1".
		if((this.text.replaceAll(" ", "").length())%3==0){
			this.text = this.text+" ";
		}
		switch (v.getId()) {
		case R.id.but_one:
			if(!verifyLength(this.text))
			myView.setText(text + "1");
			break;
		case R.id.but_two:
			if(!verifyLength(this.text))
			myView.setText(text + "2");
			break;
		case R.id.but_thr:
			if(!verifyLength(this.text))
			myView.setText(text + "3");
			break;
		case R.id.but_four:
			if(!verifyLength(this.text))
			myView.setText(this.text + "4");
			break;
		case R.id.but_five:
			if(!verifyLength(this.text))
			myView.setText(text + "5");
			break;
		case R.id.but_six:
			if(!verifyLength(this.text))
			myView.setText(text + "6");
			break;
		case R.id.but_senven:
			if(!verifyLength(this.text))
			myView.setText(this.text + "7");
			break;
		case R.id.but_eight:
			if(!verifyLength(this.text))
			myView.setText(text + "8");
			break;
		case R.id.but_nine:
			if(!verifyLength(this.text))
			 myView.setText(text + "9");
			break;
		case R.id.but_clear://清除
			this.text = "";
			myView.setText(text);
			break;
		case R.id.but_zero:
			if(!verifyLength(this.text))
			myView.setText(text + "0");
			break;
		case R.id.but_back:
			// Trimming first drops the grouping space added above, so backspace removes a digit:
			// "123" is read as "123 ", trimmed to "123" and shown as "12", while "123 4" is shown
			// as "123 ".
			text = text.trim();
			if(this.text.length() != 0) {
				myView.setText(text.substring(0, this.text.length() - 1));
			}
			break;
		case R.id.but_ok:
			
			// The keyboard is hidden before the callback runs; the value passed has every space
			// removed, e.g. "123 4" gives "1234".
			this.dismiss();
			key.onPresskeyboard(this.text.replaceAll(" ", ""));
			break;
		default:
			break;
		}
	}

	/**显示*/
	public void show() {
		isShow = true;
		// Visibility is set before the animation starts so the enter animation is drawn on a
		// visible view.
		setVisibility(View.VISIBLE);
		startAnimation(enterAnim);
	}

	/**消失*/
	public void dismiss() {
		isShow = false;
		startAnimation(exitAnim);
		setVisibility(View.GONE);
	}

	public boolean isShow() {
		return isShow;
	}

}
