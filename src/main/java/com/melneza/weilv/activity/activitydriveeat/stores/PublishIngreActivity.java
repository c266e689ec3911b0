/*
 * Edits up to six ingredient entries, each a description with an optional photo, held in the
 * public static ingreList, which outlives this activity. On open it snapshots the list and each
 * entry's fields. Back restores that snapshot, while Save drops entries with neither photo nor
 * text and returns RESULT_OK. The six slots' views are found by generated resource names, and
 * uploadNums counts how many slots are shown. refreshImgs rebinds the visible slots from ingreList
 * after every change. Photo picks and preview updates come back through onActivityResult, with
 * operIndex naming the slot being edited.
 */
package com.melneza.weilv.activity.activitydriveeat.stores;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.anim.RotateImageViewAware;
import com.melneza.db.PhotoInfo;
import com.melneza.db.ThumbnailsUtil;
import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.base.NoDoubleClickListener;
import com.melneza.weilv.util.ActivitySwitcher;
import com.melneza.weilv.util.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PublishIngreActivity extends BaseActivity {

	private LinearLayout topBar;
    private LinearLayout linear_upload;
    private LinearLayout linear_add;	//加号区域
	private List<EditText> names=new ArrayList<EditText>();	//食谱名字
	private List<ImageView> imgList=new ArrayList<ImageView>();	//食谱照片
	private List<ImageView> delImgList=new ArrayList<ImageView>();	//删除图标
	private CustomDialog mDialog;
	/**
	 * Number of slots in use, kept equal to ingreList.size() by initData, addOneUpLoad and the
	 * delete handler.
	 */
	private int uploadNums=0;
	private int operIndex=0;		//当前正在操作的图片 0,1,2,3,4,5
	/**
	 * Snapshot taken in onCreate: the bean references plus their describe and info values. The
	 * values are stored separately because editing changes the beans in place.
	 */
	private List<StoreIngreBean> savedList=new ArrayList<StoreIngreBean>();
	private List<String> savedDescribes=new ArrayList<String>();
	private List<PhotoInfo> savedInfos=new ArrayList<PhotoInfo>();
	public static LinkedList<StoreIngreBean> ingreList=new LinkedList<StoreIngreBean>();  //食谱列表

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_publish_ingre_activity);
		findViewByIds();
        setListeners();
        initTopBar();
        initData();
	}

	private void initData() {
		saveIngreList();
		// An empty list gets one blank entry, so there is always a slot to fill.
		uploadNums =ingreList.size();
		if(uploadNums<=0)
        {
           ingreList.add(new StoreIngreBean());
            uploadNums=1;
        }
		refreshImgs();
	}

	private void saveIngreList() {
		for(StoreIngreBean bean:ingreList)
		{
			savedList.add(bean);
			savedDescribes.add(bean.describe);
			savedInfos.add(bean.info);
		}
	}

	/**
	 * Writes the saved values back into the same bean objects, then replaces the list contents.
	 * This undoes edits, additions and deletions made on this screen.
	 */
	private void restoreIngreList() {
		for(int i=0;i<savedList.size();i++)
		{
			savedList.get(i).describe=savedDescribes.get(i);
			savedList.get(i).info=savedInfos.get(i);
		}
		ingreList.clear();
		ingreList.addAll(savedList);
	}

	private void initTopBar() {
        //设置标题
        TextView title = ((TextView) topBar.findViewById(R.id.tv_title));
        title.setText("发布");

        TextView right = (TextView) topBar.findViewById(R.id.tv_right);
		right.setText("保存");
		right.setTextColor(getResources().getColor(R.color.orange));
        right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 保存数据
				List<StoreIngreBean> dropLocations=new ArrayList<StoreIngreBean>();
				// Matches are collected first and removed afterwards, so removal does not shift
				// the loop's indexes. An entry is dropped only if it has no photo and a null or
				// empty description.
				for(int i=0;i<ingreList.size();i++)
				{
					if(ingreList.get(i).info==null && (ingreList.get(i).describe==null || ingreList.get(i).describe.equals("")))
					{
						dropLocations.add(ingreList.get(i));
					}
				}
				//去掉全空的食谱
				for(int i=0;i<dropLocations.size();i++)
				{
					ingreList.remove(dropLocations.get(i));
				}
				setResult(RESULT_OK);
				finish();
			}
		});
		topBar.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

	@Override
	public void onBackPressed() {
		// The device Back key and the title-bar back both cancel here.
		restoreIngreList();
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	private void findViewByIds() {
		topBar = (LinearLayout) findViewById(R.id.topBar);
        linear_upload=(LinearLayout)findViewById(R.id.linear_upload);
        linear_add=(LinearLayout)findViewById(R.id.linear_add);
        // Slots 0 to 5 are found by names such as nameEdt0, newimg0 and ingre_del_img0. Each
        // view's tag holds its slot index, which the click handlers parse back.
        for(int i=0;i<6;i++)
        {
        	int resID=this.getResources().getIdentifier("nameEdt"+i, "id", "com.melneza.weilv");
        	EditText edt=(EditText)this.findViewById(resID);
        	edt.setTag(i);
        	names.add(edt);
        	
        	resID=this.getResources().getIdentifier("newimg"+i, "id", "com.melneza.weilv");
        	ImageView view=(ImageView)this.findViewById(resID);
        	view.setTag(i);
        	imgList.add(view);
        	
        	resID=this.getResources().getIdentifier("ingre_del_img"+i, "id", "com.melneza.weilv");
        	ImageView view1=(ImageView)this.findViewById(resID);
			view1.setTag(i);
        	delImgList.add(view1);
        }
	}
    private void setListeners() {
        linear_add.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				addOneUpLoad();
			}
		});
        for(int i=0;i<6;i++)
        {
        	imgList.get(i).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle=new Bundle();
					bundle.putInt("MaxSize",1);
					ActivitySwitcher.goSelectPhotoActForResult(PublishIngreActivity.this, bundle);
					// operIndex is set just after the picker starts and is read when request 21
					// returns.
					operIndex=Integer.parseInt(v.getTag().toString().trim());
				}
			});
			delImgList.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removing an entry shifts later entries down by one; for example, deleting
					// slot 1 of 3 moves the old slot 2 to slot 1. refreshImgs then rebinds text
					// and images by the new positions.
					int postion=Integer.parseInt(v.getTag().toString());
					//更新ingreList
					ingreList.remove(postion);
					uploadNums--;
					refreshImgs();
				}
			});
        }
        //数据绑定
        for (int i = 0; i < names.size(); i++) {//绑定输入变化
        	final int j=i;
        	TextWatcher textWatcher=new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
				                              int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each watcher writes its slot's text into the entry at the same index, so
					// ingreList needs an entry for every visible slot. The setText in refreshImgs
					// also fires this and writes the same text back.
					ingreList.get(j).describe=names.get(j).getText().toString();
				}
			};
            names.get(j).addTextChangedListener(textWatcher);
        }
	}

    //新增一项
	protected void addOneUpLoad() {
		// Shows the next hidden slot's outer container and appends a blank entry. At six slots the
		// add area is hidden, and further calls only refresh.
		if(uploadNums<6)
		{
			((ViewGroup)names.get(uploadNums).getParent().getParent()).setVisibility(View.VISIBLE);
			ingreList.add(new StoreIngreBean());
			uploadNums++;
		}
		if(uploadNums==6)
		{
			linear_add.setVisibility(View.GONE);
		}
		refreshImgs();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK)
		{
			// Without extras infoList stays empty, so request 21 leaves the photo unchanged.
			Bundle extras=data.getExtras();
			List<PhotoInfo> infoList=new ArrayList<PhotoInfo>();
			if(extras!=null)
			{
				infoList=(List<PhotoInfo>) extras.getSerializable("list");
			}
			switch (requestCode) {
			case 21://选择图片返回
				addImgs(infoList);
				break;
			case 22://更新图片返回
				updateImgs(infoList);
				refreshImgs();
				break;
			}
		}

	}

	/**
	 * Photos are assigned by position: result index i goes to entry i, matching the order
	 * getImageDataList sent.
	 */
	private void updateImgs(List<PhotoInfo> infoList) {
		for(int i=0;i<infoList.size();i++)
		{
			ingreList.get(i).info=infoList.get(i);
		}
	}

	private void addImgs(List<PhotoInfo> infoList) {
		if(infoList.size()>0)
		{
			// Only the first selected photo is used, because the picker is opened with MaxSize 1.
			ingreList.get(operIndex).info=infoList.get(0);
		}
		refreshImgs();
		
	}
	
	private void refreshImgs() {
		// Capped at six because only six sets of slot views exist.
		int size=Math.min(uploadNums,6);
		for(int i=0;i<size;i++)
		{
			((ViewGroup)names.get(i).getParent()).setVisibility(View.VISIBLE);
			names.get(i).setText(ingreList.get(i).describe);
			//绑定图片
			PhotoInfo info=ingreList.get(i).info;
			if(info!=null)
			{
            WeilvApplication.disPlay(
					ThumbnailsUtil.MapgetHashValue(info.getImage_id(),info.getPath_file()),
					new RotateImageViewAware(imgList.get(i),info.getPath_absolute()),R.drawable.default_image_s);
               // A slot that has a photo opens a preview of all entries' photos at this slot's
               // index instead of the picker. Entries without a photo appear in that list as null.
               imgList.get(i).setOnClickListener(new NoDoubleClickListener() {

             	  @Override
             	  public void onNoDoubleClick(View v) {
             		  super.onNoDoubleClick(v);
             		  Bundle bundle=new Bundle();
             		  bundle.putSerializable("list",(Serializable) getImageDataList());
             		  bundle.putInt("index", Integer.parseInt(v.getTag().toString().trim()));
             		  ActivitySwitcher.goPreviewActforUpdate(PublishIngreActivity.this, bundle);
             		  operIndex=Integer.parseInt(v.getTag().toString().trim());
             	  }
               });
			}
			else
			{
				// An empty slot shows the add placeholder and opens the picker again.
				imgList.get(i).setImageResource(R.drawable.bg_gray_add);
				imgList.get(i).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle=new Bundle();
						bundle.putInt("MaxSize",1);
						ActivitySwitcher.goSelectPhotoActForResult(PublishIngreActivity.this, bundle);
						operIndex=Integer.parseInt(v.getTag().toString().trim());
					}
				});
			}
		}
		if(size>=6)
			linear_add.setVisibility(View.GONE);
		else
			linear_add.setVisibility(View.VISIBLE);
		//隐藏其余未使用的项
		for(int i=size;i<6;i++)	
		{
			((ViewGroup)names.get(i).getParent().getParent()).setVisibility(View.GONE);
		}
	}

	/**
	 * Returns one PhotoInfo per entry in ingreList order, nulls included, so indexes match slot
	 * numbers for the preview screen and for updateImgs.
	 */
	protected List<PhotoInfo> getImageDataList() {
		 List<PhotoInfo> result=new ArrayList<PhotoInfo>();
		for(int i=0;i<ingreList.size();i++)
		{
			result.add(ingreList.get(i).info);
		}
		return result;
	}
}
