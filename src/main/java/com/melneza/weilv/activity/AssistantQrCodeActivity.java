/*
 * Shows a QR image and its link for a store or for the logged-in assistant, and lets the user
 * share, copy or save it. initData picks both URLs from the intent type: "shop" uses store_id from
 * preferences, and anything else uses uid. It then sizes the image to half the screen width and
 * loads it. A long press asks for confirmation, then a background thread downloads the bitmap,
 * writes it with saveImageToGallery and posts message 2. savehandler reports success only if the
 * file at the static imagepath exists, so that field links the worker thread to the UI thread.
 */
package com.melneza.weilv.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.melneza.onekeyshare.OnekeyShare;
import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.BaseDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AssistantQrCodeActivity extends BaseActivity {

    private LinearLayout ll_back;
    private TextView tv_title, tv_share, tv_copy, tv_qrcode_url;
    private ImageView iv_qrcode;
    private Context context;
    private String qrurl, registerurl;
    /**
     * Written by saveImageToGallery on the worker thread and read by savehandler on the UI thread.
     * Because it is static, every instance shares it, and it stays "" until a save starts.
     */
    private static String imagepath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant_qrcode);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        tv_qrcode_url = (TextView) findViewById(R.id.tv_qrcode_url);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
    }

    private void initData() {
        context = getApplicationContext();
        tv_title.setText("我的二维码");
        String assistantid = (String) SharedPreferencesUtils.getParam(context,
                "uid", "");
        // Only "shop" selects the store URLs here. "pshop" falls to the assistant URLs, even
        // though showShare gives it its own text.
        if(getIntent().getType() != null&&"shop".equals(getIntent().getType()))
        {
            String store_id = (String) SharedPreferencesUtils.getParam(context,
                    "store_id", "");
            qrurl = "https://www.tripservice.example/" + "api/qrcodeApi/store_qr/"
                    + store_id;
            registerurl = "https://www.tripservice.example/" +
                    "assistant/assistant/identify_qr/63-"+store_id;
        }else{
            // qrurl is the image source for the view, the share and the download, while
            // registerurl is the shown and copied link.
            qrurl = "https://www.tripservice.example/" + "api/qrcodeApi/qrCode/"
                    + assistantid;
            registerurl = "https://www.tripservice.example/"
                    + "index.php/front/member/recommend_register/6-"
                    + assistantid;
        }
        // The cast assumes the image's parent is a LinearLayout. For a 1080 px wide screen, the
        // view becomes 540 × 540.
        LinearLayout.LayoutParams iv_qrcodeFlowlaParams = (LinearLayout.LayoutParams) iv_qrcode
                .getLayoutParams();
        iv_qrcodeFlowlaParams.height = WeilvApplication.getScreenWidth() / 2;
        iv_qrcodeFlowlaParams.width = WeilvApplication.getScreenWidth() / 2;
        iv_qrcode.setLayoutParams(iv_qrcodeFlowlaParams);
        // Skips loading when the URL is null, empty or the literal text "null".
        if (qrurl != null && !qrurl.isEmpty() && !"null".equals(qrurl)) {
            WeilvApplication.imLoader.displayImage(qrurl, iv_qrcode,
                    WeilvApplication.options);
        }
        tv_qrcode_url.setText(registerurl);
    }

    private void setListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssistantQrCodeActivity.this.finish();
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Copies the displayed link, which is registerurl as set in initData.
                copy(tv_qrcode_url.getText().toString().trim(), context);
                Toast.makeText(context, "已成功复制到剪切板！",
                        Toast.LENGTH_SHORT).show();
            }
        });
        iv_qrcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog();
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    private void showShare() {
        // The share SDK is initialised each time, before the share builder is created.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("微旅，您家门口的旅行管家");
        oks.setTitleUrl(registerurl);
        // The share text has three cases: "shop", "pshop", and every other or missing type.
        if(getIntent().getType()!=null&&"shop".equals(getIntent().getType()))
        {
            oks.setText("我是微旅管家，这是我的部落二维码，扫码即可进入我的管家部落");
        }else if(getIntent().getType()!=null&&"pshop".equals(getIntent().getType()))
        {
            oks.setText("我是微旅管家部落合伙人，这是我的部落二维码，扫码即可进入我的部落");
        }else{
            oks.setText("我是微旅管家，这是我的二维码，扫码注册即可为您提供管家服务");
        }
        // The QR image goes in as the share image, while the title link, target URL and site URL
        // all point at registerurl.
        oks.setImageUrl(qrurl);
        oks.setUrl(registerurl);
        oks.setComment("分享");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(registerurl);
        oks.show(this);
    }

    /*
     * 复制功能
     */
    @SuppressLint("NewApi")
    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the android.content clipboard text API, which is why the caller suppresses
        // deprecation. The text is trimmed again here.
        cmb.setText(content.trim());
    }


    /**
     * Runs on a worker thread. It writes a JPEG under a "weilv" folder in external storage, adds
     * it to the media store and asks the scanner to index it. Write errors are logged and the
     * partial file is removed.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // The folder sits at the root of external storage, and mkdir creates only that last level.
        final File appDir = new File(Environment.getExternalStorageDirectory(),
                "weilv");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A millisecond timestamp names the file, so separate saves do not overwrite each other.
        final String fileName = System.currentTimeMillis() + ".jpg";
        final File file = new File(appDir, fileName);
        // imagepath is set before writing. If writing fails, the file is deleted, the path then
        // points at nothing and the handler shows no toast.
        imagepath = file.getAbsolutePath();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. A false return is turned into an
            // IOException so the partial file goes through the same cleanup.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("compress failed");
            }
            fos.flush();
            fos.close();
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
            file.delete();
            return;
        } catch (final IOException e) {
            e.printStackTrace();
            file.delete();
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // insertImage also registers the image with the media store under the file name. Its
            // returned URI is ignored.
            MediaStore.Images.Media
                    .insertImage(context.getContentResolver(), file
                            .getAbsolutePath(), fileName, null);
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                + imagepath)));
    }

    /**
     * Kept as a field so the confirm callback, which is created before assignment completes, can
     * dismiss it.
     */
    BaseDialog dialog;

    // 对话框
    private void showDialog() {
        dialog = new BaseDialog(AssistantQrCodeActivity.this,
                new BaseDialog.OnConfirmAct() {
                    @Override
                    public void confirmAct() {
                        dialog.dismiss();
                        // The download runs on a new thread because it may use the network.
                        new Thread(networkTask).start();
                    }
                });
        dialog.setTitle("温馨提示");
        dialog.setContentText("将二维码保存至本地？");
        dialog.show();
    }

    Runnable networkTask = new Runnable() {

        @Override
        public void run() {
            // Fetches from qrurl with "/5000" appended.
            final Bitmap qrbmp = Utility
                    .GetLocalOrNetBitmap(qrurl + "/5000");
            saveImageToGallery(context, qrbmp);
            // Message 2 is sent whatever the outcome, and the handler decides success by checking
            // that the file exists.
            savehandler.sendEmptyMessage(2);
        }
    };

    /**
     * Created during field initialisation on the thread that builds the activity, so handleMessage
     * runs on that thread's looper and can show toasts.
     */
    private Handler savehandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 2:
                    if (new File(imagepath).exists()) {
                        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
