/*
 * Shows the splash screen and decides where the app opens next. With a network, checkNewVersion
 * asks the server for the latest version code and compares it with the installed one. A newer
 * version hands the download url and flag to UpdateManager, whose two callbacks either continue
 * into init or show a toast and close. Every other outcome, failures included, also continues into
 * init. init reads isFirstIn: returning users see the two images slide apart and then reach home
 * through mHandler, while a first run clears the flag and reaches the guide after a delay. Without
 * a network the app goes straight home.
 */
package com.melneza.weilv.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.application.UpdateManager;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.jpush.ExampleUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 启动Activity
 *
 */
@SuppressLint("NewApi")
public class SplashActivity extends InstrumentedActivity {
    
    /**
     * The two splash images; init moves logoImg up and contentImg down by 200 pixels each.
     */
    private ImageView logoImg, contentImg;  
    // Handler:跳转到不同界面
    private static final int GO_HOME = 1000;  
    private static final int GO_GUIDE = 1001;  
    // 延迟1.5秒  
    private static final long SPLASH_DELAY_MILLIS = 1500;  
      
    /**
     * Application context, used for the version lookup, the JPush lifecycle calls and preference
     * reads that need no activity.
     */
    private Context context; 
    
	// for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
    /**
     * Toggled in onResume and onPause, and only while WeilvApplication.receive_push is set.
     */
    public static boolean isForeground = true;

    /**
     * Filled in by init from preferences, with true as the default, so a missing key counts as a
     * first run.
     */
    boolean isFirstIn = false;
	
