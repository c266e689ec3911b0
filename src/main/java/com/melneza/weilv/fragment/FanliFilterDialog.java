/*
 * Shows a top-anchored, full-width filter dialog where the user picks a status and a start and end
 * date, then reports the choice through CallBack.done. onCreateDialog builds the window, initView
 * binds the views and seeds the range to the last three months, and addEvent wires the clicks.
 * Tapping either date row opens a separate wheel-based picker built in showDateTimePicker, which
 * checks the chosen date and then writes it as text into tv_startTime or tv_endTime. The filter
 * button reads those two texts again, rejects spans over three months, maps the radio state to a
 * code, calls back and dismisses.
 */
package com.melneza.weilv.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.ToastTools;
import com.melneza.weilv.widget.wheelView.NumericWheelAdapter;
import com.melneza.weilv.widget.wheelView.OnWheelChangedListener;
import com.melneza.weilv.widget.wheelView.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FanliFilterDialog extends DialogFragment {

    private ToastTools toastTools;
    private LinearLayout startTime;
    private ImageView iv_back;
    private TextView tv_close;

    private LinearLayout endTime;
    private Button bt_filter;
    /**
     * The Dialog built in onCreateDialog; every view lookup and every dismiss goes through it, so
     * it is null until onCreateDialog runs.
     */
    private Dialog rootView;
    private CallBack callBack;

    /**
     * The chosen dates live only as text here; both the picker and the filter button parse them
     * back from these views.
     */
    private TextView tv_startTime;
    private TextView tv_endTime;
    private RadioButton radio_all;
    private RadioButton radio_already;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Content view is set before initView, since findViewById on the dialog only finds views
        // once the layout is inflated; initView must run before addEvent because the listeners
        // attach to the fields it fills.
        rootView = new Dialog(getActivity(), R.style.FullscreenWidthDialog);
        rootView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView.setContentView(R.layout.fanli_filter);
        rootView.setCanceledOnTouchOutside(true);
        // Pins the dialog to the top of the screen and stretches it across the full width.
        Window window = rootView.getWindow();// 得到对话框的窗口．
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.TOP;// 设置重力
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);

        toastTools = new ToastTools();
        initView();
        addEvent();
        return rootView;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Back icon and close text both just dismiss; both date rows open the picker seeded with
     * today, and the clicked row's id later decides which text view receives the result.
     */
    private void addEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.dismiss();
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.dismiss();
            }
        });

        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePicker(new Date(), v);
            }
        });

        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePicker(new Date(), v);
            }
        });

        bt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dates are reread from the text views rather than kept as Date fields, so
                // whatever initView or the picker wrote is what gets checked and passed on.
                String start = tv_startTime.getText().toString();
                String end = tv_endTime.getText().toString();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date startDate = sdf.parse(start);
                    Date endDate = sdf.parse(end);
                    // Shifts the end date back three months and rejects the range if that is still
                    // after the start. Date normalizes overflow: end 2024-05-31 becomes February
                    // 31, which rolls to 2024-03-02, so a start of 2024-03-01 is rejected and
                    // 2024-03-02 passes.
                    endDate.setMonth(endDate.getMonth() - 3);
                    if (endDate.getTime() - startDate.getTime() > 0) {
                        toastTools.showToast("查询时间段不能超过三个月");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String state;
                // Status code sent to the callback: "-1" when all is checked, "1" for
                // radio_already, "0" for any other choice.
                if (radio_all.isChecked()) {
                    state = "-1";
                } else if (radio_already.isChecked()) {
                    state = "1";
                } else {
                    state = "0";
                }
                // callBack is used without a null check, so setCallBack must have been called
                // before the button is pressed.
                callBack.done(state, start, end);

                rootView.dismiss();
            }
        });
    }

    private void initView() {
        iv_back = (ImageView) rootView.findViewById(R.id.iv_back);
        tv_close = (TextView) rootView.findViewById(R.id.tv_close);

        radio_all = (RadioButton) rootView.findViewById(R.id.radio_all);
        radio_already = (RadioButton) rootView.findViewById(R.id.radio_already);
        startTime = (LinearLayout) rootView.findViewById(R.id.startTime);
        endTime = (LinearLayout) rootView.findViewById(R.id.endTime);
        bt_filter = (Button) rootView.findViewById(R.id.bt_filter);
        tv_startTime = (TextView) rootView.findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) rootView.findViewById(R.id.tv_endTime);

        // Defaults are the all status, a start three months before now using the same normalizing
        // setMonth arithmetic as the filter check, and an end taken from DateUtil for the current
        // time.
        radio_all.setChecked(true);
        Date date = new Date(System.currentTimeMillis());
        date.setMonth(date.getMonth() - 3);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        tv_startTime.setText(sdf.format(date));
        tv_endTime.setText(DateUtil.MillisecondToDate(System.currentTimeMillis()));
    }

    /**
     * Builds and shows a separate year/month/day wheel dialog seeded from date; on confirm it
     * checks the pick against now and, for the end row, against the current start text, then
     * writes it into the matching text view. clickedView must be the startTime or endTime row,
     * because its id picks the branch.
     */
    private void showDateTimePicker(final Date date, final View clickedView) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // Month numbers as 1-based strings: months with 31 days and months with 30 days; a month
        // in neither list is February.
        String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
        String[] months_little = {"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);

        final Dialog dialogTime = new Dialog(getActivity(),R.style.DialogControl);

        // 找到xml布局
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.time_day_layout, null);
        // 年
        final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
        // Year wheel covers 1900 to 2100, so the item index is the year minus 1900; for example
        // 2024 is index 124.
        wv_year.setAdapter(new NumericWheelAdapter(1900, 2100));// 设置"年"的显示数据
        wv_year.setCyclic(true);// 可循环滚动
        wv_year.setLabel("年");// 添加文字
        wv_year.setCurrentItem(year - 1900);// 初始化时显示的数据

        // 月
        final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
        wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        wv_month.setCyclic(true);// 可循环滚动
        wv_month.setLabel("月");// 添加文字
        // Calendar.MONTH is 0-based, which matches the index on a 1-to-12 wheel: March is month 2
        // and item 2.
        wv_month.setCurrentItem(month);

        // 日
        final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
        wv_day.setCyclic(true);
        // Day count for the starting month is 31 or 30 from the lists, otherwise February with 29
        // days in a Gregorian leap year and 28 otherwise; 2000 and 2024 give 29, 1900 gives 28.
        if (Arrays.asList(months_big).contains(String.valueOf(month + 1))) {
            wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
        } else if (Arrays.asList(months_little).contains(
                String.valueOf(month + 1))) {
            wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
        } else {
            // 闰年
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
            else
                wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
        }
        wv_day.setLabel("日");
        // Day wheel starts at 1, so the day of month maps to index day minus 1.
        wv_day.setCurrentItem(day - 1);

        // 添加"年"监听
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int year_num = newValue + 1900;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
                } else if (list_little.contains(String.valueOf(wv_month
                        .getCurrentItem() + 1))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
                } else {
                    if ((year_num % 4 == 0 && year_num % 100 != 0)
                            || year_num % 400 == 0)
                        wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
                    else
                        wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
                }
            }
        };

        // 添加"月"监听
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int month_num = newValue + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(month_num))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
                } else if (list_little.contains(String.valueOf(month_num))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
                } else {
                    if (((wv_year.getCurrentItem() + 1900) % 4 == 0 && (wv_year
                            .getCurrentItem() + 1900) % 100 != 0)
                            || (wv_year.getCurrentItem() + 1900) % 400 == 0)
                        wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
                    else
                        wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
                }
            }
        };
        wv_year.addChangingListener(wheelListener_year);
        wv_month.addChangingListener(wheelListener_month);

        // 根据屏幕密度来指定选择器字体的大小
        int textSize = (int) (getResources().getDimension(R.dimen.text_20_size));

        wv_year.TEXT_SIZE = textSize;
        wv_month.TEXT_SIZE = textSize;
        wv_day.TEXT_SIZE = textSize;

        Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);
        // 确定
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                try {
                    // Joins the three wheel items with hyphens so that, with a midnight time
                    // appended, the text parses with the yyyy-MM-dd HH:mm:ss pattern; the same
                    // text is what the row then shows.
                    String dataStr = new StringBuilder(String.valueOf(wv_year.getAdapter().getItem(wv_year.getCurrentItem()))).append("-").
                            append(wv_month.getAdapter().getItem(wv_month.getCurrentItem())).append("-")
                            .append(wv_day.getAdapter().getItem(wv_day.getCurrentItem())).toString();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    // Picked date at midnight is compared with the current instant, so today is
                    // always allowed and any later day is refused.
                    Date d1 = new Date();//当前系统时间
                    Date d2 = sdf.parse(dataStr + " 00:00:00");
                    switch (clickedView.getId()) {
                        case R.id.startTime:
                            if (d1.getTime() < d2.getTime()) {
                                Toast.makeText(WeilvApplication.getApplication(),
                                        "选择日期不能超出当前时间", Toast.LENGTH_LONG).show();
                            } else {
                                tv_startTime.setText(dataStr);
                            }
                            break;
                        case R.id.endTime:
                            // End row also parses the current start text, so an end earlier than
                            // the start is refused while an equal date is accepted; an unparseable
                            // start falls into the catch.
                            Date start = sdf.parse(tv_startTime.getText()+" 00:00:00");
                            if (d1.getTime() < d2.getTime()) {
                                Toast.makeText(WeilvApplication.getApplication(),
                                        "选择日期不能超出当前时间", Toast.LENGTH_LONG).show();
                            } else if (start.getTime() > d2.getTime()) {
                                Toast.makeText(WeilvApplication.getApplication(),
                                        "结束日期不能早于起始日期", Toast.LENGTH_LONG).show();
                            } else {
                                tv_endTime.setText(dataStr);
                            }
                            break;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                } finally {
                    // The picker closes on every confirm, including after a refusal toast or a
                    // parse failure.
                    if (dialogTime.isShowing())
                        dialogTime.dismiss();
                }

            }
        });
        // 取消
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogTime.dismiss();
            }
        });
        // 设置dialog
        dialogTime.setContentView(view);
        // Picker window is widened to the screen width reported by WeilvApplication.
        WindowManager.LayoutParams p = dialogTime.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = WeilvApplication.getScreenWidth();
        dialogTime.getWindow().setAttributes(p); // 设置生效
        dialogTime.show();

    }

    /**
     * Receives the status code and the start and end date texts exactly as they are displayed.
     */
    public interface CallBack {
        public void done(String state, String startTime, String endTime);
    }

}
