/*
 * Shows device image thumbnails in a grid for picking photos to publish, then passes the picks on
 * to StickerFilterActivity. When a PublishItem arrives in the intent, the images it already holds
 * are added to the adapter's selection count to label and enable the continue button. Results come
 * back through onActivityResult: request 31 takes a camera photo, rotates it if needed, inserts it
 * into MediaStore and opens the editor with it selected, while request 124 replaces the adapter's
 * selection with a returned list. The static instance and selectOk fields let other classes reach
 * the latest screen and its button.
 */
package com.calnelor.mrskin.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.adapter.SelectAllPictureAdapter;
import com.calnelor.mrskin.model.data.PublishImage;
import com.calnelor.mrskin.sticker.mode.PublishItem;
import com.calnelor.mrskin.sticker.util.ImageUtils;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.NetWorkUtil;
import com.calnelor.mrskin.util.PhotoUtil;
import com.calnelor.mrskin.util.StickerImageUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * title_name: SelectAllPictureActivity
 *
 * <p>
 * description: 选择图片列表
 **/
public class SelectAllPictureActivity extends BaseActivity {
    private static final String TAG = SelectAllPictureActivity.class.getSimpleName();

    private GridView mGView;
    private SelectAllPictureAdapter mAdapter;
    /**
     * Replaced in onCreate by StickerImageUtil.getThumbnail's list before the adapter is built;
     * camera photos are inserted at its front.
     */
    private List<String> imagelist = new ArrayList<>();
    private Context mContext;
    private TextView mBackTv;               //返回
    /**
     * Static, so it holds the button of the most recently created instance.
     */
    public static Button selectOk;              //确定
    private TextView mTitle;
    public static final String PUBLISH_ITEM="bitmaps";
    public PublishItem item;
    /**
     * Number of images already in the passed PublishItem; every button update adds it to the
     * adapter's count.
     */
    public int selectedSize = 0;
    public static final int SELECT_RESULTCODE_FINISH = 111;

    /**
     * Set in onCreate, so it points at the most recently created instance.
     */
    public static SelectAllPictureActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.select_all_picture_layout);
        mContext = this;
        imagelist = StickerImageUtil.getThumbnail(mContext);
        initView();
        if (!NetWorkUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, R.string.intent_no, Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {

        if (getIntent().getSerializableExtra(PUBLISH_ITEM)!= null) {
            item = (PublishItem) getIntent().getSerializableExtra(PUBLISH_ITEM);
            // Sums the image lists of every PublishImage in the item; for example, two entries
            // with 3 and 2 images give selectedSize 5.
            for (Map.Entry<String, PublishImage> stringPublishImageEntry : item.imageItem.entrySet()) {
                selectedSize += stringPublishImageEntry.getValue().imagelist.size();
            }
        }
        mTitle = (TextView) findViewById(R.id.select_size_tv);
        FontFaceUtil.get(mContext).setFontFace(mTitle);
        selectOk = (Button) findViewById(R.id.btn_ok);
        // Starts disabled; changeBtnStatus enables it once the count is above zero.
        selectOk.setEnabled(false);
        FontFaceUtil.get(mContext).setFontFace(selectOk);
        selectOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled before the editor starts so a second tap cannot open it twice; onResume
                // enables it again when the count is positive.
                selectOk.setEnabled(false);
                toEdit();
            }
        });
        mBackTv = (TextView) findViewById(R.id.select_all_cancel);
        FontFaceUtil.get(mContext).setFontFace(mBackTv);
        mGView = (GridView) findViewById(R.id.gridview);
        mAdapter = new SelectAllPictureAdapter(imagelist, mContext);
        // Called before the grid gets its adapter, so the label first counts only the images from
        // the PublishItem.
        changeBtnStatus(selectedSize);
        mGView.setAdapter(mAdapter);
    }

    /**
     * For example, imageSize 4 shows "继续(4/9)" in red and enables the button, while 0 shows plain
     * "继续" and disables it; the 9 in the label is fixed text.
     */
    public void changeBtnStatus(int imageSize) {
        if (imageSize > 0) {
            selectOk.setTextColor(getResources().getColor(R.color.red_f30));
            selectOk.setText("继续" + "(" + imageSize + "/" + "9" + ")");
            selectOk.setEnabled(true);
        } else {
            selectOk.setTextColor(getResources().getColor(R.color.location_city_gps));
            selectOk.setText("继续");
            selectOk.setEnabled(false);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every return to this screen, because the adapter's selectedPicture may
        // have changed while another screen was on top.
        changeBtnStatus(mAdapter.selectedPicture.size() + selectedSize);
    }

    public void selectBack(View v) {
        finish();
    }

    private void toEdit() {
        Intent intent = new Intent(mContext, StickerFilterActivity.class);
        // The selection is sent under the same "bitmaps" key that initView reads a PublishItem
        // from.
        intent.putExtra(PUBLISH_ITEM, mAdapter.getSelectList());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 31:
                //拍照返回
                if (resultCode == -1) {
                    try {
                        // Reads the file path held in PhotoUtil.cameraFile.
                        String filename = PhotoUtil.cameraFile.getPath();
                        // Only a 90-degree orientation is corrected: the image is decoded at
                        // reduced size, rotated and saved through ImageUtils.saveToFile, whose
                        // returned path replaces filename; if saving throws, the original path is
                        // used.
                        if(ImageUtils.getImageDegrees(filename)==90) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 2; // width，hight設為原來的二分一
                            Bitmap bitmap = BitmapFactory.decodeFile(filename,options);
                            Bitmap image = ImageUtils.imageWithFixedRotation(bitmap, ImageUtils.getImageDegrees(filename));
                            try {
                                filename = ImageUtils.saveToFile(filename, false, image);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // insertImage adds the file to MediaStore and returns a content URI
                        // string, or null on failure, in which case nothing is added; a missing
                        // file raises the FileNotFoundException caught below.
                        String path = MediaStore.Images.Media.insertImage(getContentResolver(), filename, "", "");
                        if (path == null) {
                            return;
                        }
                        // The content URI is resolved to a file path, which goes first in the grid
                        // and is marked selected before the editor opens.
                        String imagePath = getRealPathFromUri(this, Uri.parse(path));
                        imagelist.add(0, imagePath);
                        mAdapter.selectedPicture.add(imagePath);
                        mAdapter.notifyDataSetChanged();
                        toEdit();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 124:
                if (data != null) {
                    if (data.getStringArrayListExtra("selectlist") != null) {
                        // The returned list replaces the adapter's selection instead of merging
                        // with it; resultCode 125 also opens the editor at once.
                        ArrayList<String> temp = data.getStringArrayListExtra("selectlist");
                        mAdapter.selectedPicture.clear();
                        mAdapter.selectedPicture.addAll(temp);
                        changeBtnStatus(temp.size() + selectedSize);
                        mAdapter.notifyDataSetChanged();
                        if (resultCode == 125) {
                            toEdit();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Queries the DATA column for a content URI and returns the first row's value; finally closes
     * the cursor even when the query or the read throws.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
