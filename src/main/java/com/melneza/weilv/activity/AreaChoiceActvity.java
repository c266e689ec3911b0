/*
 * Lets the user pick a region from a list fetched from the server, grouped by each area's NameSort
 * initial, and hands the chosen area back to the calling screen. onCreate builds the views, shows
 * the stored province and starts the GET request, then adds a floating letter overlay to the
 * window. The HTTP callback keeps the body in jsonresult and posts AREA_CODE or AREA_CODE + 1 to
 * contacthandler, which parses and sorts the list and sets the adapter on the main thread. The
 * adapter's constructor rebuilds alphaIndexer and sections, which the letter bar's listener reads,
 * so letter jumps do nothing until data has loaded. A row tap puts the area's id and name into a
 * result intent and finishes.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.AreaBean;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.LetterListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 地区选择
 */
public class AreaChoiceActvity extends BaseActivity {
    private Context context;
    /**
     * Written by the HTTP success callback and read by contacthandler, so the response body passes
     * between them through this field rather than through the message.
     */
    private String jsonresult = "";
    /**
     * The success message uses 10 and the failure message uses AREA_CODE + 1, which is 11;
     * getJsonString derives both from the code it is given.
     */
    private final int AREA_CODE = 10;
    
    private LinearLayout iv_back;//返回按钮
    private TextView tv_title;//标题
    private TextView tv_now_province;
    private ListView mCityLit;
    private LetterListView letterListView;// 右侧字母导航
    /**
     * Replaced by the ListAdapter constructor and empty before then, so touching a letter before
     * the list loads is ignored.
     */
    private HashMap<String, Integer> alphaIndexer; // 存放存在的汉语拼音首字母和与之对应的列表位置
    private Handler handler;
    private OverlayThread overlayThread; // 显示首字母对话框
    private TextView overlay; // 设置汉语拼音首字母的显示对话框
    /**
     * Sized to the list and indexed by row position, with an entry only at the first row of each
     * initial; every other slot is null.
     */
    private String[] sections;// 存放存在的汉语拼音首字母
    private BaseAdapter adapter;
    private List<AreaBean> arealist;
    
    //接口回调处理
    private Handler contacthandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case AREA_CODE:
            	//解析数据
            	arealist = JsonUtil.jsonToAreas(jsonresult);
                if (arealist.size() > 0) {
                    // The adapter starts a new section whenever NameSort differs from the row
                    // above, so rows with the same initial must be adjacent after this sort;
                    // otherwise one letter would appear as several headers and alphaIndexer would
                    // keep only the last of them.
                    Collections.sort(arealist);
                    setAdapter(arealist);
                } else {
                	Toast.makeText(context, "数据加载异常", Toast.LENGTH_SHORT).show();
                }
                
