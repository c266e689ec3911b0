/*
 * Lets the assistant apply for a withdrawal to a bound bank card. loadAccount fetches the
 * withdrawable amount and the card list, then selects the first card. apply validates the entered
 * amount against that amount before posting the request. Both requests carry a token that getToken
 * derives from uid. The choice kept in selectedCard can be changed through a dialog, and the
 * screen closes after a successful application.
 */
package com.melneza.weilv.activity.housekeepershop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.melneza.account.adapter.MyBankCardAdapter;
import com.melneza.account.bean.BankCardBean;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.weixin.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 管家提现：显示可提现金额和已绑定的银行卡，填写金额后申请提现到选中的银行卡
 */
public class HouseKeeperWithDrawActivity extends BaseActivity implements View.OnClickListener {

	private static final String BANKCARD_URL = "https://www.travelshop.example/api/withdrawal/get_bankcard_list";
	private static final String APPLY_URL = "https://www.travelshop.example/api/withdrawal/apply_withdrawal";

	private TextView withdraw_t, withdraw_charge, withdraw_cred;
	private EditText withdraw_num;
	private Button withdraw_btn;
	/**
	 * Filled by loadAccount; a dialog row index maps directly to a position in this list.
	 */
	private ArrayList<BankCardBean> cards = new ArrayList<BankCardBean>();
	/**
	 * Null until cards load, or when none are bound; apply refuses to submit while it is null.
	 */
	private BankCardBean selectedCard;
	/** 可提现金额 */
	private BigDecimal cashable = BigDecimal.ZERO;
	private String uid = "";
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housekeeper_withdraw);
		uid = (String) SharedPreferencesUtils.getParam(mContext, "uid", "");
		((TextView) findViewById(R.id.tv_title)).setText("提现");
		findViewById(R.id.ll_back).setOnClickListener(this);
		withdraw_t = (TextView) findViewById(R.id.withdraw_t);
		withdraw_num = (EditText) findViewById(R.id.withdraw_num);
		withdraw_charge = (TextView) findViewById(R.id.withdraw_charge);
		withdraw_cred = (TextView) findViewById(R.id.withdraw_cred);
		withdraw_btn = (Button) findViewById(R.id.withdraw_btn);
		withdraw_cred.setOnClickListener(this);
		withdraw_btn.setOnClickListener(this);
		progressDialog = GeneralUtil.createDialog(this, "正在提交...");
		loadAccount();
	}

	private String getToken() {
		// Upper-cased MD5 of a fixed prefix joined with uid, computed again for each request.
		return MD5Util.MD5Encode("WLTOKEN_SALT_PLACEHOLDER" + uid, "UTF8").toUpperCase();
	}

	/** 可提现金额和银行卡 */
	private void loadAccount() {
		RequestParams params = new RequestParams();
		params.put("assistant_id", uid);
		params.put("wltoken", getToken());
		HttpUtil.requestPost(BANKCARD_URL, params, new HttpUtil.SucessHandler() {
			@Override
			public void handler(JSONObject data) throws JSONException {
				if (!"1".equals(data.optString("status"))) {
					Toast.makeText(mContext, data.optString("msg"), Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// A missing field reads as "0", and a non-numeric value also falls back to
					// zero.
					cashable = new BigDecimal(data.optString("cashable", "0"));
				} catch (NumberFormatException e) {
					cashable = BigDecimal.ZERO;
				}
				// Shown truncated to two decimals, e.g. 12.349 displays as 12.34.
				withdraw_t.setText("可提现金额：￥" + cashable.setScale(2, BigDecimal.ROUND_DOWN));
				withdraw_charge.setText("本次最多可提现 ￥" + cashable.setScale(2, BigDecimal.ROUND_DOWN));
				ArrayList<BankCardBean> list = JsonUtil.parseMyBankCardJson(data);
				cards.clear();
				if (list != null) {
					cards.addAll(list);
				}
				// An empty list clears the selection and shows the bind prompt.
				selectCard(cards.isEmpty() ? null : cards.get(0));
			}
		});
	}

	private void selectCard(BankCardBean card) {
		selectedCard = card;
		if (card == null) {
			withdraw_cred.setText("请先绑定银行卡");
			return;
		}
		String account = card.getAccount() == null ? "" : card.getAccount();
		// 只显示卡号后四位
		String tail = account.length() > 4 ? account.substring(account.length() - 4) : account;
		withdraw_cred.setText(card.getBank() + "（尾号" + tail + "）");
	}

	private void chooseCard() {
		if (cards.isEmpty()) {
			Toast.makeText(mContext, "请先绑定银行卡", Toast.LENGTH_SHORT).show();
			return;
		}
		// 已选中的卡打勾
		for (BankCardBean card : cards) {
			// setView flags only the card that is currently selected, compared by reference, so
			// the adapter can mark it.
			card.setView(card == selectedCard);
		}
		MyBankCardAdapter adapter = new MyBankCardAdapter();
		adapter.replaceAll(cards);
		new AlertDialog.Builder(this).setTitle("选择银行卡").setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the clicked row, in the same order as the list passed to the adapter.
				selectCard(cards.get(which));
			}
		}).show();
	}

	private void apply() {
		String num = withdraw_num.getText().toString().trim();
		BigDecimal money;
		try {
			// Empty or non-numeric input throws NumberFormatException and is reported as a missing
			// amount.
			money = new BigDecimal(num);
		} catch (NumberFormatException e) {
			withdraw_num.setError("请输入提现金额");
			return;
		}
		if (money.compareTo(BigDecimal.ZERO) <= 0) {
			withdraw_num.setError("提现金额须大于0");
			return;
		}
		// Compared at full precision against cashable, so 100.001 is rejected when 100.00 is
		// available.
		if (money.compareTo(cashable) > 0) {
			withdraw_num.setError("超出可提现金额");
			return;
		}
		if (selectedCard == null) {
			Toast.makeText(mContext, "请先绑定银行卡", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("assistant_id", uid);
		params.put("bankcard_id", selectedCard.getId());
		// Sent truncated to two decimals, e.g. 10.129 becomes 10.12.
		params.put("money", money.setScale(2, BigDecimal.ROUND_DOWN).toString());
		params.put("wltoken", getToken());
		progressDialog.show();
		HttpUtil.requestPost(APPLY_URL, params, new HttpUtil.SucessHandler() {
			@Override
			public void handler(JSONObject data) throws JSONException {
				String msg = data.optString("msg");
				if ("1".equals(data.optString("status"))) {
					Toast.makeText(mContext, TextUtils.isEmpty(msg) ? "提现申请已提交" : msg, Toast.LENGTH_SHORT).show();
					// The screen closes only on status "1"; a failure keeps the form so the user
					// can retry.
					finish();
				} else {
					Toast.makeText(mContext, TextUtils.isEmpty(msg) ? "提现失败" : msg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				progressDialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.withdraw_cred:
			chooseCard();
			break;
		case R.id.withdraw_btn:
			apply();
			break;
		default:
			break;
		}
	}
}
