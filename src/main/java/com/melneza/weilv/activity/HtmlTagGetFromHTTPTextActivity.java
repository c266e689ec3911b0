/*
 * Shows a titled screen whose body is built from a server response. The intent extras give the
 * title and a request value, and a non-empty value is posted as form parameter "libs". A
 * successful reply is decoded as UTF-8 and its "data" object is unpacked. That object's nested
 * entries become HTML headings and paragraphs, which are rendered into the content view.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.HttpClient;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HtmlTagGetFromHTTPTextActivity extends BaseActivity {
    private Context context;
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_content;

    /**
     * Holds the last decoded response body and is written only in the success callback.
     */
    String jsonresult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visa_activity_htmltagtext);

        initView();
        initData();
        setListener();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    private void initData() {
        context = getApplicationContext();

        // The activity needs launch extras; getString returns null for a missing key.
        Bundle b = getIntent().getExtras();
       final String title = b.getString("title");
        final String content = b.getString("content");

        tv_title.setText(title);
        // The "".equals check tolerates null, and the null check runs before isEmpty, so a null or
        // empty value sends no request and leaves the content view as the layout sets it.
        if(!("".equals(content)) && content != null && !content.isEmpty()){
            String subUrl = "https://www.travelapp.example/api/visaApi/getVisaList";
            postJsonString(subUrl,content);
        }
    }

    private void setListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Only content[0] is sent, as the value of "libs".
     */
    private void postJsonString(String urlpath,String ...content){
        String urlstring = urlpath;

        try{
            RequestParams params = new RequestParams();
            params.put("libs",content[0]);
            HttpClient.post(urlstring, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // A null body is skipped, so the content view is not updated.
                    if (responseBody != null) {
                        try{
                            jsonresult = new String(responseBody, "UTF-8");
                            // Parsing and rendering run from inside the success callback, after
                            // the body is decoded.
                            jiexi(jsonToWusuowei(jsonresult));
                        }catch (UnsupportedEncodingException e){
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }

                @Override
                public void onFinish() {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //解析json，可无所谓
    private JSONObject jsonToWusuowei(String json){
        JSONObject resjson = null;
        JSONObject arr;
        String msg,state;
        try{
            arr = new JSONObject(json);
            // state and msg are read with getString, so a reply missing either one throws here and
            // returns null, even if it has "data".
            state = arr.getString("state");
            msg = arr.getString("msg");
            resjson = arr.getJSONObject("data");
        }catch (JSONException e){
            e.printStackTrace();
        }
        return resjson;
    }

    private void jiexi(JSONObject jobj){
        String htmlstr = "";
        if(jobj != null){
            // Top-level values must be objects with "name" and "child"; each child value must have
            // the same shape, and the third-level values are turned to text. For example,
            // {"a":{"name":"X","child":{"b":{"name":"Y","child":{"c":"Z"}}}}} gives
            // <h2>X</h2><h3>Y</h3><p>, four non-breaking spaces, Z</p>.
            for(Iterator ite1 = jobj.keys();ite1.hasNext();){
                JSONObject obj1;
                try {

                    // Each value is re-parsed from its string form, so a value that is not an
                    // object throws JSONException.
                    obj1 = new JSONObject(jobj.get(ite1.next().toString()).toString());
                    String title1 = obj1.getString("name");
                    JSONObject obj1child = obj1.getJSONObject("child");
                    htmlstr += "<h2>"+title1+"</h2>";
                    for(Iterator ite2 = obj1child.keys();ite2.hasNext();){
                        JSONObject obj2;
                        obj2 = new JSONObject(obj1child.get(ite2.next().toString()).toString());
                        String title2 = obj2.getString("name");
                        JSONObject obj2child = obj2.getJSONObject("child");
                        htmlstr += "<h3>"+title2+"</h3>";
                        for(Iterator ite3 = obj2child.keys();ite3.hasNext();){
                            String con = obj2child.get(ite3.next().toString()).toString();
                            htmlstr +="<p>"+"&nbsp;&nbsp;&nbsp;&nbsp;"+con+"</p>";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // This runs even when jobj is null, so the content is then built from an empty HTML string
        // inserted into the format resource.
        tv_content.setText(Html.fromHtml(context.getString(R.string.tihuannull,htmlstr)));
    }
}