                break;
            case (AREA_CODE + 1):
            	Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_choice);
        
        // initOverlay must run before any letter touch, because the letter listener writes to
        // overlay; initData also creates handler and overlayThread before initListener attaches
        // that listener.
        initView();
		initData();
		initOverlay();
		initListener();
    }
    
    /**
	 * 初始化UI
	 */
	private void initView() {
		iv_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_now_province = (TextView) findViewById(R.id.tv_now_province);
		mCityLit = (ListView) findViewById(R.id.city_list);
		letterListView = (LetterListView) findViewById(R.id.cityLetterListView);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		tv_title.setText("地区");
		context = getApplicationContext();
		// When no province is stored, the default value is shown; the value is only displayed and
		// is not sent with the request.
		String now_province = (String) SharedPreferencesUtils.getParam(context, "now_province", "河南");
		tv_now_province.setText(now_province);
		arealist = new ArrayList<AreaBean>();
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		getJsonString("https://www.travel-app.example/api/visaApi/getregions", AREA_CODE);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AreaChoiceActvity.this.finish();
			}
		});
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		mCityLit.setOnItemClickListener(new CityListOnItemClick());
	}

    /**
     * A null list is ignored. Each call builds a new adapter, which also replaces alphaIndexer and
     * sections.
     */
    private void setAdapter(List<AreaBean> list) {
        if(null != list) {
            adapter = new ListAdapter(this, list);
            mCityLit.setAdapter(adapter);
        }
    }
    
    /**
     * 初始化汉语拼音首字母弹出提示框
     */
    private void initOverlay() {
        // Inflated without a parent because it is attached straight to the window below, not to
        // the activity layout.
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay_country_pinyin, null);
        overlay.setVisibility(View.INVISIBLE);
        // The not-touchable and not-focusable flags let touches pass through to the list and
        // letter bar under the overlay.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    @Override
    protected void onDestroy() {
        WindowManager windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        // Pairs with addView in initOverlay; the overlay belongs to the window manager, so it has
        // to be removed here when the activity is destroyed.
        windowManager.removeView(overlay);
        super.onDestroy();
    }

    // 获取后台数据
    private void getJsonString(String urlpath, final int code) {
        try {
            HttpClient.get(urlpath, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
                    try {
                        jsonresult = new String(responseBody,"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (jsonresult != null) {
                        // Success posts the caller's code and failure posts code + 1, so with
                        // AREA_CODE the handler receives 10 to parse or 11 to show the network
                        // error.
                        contacthandler.sendEmptyMessage(code);
                    }
                }
                @Override
                public void onFailure(int arg0, Header[] arg1,byte[] responseBody, Throwable arg3) {
                    contacthandler.sendEmptyMessage(code + 1);
                }
                @Override
                public void onFinish() {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	/**
	 * ListView的点击监听事件
	 *
	 */
    class CityListOnItemClick implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        	// Reads the item from the adapter, which holds the sorted list, so pos matches the row
        	// the user saw.
        	AreaBean area = (AreaBean) mCityLit.getAdapter().getItem(pos);
        	Intent intent = new Intent();
        	intent.setClass(context, VisaListActivity.class);
        	Bundle bundle = new Bundle();
        	bundle.putString("area_id", area.getId());
        	bundle.putString("area_name", area.getAreaName());
        	intent.putExtras(bundle);
        	// VisaListActivity is only the intent's target class here; nothing is started. The
        	// caller receives result code 102 with "area_id" and "area_name".
        	AreaChoiceActvity.this.setResult(102, intent);
        	AreaChoiceActvity.this.finish();
        }
    }

    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                mCityLit.setSelection(position);
                // sections and alphaIndexer are filled at the same index, so this shows s itself.
                // Example: sorted initials A, A, B give alphaIndexer {A:0, B:2} and sections [A,
                // null, B]; touching B selects row 2 and shows "B".
                overlay.setText(sections[position]);
                overlay.setVisibility(View.VISIBLE);
                // Cancelling the pending hide first makes each new letter restart the 1.5-second
                // timer, so the overlay does not vanish mid-drag.
                handler.removeCallbacks(overlayThread);
                //延迟1.5秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1500);
            }
        }
    }

    /**
     * 适配器
     */
    private class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<AreaBean> list;

        public ListAdapter(Context context, List<AreaBean> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
            // Assigns the outer activity's fields, so building an adapter is what makes the letter
            // bar usable.
            alphaIndexer = new HashMap<String, Integer>();
            sections = new String[list.size()];

            for (int i = 0; i < list.size(); i++) {
                //当前汉语拼音首字母
                String currentStr = list.get(i).getNameSort();
                //上一个汉语拼音首字母，如果不存在为“ ”
                String previewStr = (i - 1) >= 0 ? list.get(i - 1).getNameSort() : " ";
                // The " " placeholder for row 0 makes the first row always start a section, unless
                // its NameSort is itself " ".
                if (!previewStr.equals(currentStr)) {
                    String name = list.get(i).getNameSort();
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }
            }

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled rows through ViewHolder; because of reuse, both branches below must
            // set the header's visibility.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_lv_area, null);
                holder = new ViewHolder();
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(list.get(position).getAreaName());
            //当前汉语拼音首字母
            String currentStr = list.get(position).getNameSort();
            //上一个汉语拼音首字母，如果不存在为“ ”
            String previewStr = (position - 1) >= 0 ? list.get(position - 1).getNameSort() : " ";
            // Uses the same rule as the constructor, so each visible header sits exactly at the
            // row that alphaIndexer maps its letter to.
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView alpha; //首字母
            TextView name; //地区名称
        }

    }

    /**
     * Runs on handler, that is the main thread, despite its name; it hides the overlay with GONE
     * once the delay set in the letter listener has passed.
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
        	overlay.setVisibility(View.GONE);
        }

    }


}
