/*
 * Backs an endlessly scrolling image carousel by reporting a huge item count and mapping each
 * position onto a real item with position modulo the list size, so the pictures repeat in a loop.
 * Each view shows one of three bundled drawables, a remote picture from an AlbumBean list, or a
 * remote ad picture from a NewADBean list, loaded through the shared loader and options on
 * WeilvApplication. The constructor used decides which source applies. Only the ad constructor
 * with skip set to true makes getView attach a click handler. That handler reads the first entry
 * of the ad's getGofor() list, chooses an activity by its type and cate, and starts it with extras
 * taken from that entry.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.CruiseDetailsActivity;
import com.melneza.weilv.activity.CruiseHomeActivity;
import com.melneza.weilv.activity.CruiseListActivity;
import com.melneza.weilv.activity.NewTourismDetailsActivity;
import com.melneza.weilv.activity.NewTourismHomeActivity;
import com.melneza.weilv.activity.StudyTourDetailsActivity;
import com.melneza.weilv.activity.StudyTourHomeActivity;
import com.melneza.weilv.activity.StudyTourListActivity;
import com.melneza.weilv.activity.TicketDetailsActivity;
import com.melneza.weilv.activity.TicketHomeActivity;
import com.melneza.weilv.activity.TicketListActivity;
import com.melneza.weilv.activity.TourismFilterActivity;
import com.melneza.weilv.activity.VisaDetailsActivity;
import com.melneza.weilv.activity.VisaHomeActivity;
import com.melneza.weilv.activity.VisaListActivity;
import com.melneza.weilv.activity.WebActivity;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.AlbumBean;
import com.melneza.weilv.bean.GoForBean;
import com.melneza.weilv.bean.NewADBean;
import com.melneza.weilv.util.GeneralUtil;

import java.util.List;

public class NewHomeFragmentRollImageAdapter extends BaseAdapter {

    /**
     * Fallback pictures used when no list was given; position 4 shows ids[4 % 3], which is ids[1].
     */
    private static final int[] ids = {R.drawable.a, R.drawable.b, R.drawable.c};
    private Context mContext;
    private LayoutInflater mInflater;
    private List<AlbumBean> images;
    private List<NewADBean> adbeans;
    /**
     * Set only by the ad constructor; when true, getView needs adbeans to be non-null because the
     * click routing reads from it.
     */
    private Boolean skip = false;
    /**
     * Written and logged on each bind while skip is set; the click handlers below do not read this
     * field.
     */
    String type = null;

    /**
     * Leaves both lists null, so getView cycles through the bundled drawables.
     */
    public NewHomeFragmentRollImageAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Album source; each view shows getPicture() of the item at position modulo the list size.
     */
    public NewHomeFragmentRollImageAdapter(Context context, List<AlbumBean> images) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.images = images;
    }

    /**
     * Ad source; skip decides whether tapping a picture opens a target screen.
     */
    public NewHomeFragmentRollImageAdapter(Context context, List<NewADBean> adbeans, Boolean skip) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.adbeans = adbeans;
        this.skip = skip;
    }

    @Override
    public int getCount() {
        // Reports Integer.MAX_VALUE rows so the host can scroll without end; the real item is
        // always picked by position modulo the list length.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw position rather than a bean, since the position can far exceed any list
        // size.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // Inflates the row layout only when there is no view to recycle; the picture is set again
        // below on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_image_home_fragment_roll, null);
        }
        // No constructor sets both lists, so at most one of the three branches applies; with
        // neither list, the bundled drawables cycle.
        if (images == null && adbeans == null) {
            ImageView imgView = (ImageView) convertView.findViewById(R.id.imgView);
            imgView.setImageResource(ids[position % ids.length]);
        } else if (adbeans != null) {
            ImageView imgView = (ImageView) convertView.findViewById(R.id.imgView);
            WeilvApplication.imLoader.displayImage(adbeans.get(position % adbeans.size()).getSrc(), imgView, WeilvApplication.options);
        } else if (images != null && images.size() > 0) {
            WeilvApplication.imLoader.displayImage(images.get(position % images.size()).getPicture(), (ImageView) convertView.findViewById(R.id.imgView), WeilvApplication.options);
        }
        GeneralUtil.log_i("skip" + skip);
        // A new listener replaces the old one on every bind of a recycled view, so a tap routes to
        // the ad that view currently shows.
        if (skip) {
            type = adbeans.get(position % adbeans.size()).getGofor().get(0).getType();
            GeneralUtil.log_i("type" + type);
            // each item keeps its own link type; the field holds only the last one bound
            final String clickType = type;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent;
                    // page links open WebActivity with the ad's link, its title and a back flag
                    // set to true.
                    if ("page".equals(clickType)) {
                        intent = new Intent(
                                mContext,
                                com.melneza.weilv.activity.WebActivity.class);
                        // The context may not be an Activity, and starting an activity from a
                        // non-Activity context requires FLAG_ACTIVITY_NEW_TASK; every branch below
                        // adds it for this reason.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        intent.putExtra("url", adbeans.get(position % adbeans.size()).getLink());
                        intent.putExtra("title", adbeans.get(position % adbeans.size()).getTitle());
                        intent.putExtra("back", true);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else if ("list".equals(clickType)) {
                        // For list links, cate picks the screen: 1 TourismFilterActivity, 2
                        // VisaListActivity, 3 CruiseListActivity, 4 StudyTourListActivity, 5
                        // TicketListActivity; any other value starts nothing.
                        if (adbeans.get(position % adbeans.size()).getGofor().get(0).getCate().equals("1")) {
                            intent = new Intent(
                                    mContext,
                                    com.melneza.weilv.activity.TourismFilterActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bundle = new Bundle();
                            // Without a tour category the filter screen gets a keyword search;
                            // otherwise it gets the category plus the province, country and city
                            // ids.
                            if (adbeans.get(position % adbeans.size()).getGofor().get(0).getTour_cate() == null) {
                                intent.putExtra("key", adbeans.get(position % adbeans.size()).getGofor().get(0).getKeyword());
                            } else {
                                intent.putExtra("route_type", adbeans.get(position % adbeans.size()).getGofor().get(0).getTour_cate());
                                // split("-")[0] keeps the part before the first dash, so "12-Name"
                                // gives "12"; a value without a dash is passed whole.
                                intent.putExtra("d_province", adbeans.get(position % adbeans.size()).getGofor().get(0).getD_province().split("-")[0]);
                                intent.putExtra("d_country", adbeans.get(position % adbeans.size()).getGofor().get(0).getD_country().split("-")[0]);
                                intent.putExtra("d_city", adbeans.get(position % adbeans.size()).getGofor().get(0).getD_city().split("-")[0]);
                            }
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else if (adbeans.get(position % adbeans.size()).getGofor().get(0).getCate().equals("2")) {
                            intent = new Intent(
                                    mContext,
                                    VisaListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bundle = new Bundle();
                            // Only the country id part is sent to the visa list.
                            intent.putExtra("country_id", adbeans.get(position % adbeans.size()).getGofor().get(0).getD_country().split("-")[0]);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else if (adbeans.get(position % adbeans.size()).getGofor().get(0).getCate().equals("3")) {
                            intent = new Intent(
                                    mContext,
                                    com.melneza.weilv.activity.CruiseListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bundle = new Bundle();
                            // The cruise line value is passed as given, without splitting.
                            intent.putExtra("line_id", adbeans.get(position % adbeans.size()).getGofor().get(0).getCruise_line());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else if (adbeans.get(position % adbeans.size()).getGofor().get(0).getCate().equals("4")) {
                            intent = new Intent(
                                    mContext,
                                    StudyTourListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bundle = new Bundle();
                            // The study tour type goes under type_name, and a fixed type of 4 is
                            // sent alongside it.
                            intent.putExtra("type_name", adbeans.get(position % adbeans.size()).getGofor().get(0).getYoosure_type());
                            // Unlike the other branches this one passes the name part; a
                            // d_country without one sends no d_name.
                            String[] sp_country = adbeans.get(position % adbeans.size()).getGofor().get(0).getD_country().split("-");
                            if (sp_country.length > 1) {
                                intent.putExtra("d_name", sp_country[1]);
                            }
                            intent.putExtra("type", 4);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else if (adbeans.get(position % adbeans.size()).getGofor().get(0).getCate().equals("5")) {
                            intent = new Intent(
                                    mContext,
                                    com.melneza.weilv.activity.TicketListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bundle = new Bundle();
                            // The ticket list gets one filter, chosen in this order: city name,
                            // then province name, then the type name as title. With d_city
                            // "7-Name", type 4 and cityname "Name" are sent even when a province
                            // is also set. If none applies, no filter extras are sent.
                            String[] sp_province = adbeans.get(position % adbeans.size()).getGofor().get(0).getD_province().split("-");
                            String[] sp_city = adbeans.get(position % adbeans.size()).getGofor().get(0).getD_city().split("-");
                            String type_name = adbeans.get(position % adbeans.size()).getGofor().get(0).getYoosure_type();
                            // values look like "id-name"; the name part is missing when nothing is set
                            if (sp_city.length > 1) {
                                intent.putExtra("type", 4);
                                intent.putExtra("cityname", sp_city[1]);
                            } else if (sp_province.length > 1) {
                                intent.putExtra("type", 2);
                                intent.putExtra("province", sp_province[1]);
                            } else if (type_name != null) {
                                intent.putExtra("type", 1);
                                intent.putExtra("title", type_name);
                            }
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    } else if ("detail".equals(clickType)) {
                        // For detail links, cate values 1 to 5 each open the matching details
                        // screen with the product id under "id"; other values do nothing.
                        if (adbeans.get(position % adbeans.size()).getGofor().get(0).getCate().equals("1")) {
                            intent = new Intent(
                                    mContext,
                                    NewTourismDetailsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("id", adbeans.get(position % adbeans.size()).getGofor().get(0).getProduct_id());
                            mContext.startActivity(intent);
                        } else if (adbeans.get(position % adbeans.size()).getGofor().get(0).getCate().equals("2")) {
                            intent = new Intent(
                                    mContext,
                                    VisaDetailsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("id", adbeans.get(position % adbeans.size()).getGofor().get(0).getProduct_id());
                            mContext.startActivity(intent);
                        } else if (adbeans.get(position % adbeans.size()).getGofor().get(0).getCate().equals("3")) {
                            intent = new Intent(
                                    mContext,
                                    com.melneza.weilv.activity.CruiseDetailsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("id", adbeans.get(position % adbeans.size()).getGofor().get(0).getProduct_id());
                            mContext.startActivity(intent);
                        } else if (adbeans.get(position % adbeans.size()).getGofor().get(0).getCate().equals("4")) {
                            intent = new Intent(
                                    mContext,
                                    StudyTourDetailsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("id", adbeans.get(position % adbeans.size()).getGofor().get(0).getProduct_id());
                            mContext.startActivity(intent);
                        } else if (adbeans.get(position % adbeans.size()).getGofor().get(0).getCate().equals("5")) {
                            intent = new Intent(
                                    mContext,
                                    com.melneza.weilv.activity.TicketDetailsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("id", adbeans.get(position % adbeans.size()).getGofor().get(0).getProduct_id());
                            mContext.startActivity(intent);
                        }
                    } else if ("index".equals(clickType)) {
                        // index links open the home screen chosen by cate, with no extras; an
                        // unknown type or cate makes the tap do nothing.
                        if (adbeans.get(position % adbeans.size()).getGofor().get(0).getCate().equals("1")) {
                            intent = new Intent(
                                    mContext,
                                    com.melneza.weilv.activity.NewTourismHomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (adbeans.get(position % adbeans.size()).getGofor().get(0).getCate().equals("2")) {
                            intent = new Intent(
                                    mContext,
                                    com.melneza.weilv.activity.VisaHomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (adbeans.get(position % adbeans.size()).getGofor().get(0).getCate().equals("3")) {
                            intent = new Intent(
                                    mContext,
                                    com.melneza.weilv.activity.CruiseHomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (adbeans.get(position % adbeans.size()).getGofor().get(0).getCate().equals("4")) {
                            intent = new Intent(
                                    mContext,
                                    com.melneza.weilv.activity.StudyTourHomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (adbeans.get(position % adbeans.size()).getGofor().get(0).getCate().equals("5")) {
                            intent = new Intent(
                                    mContext,
                                    com.melneza.weilv.activity.TicketHomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        }
        // When skip is true, the returned view keeps its click listener until the next bind
        // replaces it.
        return convertView;
    }
}
