/*
 * Shows one cabin's details, using the RoomBean passed as the serializable "roomBean" extra. It
 * fills the name, picture, area, occupancy and floor into fixed text views.
 */
package com.melneza.weilv.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.RoomBean;

public class CruiseRoomsPictureDetailsActivity extends BaseActivity {
	private TextView mRoomName;
	private ImageView mRoomPic;
	private TextView mArea;
	private TextView mNum;
	private TextView mFloor;
	private TextView mWindowType;

	RoomBean roomBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cruise_room_pic);
		// The extra must be present; initData dereferences roomBean without a null check.
		roomBean = (RoomBean)getIntent().getSerializableExtra("roomBean");
		initView();
		initData();
	}
	
	private void initView(){
		mRoomName = (TextView)findViewById(R.id.txt_room_name);
		mRoomPic = (ImageView)findViewById(R.id.txt_room_pic);
		mArea = (TextView)findViewById(R.id.txt_room_area);
		mNum = (TextView)findViewById(R.id.txt_room_num);
		mFloor = (TextView)findViewById(R.id.txt_room_floor);
		mWindowType = (TextView)findViewById(R.id.txt_room_windows);
	}
	
	private void initData(){
		mRoomName.setText(roomBean.getCabin_name());
		// The picture is loaded only when the thumb is non-null, non-empty and not the literal
		// text "null"; otherwise the image view keeps its layout default.
		if(roomBean.getThumb() != null && !roomBean.getThumb().isEmpty() && !"null".equals(roomBean.getThumb())){
			WeilvApplication.imLoader.displayImage(roomBean.getThumb(),mRoomPic, WeilvApplication.options);
		}
		mArea.setText("面积 \n "+roomBean.getSize()+"㎡");
		mNum.setText("入住人数  \n"+roomBean.getNum());
		mFloor.setText("楼层 \n"+roomBean.getFloor());
		mWindowType.setText("窗型");
	}

}
