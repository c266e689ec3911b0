/*
 * Shows one announcement. The title comes from the extras and the body is fetched by its
 * "news_id". Without an id no request is made and the no-data panel is shown. Otherwise the parsed
 * detail list fills the view from its first entry.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.NoticeDetailBean;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;

/**
 * 首页滚动公告的详情：标题取 extra "title"，按 extra "news_id" 向服务器取公告内容。
 */
public class WeilvAnnounceActivity extends BaseActivity {

	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView tv_notice_title;
	private TextView tv_notice_author;
	private TextView tv_notice_time;
	private TextView tv_notice_content;
	private LinearLayout ll_nodata;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weilv_notice);
		initView();
		initData();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_notice_title = (TextView) findViewById(R.id.tv_notice_title);
		tv_notice_author = (TextView) findViewById(R.id.tv_notice_author);
		tv_notice_time = (TextView) findViewById(R.id.tv_notice_time);
		tv_notice_content = (TextView) findViewById(R.id.tv_notice_content);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		Bundle b = getIntent().getExtras();
		// With no extras at all, both title and id are null.
		String title = b == null ? null : b.getString("title");
		String news_id = b == null ? null : b.getString("news_id");
		// An empty title falls back to "公告".
		tv_title.setText(TextUtils.isEmpty(title) ? "公告" : title);
		if (TextUtils.isEmpty(news_id)) {
			ll_nodata.setVisibility(View.VISIBLE);
			return;
		}
		// The dialog is created only on this path, so it exists whenever onFinish runs.
		progressDialog = GeneralUtil.createDialog(this, "奋力加载中");
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.put("news_id", news_id);
		HttpClient.get("https://www.tuyue.example/api/appHome/getWeilvAnnounceDetail", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// A null body or a decoding failure still passes "" to the parser instead
						// of returning, so showNotice decides what is displayed.
						String jsonresult = "";
						if (responseBody != null) {
							try {
								jsonresult = new String(responseBody, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						showNotice(JsonUtil.jsonToNoticeDetails(jsonresult));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
						ll_nodata.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
					}
				});
	}

	/** 解析结果为空（状态不为 1 或格式不对）时显示无数据 */
	private void showNotice(List<NoticeDetailBean> details) {
		if (details == null || details.size() == 0) {
			ll_nodata.setVisibility(View.VISIBLE);
			return;
		}
		// Only the first entry is displayed.
		NoticeDetailBean bean = details.get(0);
		ll_nodata.setVisibility(View.GONE);
		tv_notice_title.setText(bean.getTitle());
		// The author gets the "发布：" prefix when present; otherwise the field is blank.
		tv_notice_author.setText(TextUtils.isEmpty(bean.getAuthor()) ? "" : "发布：" + bean.getAuthor());
		tv_notice_time.setText(formatTime(bean.getPush_time()));
		String content = bean.getContent();
		// Falls back to the intro when the content is empty. A null value becomes "" before being
		// put into the tihuannull string resource and rendered as HTML.
		if (TextUtils.isEmpty(content)) {
			content = bean.getIntro();
		}
		tv_notice_content.setText(Html.fromHtml(getString(R.string.tihuannull, content == null ? "" : content)));
	}

	/** 发布时间为秒数时格式化为 yyyy-MM-dd HH:mm，其他形式原样显示 */
	private String formatTime(String push_time) {
		if (TextUtils.isEmpty(push_time)) {
			return "";
		}
		// An all-digit value is parsed as a long and formatted. Any other form, for example text
		// that already holds a date, is shown unchanged.
		if (TextUtils.isDigitsOnly(push_time)) {
			return DateUtil.getyyyMMddHHmm(Long.parseLong(push_time));
		}
		return push_time;
	}
}
