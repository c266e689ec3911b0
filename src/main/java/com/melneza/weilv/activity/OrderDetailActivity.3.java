package com.melneza.weilv.activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.melneza.weilv.activity.custom.StudyTourMsgView;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.KeyValueBean;
import com.melneza.weilv.bean.StudyTourBean;
import com.melneza.weilv.bean.StudyTourTimeTableBean;

/**
 * 预订详情
 *
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * The plus listeners never raise parentsnum + campnum past peoplenum.
     */
    private int parentsnum = 0;//家长/老师数量
    private int campnum = 0;//营员数量
    private float sumParentPrice;//家长总价格
    private float sumCampPrice;//营员总价格
    private float sumParentearnestPrice;//家长定金总价格
    private float sumCampearnestPrice;//营员定金总价格

    private LinearLayout ll_studytour_msg;
    private TextView tv_totalprice;
    private Context context;

    private String strSumParentPrice;//家长价格（生成商品信息）
    private String strSumCampPrice;//营员价格（生成商品信息）
    private String strSumParentearnestPrice;//家长定金（生成商品信息）
    private String strSumCampearnestPrice;//营员定金（生成商品信息）

    private KeyValueBean ParentValueBean, CampValueBean;//家长的标签金额、营员的标签金额
    private KeyValueBean ParentEarnestValueBean, CampEarnestValueBean;//家长的定金标签金额、营员的定金标签金额
    private StudyTourBean studytour;
    /**
     * After a tap this holds the amount written to tv_totalprice, without the currency sign. In
     * mode 3 this holds only when yoosure_pay_type is 1 or 2.
     */
    private String sumprice = "0.00";//当前应付金额
    /**
     * Updated only by the mode 3 listeners.
     */
    private String sumearnestprice = "0.00";//总的定金金额
    /**
     * Updated only by the mode 3 listeners.
     */
    private String sumfullprice = "0.00";//总的全额金额

    /**
     * The mode 3 listeners read this on each tap, so its value at tap time decides which total is
     * shown.
     */
    private int yoosure_pay_type = 1;//支付方式：1全额 2定金

    /**
     * 动态创建家长和营员的购买界面
     *
     * @param bean     时间表
     * @param peoplenum 可预订人数
     */
    public void getpeopleNumber(final StudyTourTimeTableBean bean, final int peoplenum) {
        // Clearing first makes a repeat call replace the rows instead of appending another pair.
        ll_studytour_msg.removeAllViews();
        tv_totalprice.setText("￥0.00");
        // Counts and totals are zeroed only when something was already selected, so the rebuilt
        // rows start from nothing. The listeners below read and write these same fields, so all
        // four rows share one count per role.
        if (!(parentsnum + campnum == 0)) {
            parentsnum = 0;
            campnum = 0;
            sumParentPrice = 0;
            sumCampPrice = 0;
            sumprice = "0";
        }
        // pay_type "1" charges the full unit price and "2" charges only the earnest per person.
        // "3" tracks both and lets yoosure_pay_type choose. Any other value adds no rows, so the
        // list stays empty and the total reads ￥0.00.
        if ("1".equals(studytour.getPay_type())) {
            // Each row is built with its own unit price and the shared earnest from the same time
            // table.
            final StudyTourMsgView parentmsv=new StudyTourMsgView(context,bean.getTeacher_price(),bean.getEarnest());
            ll_studytour_msg.addView(parentmsv.init("家长/老师"));
            parentmsv.initData(bean.getTeacher_price(),bean.getEarnest());
            parentmsv.setOnclickPlus(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cap is shared: parents and campers together may not exceed peoplenum, so
                    // either row's plus button is refused once the combined count reaches it. If
                    // peoplenum is 0 or less, every plus tap only shows the toast.
                    if (parentsnum + campnum >= peoplenum) {
                        Toast.makeText(mContext, "超过可预订总人数！", Toast.LENGTH_SHORT).show();
                    } else {
                        parentsnum = parentsnum + 1;
                        parentmsv.setStudytourPeopleCount(parentsnum);
                        // The subtotal is recomputed as unit price times count rather than
                        // adjusted by one step, e.g. price "1200" with 3 people gives 3600.0.
                        // Float.parseFloat throws on a null or non-numeric price, so the bean must
                        // hold a numeric string.
                        sumParentPrice = Float.parseFloat(bean.getTeacher_price()) * parentsnum;
                        // Concatenating a float with "" gives Java's float text, e.g. 3600.0 +
                        // 800.0 becomes "4400.0", not a two-decimal amount.
                        sumprice=sumParentPrice+sumCampPrice+"";
                        tv_totalprice.setText("¥" + sumprice);
                        // Labels show unit price and count, e.g. "¥1200×3". The full-price and
                        // earnest labels are both refreshed whatever is being charged.
                        strSumParentPrice = "¥" + bean.getTeacher_price() + "×" + parentsnum;
                        // ParentValueBean and the other three label beans must already exist
                        // before the first tap, or the listener throws.
                        ParentValueBean.setValue(strSumParentPrice);
                        strSumParentearnestPrice = "¥" + bean.getEarnest() + "×" + parentsnum;
                        ParentEarnestValueBean.setValue(strSumParentearnestPrice);
                    }
                }
            });
            parentmsv.setOnclickSub(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap at zero is ignored, so the count never goes negative and the subtotal
                    // stays at least 0.
                    if (parentsnum - 1 >= 0) {
                        parentsnum = parentsnum - 1;
                        parentmsv.setStudytourPeopleCount(parentsnum);
                        sumParentPrice = Float.parseFloat(bean.getTeacher_price()) * parentsnum;
                        sumprice = sumParentPrice+sumCampPrice+"";
                        tv_totalprice.setText("¥" + sumprice);
                        strSumParentPrice = "¥" + bean.getTeacher_price() + "×" + parentsnum;
                        ParentValueBean.setValue(strSumParentPrice);
                        strSumParentearnestPrice = "¥" + bean.getEarnest() + "×" + parentsnum;
                        ParentEarnestValueBean.setValue(strSumParentearnestPrice);
                    }
                }
            });
            final StudyTourMsgView campmsv=new StudyTourMsgView(context,bean.getCamper_price(),bean.getEarnest());
            ll_studytour_msg.addView(campmsv.init("营员"));
            campmsv.initData(bean.getCamper_price(),bean.getEarnest());
            campmsv.setOnclickPlus(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentsnum + campnum >= peoplenum) {
                        Toast.makeText(mContext, "超过可预订总人数！", Toast.LENGTH_SHORT).show();
                    } else {
                        campnum = campnum + 1;
                        campmsv.setStudytourPeopleCount(campnum);
                        sumCampPrice = Float.parseFloat(bean.getCamper_price()) * campnum;
                        sumprice = sumParentPrice+sumCampPrice+"";
                        tv_totalprice.setText("¥" + sumprice);
                        strSumCampPrice = "¥" + bean.getCamper_price() + "×" + campnum;
                        CampValueBean.setValue(strSumCampPrice);
                        strSumCampearnestPrice = "¥" + bean.getEarnest() + "×" + campnum;
                        CampEarnestValueBean.setValue(strSumCampearnestPrice);
                    }
                }
            });
            campmsv.setOnclickSub(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap at zero is ignored, so the camper count never goes negative.
                    if (campnum - 1 >= 0) {
                        campnum = campnum - 1;
                        campmsv.setStudytourPeopleCount(campnum);
                        sumCampPrice = Float.parseFloat(bean.getCamper_price()) * campnum;
                        sumprice = sumParentPrice+sumCampPrice+"";
                        tv_totalprice.setText("¥" + sumprice);
                        strSumCampPrice = "¥" + bean.getCamper_price() + "×" + campnum;
                        CampValueBean.setValue(strSumCampPrice);
                        strSumCampearnestPrice = "¥" + bean.getEarnest() + "×" + campnum;
                        CampEarnestValueBean.setValue(strSumCampearnestPrice);
                    }
                }
            });
        } else if ("2".equals(studytour.getPay_type())) {
            final StudyTourMsgView parentearnestmsv=new StudyTourMsgView(context,bean.getTeacher_price(),bean.getEarnest());
            ll_studytour_msg.addView(parentearnestmsv.init("家长/老师"));
            parentearnestmsv.initData(bean.getTeacher_price(),bean.getEarnest());
            parentearnestmsv.setOnclickPlus(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentsnum + campnum >= peoplenum) {
                        Toast.makeText(mContext, "超过可预订总人数！", Toast.LENGTH_SHORT).show();
                    } else {
                        parentsnum = parentsnum + 1;
                        parentearnestmsv.setStudytourPeopleCount(parentsnum);
                        // Only the earnest is charged here: the subtotal uses getEarnest, while
                        // the full-price label still shows the teacher price.
                        sumParentPrice = Float.parseFloat(bean.getEarnest()) * parentsnum;
                        sumprice = sumParentPrice+sumCampPrice+"";
                        tv_totalprice.setText("¥" + sumprice);
                        strSumParentPrice = "¥" + bean.getTeacher_price() + "×" + parentsnum;
                        ParentValueBean.setValue(strSumParentPrice);
                        strSumParentearnestPrice = "¥" + bean.getEarnest() + "×" + parentsnum;
                        ParentEarnestValueBean.setValue(strSumParentearnestPrice);
                    }
                }
            });
            parentearnestmsv.setOnclickSub(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentsnum - 1 >= 0) {
                        parentsnum = parentsnum - 1;
                        parentearnestmsv.setStudytourPeopleCount(parentsnum);
                        sumParentPrice = Float.parseFloat(bean.getEarnest()) * parentsnum;
                        sumprice = sumParentPrice+sumCampPrice+"";
                        tv_totalprice.setText("¥" + sumprice);
                        strSumParentPrice = "¥" + bean.getTeacher_price() + "×" + parentsnum;
                        ParentValueBean.setValue(strSumParentPrice);
                        strSumParentearnestPrice = "¥" + bean.getEarnest() + "×" + parentsnum;
                        ParentEarnestValueBean.setValue(strSumParentearnestPrice);
                    }
                }
            });
            final StudyTourMsgView campearnestmsv=new StudyTourMsgView(context,bean.getCamper_price(),bean.getEarnest());
            ll_studytour_msg.addView(campearnestmsv.init("营员"));
            campearnestmsv.initData(bean.getCamper_price(),bean.getEarnest());
            campearnestmsv.setOnclickPlus(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentsnum + campnum >= peoplenum) {
                        Toast.makeText(mContext, "超过可预订总人数！", Toast.LENGTH_SHORT).show();
                    } else {
                        campnum = campnum + 1;
                        campearnestmsv.setStudytourPeopleCount(campnum);
                        // Same earnest-only rule as the parent row, using the camper count.
                        sumCampPrice = Float.parseFloat(bean.getEarnest()) * campnum;
                        sumprice = sumParentPrice+sumCampPrice+"";
                        tv_totalprice.setText("¥" + sumprice);
                        strSumCampPrice = "¥" + bean.getCamper_price() + "×" + campnum;
                        CampValueBean.setValue(strSumCampPrice);
                        strSumCampearnestPrice = "¥" + bean.getEarnest() + "×" + campnum;
                        CampEarnestValueBean.setValue(strSumCampearnestPrice);
                    }
                }
            });
            campearnestmsv.setOnclickSub(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (campnum - 1 >= 0) {
                        campnum = campnum - 1;
                        campearnestmsv.setStudytourPeopleCount(campnum);
                        sumCampPrice = Float.parseFloat(bean.getEarnest()) * campnum;
                        sumprice = sumParentPrice+sumCampPrice+"";
                        tv_totalprice.setText("¥" + sumprice);
                        strSumCampPrice = "¥" + bean.getCamper_price() + "×" + campnum;
                        CampValueBean.setValue(strSumCampPrice);
                        strSumCampearnestPrice = "¥" + bean.getEarnest() + "×" + campnum;
                        CampEarnestValueBean.setValue(strSumCampearnestPrice);
                    }
                }
            });
        } else if ("3".equals(studytour.getPay_type())) {
            final StudyTourMsgView parentearnestmsv=new StudyTourMsgView(context,bean.getTeacher_price(),bean.getEarnest());
            ll_studytour_msg.addView(parentearnestmsv.init("家长/老师"));
            parentearnestmsv.initData(bean.getTeacher_price(),bean.getEarnest());
            parentearnestmsv.setOnclickPlus(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentsnum + campnum >= peoplenum) {
                        Toast.makeText(mContext, "超过可预订总人数！", Toast.LENGTH_SHORT).show();
                    } else {
                        parentsnum = parentsnum + 1;
                        parentearnestmsv.setStudytourPeopleCount(parentsnum);
                        sumParentPrice = Float.parseFloat(bean.getTeacher_price()) * parentsnum;
                        // The earnest subtotal is kept per role so the earnest total can be
                        // rebuilt from both roles. For example, earnest "500" with 2 parents and 1
                        // camper gives 1000.0 + 500.0, i.e. "1500.0".
                        sumParentearnestPrice = Float.parseFloat(bean.getEarnest()) * parentsnum;
                        sumfullprice = sumParentPrice+sumCampPrice+"";
                        sumearnestprice=sumParentearnestPrice+sumCampearnestPrice+"";
                        strSumParentPrice = "¥" + bean.getTeacher_price() + "×" + parentsnum;
                        strSumParentearnestPrice = "¥" + bean.getEarnest() + "×" + parentsnum;
                        // Mode 3 computes both the full and the earnest totals on every tap.
                        // yoosure_pay_type only picks which one is shown and copied into sumprice.
                        // With any value other than 1 or 2, the total text, sumprice and the label
                        // beans are left as they were.
                        if (yoosure_pay_type==1){
                            tv_totalprice.setText("¥" + sumfullprice);
                            sumprice=sumfullprice;
                            ParentValueBean.setValue(strSumParentPrice);
                            ParentEarnestValueBean.setValue(strSumParentearnestPrice);
                        }else if (yoosure_pay_type==2){
                            tv_totalprice.setText("¥" + sumearnestprice);
                            sumprice=sumearnestprice;
                            ParentValueBean.setValue(strSumParentPrice);
                            ParentEarnestValueBean.setValue(strSumParentearnestPrice);
                        }

                    }
                }
            });
            parentearnestmsv.setOnclickSub(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentsnum - 1 >= 0) {
                        parentsnum = parentsnum - 1;
                        parentearnestmsv.setStudytourPeopleCount(parentsnum);
                        sumParentPrice = Float.parseFloat(bean.getTeacher_price()) * parentsnum;
                        sumParentearnestPrice = Float.parseFloat(bean.getEarnest()) * parentsnum;
                        sumfullprice = sumParentPrice+sumCampPrice+"";
                        sumearnestprice=sumParentearnestPrice+sumCampearnestPrice+"";
                        strSumParentPrice = "¥" + bean.getTeacher_price() + "×" + parentsnum;
                        strSumParentearnestPrice = "¥" + bean.getEarnest() + "×" + parentsnum;
                        if (yoosure_pay_type==1){
                            tv_totalprice.setText("¥" + sumfullprice);
                            sumprice=sumfullprice;
                            ParentValueBean.setValue(strSumParentPrice);
                            ParentEarnestValueBean.setValue(strSumParentearnestPrice);
                        }else if (yoosure_pay_type==2){
                            tv_totalprice.setText("¥" + sumearnestprice);
                            sumprice=sumearnestprice;
                            ParentValueBean.setValue(strSumParentPrice);
                            ParentEarnestValueBean.setValue(strSumParentearnestPrice);
                        }
                    }
                }
            });
            final StudyTourMsgView campearnestmsv=new StudyTourMsgView(context,bean.getCamper_price(),bean.getEarnest());
            ll_studytour_msg.addView(campearnestmsv.init("营员"));
            campearnestmsv.initData(bean.getCamper_price(),bean.getEarnest());
            campearnestmsv.setOnclickPlus(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentsnum + campnum >= peoplenum) {
                        Toast.makeText(mContext, "超过可预订总人数！", Toast.LENGTH_SHORT).show();
                    } else {
                        campnum = campnum + 1;
                        campearnestmsv.setStudytourPeopleCount(campnum);
                        sumCampPrice = Float.parseFloat(bean.getCamper_price()) * campnum;
                        sumCampearnestPrice = Float.parseFloat(bean.getEarnest()) * campnum;
                        // Full and earnest totals each add both roles' subtotals. A subtotal for a
                        // role that has not been tapped yet keeps whatever value the field already
                        // holds.
                        sumfullprice = sumParentPrice+sumCampPrice+"";
                        sumearnestprice=sumParentearnestPrice+sumCampearnestPrice+"";
                        strSumCampPrice = "¥" + bean.getCamper_price() + "×" + campnum;
                        strSumCampearnestPrice = "¥" + bean.getEarnest() + "×" + campnum;
                        if (yoosure_pay_type==1){
                            tv_totalprice.setText("¥" + sumfullprice);
                            sumprice=sumfullprice;
                            CampValueBean.setValue(strSumCampPrice);
                            CampEarnestValueBean.setValue(strSumCampearnestPrice);
                        }else if (yoosure_pay_type==2){
                            tv_totalprice.setText("¥" + sumearnestprice);
                            sumprice=sumearnestprice;
                            CampValueBean.setValue(strSumCampPrice);
                            CampEarnestValueBean.setValue(strSumCampearnestPrice);
                        }
                    }
                }
            });
            campearnestmsv.setOnclickSub(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (campnum - 1 >= 0) {
                        campnum = campnum - 1;
                        campearnestmsv.setStudytourPeopleCount(campnum);
                        sumCampPrice = Float.parseFloat(bean.getCamper_price()) * campnum;
                        sumCampearnestPrice = Float.parseFloat(bean.getEarnest()) * campnum;
                        sumfullprice = sumParentPrice+sumCampPrice+"";
                        sumearnestprice=sumParentearnestPrice+sumCampearnestPrice+"";
                        strSumCampPrice = "¥" + bean.getCamper_price() + "×" + campnum;
                        strSumCampearnestPrice = "¥" + bean.getEarnest() + "×" + campnum;
                        if (yoosure_pay_type==1){
                            tv_totalprice.setText("¥" + sumfullprice);
                            sumprice=sumfullprice;
                            CampValueBean.setValue(strSumCampPrice);
                            CampEarnestValueBean.setValue(strSumCampearnestPrice);
                        }else if (yoosure_pay_type==2){
                            tv_totalprice.setText("¥" + sumearnestprice);
                            sumprice=sumearnestprice;
                            CampValueBean.setValue(strSumCampPrice);
                            CampEarnestValueBean.setValue(strSumCampearnestPrice);
                        }

                    }
                }
            });
        }

    }
}
