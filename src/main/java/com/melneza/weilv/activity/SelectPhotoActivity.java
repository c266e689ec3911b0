/*
 * Lets the user pick images from the device's MediaStore and returns them to the caller as a
 * serializable list. onCreate sizes three equal columns, wires the buttons and starts
 * ImageAsyncTask, which reads thumbnails and images off the main thread, groups images into albums
 * by bucket name and puts a combined album at index 0. Once the scan ends, fillData lays out the
 * chosen album as a grid led by a camera tile, and each photo's checkbox sits at the same index in
 * checkboxList as the photo in its album. Preview results either resync the ticks or pass to the
 * caller.
 */
package com.melneza.weilv.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.anim.RotateImageViewAware;
import com.melneza.db.AlbumAdapter;
import com.melneza.db.AlbumInfo;
import com.melneza.db.PhotoInfo;
import com.melneza.db.ThumbnailsUtil;
import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.base.NoDoubleClickListener;
import com.melneza.weilv.util.ActivitySwitcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 功能： 相册选择
 */
public class SelectPhotoActivity extends BaseActivity {
    public String from;

    /**
     * Width of one column in pixels, a third of the display width, e.g. 1080 / 3 = 360; set in
     * onCreate before findViewByIds reads it.
     */
    private int casecadeWidth;
    private LinearLayout llCcasecade;
    private ScrollView scrollview;
    private LinearLayout lvCasecade1;
    private LinearLayout lvCasecade2;
    private LinearLayout lvCasecade3;

    private LinearLayout topBar;// 自定义标题栏
    private TextView topRightTextView;

    private TextView timeTxt;

    private TextView filterView;
    private PopupWindow filterWindow;
    private TextView preview;

    private Display display;

    /**
     * Album 0 is the combined album added at the end of the scan; the bucket albums follow in the
     * order their newest photo was met. Filled on the background thread and only read by the
     * filter once scanDone is true.
     */
    private LinkedList<AlbumInfo> albumInfoList = new LinkedList<>();
    /**
     * Every scanned photo in descending date_modified order; becomes the photo list of the
     * combined album and shares its PhotoInfo objects with the bucket albums.
     */
    private List<PhotoInfo> allPhotoInfo = new ArrayList<>();
    /**
     * Never reassigned in this class, so photo checkboxes are always shown.
     */
    private boolean selectable = true;
    /**
     * Set in onPostExecute; until then the album filter ignores clicks because albumInfoList may
     * still be growing.
     */
    private boolean scanDone = false;

    /**
     * One checkbox per photo of the shown album, in list order; the camera tile adds none, so
     * index i here is index i in albumInfoList.get(displayIndex).getList(). Cleared and rebuilt by
     * fillData.
     */
    public List<CheckBox> checkboxList = new ArrayList<>();
    /**
     * Index into albumInfoList of the album on screen; 0 is the combined album.
     */
    public int displayIndex = 0;

