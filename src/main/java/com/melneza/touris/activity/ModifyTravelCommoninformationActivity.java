/*
 * Lets the user edit a saved traveller's name, phone, ID number and ID type, and returns the
 * edited values to the screen that opened it. The fields start out filled from the intent extras.
 * initView binds the views, initData fills them and builds the five ID-type labels, and
 * setListener wires the clicks. onClick handles back, opens the type picker popup, or runs save.
 * The popup turns the picked label back into a numeric id_type from 1 to 5. Save checks the name,
 * then the phone, then the ID-card number, and only when all pass does it set result code 401 with
 * the extras and finish.
 */
package com.melneza.touris.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.base.adapter.TextLeftAndRightAdapter;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.IdCheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: ModifyTravelCommoninformationActivity
 * @Description: 修改常用游客资料
 */
public class ModifyTravelCommoninformationActivity extends BaseActivity
    implements View.OnClickListener {

  private Context context;
  private LinearLayout ll_back;
  private TextView tv_title, tv_title_right, tv_button;
  private EditText et_visitor_name, et_visitor_card, et_visitor_phone;
  private PopupWindow mPopView;
  /**
   * Numeric ID type from 1 to 5, equal to its label's position in list plus one. It is read from
   * the extras, overwritten by popup picks, and returned on save.
   */
  private int id_type;
  /**
   * Key of the traveller record. It is passed back unchanged on save so the caller knows which
   * entry was edited.
   */
  private String to_id;
  private int selectIndex;
  /**
   * The five ID-type labels in id_type order. The popup lists them, and a pick is mapped back to
   * its number by label text.
   */
  List<Object> list;
  String id = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_travelcommon_information_add);
    // The order matters because initData and setListener use the views that initView looks up.
    initView();
    initData();
    setListener();
  }

  private void initView() {
    ll_back = (LinearLayout) findViewById(R.id.ll_back);
    tv_title = (TextView) findViewById(R.id.tv_title);
    // The save view's id comes from a different R class, and onClick matches that same id to run
    // the save path.
    tv_title_right = (TextView) findViewById(com.app.zxing.R.id.tv_right);
    et_visitor_name = (EditText) findViewById(R.id.et_visitor_name);
    et_visitor_phone = (EditText) findViewById(R.id.et_visitor_phone);
    tv_button = (TextView) findViewById(R.id.tv_button);
    et_visitor_card = (EditText) findViewById(R.id.et_visitor_card);
  }

  private void initData() {
    this.context = this;
    tv_title.setText("修改常用游客资料");
    tv_title_right.setText("保存");

    tv_title_right.setTextColor(getResources().getColor(R.color.yellow_deep));
    tv_title_right.setTextSize(16);
    tv_title_right.setPadding(1, 0, 30, 0);
    list = new ArrayList<Object>();
    list.add("身份证");
    list.add("军官证");
    list.add("护照");
    list.add("港澳通行证");
    list.add("台胞证");

    // The current values of the record arrive as extras. getExtras is used directly, so the
    // activity must be started with them.
    Bundle bundle = getIntent().getExtras();
    et_visitor_name.setText(bundle.getString("to_username"));
    et_visitor_phone.setText(bundle.getString("phone"));
    et_visitor_card.setText(bundle.getString("id_number"));
    to_id = bundle.getString("to_id");
    id_type = bundle.getInt("id_type");
    // Shows the label for the stored type. Bundle.getInt gives 0 when the key is absent, and any
    // value outside 1 to 5 leaves the button's layout text in place.
    if (id_type == 1) {
      tv_button.setText("身份证");
    } else if (id_type == 2) {
      tv_button.setText("军官证");
    } else if (id_type == 3) {
      tv_button.setText("护照");
    } else if (id_type == 4) {
      tv_button.setText("港澳通行证");
    } else if (id_type == 5) {
      tv_button.setText("台胞证");
    }

  }

  /**
   * @Title: setListener
   * @Description: 设置监听
   */

  private void setListener() {
    ll_back.setOnClickListener(this);
    tv_button.setOnClickListener(this);
    tv_title_right.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_back:
        finish();
        break;
      case R.id.tv_button:
        showOrderStatusPop();
        break;
      case com.app.zxing.R.id.tv_right:
        String to_username = et_visitor_name.getText().toString();
        String id_number = et_visitor_card.getText().toString();
        String phone = et_visitor_phone.getText().toString();
        // Checks run in the order name, phone, ID number. The first failure puts an error on its
        // field and stops, so later fields are checked only once earlier ones pass.
        if (TextUtils.isEmpty(to_username)) {
          et_visitor_name.setError("名字不能为空！");
        } else {
          char[] chars = to_username.toCharArray();
          // The first character picks the name rule. If it is Chinese, the Chinese-character count
          // must be 2 to 4. Otherwise the whole name must be ASCII letters and 2 to 16 long: "Li"
          // passes, "Li3" fails the pattern, and 17 letters fail the length test.
          if (GeneralUtil.isChinese(chars[0])) {
            int count = GeneralUtil.getChineseCount(chars, true);

            if ((count < 2) || (count > 4)) {
              et_visitor_name
                  .setError("真实姓名必须是2-16个英文或2-4个中文！");
              return;
            }

          } else {
            if (!to_username.matches("^[a-zA-Z]*")) {
              et_visitor_name
                  .setError("真实姓名必须是2-16个英文或2-4个中文！");
              return;
            }
            if ((to_username.length() < 2) || (to_username.length() > 16)) {
              et_visitor_name
                  .setError("真实姓名必须是2-16个英文或2-4个中文！");
              return;
            }

          }

          if (TextUtils.isEmpty(phone)) {
            hideSoftKeyboard();
            et_visitor_phone.setError("手机号不能为空！      ");
          } else if (phone.trim().length() > 0 && phone.trim().length() != 11) {
            et_visitor_phone.setError("手机号不合法！");
          } else if (!TextUtils.isEmpty(id_number) && "身份证".equals(tv_button.getText().toString())) {
            if (!IdCheckUtil.IDCardValidate(id_number)) {
              hideSoftKeyboard();
              et_visitor_card.setError("证件号不合法！      ");
            } else {
              // On success, sends every edited field plus the unchanged to_id and the current
              // id_type back with result code 401, then closes.
              Intent intent = new Intent();
              intent.setClass(context, TravelCommoninformationActivity.class);
              Bundle bundle = new Bundle();
              bundle.putString("to_id", to_id);
              bundle.putString("to_username", to_username);
              bundle.putString("id_number", id_number);
              bundle.putString("phone", phone);
              bundle.putInt("id_type", id_type);
              intent.putExtras(bundle);
              setResult(401, intent);
              finish();
            }
          } else {
            Intent intent = new Intent();
            intent.setClass(context, TravelCommoninformationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("to_id", to_id);
            bundle.putString("to_username", to_username);
            bundle.putString("id_number", id_number);
            bundle.putString("phone", phone);
            bundle.putInt("id_type", id_type);
            intent.putExtras(bundle);
            setResult(401, intent);
            finish();
          }
        }

        break;

      default:
        break;
    }

  }

  /**
   * Builds the popup once and keeps it in mPopView, and later calls only show it again. The
   * adapter's first highlight therefore comes from id_type at the first opening, and later
   * highlights come from select in the click listener.
   */
  protected void showOrderStatusPop() {
    if (mPopView == null) {
      View popview = getLayoutInflater().inflate(R.layout.popup_dialog, null);
      ListView mPopListView = (ListView) popview
          .findViewById(R.id.dialogsimple_list);

      final TextLeftAndRightAdapter topadapter = new TextLeftAndRightAdapter(
          this);
      mPopListView.setAdapter(topadapter);
      // The highlight index is id_type minus one: type 3 highlights index 2, the passport label.
      topadapter.setData(list, true, id_type - 1);
      mPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long arg3) {
          topadapter.select(position);
          selectIndex = position;
          // Converts the picked label back into id_type by its text, so the save path returns the
          // number that matches the button.
          String type_name = list.get(selectIndex).toString();
          if ("身份证".equals(type_name)) {
            id_type = 1;
          } else if ("军官证".equals(type_name)) {
            id_type = 2;
          } else if ("护照".equals(type_name)) {
            id_type = 3;
          } else if ("港澳通行证".equals(type_name)) {
            id_type = 4;
          } else if ("台胞证".equals(type_name)) {
            id_type = 5;
          }
          tv_button.setText(list.get(selectIndex).toString());
          mPopView.dismiss();
        }
      });
      mPopView = new PopupWindow(popview, scW, LinearLayout.LayoutParams.WRAP_CONTENT);
      mPopView.setFocusable(true); // 加上这个popupwindow中的ListView才可以接收点击事件
      mPopView.setTouchable(true);
      mPopView.setOutsideTouchable(true);
      // A transparent background, together with outside touch, lets a tap outside the popup
      // dismiss it.
      ColorDrawable cd = new ColorDrawable(0);
      mPopView.setBackgroundDrawable(cd);

      WindowManager.LayoutParams lp = getWindow().getAttributes();
      lp.alpha = 0.4f;
      getWindow().setAttributes(lp);
      mPopView.setAnimationStyle(R.style.MenuBottom);// 动画效果
      // However the popup is dismissed, this restores full window opacity and undoes the dimming
      // applied before it was shown.
      mPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
          WindowManager.LayoutParams lp = getWindow().getAttributes();
          lp.alpha = 1f;
          getWindow().setAttributes(lp);

        }
      });

    }
    // Each time the popup is shown at the bottom, the window is dimmed to 40% opacity, and the
    // dismiss listener above restores it.
    if (!mPopView.isShowing()) {
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      lp.alpha = 0.4f;
      getWindow().setAttributes(lp);
      mPopView.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
    }
  }

  /**
   * 隐藏软键盘
   */
  private void hideSoftKeyboard() {
    // peekDecorView returns null when the window has no decor yet, and then there is no keyboard
    // to hide.
    View view = getWindow().peekDecorView();
    if (view != null) {
      InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

}
