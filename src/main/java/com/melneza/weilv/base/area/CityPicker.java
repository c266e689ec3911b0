/*
 * Three-level province, city and area picker built from three ScrollerNumberPicker views filled
 * with Region lists from AreaUtil. initdata loads the provinces, the first province's cities and
 * that city's areas, then inflates the layout. The selection listeners reload the lower levels
 * when a higher one changes. Each finished selection updates a stored index and queues a
 * REFRESH_VIEW message, which the handler turns into OnSelectingListener.selected(true).
 * getSelectData maps the stored indexes back to Regions, and setSelectData restores a selection by
 * name.
 */
package com.melneza.weilv.base.area;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.melneza.weilv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityPicker extends LinearLayout {
    private static final int REFRESH_VIEW = 0x001;

    private OnSelectingListener onSelectingListener;

	public static final String PROVINCE = "PROVINCE";
	public static final String CITY = "CITY";
	public static final String AREA = "AREA";
    private ScrollerNumberPicker provincePicker;
    private ScrollerNumberPicker cityPicker;
    private ScrollerNumberPicker counyPicker;
    
    /**
     * Indexes of the last accepted selection at each level. getSelectData and the listeners'
     * change checks read them, and they are reset to 0 when a parent level changes.
     */
    private int tempProvinceIndex = 0;
    private int temCityIndex = 0;
    private int tempCounyIndex = 0;
    
    private List<Region> province_list = new ArrayList<Region>();
    private List<Region> city_list = new ArrayList<Region>();
    private List<Region> area_list = new ArrayList<Region>();

    private String city_string;
    private String city_code_string;
    private Context context;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case REFRESH_VIEW:
                // With no listener set, the message is dropped.
                if (null != onSelectingListener)
                    onSelectingListener.selected(true);
                break;
            default:
                break;
            }
        };
    };

    /**
     * After inflation from XML the framework calls onFinishInflate while the lists are still
     * empty, so the pickers stay unfilled. initdata then loads the data and calls onFinishInflate
     * again.
     */
    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    public CityPicker(Context context) {
	    super(context);
	    this.context = context;
	}
    
    //为了方便先占用界面卡住
    public void initdata(){
    	// Assumes the province list and the first province's city list are non-empty, since get(0)
    	// on an empty list throws.
    	province_list = AreaUtil.getProvinceList();
    	city_list = AreaUtil.getAreaList(province_list.get(0).region_id);
    	area_list = AreaUtil.getAreaList(city_list.get(0).region_id);
    	// Called directly to inflate and populate the pickers once the lists are loaded.
    	this.onFinishInflate();
    }
    

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates city_picker with this view as parent, attaching the three pickers as its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
        provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
        cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
        counyPicker = (ScrollerNumberPicker) findViewById(R.id.couny);
        
        // The pickers stay empty when no provinces have been loaded.
        if(province_list.size() > 0){
    		provincePicker.setData(province_list);
			provincePicker.setDefault(0);
			cityPicker.setData(city_list);
			cityPicker.setDefault(0);
			counyPicker.setData(area_list);
			counyPicker.setDefault(0);
    		}
        provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
            	System.out.println("id-->"+id+"text----->"+text);
                // Empty selection text ends handling without updating the index or notifying.
                if (text.equals("") || text == null)
                    return;
                // Only a change of province reloads the lower levels; reselecting the same index
                // just notifies.
                if(tempProvinceIndex!= id){
                    System.out.println("endselect");
                    String selectcity = cityPicker.getSelectedText();
                    // If the city or area picker shows no text, the change is dropped and
                    // tempProvinceIndex keeps its old value.
                    if(selectcity==null||selectcity.equals("")){
                        return;
                    }
                    
                    String selectCouny = counyPicker.getSelectedText();
                    if(selectCouny==null||selectCouny.equals(""))
                        return;
                    // The picker index is used directly as a position in province_list, so the
                    // picker's order must match that list.
                    city_list = AreaUtil.getAreaList(province_list.get(id).region_id);
                    cityPicker.setData(city_list);
                    cityPicker.setDefault(0);
                    // Areas come from the first city of the new list, so the chosen province must
                    // have at least one city.
                    area_list = AreaUtil.getAreaList(city_list.get(0).region_id);
                    counyPicker.setData(area_list);
                    counyPicker.setDefault(0);
                    temCityIndex = 0;
                    tempCounyIndex = 0;

                    // Clamps the picker when id is past the list size; for example, id 40 on 34
                    // entries sets 33.
                    int lastProvinceId = Integer.valueOf(provincePicker.getListSize());
                    if(id>lastProvinceId){
                        provincePicker.setDefault(lastProvinceId-1);
                    }
                    
                }
                // Recorded even when unchanged, so getSelectData follows the latest accepted
                // index.
                tempProvinceIndex = id;
                Message message = new Message();
                message.what = REFRESH_VIEW;
                handler.sendMessage(message);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                if (text.equals("") || text == null)
                    return;
                // Mirrors the province path, but needs the province and area pickers to show text.
                if(temCityIndex!= id){
                    String selectProvince = provincePicker.getSelectedText();
                    if(selectProvince==null||selectProvince.equals("")){
                        return;
                    }
                    
                    String selectCouny = counyPicker.getSelectedText();
                    if(selectCouny==null||selectCouny.equals("")){
                        return;
                    }
                    // A city change reloads only the areas and resets the area index to 0.
                    area_list = AreaUtil.getAreaList(city_list.get(id).region_id);
                    counyPicker.setData(area_list);
                    counyPicker.setDefault(0);
                    tempCounyIndex = 0;
                    int cityNum = Integer.valueOf(cityPicker.getListSize());
                    // Same clamp as for provinces: only an id greater than the size triggers it.
                    if(id>cityNum){
                        cityPicker.setDefault(cityNum-1);
                    }
                }
                temCityIndex = id;
                Message message = new Message();
                message.what = REFRESH_VIEW;
                handler.sendMessage(message);

            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        counyPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                if (text.equals("") || text == null)
                    return;
                // An area change loads nothing; it only checks the upper pickers and clamps the
                // index.
                if(tempCounyIndex!= id){
                    String selectProvince = provincePicker.getSelectedText();
                    if(selectProvince==null||selectProvince.equals("")){
                        return;
                    }
                    
                    String selectCity = cityPicker.getSelectedText();
                    if(selectCity==null||selectCity.equals(""))
                        return;
                    
                    int couyNum = Integer.valueOf(counyPicker.getListSize());
                    if(id>couyNum){
                        counyPicker.setDefault(couyNum-1);
                    }

                }
                tempCounyIndex = id;
                Message message = new Message();
                message.what = REFRESH_VIEW;
                handler.sendMessage(message);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
    }

    public interface OnSelectingListener {
        public void selected(boolean selected);
    }

    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
        this.onSelectingListener = onSelectingListener;
    }

    public String getCity_code_string() {
        return city_code_string;
    }

    public String getCity_string() {
        // Names are joined without separators, so "A", "B" and "C" give "ABC".
        city_string = provincePicker.getSelectedText() + cityPicker.getSelectedText()
                + counyPicker.getSelectedText();
        return city_string;
    }
    
    
    public Map<String, Region> getSelectData(){

        Map<String, Region> selectMap = new HashMap<String, Region>();
        // Each stored index is read against the list currently loaded for its level.
        selectMap.put(PROVINCE,province_list.get(tempProvinceIndex));
        selectMap.put(CITY,city_list.get(temCityIndex));
        selectMap.put(AREA,area_list.get(tempCounyIndex));
        return selectMap;
    }
    /**
     * selectData must hold non-null regions under all three keys. Each level is matched by
     * region_name, not id, inside the list loaded for the parent found above it. If no name
     * matches, the previous index is kept, except that a city or area index beyond the new list
     * falls back to 0. If names repeat, the last match wins.
     */
    public void setSelectData(Map<String, Region> selectData){
        
        Region pregion =selectData.get(PROVINCE);
        // Reloads the provinces from the database, replacing whatever initdata loaded.
        province_list = AreaUtil.getProvinceList();
        for(int i =0;i<province_list.size();i++){
            if(province_list.get(i).region_name.equals(pregion.region_name)){
                tempProvinceIndex = i;
            }
        }

        this.provincePicker.setData(province_list);
        this.provincePicker.setDefault(tempProvinceIndex);
        
        Region cityregion =selectData.get(CITY);
        city_list =  AreaUtil.getAreaList(province_list.get(tempProvinceIndex).region_id);
        if(temCityIndex >= city_list.size()){
            temCityIndex = 0;
        }
        for(int i =0;i<city_list.size();i++){
            if(city_list.get(i).region_name.equals(cityregion.region_name)){
                temCityIndex = i;
            }
        }
        
        this.cityPicker.setData(city_list);
        this.cityPicker.setDefault(temCityIndex);
        
        Region counyRegion =selectData.get(AREA);
        area_list = AreaUtil.getAreaList(city_list.get(temCityIndex).region_id);
        if(tempCounyIndex >= area_list.size()){
            tempCounyIndex = 0;
        }
        for(int i =0;i<area_list.size();i++){
            if(area_list.get(i).region_name.equals(counyRegion.region_name)){
                tempCounyIndex = i;
            }
        }
        this.counyPicker.setData(area_list);
        this.counyPicker.setDefault(tempCounyIndex);
    }
}
