/*
 * Shows the images of a PhotoInfo list from the intent extras as full-screen pages in a swipeable
 * pager, and hands a selection or the edited list back to the caller depending on the integer
 * "action" extra. onCreate runs initData, which adds one PhotoView page for each non-null list
 * entry and records that entry's list index in positionList. findViewByIds then sets visibility
 * and labels, and setListeners wires the buttons, the checkbox and the pager. listViews,
 * positionList and tempSelectBitmap must stay in step: page i shows
 * tempSelectBitmap.get(positionList.get(i)), and a page tagged "true" counts as selected. For
 * action 19 a new file path is built and another activity is started for a result;
 * onActivityResult adds that file to the list and rebuilds the pager.
 */
package com.melneza.weilv.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.melneza.db.PhotoInfo;
import com.melneza.weilv.R;
import com.melneza.weilv.application.SysConstant;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.base.NoDoubleClickListener;
import com.melneza.weilv.util.ActivitySwitcher;
import com.melneza.weilv.util.BitmapUtil;
import com.melneza.weilv.widget.ViewPagerFixed;
import com.melneza.weilv.widget.imagepager.PhotoView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PreviewActivity extends BaseActivity{
	private View contentview;
	private RelativeLayout topRelative;
	private RelativeLayout bottomRelative;
	private ViewPagerFixed pager;
	private MyPageAdapter adapter;
	/**
	 * location first holds the "index" extra, an index into the incoming list; initData turns it
	 * into a page index, and after that it tracks the current page.
	 */
	private int action, location = 0;
	private Button backBtn;
	private TextView topLeftTextView;
	private Button topRightBtn;
	private LinearLayout delview;
	private RelativeLayout photo_relativeLayout;
	private DisplayMetrics dm;
	private ArrayList<View> listViews = new ArrayList<View>();
	/**
	 * Deleting sets an entry to null instead of removing it, so the indexes stored in positionList
	 * stay valid.
	 */
	private List<PhotoInfo> tempSelectBitmap = new ArrayList<PhotoInfo>();
	/**
	 * For the list [A, null, B] there are two pages, and positionList is [0, 2].
	 */
	private List<Integer> positionList = new ArrayList<Integer>();
	private int maxSize = 4;
	private CheckBox checkBox;
	/**
	 * Holds the path built in setListeners for action 19, which onActivityResult reads back.
	 */
	private static String imgpath="";
	private boolean isShow = true;
	private boolean initSelect = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.plugin_camera_gallery);
		// initData must run first because findViewByIds reads action, location, listViews and
		// initSelect, and setListeners needs the views found here.
		initData();
		findViewByIds();
		setListeners();
	}
	private void setListeners(){
		backBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Action 20 returns only the tagged pages, with RESULT_CANCELED. Action 22 returns
				// the whole list, nulled slots included, with RESULT_OK. Any other action finishes
				// without setting a result.
				if(action == 20){
					bundle.putSerializable("list", (Serializable) onSelectResultList());
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_CANCELED, intent);
				}else if(action == 22){
					bundle.putSerializable("list", (Serializable) tempSelectBitmap);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
				}
				finish();
			}
		});
		topRightBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// For actions 20 and 19 this returns the tagged pages with RESULT_OK; for other
				// actions the click does nothing.
				if(action == 20 || action == 19){
					Bundle bundle = new Bundle();
					bundle.putSerializable("list", (Serializable) onSelectResultList());
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		
		delview.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (listViews.isEmpty()) {
					return;
				}
				// Deleting the only remaining page nulls its entry and then goes through backBtn,
				// so the caller gets a result by that button's action rules.
				if (listViews.size() == 1) {
					tempSelectBitmap.set(positionList.get(location), null);
					topLeftTextView.setText("0/0");
					backBtn.performClick();
				} else {
					// The entry is nulled before the removals because positionList.get(location)
					// has to be read while the page is still in the list.
					tempSelectBitmap.set(positionList.get(location), null);
					listViews.remove(location);
					positionList.remove(location);
					// Deleting the last page when location is 2 of 3 leaves 2 pages, so location
					// moves to 1 and the label reads "2/2".
					if(location >= listViews.size()){
						location = listViews.size()-1;
					}
					topLeftTextView.setText((location + 1) + "/" + listViews.size());
					adapter.setListViews(listViews);
					// The adapter returns POSITION_NONE for every item, so this rebuilds all pages
					// from the updated list.
					adapter.notifyDataSetChanged();
				}
			}
		});
		pager.setOnPageChangeListener(pageChangeListener);
		adapter = new MyPageAdapter(listViews);
		pager.setAdapter(adapter);
		// setCurrentItem is only called when location is a valid page, which an empty list or a
		// nulled start entry can prevent.
		if(listViews.size() > location){
			pager.setCurrentItem(location);
		}
		if(action == 20){
			checkBox.setOnClickListener(new NoDoubleClickListener(){
				@Override
				public void onNoDoubleClick(View v) {
					// Toggles the "true"/"false" tag of the current page, and the counter is then
					// recounted from all tags.
					Object object = listViews.get(location).getTag();
					if (object != null && object.toString().equals("true")){
						//已经选中,取消选中
						checkBox.setChecked(false);
						listViews.get(location).setTag("false");
					}else{
						// With a limit of 1, selecting a page first clears every tag, so the
						// selection moves to this page instead of being refused.
						if(maxSize == 1){
							clearAll();
							checkBox.setChecked(true);
							listViews.get(location).setTag("true");
						}else if(onSelectResultList().size() < maxSize){
							//可以选中
							checkBox.setChecked(true);
							listViews.get(location).setTag("true");
						}else{
							// With maxSize 4 and four pages already tagged, this page stays
							// unselected and a toast shows the limit.
							checkBox.setChecked(false);
							Toast.makeText(PreviewActivity.this, "最多选择" + maxSize + "张", Toast.LENGTH_LONG).show();
							listViews.get(location).setTag("false");
						}
					}
					topRightBtn.setText("完成(" + onSelectResultList().size() + "/"+ maxSize + ")");
				}
			});
		}
		if(action == 19){
			String status = Environment.getExternalStorageState();
			File file = new File(SysConstant.imageCache);
        	// The cache directory is created even when storage is not mounted; in that case the
        	// file goes into the app's internal files directory. Either way the name carries the
        	// current time in milliseconds.
        	if (!file.exists()){
            	file.mkdirs();
        	}
        	if(Environment.MEDIA_MOUNTED.equals(status)){
				imgpath=SysConstant.imageCache + "/weilv"+ new Date().getTime() + ".jpg";
	        }else{
	        	imgpath=getFilesDir() + "/weilv"+ new Date().getTime() + ".jpg";
	        }
			ActivitySwitcher.goCameraActForResult(this, imgpath);
		}
	}
	/**
	 * Maps each selected page to its entry of tempSelectBitmap through positionList.
	 */
	protected List<PhotoInfo> onSelectResultList(){
		// Walks the pages in order and keeps the entry of each page tagged "true", so the result
		// follows page order, not list order.
		List<PhotoInfo> list = new ArrayList<PhotoInfo>();
		for(int i=0;i<listViews.size(); i++){
			if (listViews.get(i).getTag()!=null && listViews.get(i).getTag().equals("true")){
				list.add(tempSelectBitmap.get(positionList.get(i)));
			}
		}
		return list;
	}
	private void findViewByIds(){
		contentview = findViewById(R.id.relative_content);
		topRelative = (RelativeLayout)findViewById(R.id.headview);
		bottomRelative = (RelativeLayout)findViewById(R.id.bottomlayout);
		pager = (ViewPagerFixed)findViewById(R.id.gallery01);
		backBtn = (Button)findViewById(R.id.backbtn);
		topLeftTextView = (TextView)findViewById(R.id.toplefttextview);
		topRightBtn = (Button)findViewById(R.id.topRightBtn);

		delview = (LinearLayout)findViewById(R.id.delview);
		
		checkBox = (CheckBox)findViewById(R.id.checkbox);
		
		// Action 22 hides the bottom bar and the finish button; actions 20 and 19 hide only the
		// delete control.
		if(action == 22){	//选择图片,不需要批量操作按钮
			bottomRelative.setVisibility(View.GONE);
			topRightBtn.setVisibility(View.GONE);
		}else if(action == 20 || action == 19){
			delview.setVisibility(View.GONE);
		}
		// With no pages the position label is left as the layout set it.
		if(location < listViews.size()){
			topLeftTextView.setText((location+1) + "/" + listViews.size());
		}
		// With initSelect every page was tagged "true" in initListViews, so the counter starts
		// with all pages selected.
		if(initSelect){
			topRightBtn.setText("完成(" + listViews.size() + "/"+ listViews.size() + ")");
			checkBox.setChecked(true);
		}
	}
	private void initData(){
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// When there is no extras bundle, maxSize stays 4; when a bundle lacks "MaxSize", the
			// limit becomes 1.
			action = bundle.getInt("action");
			@SuppressWarnings("unchecked")
			List<PhotoInfo> list = (List<PhotoInfo>)bundle.getSerializable("list");
			if(list!=null){
				tempSelectBitmap = list;
			}
			location = bundle.getInt("index",0);
			initSelect = bundle.getBoolean("select", false);
			maxSize = bundle.getInt("MaxSize", 1);
		}
		// For [A, null, B] with index 2, at i = 2 positionList already holds one page, so location
		// becomes page 1.
		for (int i = 0; i < tempSelectBitmap.size(); i++) {
			if(tempSelectBitmap.get(i) != null){
				initListViews();
				// This check runs before the add, so positionList.size() is still the new page's
				// index.
				if (location==i){ //找到当前位置对应的集合下标值
					location = positionList.size();
				}
				positionList.add(i);
			}
		}
	}
	private void clearAll(){
		for(int i = 0;i<listViews.size();i++){
			listViews.get(i).setTag(null);
		}
	}
	/**
	 * Adds a blank page; its image is loaded only when the adapter instantiates that page.
	 */
	private void initListViews(){
		if(listViews == null){
			listViews = new ArrayList<View>();
		}
		PhotoView img = new PhotoView(this);
		img.setBackgroundColor(Color.BLACK);
		img.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		if(initSelect){
			img.setTag("true");
		}
		listViews.add(img);
	}
	
	/**
	 * Adds a page for the entry appended by onActivityResult, maps it to list index 0, and sets a
	 * new adapter instead of notifying the old one.
	 */
	public void refreshImg(){
		initListViews();
		positionList.add(0);
		location = 0;
		adapter = new MyPageAdapter(listViews);
		pager.setAdapter(adapter);
		pager.setCurrentItem(location);
		topLeftTextView.setText((location+1) + "/" + listViews.size());
		topRightBtn.setText("完成(" + listViews.size() + "/"+ listViews.size() + ")");
		checkBox.setChecked(true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        Log.i("------------------------------","requestCode:"+requestCode+" resultCode:"+resultCode);
        // RESULT_OK with the file present appends the image; a missing file only shows a toast and
        // keeps the screen open; any other result code cancels and closes.
        if (requestCode == 19) {
	        if (resultCode == RESULT_OK){
					File file = new File(imgpath);
                	if(!file.exists()){
        				Toast.makeText(PreviewActivity.this, "获取头像失败！",Toast.LENGTH_SHORT).show();
                	}else{
                		PhotoInfo info = new PhotoInfo();
		                info.setImage_id(-1);
		                info.setPath_file("file://"+file.getPath());	
		                info.setPath_absolute(file.getAbsolutePath());
		                info.setDate_modified(new Date().getTime()+"");
		                tempSelectBitmap.add(info);
		                initSelect = true;
		                refreshImg();
                	}
            }else{
            	setResult(RESULT_CANCELED);
             	finish();
            }
        }
    }  
	
	 /**
	  * Deletes any file with the same name, writes the bitmap through BitmapUtil, then recycles
	  * bm, so the caller must not use bm afterwards.
	  */
	 public File saveBitmap(Bitmap bm) {
		String fileName="weilv"+ new Date().getTime() + ".jpg";
	    File f = new File("/mnt/sdcard/", fileName);
	    if (f.exists()) {
	        f.delete();
	    }
	    BitmapUtil.saveBitmap(bm, f.getPath());
	    bm.recycle();
	    return f;
	}
	
	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
		public void onPageSelected(int arg0) {
			// Keeps location, the checkbox and the counters in step with the page just shown; the
			// checkbox and counter are only updated for action 20.
			location = arg0;
			((PhotoView)listViews.get(arg0)).resetListeners();
			if(action == 20){
				Object object = listViews.get(location).getTag();
				if (object == null || object.toString().equals("false")) {
					checkBox.setChecked(false);
				}else{
					checkBox.setChecked(true);
				}
				topRightBtn.setText("完成(" + onSelectResultList().size() + "/"+ maxSize + ")");
			}
			topLeftTextView.setText((location+1) + "/" + listViews.size());
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	};
	
	/**
	 * size is cached when the list is set, so after listViews changes, setListViews must be called
	 * before notifyDataSetChanged.
	 */
	class MyPageAdapter extends PagerAdapter {
		private int size;
		private ArrayList<View> listViews; 
		public MyPageAdapter(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}
		public void setListViews(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}
		public int getCount() {
			return size;
		}
		
		public int getItemPosition(Object object) {
			// Every page is treated as changed, so notifyDataSetChanged destroys and recreates all
			// visible pages.
			return POSITION_NONE;
		}

		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPagerFixed) arg0).removeView((View) arg2);
		}

		
		public void finishUpdate(View arg0) {
		}

		
		public Object instantiateItem(View arg0, final int position) { 
			final int index = position;
			PhotoView img = ((PhotoView)listViews.get(position % size));
			((ViewPagerFixed) arg0).addView(img,0);
			try{
				// A placeholder is shown first; onLoadingComplete later replaces it through the
				// index captured for this page.
				img.setImageResource(R.drawable.ic_launcher);
				// pages map to list entries through positionList, since deleted entries stay as null
				PhotoInfo item = tempSelectBitmap.get(positionList.get(position));
				// The load target is a quarter of the screen width by a quarter of the
				// width-scaled height: on a 1080-pixel-wide screen, a 3000x4000 image scales to
				// 1440 high, so the target is 270x360.
				ImageSize mImageSize = new ImageSize(dm.widthPixels/4, getHeight(item)/4);
				DisplayImageOptions options = new DisplayImageOptions.Builder() 
				.showStubImage(R.drawable.ic_launcher) //设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_launcher) //设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_launcher) //设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(false) //设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) //设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
				String imageUrl = item.getPath_absolute();
				// Paths that contain the fixed web address are passed on unchanged; any other
				// path, including null, is wrapped with the file scheme.
				if(imageUrl != null && imageUrl.indexOf("https://www.travel-site.example/")>=0){
				}else{
					imageUrl = Scheme.FILE.wrap(imageUrl);
				}
				ImageLoader.getInstance().loadImage(imageUrl,mImageSize,options, new SimpleImageLoadingListener(){
					@Override  
	                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {  
	                    super.onLoadingComplete(imageUri, view, loadedImage);   
	                    ((ImageView)listViews.get(index)).setImageBitmap(loadedImage);
	                }  
	            });
			}catch(Exception e){
			}
			return listViews.get(position % size);
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		/**
		 * Reads only the image bounds, because inJustDecodeBounds skips pixel decoding, and scales
		 * the height to the screen width. If the file is not found, the screen height is returned.
		 */
		public int getHeight(PhotoInfo item){
			int height = dm.heightPixels;
			try {
				BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(item.getPath_absolute())));
				Options op = new Options();
				op.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(in, null, op);
				height = op.outHeight*dm.widthPixels/op.outWidth;
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} 
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return height;
		}
	}
}
