/*
 * Shows the feature text of the first product in the list, rendered from HTML, or a fixed
 * placeholder when that text is null, empty or the literal "null". The list must hold at least one
 * product, because get(0) is read while the constructor builds the view.
 */
package com.melneza.touris.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melneza.touris.bean.TourisDetailsProduct;
import com.melneza.weilv.R;

import java.util.List;

public class ProductfeaturesView {
	private Context mContext;
	private TextView tv_feature;
	private View convertView;
	private List<TourisDetailsProduct> mList;

	public ProductfeaturesView(Context context,List<TourisDetailsProduct> list) {
		mContext = context;
		mList=list;
		initView();
	}

	public View getProductfeaturesView() {
		return convertView;

	}

	private void initView() {
		convertView = LayoutInflater.from(mContext).inflate(R.layout.view_productfeaturesview, null);
		tv_feature = (TextView) convertView.findViewById(R.id.tv_feature);
		if(mList.get(0).getFeature()!=null&&!"null".equals(mList.get(0).getFeature())&&!"".equals(mList.get(0).getFeature())){
			tv_feature.setText(Html.fromHtml(mList.get(0).getFeature()));
		}else{
			tv_feature.setText("暂无产品特色");
		}
		
	}

}