    /**
     * Upper bound on ticked photos; a value of 1 or less makes the grid single-choice.
     */
    public int maxSize = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo_layout);

        display = getWindowManager().getDefaultDisplay();
        // Must run before findViewByIds, which sizes the three columns from casecadeWidth.
        casecadeWidth = display.getWidth() / 3;
        findViewByIds();
        initTopBar();
        setListeners();
        // loadData reads maxSize and starts the scan; the grid stays empty until the scan returns.
        loadData();
    }


    private void findViewByIds() {
        topBar = (LinearLayout) findViewById(R.id.topBar);
        timeTxt = (TextView) findViewById(R.id.txt_top_time);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        llCcasecade = (LinearLayout) findViewById(R.id.llCcasecade);
        lvCasecade1 = (LinearLayout) findViewById(R.id.casecade1);
        lvCasecade2 = (LinearLayout) findViewById(R.id.casecade2);
        lvCasecade3 = (LinearLayout) findViewById(R.id.casecade3);

        // Gives each column the same fixed width so that three tiles of casecadeWidth - 5 fit side
        // by side.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lvCasecade1
                .getLayoutParams();
        lp.width = casecadeWidth;
        lvCasecade1.setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) lvCasecade2.getLayoutParams();
        lp.width = casecadeWidth;
        lvCasecade2.setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) lvCasecade3.getLayoutParams();
        lp.width = casecadeWidth;
        lvCasecade3.setLayoutParams(lp);

        filterView = (TextView) this.findViewById(R.id.filterView);
        preview = (TextView) this.findViewById(R.id.preview);
    }

    private void initTopBar() {
        TextView tvTitle = (TextView) topBar.findViewById(R.id.tv_title);
        tvTitle.setText("选择图片");
        topRightTextView = (TextView) topBar.findViewById(R.id.tv_right);
        topRightTextView.setText("完成");
        topRightTextView.setTextColor(getResources().getColor(R.color.orange));
        // Returns the ticked photos of the shown album under the key "list" with RESULT_OK; an
        // empty list is sent if nothing is ticked.
        topRightTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("list",
                        (Serializable) getSelectImgs());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Back cancels with an empty intent, so the caller receives no list.
        topBar.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        });
    }

    private void setListeners() {

        filterView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Before the scan finishes the album list is incomplete, so the popup is neither
                // built nor shown.
                if (!scanDone) {
                    return;
                }
                // The popup and its adapter are built once on the first click and reused; later
                // clicks only reshow it.
                if (filterWindow == null) {
                    View popview = getLayoutInflater().inflate(
                            R.layout.popup_dialog, null);
                    ListView mPopListView = (ListView) popview
                            .findViewById(R.id.dialogsimple_list);
                    final AlbumAdapter albumadapter = new AlbumAdapter(
                            SelectPhotoActivity.this);
                    mPopListView.setAdapter(albumadapter);
                    // Marks the album now on screen as the selected row.
                    albumadapter
                            .setData(albumInfoList, displayIndex);
                    mPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Picking an album rebuilds the grid, which drops all ticks because
                            // fillData replaces every checkbox.
                            albumadapter.select(position);
                            fillData(position);
                            filterWindow.dismiss();
                        }
                    });

                    // Full width and 80 percent of scH in integer steps, e.g. scH 1920 gives 1920
                    // / 10 * 8 = 1536.
                    filterWindow = new PopupWindow(popview,
                            scW,
                            scH / 10 * 8);
                    filterWindow.setFocusable(true);
                    filterWindow.setTouchable(true);
                    filterWindow.setOutsideTouchable(true);
                    ColorDrawable cd = new ColorDrawable(0x0000000);
                    filterWindow.setBackgroundDrawable(cd);

                    filterWindow.setAnimationStyle(R.style.MenuBottom);
                    // Restores full window opacity however the popup closes, undoing the 0.4 dim
                    // applied when it is shown.
                    filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f; //透明度
                            getWindow().setAttributes(lp);
                        }
                    });
                }
                if (!filterWindow.isShowing()) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.4f; //透明度
                    getWindow().setAttributes(lp);
                    filterWindow.showAtLocation(getWindow().getDecorView(),
                            Gravity.BOTTOM, 0, 0);
                }
            }

        });
        preview.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Opens the preview on the current selection starting at its first item; the
                // preview's answer comes back through onActivityResult.
                if (getSelectImgs().size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list",
                            (Serializable) getSelectImgs());
                    bundle.putInt("index", 0);
                    bundle.putBoolean("select", true);
                    bundle.putInt("MaxSize", maxSize);
                    ActivitySwitcher.goPreviewActForSelect(SelectPhotoActivity.this, bundle);
                } else {
                    Toast.makeText(SelectPhotoActivity.this, "请选择图片~~", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

    }

    /**
     * Maps each ticked index to the photo at the same index in the shown album, e.g. ticks at 0
     * and 4 give photos 0 and 4 in that order. Relies on fillData having built the boxes for
     * displayIndex.
     */
    public List<PhotoInfo> getSelectImgs() {
        List<PhotoInfo> infoList = new ArrayList<>();
        for (int i = 0; i < checkboxList.size(); i++) {
            if (checkboxList.get(i).isChecked()) {
                infoList.add(albumInfoList.get(displayIndex).getList().get(i));
            }
        }
        return infoList;
    }


    /**
     * 刷新选择图片
     */
    public List<PhotoInfo> refreshSelect(List<PhotoInfo> list) {
        List<PhotoInfo> infoList = new ArrayList<>();
        // The boxes take the preview's selection, so photos unticked there are unticked here too.
        clearAll();
        // Compares every box with every returned photo; returned photos with no matching id in the
        // shown album tick nothing.
        for (int i = 0; i < checkboxList.size(); i++) {
            for (int s = 0; s < list.size(); s++) {
                // Matches on image id against the shown album only. Each check runs the checkbox
                // listener with its maxSize rule. The returned list is always empty.
                if(albumInfoList.get(displayIndex).getList().get(i).getImage_id() == list.get(s).getImage_id()){
                    checkboxList.get(i).setChecked(true);
                    break;
                }
            }
        }
        return infoList;
    }


    private void loadData() {
        // Without extras maxSize stays 1; with extras but no "MaxSize" key getInt yields 0, which
        // the checkbox listener also treats as single-choice.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            maxSize = bundle.getInt("MaxSize");
        }
        new ImageAsyncTask().execute();
    }

    /**
     * Rebuilds the grid for album index: empties all three columns and checkboxList, places the
     * camera tile, then deals the photos across the columns.
     */
    private void fillData(int index) {
        displayIndex = index;
        lvCasecade1.removeAllViews();
        lvCasecade2.removeAllViews();
        lvCasecade3.removeAllViews();
        checkboxList.clear();

        // Starts at column 1 because the camera tile fills the first slot of column 0; photo i
        // lands in column (i + 1) % 3, e.g. photos 0, 1, 2 go to columns 1, 2, 0.
        int col = 1;
        addCameraToCasecade();


        List<PhotoInfo> list = albumInfoList.get(index).getList();
        for (int i = 0; i < list.size(); i++) {
            addImgToCasecade(list.get(i), col, i);
            col++;
            if (col >= 3)
                col = 0;
        }

    }

    /**
     * Reuses the photo item layout with its checkbox hidden and registers no checkbox, which keeps
     * checkboxList aligned with photo indices.
     */
    private void addCameraToCasecade() {

        RelativeLayout relative = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.item_select_able_photo_layout, null);
        lvCasecade1.addView(relative);

        ImageView imgView = (ImageView) relative.findViewById(R.id.itemimg);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgView
                .getLayoutParams();
        lp.width = casecadeWidth - 5;
        lp.height = casecadeWidth - 5;
        imgView.setLayoutParams(lp);
        imgView.setImageResource(R.drawable.default_carma);
        relative.findViewById(R.id.checkbox).setVisibility(View.GONE);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivitySwitcher.goPreviewActForCamera(SelectPhotoActivity.this);
            }
        });
    }

    /**
     * 向瀑布流添加图片
     *
     * @param phinfo
     * @param col
     */
    private void addImgToCasecade(PhotoInfo phinfo, int col, int position) {

        // Places the tile in the column given by col (0, 1, otherwise the third) and appends its
        // checkbox to checkboxList; that slot equals position because fillData adds photos in
        // order.
        RelativeLayout relative = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.item_select_able_photo_layout, null);

        if (col == 0) {
            lvCasecade1.addView(relative);
        } else if (col == 1) {
            lvCasecade2.addView(relative);
        } else {
            lvCasecade3.addView(relative);
        }
        String imgPath = phinfo.getPath_file();
        relative.setTag(imgPath);

        ImageView imgView = (ImageView) relative.findViewById(R.id.itemimg);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgView
                .getLayoutParams();
        lp.width = casecadeWidth - 5;
        lp.height = casecadeWidth - 5;
        imgView.setLayoutParams(lp);
        // The position tag is parsed back on click to find this tile's checkbox.
        imgView.setTag(position);

        CheckBox checkbox = (CheckBox) relative.findViewById(R.id.checkbox);
        checkboxList.add(checkbox);
        checkbox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Single-choice mode: clears every box and re-ticks this one, so a new
                        // tick replaces the previous one.
                        if (isChecked && maxSize <= 1) {
                            clearAll();
                            buttonView.setChecked(true);

                        } else if (isChecked && getSelectImgs().size() > maxSize) {
                            // The new tick is already counted, so a count above maxSize means one
                            // too many; e.g. maxSize 3 with three ticked, a fourth makes 4 > 3 and
                            // is unticked again with a toast.
                            buttonView.setChecked(false);
                            Toast.makeText(SelectPhotoActivity.this, "最多选择" + maxSize + "张", Toast.LENGTH_SHORT).show();
                        }
                        // Runs on every change, including unticks made by clearAll, so the counter
                        // shows the current count against maxSize.
                        topRightTextView.setText("完成(" + getSelectImgs().size() + "/" + maxSize + ")");
                    }
                });

        imgView.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());

                // Tapping a ticked photo opens the preview with the current selection and this
                // photo's album position as "index"; tapping an unticked one toggles its box
                // instead.
                if (checkboxList.get(position).isChecked()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list",
                            (Serializable) getSelectImgs());
                    bundle.putBoolean("select", true);
                    bundle.putInt("index", position);
                    bundle.putInt("MaxSize", maxSize);
                    ActivitySwitcher.goPreviewActForSelect(SelectPhotoActivity.this, bundle);
                } else {
                    // performClick goes through the checkbox listener, so the maxSize rule applies
                    // to taps on the image as well.
                    checkboxList.get(position).performClick();
                }
            }
        });

        if (selectable) {
            relative.findViewById(R.id.checkbox).setVisibility(View.VISIBLE);
        } else {
            relative.findViewById(R.id.checkbox).setVisibility(View.GONE);
        }
        // The image is loaded through WeilvApplication.disPlay under a key built from the image id
        // and file path, with default_image_s as placeholder.
        String key = ThumbnailsUtil.MapgetHashValue(phinfo.getImage_id(), phinfo.getPath_file());
        WeilvApplication.disPlay(key, new RotateImageViewAware(imgView, phinfo.getPath_absolute()), R.drawable.default_image_s);
    }

    /**
     * Unticks every box; each change fires that box's listener, which refreshes the counter text.
     */
    protected void clearAll() {
        for (int i = 0; i < checkboxList.size(); i++) {
            checkboxList.get(i).setChecked(false);
        }
    }

    /**
     * Scans MediaStore off the main thread into albumInfoList and allPhotoInfo; onPostExecute then
     * draws the grid on the main thread.
     */
    private class ImageAsyncTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected Object doInBackground(Void... params) {

            ContentResolver cr = getContentResolver();
            // Empties the thumbnail map before refilling it, so entries from an earlier scan are
            // not kept.
            ThumbnailsUtil.clear();
            String[] projection = {MediaStore.Images.Thumbnails._ID,
                    MediaStore.Images.Thumbnails.IMAGE_ID,
                    MediaStore.Images.Thumbnails.DATA};
            Cursor cur = getContentResolver()
                    .query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection,
                            null, null, null);
            if (cur != null && cur.moveToFirst()) {
                int image_idColumn = cur
                        .getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                int dataColumn = cur
                        .getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                do {
                    // Get the field values
                    int image_id = cur.getInt(image_idColumn);
                    String image_path = cur.getString(dataColumn);
                    ThumbnailsUtil.put(image_id, "file://" + image_path);
                } while (cur.moveToNext());
            }
            if (cur != null) {
                cur.close();
            }

            // Newest first, so each album's list and allPhotoInfo come out in descending
            // date_modified order and each album's cover fields come from its newest photo.
            Cursor cursor = cr.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
                    null, "date_modified DESC");
            String _id = MediaStore.Images.Media._ID;
            String _path = MediaStore.Images.Media.DATA;
            String _album = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
            String _date_modified = MediaStore.Images.Media.DATE_MODIFIED;

            // Bucket name to its AlbumInfo, so each image finds its album by hash lookup instead
            // of a search through the list.
            HashMap<String, AlbumInfo> myhash = new HashMap<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int index = 0;
                    int id = cursor.getInt(cursor.getColumnIndex(_id));
                    String path = cursor.getString(cursor.getColumnIndex(_path));
                    String album = cursor
                            .getString(cursor.getColumnIndex(_album));
                    String date_modified = cursor.getString(cursor
                            .getColumnIndex(_date_modified));
                    List<PhotoInfo> stringList = new ArrayList<PhotoInfo>();
                    PhotoInfo photoInfo = new PhotoInfo();
                    // Known bucket: the album is taken from myhash, the photo is appended to its
                    // list and the album is put back under the same name.
                    if (myhash.containsKey(album)) {
                        AlbumInfo albumInfo = myhash.remove(album);
                        if (albumInfoList.contains(albumInfo)) {
                            index = albumInfoList
                                    .indexOf(albumInfo);
                        }

                        photoInfo.setImage_id(id);
                        photoInfo.setPath_file("file://" + path);
						photoInfo.setPath_absolute(path);
                        photoInfo.setDate_modified(date_modified);

                        albumInfo.getList().add(photoInfo);

                        albumInfoList.set(index, albumInfo);
                        myhash.put(album, albumInfo);
                    } else {
                        // First image of a new bucket: creates its album with this photo as cover
                        // and first entry, appended after the albums already seen.
                        stringList.clear();
                        photoInfo.setImage_id(id);
                        photoInfo.setPath_file("file://" + path);
						photoInfo.setPath_absolute(path);
                        photoInfo.setDate_modified(date_modified);
                        stringList.add(photoInfo);
                        AlbumInfo albumInfo = new AlbumInfo();
                        albumInfo.setImage_id(id);
                        albumInfo.setPath_file("file://" + path);
						albumInfo.setPath_absolute(path);
                        albumInfo.setName_album(album);
                        albumInfo.setList(stringList);
                        albumInfoList.add(albumInfo);

                        myhash.put(album, albumInfo);
                    }
                    // Every photo also goes into the combined list, whichever branch ran.
                    allPhotoInfo.add(photoInfo);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }

            // The combined album has image id 0 and no cover path; inserting it at 0 shifts every
            // bucket album up by one, so displayIndex 0 shows all images.
            AlbumInfo albumInfo = new AlbumInfo();
            albumInfo.setImage_id(0);
            albumInfo.setPath_file(null);
			albumInfo.setPath_absolute(null);
            albumInfo.setName_album("所有图片");
            albumInfo.setList(allPhotoInfo);

            albumInfoList.add(0, albumInfo);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground, so the filter may now read the
            // finished album list.
            scanDone = true;
            // On first load displayIndex is still 0, so the grid opens on the combined album.
            fillData(displayIndex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // requestCode is not checked, so any child result is handled here. A cancel carrying
        // extras resyncs the ticks to the preview's list; an OK result is passed unchanged to this
        // screen's caller and closes it. Intents without extras are ignored.
        if (intent != null) {
            Bundle data = intent.getExtras();
            if (data != null) {
                if (resultCode == RESULT_CANCELED) {
                    List<PhotoInfo> list = (List<PhotoInfo>) data
                            .getSerializable("list");
                    refreshSelect(list);
                }else if(resultCode == RESULT_OK){
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }
}
