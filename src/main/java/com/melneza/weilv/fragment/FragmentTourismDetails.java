/*
 * Shows a tour's itinerary: a header with the departure time, place and description, then one row
 * per day, all built from the TourismBean passed in the fragment arguments under "tourismDetail".
 * initView inflates the list and header views and attaches the header. initData then fills the
 * header and hands the bean's day list to MyAdapter, so it relies on the fields initView set. Each
 * row shows the day's title, its HTML activities, meal and lodging labels, and an image grid whose
 * taps open ImagePagerActivity at the tapped picture.
 */
package com.melneza.weilv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.ImagePagerActivity;
import com.melneza.weilv.adapter.NoScrollGridAdapter;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.AlbumListBean;
import com.melneza.weilv.bean.TourismBean;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.NoScrollGridView;
import com.melneza.weilv.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentTourismDetails extends BaseFragment {
    
    private TextView descrip;
    private TextView time;
    private TextView place;
    /**
     * Created in initData, where updateDate gives it the same list reference as mList.
     */
    public MyAdapter adapter;
    private NoScrollListView mListView;
    private TourismBean tourism;
    /**
     * Day entries taken straight from the tourism bean and shared by reference with the adapter.
     */
    private List<AlbumListBean> mList;

    /**
     * Binds one AlbumListBean per day to a row, reusing row views through ViewHolder tags.
     */
    class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<AlbumListBean> mList;

        public MyAdapter(Context context) {
            this.mContext = context;
            // Starts as an empty list so getCount returns 0 until updateDate replaces it.
            this.mList = new ArrayList<AlbumListBean>();
        }

        /**
         * Swaps the list reference without notifying the view, so initData calls it before
         * setAdapter for the rows to appear.
         */
        private void updateDate(List<AlbumListBean> list) {
            mList = list;
        }
        @Override
        public int getCount() {
            return mList.size();
        }
        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }
        @Override
        public long getItemId(int position) {

            // The position doubles as the row id, since entries carry no id of their own.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the layout and caches its child views in a ViewHolder tag; a
            // recycled row reuses the tag and skips the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_tourism_detail_item, null);
                holder.mDay = (TextView) convertView.findViewById(R.id.txt_day);
                holder.mRemark = (TextView) convertView.findViewById(R.id.txt_remark);
                holder.mDetail = (TextView) convertView.findViewById(R.id.txt_detail);
                holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
                holder.mBreakfast = (TextView) convertView.findViewById(R.id.txt_breakfast);
                holder.mLunch = (TextView) convertView.findViewById(R.id.txt_lunch);
                holder.mDinner = (TextView) convertView.findViewById(R.id.txt_dinner);
                holder.mStay = (TextView) convertView.findViewById(R.id.txt_stay);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AlbumListBean bean = mList.get(position);
            // The day label is one-based: position 0 gives day 1, followed by the entry title.
            holder.mDay.setText("第" + (position + 1) + "天 | " + bean.getTitle());
            // The remark view is hidden on every row.
            holder.mRemark.setVisibility(View.GONE);
            holder.mDetail.setText(Html.fromHtml(bean.getActivities()));
            // Each meal shows a no or yes label that depends only on whether its field is empty,
            // not on its text.
            if (Utility.isEmpty(bean.getBreakfast())) {
                holder.mBreakfast.setText("早餐 ：无");
            } else {
                holder.mBreakfast.setText("早餐 ：有");
            }
            if (Utility.isEmpty(bean.getLunch())) {
                holder.mLunch.setText("午餐 ：无");
            } else {
                holder.mLunch.setText("午餐 ：有");
            }
            if (Utility.isEmpty(bean.getDinner())) {
                holder.mDinner.setText("晚餐 ：无");
            } else {
                holder.mDinner.setText("晚餐 ：有");
            }
            // The lodging line appears only when a room is given and is set back to GONE
            // otherwise, so a recycled row does not keep the previous day's room.
            if (!Utility.isEmpty(bean.getRoom())) {
                holder.mStay.setVisibility(View.VISIBLE);
                holder.mStay.setText("住宿 ：" + bean.getRoom());
            } else {
                holder.mStay.setVisibility(View.GONE);
            }
            final ArrayList<String> imageUrls = (ArrayList<String>) bean.getPicList();
            // A null or empty picture list hides the grid; otherwise a new NoScrollGridAdapter is
            // bound each time the row is shown.
            if (imageUrls == null || imageUrls.size() < 1) {
                holder.gridview.setVisibility(View.GONE);
            } else {
                holder.gridview.setVisibility(View.VISIBLE);
                holder.gridview.setAdapter(new NoScrollGridAdapter(mContext, imageUrls));
            }
            // The listener captures this row's imageUrls, so a recycled row opens the current
            // day's pictures; the inner position is the tapped image index, not the day.
            holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imageBrower(position, imageUrls);
                }
            });
            return convertView;
        }

        class ViewHolder {
            private TextView mDay;
            private TextView mRemark;
            private TextView mDetail;
            private NoScrollGridView gridview;
            private TextView mBreakfast;
            private TextView mLunch;
            private TextView mDinner;
            private TextView mStay;
        }

        /**
         * Passes the full URL list under "image_urls" and the start index under "image_index",
         * starting from the activity context given in initData.
         */
        protected void imageBrower(int position, ArrayList<String> urls2) {
            Intent intent = new Intent(mContext, ImagePagerActivity.class);
            intent.putExtra("image_urls", urls2);
            intent.putExtra("image_index", position);
            mContext.startActivity(intent);
        }

    }

    @Override
    protected View initView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.new_fragment_tourism_detail, null);
        mListView = (NoScrollListView) rootView.findViewById(R.id.fragment_tourism_detail_list);
        // The header holds the time, place and description views that initData fills; it is
        // attached here, while the adapter is set later.
        View headView = inflater.inflate(R.layout.departure_info_header, null);
        time = (TextView) headView.findViewById(R.id.tv_time);
        place= (TextView) headView.findViewById(R.id.tv_point);
        descrip = (TextView) headView.findViewById(R.id.tv_descript);
        mListView.addHeaderView(headView);
        return rootView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new MyAdapter(getActivity());
        // The bean must be present under "tourismDetail"; its fields fill the header and its list
        // becomes the day rows.
        tourism = (TourismBean) getArguments().getSerializable("tourismDetail");
        place.setText(tourism.getF_place());
        time.setText(tourism.getTime());
        descrip.setText(tourism.getRemark());
        mList = tourism.getmList();
        adapter.updateDate(mList);
        mListView.setAdapter(adapter);
    }

    /**
     * No listeners are needed here, because image taps are wired per row in getView.
     */
    @Override
    protected void setListener() {

    }
}
