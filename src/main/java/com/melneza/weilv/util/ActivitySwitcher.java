/*
 * Static helpers that open the app's screens with Intents. Each one sets the target class and any
 * extras, then calls startActivity or startActivityForResult. The REQUEST_CODE constants are the
 * codes given to startActivityForResult, so a caller's onActivityResult can tell which screen
 * returned. PreviewActivity is opened under three of these codes and gets the same code in its
 * "action" extra. Several helpers set FLAG_ACTIVITY_NO_HISTORY so the opened screen is not kept in
 * the back stack. One helper first fetches a dish over HTTP and parses it with fastjson, and only
 * then opens the detail screen.
 */
package com.melneza.weilv.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.PreviewActivity;
import com.melneza.weilv.activity.SelectBankActivity;
import com.melneza.weilv.activity.SelectPhotoActivity;
import com.melneza.weilv.activity.activitydriveeat.DriveMenuActivity;
import com.melneza.weilv.activity.activitydriveeat.FillInOrderActivity;
import com.melneza.weilv.activity.activitydriveeat.Food;
import com.melneza.weilv.activity.activitydriveeat.FoodInfoActivity;
import com.melneza.weilv.activity.activitydriveeat.OrderAppraiseAct;
import com.melneza.weilv.activity.activitydriveeat.OrderDetailActivity;
import com.melneza.weilv.activity.activitydriveeat.StoresHomeActivity;
import com.melneza.weilv.activity.activitydriveeat.stores.EditPublishedActivity;
import com.melneza.weilv.activity.activitydriveeat.stores.PublishIngreActivity;
import com.melneza.weilv.activity.activitydriveeat.stores.PublishedDishActivity;
import com.melneza.weilv.activity.house.mem.HouseKeeperMemBaseAct;
import com.melneza.weilv.activity.house.mem.extend.EditKeeperExtendsInfoAct;
import com.melneza.weilv.activity.house.mem.extend.KeeperExtendsInfoAct;
import com.melneza.weilv.activity.house.mem.organ.HouseKeeperOrganAct;
import com.melneza.weilv.activity.house.mem.organ.HouseKeeperOrganContactsAct;
import com.melneza.weilv.activity.house.mem.organ.HouseKeeperOrganEditAct;
import com.melneza.weilv.activity.house.mem.organ.KeeperOrganAddContactAct;
import com.melneza.weilv.activity.house.mem.personal.EditKeeperPersonnalAct;
import com.melneza.weilv.activity.house.mem.personal.KeeperPersonnalAct;
import com.melneza.weilv.activity.house.mem.remark.EditRemarkAct;
import com.melneza.weilv.activity.house.mem.remark.KeeperRemarksAct;
import com.melneza.weilv.bean.DriveEatHomePageBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;

public class ActivitySwitcher {
    /**
     * Codes 17 to 24 must stay distinct, or onActivityResult cannot tell the returning screens
     * apart.
     */
    public static final int REQUEST_CODE_SELECT_BANK = 17;// 选择银行
    public static final int REQUEST_CODE_ADD_INGREDIENTS = 18;
    public static final int REQUEST_CODE_CAPTURE_CAMEIA = 19; // 拍照返回
    public static final int REQUEST_CODE_PREVIEW_SELECT = 20; // 从相册点预览返回
    public static final int REQUEST_CODE_SELECT_IMG = 21; // 从相册选图返回
    public static final int REQUEST_CODE_PREVIEW_UPDATE = 22; // 更新后从预览返回
    public static final int REQUEST_CODE_PUBLISH_ONE = 23; // 发布菜品返回
    public static final int REQUEST_CODE_PUBLISH_EDIT_ONE = 24; // 编辑菜品返回

    public static void goSelectBankAct(Activity activity) {
        Intent intent = new Intent();
        // With NO_HISTORY the bank list leaves the back stack once the user moves away. setFlags
        // replaces any earlier flags, and this Intent is new, so nothing is lost.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setClass(activity, SelectBankActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_BANK);
    }

