/*
 * Money-entry keypad bound to a TextView. On each press it reads the view's text, removes the hint
 * text, puts "￥" in front of any non-empty value and writes the edited value back. It accepts at
 * most one decimal point and two decimal digits; after that only backspace, close and ok respond.
 * The close and ok keys leave the text alone and only notify the listeners set through
 * setDissmissKeyListener and setOKKeyListener, so both listeners must be set before those keys are
 * pressed. setListenView chooses the target view; until it is called only those two keys act.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;

public class Customkeyboard2 extends LinearLayout implements View.OnClickListener {

	private TextView butOne, butTwo, butThree, butFour, butFive, butSix,
			butSenven, butEight, butNine, butZero, butDot,butOk;
	private LinearLayout butDismiss;
	private ImageView butBack;
	private String text;
	private String toastInfo = "";
	private OnMyKeyListener dismissListener;//点击关闭按钮
	private OnMyKeyListener okListener;//点击确定按钮
	private TextView myView;
	private Context context;

	public static final int RULE = 3;

	public Customkeyboard2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 查找某个xml布局资源 并解析xml文件 返回与该xml文件对应的LayoutInflater
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 获得LayoutInflater实例
		inflater.inflate(R.layout.custom_keyboard2, this);// 该方法有两个参数
															// 参数一是待解析
															// 的 View 对象
															// ，参数二是View的父布局。
															// 返回值就为一个View对象,就是嵌入在父布局里面的;
		this.context = context;
		// initView must follow the inflate call, because it looks up the keys among the inflated
		// children.
		initView();
	}

	// 实例化所有控件
	private void initView() {
		butOne = (TextView) findViewById(R.id.one);
		butTwo = (TextView) findViewById(R.id.two);
		butThree = (TextView) findViewById(R.id.three);
		butFour = (TextView) findViewById(R.id.four);
		butFive = (TextView) findViewById(R.id.five);
		butSix = (TextView) findViewById(R.id.six);
		butSenven = (TextView) findViewById(R.id.seven);
		butEight = (TextView) findViewById(R.id.eight);
		butNine = (TextView) findViewById(R.id.nine);
		butZero = (TextView) findViewById(R.id.zero);
		butDot = (TextView) findViewById(R.id.dot);
		// 消失
		butDismiss = (LinearLayout) findViewById(R.id.down);
		// 退格
		butBack = (ImageView) findViewById(R.id.back);
		// 完成
		butOk = (TextView) findViewById(R.id.ok);

		setOnClick();
	}

	// 添加事件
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
		butDot.setOnClickListener(this);
		butBack.setOnClickListener(this);
		butOk.setOnClickListener(this);
		butDismiss.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With no bound view, only the down and ok keys do anything: down notifies dismissListener,
		// ok notifies okListener.
		if(myView==null){
			if(v.getId()==R.id.down){
				dismissListener.onKeyClick();
			}else if(v.getId()==R.id.ok){
				okListener.onKeyClick();
			}
			return;
		}
		// The hint is the text that gets stripped, so a view whose text equals its hint is edited
		// as if empty.
		if(myView.getHint()!=null){
			toastInfo = myView.getHint().toString(); 
		}
		this.text = myView.getText().toString().trim();
		this.text = text.replaceAll(toastInfo, "");
		
		// Adds the currency sign once, e.g. "12" becomes "￥12". Empty text stays empty, so the
		// first digit is written without the sign and gains it on the next press: "1" then
		// pressing 2 gives "￥12".
		if(text!=null&&!text.equals("")&&text.indexOf("￥")<0){
			this.text = "￥"+this.text;
		}
		// 已有两位小数时只允许退格、收起和确定
		if(text.indexOf(".")>0&&text.substring(text.indexOf(".")+1, text.length()).length()>=2){
			if(v.getId()!=R.id.back&&v.getId()!=R.id.down&&v.getId()!=R.id.ok){
				return;
			}
		}
		switch (v.getId()) {
		case R.id.one:
			myView.setText(text + "1");
			break;
		case R.id.two:
			myView.setText(text + "2");
			break;
		case R.id.three:
			myView.setText(text + "3");
			break;
		case R.id.dot:
			// A second point is refused; on empty text the point is written on its own as ".".
			if(text.indexOf(".")<0){
				myView.setText(text + ".");
			}
			break;
		case R.id.four:
			myView.setText(this.text + "4");
			break;
		case R.id.five:
			myView.setText(text + "5");
			break;
		case R.id.six:
			myView.setText(text + "6");
			break;
		case R.id.seven:
			myView.setText(this.text + "7");
			break;
		case R.id.eight:
			myView.setText(text + "8");
			break;
		case R.id.nine:
			myView.setText(text + "9");
			break;
		case R.id.zero:
			myView.setText(text + "0");
			break;
		case R.id.back:
			// Spaces are removed before the last character is deleted, e.g. "￥12.3" becomes
			// "￥12.", and on "￥" alone the sign itself is removed.
			text = text.replaceAll(" ", "");
			if (this.text.length() > 0) {
				this.text = text.substring(0, this.text.length() - 1);
			}
			myView.setText(text);
			break;
		// The close key notifies dismissListener and leaves the input as it is.
		case R.id.down:
			dismissListener.onKeyClick();
			break;
		case R.id.ok:
			okListener.onKeyClick();
			break;
		}
	}

	public void setDissmissKeyListener(OnMyKeyListener listener) {
		dismissListener = listener;
	}
	public void setOKKeyListener(OnMyKeyListener listener){
		okListener = listener;
	}
	
	public void setListenView(TextView view){
		myView = view;
	}
	 /**
	  * A single no-argument callback type, used for both the close and the ok key.
	  */
	 public interface  OnMyKeyListener{
		 public void onKeyClick();
	 }
}
