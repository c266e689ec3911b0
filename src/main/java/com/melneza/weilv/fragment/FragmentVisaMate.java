/*
 * Shows a visa's applicant categories and its downloadable documents, and mails links to chosen
 * documents. initData fills the category list with five fixed labels and posts the visa's
 * attachment ids; the HTTP callback stores the response in jsonresult and signals contacthandler,
 * which parses it into visainforlist and binds the document list, or hides that section when it is
 * empty. Tapping a category opens a detail screen, tapping a document toggles its position in
 * visainforreslist, and the email button asks for an address and then sends links to the selected
 * documents on a background thread.
 */
package com.melneza.weilv.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.HtmlTagGetFromHTTPTextActivity;
import com.melneza.weilv.adapter.VisaInforLVAdapter;
import com.melneza.weilv.adapter.VisaMateLVAdapter;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.InformationBean;
import com.melneza.weilv.bean.VisaBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.MyMail;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.widget.NoScrollListView;
import com.melneza.weilv.widget.SweetAlertDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@SuppressLint("ValidFragment")
public class FragmentVisaMate extends BaseFragment {

	private NoScrollListView lv_visa_mate, lv_visa_infor;
	private VisaBean visa;
	private VisaMateLVAdapter visamateadapter;
	private VisaInforLVAdapter visainforadapter;
	private View view_line;
	private Context context;
	/**
	 * Message code for a received response; failures are sent as VISA_INFO_CODE + 1, i.e. 11,
	 * which handleMessage matches.
	 */
	private final int VISA_INFO_CODE = 10;
	/**
	 * Raw response text, written by the HTTP callback before it signals the handler and read by
	 * the handler.
	 */
	private String jsonresult = "";
	private LinearLayout ll_download_info;
	private List<InformationBean> visainforlist;
	/**
	 * Positions of checked documents in visainforlist, kept in click order; shared with the
	 * document adapter and read when building the email.
	 */
	private List<Integer> visainforreslist;
	private Button btn_send_email;
	private String emailbody;
	
	public FragmentVisaMate(Context context, VisaBean visa) {
		this.context = context;
		this.visa = visa;
	}
	