    public static void goIngredientsAct(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishIngreActivity.class);
        // No extras are sent; the result comes back under code 18.
        activity.startActivityForResult(intent, REQUEST_CODE_ADD_INGREDIENTS);
    }

    /**
     * 进入相机照相返回图片存放的目录
     */
    public static void goCameraActForResult(Activity activity, String imgpath) {
        // Hands the work to SetHeadUtil.takePicture with code 19. That is the same code
        // goPreviewActForCamera uses, so both report their results under 19.
        com.melneza.weilv.util.SetHeadUtil.takePicture(activity, imgpath,
                REQUEST_CODE_CAPTURE_CAMEIA);
    }

    /**
     * 进入拍照后的预览
     */
    public static void goPreviewActForCamera(Activity activity) {
        // Uses a fresh Bundle, unlike the other two preview helpers, which write into the caller's
        // bundle. The action extra holds 19, the same value as the request code.
        Bundle bundle = new Bundle();
        bundle.putInt("action",
                REQUEST_CODE_CAPTURE_CAMEIA);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, PreviewActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
    }

    public static void goSelectPhotoActForResult(Activity activity,
                                                 Bundle bundle) {

        // The caller's bundle goes through unchanged and no action key is added; the result comes
        // back under code 21.
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, SelectPhotoActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_IMG);

    }

    /**
     * 新建状态 进入相簿的预览
     */
    public static void goPreviewActForSelect(Activity activity, Bundle bundle) {
        // Writes action=20 into the caller's own Bundle, so that object still has the key after
        // the call. Passing the same bundle later to goPreviewActforUpdate overwrites it with 22.
        bundle.putInt("action",
                REQUEST_CODE_PREVIEW_SELECT);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, PreviewActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_PREVIEW_SELECT);
    }

    /**
     * 修改状态 进入相簿的预览
     */
    public static void goPreviewActforUpdate(Activity activity, Bundle bundle) {
        // Same as goPreviewActForSelect, but both the action extra and the request code are 22.
        bundle.putInt("action",
                REQUEST_CODE_PREVIEW_UPDATE);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, PreviewActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_PREVIEW_UPDATE);
    }

    public static void goPublishAct(FragmentActivity activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, StoresHomeActivity.class);
        // Uses startActivity, not startActivityForResult, so no request code comes back from
        // StoresHomeActivity.
        activity.startActivity(intent);
    }

    public static void goFillOrderAct(Context activity, Bundle bundle) {
        Intent intent = new Intent();

        intent.putExtras(bundle);
        // Unlike the Activity-typed helpers above, this one takes any Context and starts the order
        // form with NO_HISTORY.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setClass(activity, FillInOrderActivity.class);
        activity.startActivity(intent);
    }

    public static void goOrderAppriseAct(Context activity, Bundle bundle) {
        Intent intent = new Intent();
        // Here the flag is set before the extras, the reverse of goFillOrderAct. The order does
        // not matter, because setFlags and putExtras change separate parts of the Intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setClass(activity, OrderAppraiseAct.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void goPublishedActivity(Context activity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setClass(activity, PublishedDishActivity.class);
        activity.startActivity(intent);
    }

    // order_detail
    public static void goOrderDetailAct(Context activity, String order_id) {
        Intent inte = new Intent();
        // Only the order id is sent, under the key orderID, with no bundle.
        inte.putExtra("orderID", order_id);
        inte.setClass(activity, OrderDetailActivity.class);
        activity.startActivity(inte);
    }

    public static void goFoodInfoAct(Context activity, Bundle bundle) {
        Intent inte = new Intent();
        inte.putExtras(bundle);
        // This is the screen that requestAndGoFoodDetailAct opens after its fetch succeeds.
        inte.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        inte.setClass(activity, FoodInfoActivity.class);
        activity.startActivity(inte);
    }

    public static void goEditPublishActForResult(Activity activity,
                                                 Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, EditPublishedActivity.class);
        // Results from the edit screen come back under code 24.
        activity.startActivityForResult(intent, REQUEST_CODE_PUBLISH_EDIT_ONE);
    }

    /**
     * 请求数据并且跳转到菜品详情界面
     *
     * @param context       弹toast用，和上下文切换
     * @param progressDialog 加载dialog
     * @param shopId        店铺id
     * @param product_id    菜品id
     */
    public static void requestAndGoFoodDetailAct(final Context context, final Dialog progressDialog, final String shopId, final String product_id) {
        ((TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg)).setText("拼命加载中...");
        // In the async-http library the callbacks run in order: onStart shows the dialog, then
        // onSuccess or onFailure runs, then onFinish dismisses it. So the dialog closes whether or
        // not the request works. The dialog must hold a TextView with id id_tv_loadingmsg, or the
        // line before this fails.
        AsyncHttpResponseHandler listener = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                progressDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                // A failed request only shows a toast, and no screen is opened.
                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // A null body counts as a failure and shows a toast; a non-null body is decoded
                // and parsed.
                if (arg2 != null) {
                    String jsonresult;
                    try {
                        // Every Java platform must support UTF-8, so the catch below is only there
                        // because this constructor declares a checked exception.
                        jsonresult = new String(arg2, "UTF-8");
                        JSONObject obj = JSONObject.parseObject(jsonresult);

                        // Only state 1 leads on to the detail screen. Any other value returns with
                        // no toast, and onFinish still closes the dialog.
                        if (obj.getIntValue("state") == 1) {
                            // The data field is a nested JSON string that becomes a Food. Its
                            // images field is itself a JSON array string, which is parsed again
                            // into a list of strings.
                            Food food = JSONObject.parseObject(
                                    obj.getString("data"), Food.class);
                            ArrayList<String> imagesList = (ArrayList<String>) JSON
                                    .parseArray(food.getImages(), String.class);
                            food.setImagesList(imagesList);
                            ArrayList<Food.Ingredients_images> ingredients_imagesList = new ArrayList<Food.Ingredients_images>();
                            // The ingredient images are parsed only when the string is non-null
                            // and longer than 6 characters. For example, a 6-character string
                            // leaves the list empty. The food always gets a list here, never null.
                            if (food.getIngredients_images() != null
                                    && food.getIngredients_images().length() > 6) {
                                ingredients_imagesList = (ArrayList<Food.Ingredients_images>) JSON
                                        .parseArray(
                                                food.getIngredients_images(),
                                                Food.Ingredients_images.class);
                            }

                            food.setIngredients_imagesList(ingredients_imagesList);
                            // The caller's product_id replaces any id from the response, so the
                            // detail screen gets the id that was asked for.
                            food.setId(product_id);
                            Bundle bundle = new Bundle();
                            // Food goes under the key "one". putSerializable compiles only if Food
                            // is Serializable.
                            bundle.putSerializable("one", food);
                            ActivitySwitcher.goFoodInfoAct(context, bundle);
                        }
                    } catch (UnsupportedEncodingException e) {

                        // Only prints the stack trace; no toast is shown in this case.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "获取失败！", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Sends product_id as the only form parameter through HttpClient.post; the listener above
        // handles the reply.
        RequestParams rp_info = new RequestParams("product_id", product_id);
        HttpClient
                .post("https://www.travelapp.example/api/drivingApi/get_driving_features_product_info",
                        rp_info, listener);
    }

    public static void goDriveMenuAct(Context context, String shopId,
                                      DriveEatHomePageBean shopmsg) {
        Intent intent = new Intent();
        intent.putExtra("shop_id", shopId);
        // This putExtra call compiles only if DriveEatHomePageBean is Serializable or Parcelable.
        intent.putExtra("shopmsg", shopmsg);
        intent.setClass(context, DriveMenuActivity.class);
        context.startActivity(intent);
    }

    /**
     * This helper and the housekeeper helpers after it use plain startActivity with no flags. They
     * pass nothing, a caller's bundle, or a single action int.
     */
    public static void goHouseKeeperMemBaseAct(Context c) {
        Intent intent = new Intent();
        intent.setClass(c, HouseKeeperMemBaseAct.class);
        c.startActivity(intent);
    }

    public static void goHouseKeeperOrganAct(Context c) {
        Intent intent = new Intent();
        intent.setClass(c, HouseKeeperOrganAct.class);
        c.startActivity(intent);
    }

    public static void goHouseKeeperExtendAct(Context c) {
        Intent intent = new Intent();
        intent.setClass(c, KeeperExtendsInfoAct.class);
        c.startActivity(intent);
    }

    public static void goHouseKeeperPersonalAct(Context c) {
        Intent intent = new Intent();
        intent.setClass(c, KeeperPersonnalAct.class);
        c.startActivity(intent);
    }

    public static void goHouseKeeperRemarkAct(Context c) {
        Intent intent = new Intent();
        intent.setClass(c, KeeperRemarksAct.class);
        c.startActivity(intent);
    }

    public static void goEditKeeperOrganAct(Context c, int action) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        // The action int comes from the caller and is sent on as is; this method never reads it.
        b.putInt("action", action);
        intent.putExtras(b);
        intent.setClass(c, HouseKeeperOrganEditAct.class);
        c.startActivity(intent);
    }

    public static void goEditKeeperExtendsInfoAct(Context c, Bundle b) {
        Intent intent = new Intent();
        intent.putExtras(b);
        intent.setClass(c, EditKeeperExtendsInfoAct.class);
        c.startActivity(intent);
    }

    public static void goEditKeeperPersonalAct(Context c, Bundle b) {
        Intent intent = new Intent();
        intent.putExtras(b);
        intent.setClass(c, EditKeeperPersonnalAct.class);
        c.startActivity(intent);
    }

    public static void goEditRemarkAct(Context c) {
        Intent intent = new Intent();
        intent.setClass(c, EditRemarkAct.class);
        c.startActivity(intent);
    }

    public static void goHouseKeeperOrganContactAct(Context c) {
        Intent intent = new Intent();
        intent.setClass(c, HouseKeeperOrganContactsAct.class);
        c.startActivity(intent);

    }

    /**
     * The caller's bundle is copied in as extras, the same way as in the other edit helpers.
     */
    public static void goKeeperOrganAddContactAct(Context c, Bundle b) {
        Intent intent = new Intent();
        intent.putExtras(b);
        intent.setClass(c, KeeperOrganAddContactAct.class);
        c.startActivity(intent);
    }
}