    @SuppressLint("NewApi")
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.splash);  
        context = getApplicationContext();
		// Migrates "is_detachable" to a boolean. A value already stored as a boolean reads without
		// error and is left alone. A value stored as a string makes getBoolean throw, so the catch
		// reads it as a string, parses it and writes it back as a boolean. "true" in any case
		// becomes true; any other text, such as "yes", becomes false.
		boolean isDetachable = SharedPreferencesUtils.getSharedPref().contains(
				"is_detachable");
		if (isDetachable) {
			try {
				boolean FlagType = SharedPreferencesUtils.getSharedPref()
						.getBoolean("is_detachable", false);
			} catch (Exception e) {
				try {
					String FlagType = SharedPreferencesUtils.getSharedPref()
							.getString("is_detachable", "false");
					boolean is_detachable = Boolean.parseBoolean(FlagType);
					SharedPreferencesUtils.getEditor()
							.putBoolean("is_detachable",
									is_detachable).commit();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		logoImg = (ImageView)findViewById(R.id.logo_img);  
        contentImg = (ImageView)findViewById(R.id.content_img);  
        // Without a network both the version check and the isFirstIn check are skipped, so even a
        // first run opens home directly.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
        	checkNewVersion();
        } else {
        	goHome();
        }
    }
    
    String jsonresult1 = "";

    /*
     * 检查版本更新
     */
    private void checkNewVersion() {
    	// Every path through this handler ends in init(), in the UpdateManager callbacks, or in
    	// the activity finishing, so startup cannot stall on this request.
    	HttpClient.get("https://www.app-backend.example/api/version/get_version", new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// If decoding fails, jsonresult keeps its previous value, "" at first, and the
					// JSONObject constructor below then throws into the catch that calls init.
					jsonresult1 = new String(responseBody, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				if (jsonresult1 != null) {
					try {
						JSONObject obj = new JSONObject(jsonresult1);
						JSONObject data = obj.getJSONObject("data");
						int flag = data.getInt("flag");
						int version = GeneralUtil.getVersion(context);
						// Compares integer version codes. For example, installed 5 and server 6
						// takes the update path, while server 5 or lower goes to init.
						if (version < data.getInt("version")) {
							// 检查版本更新
							UpdateManager manager = new UpdateManager(SplashActivity.this,new UpdateManager.ContinueEnter(){
								@Override
								public void enter() {
									init();
								}
							},new UpdateManager.ContinueFinish(){
								@Override
								public void finish() {
									Toast.makeText(SplashActivity.this, "请更新最新版本，才可以正常使用示例APP", Toast.LENGTH_LONG).show();
									SplashActivity.this.finish();
								}
							});
							 manager.checkUpdateInfo(data.getString("url"),flag);  
							
						}else{
							init();
						}
					} catch (Exception e) {
						e.printStackTrace();
						init();
					}
				} else {
					init();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
					// A failed request is treated like "no update" and continues startup.
					SplashActivity.this.init();
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}
    	});
    }
      
    /**
     * Picks the next screen. Returning users get the animation followed by GO_HOME. A first run
     * records that the app has run and posts GO_GUIDE after SPLASH_DELAY_MILLIS.
     */
    private void init() {  
        // 读取SharedPreferences中需要的数据  
        isFirstIn = (Boolean) SharedPreferencesUtils.getParam(this, "isFirstIn", true);  
        // 判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面  
        if (!isFirstIn) {
            // 动画结束后跳转到主界面 
            PropertyValuesHolder logoAni1 = PropertyValuesHolder.ofFloat("translationY", -200);
            Animator animatorLogo = ObjectAnimator.ofPropertyValuesHolder(logoImg, logoAni1);
            PropertyValuesHolder logoAni2 = PropertyValuesHolder.ofFloat("translationY", 200);
            Animator animatorContent = ObjectAnimator.ofPropertyValuesHolder(contentImg, logoAni2);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
              	  // Navigation waits for the animation to end, so the user sees it finish before
              	  // home opens.
              	  mHandler.sendEmptyMessage(GO_HOME);  
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
            animatorSet.setDuration(2000);
            animatorSet.playTogether(animatorLogo,animatorContent);
            animatorSet.start();
            Boolean logined = (Boolean) SharedPreferencesUtils.getParam(context, "logined", false);
        } else {  
        	// The flag is written before the guide opens, so the next launch takes the animation
        	// path even if the guide is left early.
        	SharedPreferencesUtils.setParam(this, "isFirstIn", false);
        	mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
        }  
    }

    /**
     * Posts the stored username, password and usergroup (default "member"). A status of 1 marks
     * the user as logged in. Any other status clears all preferences, stores logined false, and
     * then stores isFirstIn false again so the guide is not shown after the clear.
     */
    private void autoLogin(String url) {
		RequestParams params = new RequestParams();
		String username = (String) SharedPreferencesUtils.getParam(this, "username", "");
		String password = (String) SharedPreferencesUtils.getParam(this, "password", "");
		params.add("username", username);
		params.add("password", password);
		String usergroup = (String) SharedPreferencesUtils.getParam(
				context, "usergroup", "member");
		params.add("usergroup", usergroup);
		HttpClient.post("https://www.app-backend.example/" + url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody, "UTF-8");
					JSONObject obj = new JSONObject(result);
					int status = obj.getInt("status");
					if (status == 1) {
						SharedPreferencesUtils.setParam(SplashActivity.this, "logined", true);
					} else {
						SharedPreferencesUtils.clearParam();
						SharedPreferencesUtils.setParam(SplashActivity.this, "logined", false);
						SharedPreferencesUtils.setParam(SplashActivity.this, "isFirstIn", false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Toast.makeText(getApplicationContext(), "请求失败" + statusCode,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
			}
		});
	}
      
    /**
     * Created on the main thread as an activity field, so goHome and goGuide run on the UI thread
     * even when posted from the animation listener.
     */
    private Handler mHandler = new Handler() {  
  
        @Override  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case GO_HOME:  
                goHome();  
                break;  
            case GO_GUIDE:  
                goGuide();  
                break;  
            }  
            super.handleMessage(msg);  
        }  
    };  
      
    /**
     * finish() removes the splash from the back stack, so Back from home does not return here.
     */
    private void goHome() {  
        Intent intent = new Intent(SplashActivity.this, NEWFragmentActivitys.class);  
        startActivity(intent);  
        finish();  
    }  
   
    private void goGuide() {  
        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);  
        intent.setType("splash");
        startActivity(intent);  
        finish();  
    }  
  
    @Override  
    protected void onResume() {  
    	if (WeilvApplication.receive_push) {
        	isForeground = true;
        	JPushInterface.onResume(context);
		}
        super.onResume();
    }  
  
    @Override  
    protected void onPause() {  
    	if (WeilvApplication.receive_push) {
            isForeground = false;
            JPushInterface.onPause(context);
        }
        super.onPause();
    }  
    
	@Override
	protected void onDestroy() {
		// Drops a pending GO_GUIDE or GO_HOME, so leaving during the delay does not start another
		// screen from a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
    
	/**
	 * Listens for MESSAGE_RECEIVED_ACTION at system-high priority until it is unregistered.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Builds "message : …" and adds an "extras : …" line only when extras is non-empty,
			// then passes the text to setCostomMsg.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
				setCostomMsg(showMsg.toString());
			}
		}
	}

	private void setCostomMsg(String msg) {
		
	}
}