	@Override
	protected View initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.new_fragment_visa_mate, null);
		lv_visa_mate = (NoScrollListView)rootView.findViewById(R.id.lv_visa_mate);
		view_line = rootView.findViewById(R.id.view_line);
		ll_download_info = (LinearLayout)rootView.findViewById(R.id.ll_download_info);
		lv_visa_infor = (NoScrollListView)rootView.findViewById(R.id.lv_visa_infor);
		btn_send_email = (Button)rootView.findViewById(R.id.btn_send_email);
		return rootView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Label order must match the position cases in the category click listener, which picks
		// the visa text by index.
		List<String> visamatelist = new ArrayList<String>();
		visamatelist.add("在职人员");
		visamatelist.add("自由职业者");
		visamatelist.add("退休人员");
		visamatelist.add("在校学生");
		visamatelist.add("学龄前儿童");
		
		if(visamatelist!=null && visamatelist.size()>1){
			visamateadapter = new VisaMateLVAdapter(context, visamatelist);
			lv_visa_mate.setAdapter(visamateadapter);
		}else{
			lv_visa_mate.setVisibility(View.GONE);
		}
		
		// Created before the request so the adapter built in the handler receives the same list
		// the click listener edits.
		visainforreslist = new ArrayList<Integer>();
		postJsonString("https://www.travelapp.example/api/visaApi/getAttachment", visa.getAtts());
	}
	
	/**
	 * Created with no looper argument, so messages run on the thread that constructs the fragment,
	 * where views can be touched.
	 */
	private Handler contacthandler = new Handler(){  
		@Override  
        public void handleMessage(Message msg) {
			switch (msg.what) {
			case VISA_INFO_CODE:
				visainforlist = JsonUtil.jsonToVisaInfos(jsonresult);
				// An empty result hides the divider and download block, leaving the document list
				// unbound.
				if(visainforlist.size()>0){
					visainforadapter = new VisaInforLVAdapter(context, visainforlist, visainforreslist);
					lv_visa_infor.setAdapter(visainforadapter);
				}else{
					view_line.setVisibility(View.GONE);
					ll_download_info.setVisibility(View.GONE);
				}
				break;
			case 11:
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	private void postJsonString(String urlpath, String... content){
		try {
			RequestParams params = new RequestParams();
			// Only the first argument is sent, as the "atts" parameter.
			params.put("atts", content[0]);
			HttpClient.post(urlpath, params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// If the body is null nothing is posted, so the document section keeps its
					// initial state.
					if (responseBody != null) {
						try {
							jsonresult = new String(responseBody, "UTF-8");
							contacthandler.sendEmptyMessage(VISA_INFO_CODE);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					contacthandler.sendEmptyMessage(VISA_INFO_CODE + 1);
				}
				
				@Override
				public void onFinish() {}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setListener() {
		lv_visa_mate.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String matetitle = "";
				String matecontent = "";
				switch (position) {
				case 0:
					matetitle = "在职人员";
					// A literal "null" string from the visa counts as no content, leaving
					// matecontent empty; the same rule holds for each case below.
					if(!"null".equals(visa.getOnjob())) 
						matecontent = visa.getOnjob();
					break;
				case 1:
					matetitle = "自由职业者";
					if(!"null".equals(visa.getFreelance())) 
						matecontent = visa.getFreelance();
					break;
				case 2:
					matetitle = "退休人员";
					if(!"null".equals(visa.getRetiree())) 
						matecontent = visa.getRetiree();
					break;
				case 3:
					matetitle = "在校学生";
					if(!"null".equals(visa.getInstudent())) 
						matecontent = visa.getInstudent();
					break;
				case 4:
					matetitle = "学龄前儿童";
					if(!"null".equals(visa.getPreschoolers())) 
						matecontent = visa.getPreschoolers();
					break;
				default:
					break;
				}
				// The title and chosen text go to the detail screen as the "title" and "content"
				// extras.
				Intent intent = new Intent();
				intent.setClass(getActivity(), HtmlTagGetFromHTTPTextActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", matetitle);
				bundle.putString("content", matecontent);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		lv_visa_infor.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckBox cb = (CheckBox) view.findViewById(R.id.cb_status);
				// Boxing the position makes remove(Object) delete by value; remove(int) would
				// delete by index, e.g. with list [3], remove(3) would throw instead of removing
				// 3.
				if(visainforreslist.contains(new Integer(position))){
					cb.setChecked(false);
					visainforreslist.remove(new Integer(position));
				}else{
					cb.setChecked(true);
					visainforreslist.add(new Integer(position));
				}
				
				String t = "";
				for(int i : visainforreslist)	t+=(i + ",");
			}
		});

		
		btn_send_email.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				final SweetAlertDialog eDialog = new SweetAlertDialog(getActivity(), 6).setTitleText("请输入您的邮箱");
				eDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener(){
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                    	String toemail = eDialog.getInputMsg();
                    	// An invalid address keeps the dialog open and only shows a toast, so the
                    	// user can retry.
                    	if(GeneralUtil.isEmail(toemail)){
                    		eDialog.dismiss();
                    		sendEmailTo(toemail);
                    	}else{
                    		Toast.makeText(context, "邮箱格式不正确！", Toast.LENGTH_SHORT).show();
                    	}
                    }
                });
				eDialog.show();
			}
		});
	}
	
	private void sendEmailTo(final String toemail){
		String listr = "";
		// Each selected position indexes visainforlist and becomes one list item linking the
		// document path to its name, in selection order.
		for(int i : visainforreslist){
			InformationBean ifb = visainforlist.get(i);
			listr += ("<li><a href='" + ifb.getPath() + "' target='_blank'>" + ifb.getName() + "</a></li>");
		}
		
		emailbody = "<!DOCTYPE HTML><html><head><title>签证资料下载</title></head>" +
					"\t<body><div><ul>" + listr + "</ul></div></body></html>";
	
		
		// Mail is sent off the UI thread only when a network is available; otherwise nothing is
		// sent and no message is shown.
		if (NetworkUtil.isNetworkAvailable(context)) {
			new Thread(){
				@Override
				public void run() {
					super.run();
					MyMail.sendMailByJavaMail(emailbody, toemail);
				}
			}.start();
		}
	}

	
}
