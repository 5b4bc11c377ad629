package com.calnelor.mrskin.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.umeng.socialize.utils.Log;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.sticker.util.BitmapUtils;

import java.util.ArrayList;

/**
 * Full-screen pager over image paths that lets the user pick images, together with those already
 * chosen elsewhere, up to nine in total.
 */
public class ImagePagerActivity extends com.calnelor.mrskin.activity.base.BaseActivity implements View.OnClickListener {

    private ViewPager mPager;
    private ArrayList<String> imagePaths = new ArrayList<String>();
    private MyPagerAdapter adapter;
    private int currentPosition;
    private static final String TAG = ImagePagerActivity.class.getSimpleName().toString();
    public static final int RESULT_DELETE = 444;

    public final static String IMAGE_LIST = "imagelist";
    public final static String CURRENT_ITEM = "current_item";
    public final static String SELECT_LIST = "selectlist";
    public final static String SIZE="size";
    private CheckBox check;
    private TextView selectFinsh;
    public ArrayList<String>  selectedPicture=new ArrayList<>();
    /**
     * Count of images already chosen before this screen opened; it is added to
     * selectedPicture.size() for the nine-image limit and the counter text.
     */
    private int size=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_paper);
        // Both lists come from the intent with no null fallback, so callers must pass IMAGE_LIST
        // and SELECT_LIST or init fails.
        imagePaths = getIntent().getStringArrayListExtra(IMAGE_LIST);
        currentPosition = getIntent().getIntExtra(CURRENT_ITEM, 0);
        selectedPicture = getIntent().getStringArrayListExtra(SELECT_LIST);
        size = getIntent().getIntExtra("size", 0);
        init();
    }

    private void init() {
        check = (CheckBox) findViewById(R.id.check);
        selectFinsh = (TextView) findViewById(R.id.select_finish);
        selectFinsh.setEnabled(false);
        mPager = (ViewPager) findViewById(R.id.image_viewPager);
        adapter= new MyPagerAdapter(imagePaths);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(currentPosition);
        //设置第一次默认选中按钮
        Log.d("Test", "image--"+imagePaths.get(currentPosition));
        // The listener below only fires on page changes, so the first page's checkbox state is set
        // here by hand.
        if (selectedPicture.contains(imagePaths.get(currentPosition))){
            check.setChecked(true);
        }
        //根据照片数量更改完成文本
        changeSelectText();
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (selectedPicture.contains(imagePaths.get(position))) {
                    check.setChecked(true);
                } else {
                    check.setChecked(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //选择按钮监听
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String  itemPath=imagePaths.get(currentPosition);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(itemPath, options);
                // A negative outHeight marks a file the decoder could not read; the toast only
                // warns and the checks below still run.
                if(options.outHeight < 0) {
                    Toast.makeText(ImagePagerActivity.this, "图片损坏，不可选", Toast.LENGTH_SHORT).show();
                }
                //判断是否可编辑
                if (!BitmapUtils.canEdit(itemPath)){
                    check.setChecked(false);
                    Toast.makeText(ImagePagerActivity.this, "图片不得小于480*480", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (check.isChecked()){
                    // The limit counts the item being added: with size 3 and 6 selected, 6 + 3 + 1
                    // = 10 > 9, so the check is undone.
                    if (selectedPicture.size() + size + 1 > 9) {
                        check.setChecked(false);
                        Toast.makeText(ImagePagerActivity.this, "最多选择9张", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        selectedPicture.add(itemPath);
                    }
                } else {
                    // The checkbox has already toggled by the time onClick runs, so unchecked here
                    // means the user deselected this path.
                    selectedPicture.remove(itemPath);
                }
                changeSelectText();
            }
        });


    }

    /**
     * With a selection the button reads e.g. 完成(5/9) for 2 selected plus size 3, and is enabled;
     * otherwise it is grey and disabled.
     */
    private void changeSelectText() {
        if (selectedPicture.size()>0) {
            selectFinsh.setTextColor(getResources().getColor(R.color.red_f30));
            selectFinsh.setText("完成" + "(" + (selectedPicture.size() + size) + "/9)");
            selectFinsh.setEnabled(true);
        } else {
            selectFinsh.setTextColor(getResources().getColor(R.color.gray_e4));
            selectFinsh.setText("完成");
            selectFinsh.setEnabled(false);
        }
    }

    /**
     * Unlike the checkbox path, this adds without checking the limit, editability or duplicates.
     */
    public void selectBtn(View view){
        selectedPicture.add(imagePaths.get(currentPosition));
        check.setSelected(true);
        if (selectedPicture.size()>0) {
            selectFinsh.setTextColor(getResources().getColor(R.color.red_f30));
            selectFinsh.setText("完成"+"(" + (selectedPicture.size()+size) + "/9)");
            selectFinsh.setEnabled(true);
        } else {
            selectFinsh.setTextColor(getResources().getColor(R.color.gray_e4));
            selectFinsh.setText("完成");
            selectFinsh.setEnabled(false);
        }
    }

    public void selectBack(View view) {
        Intent data = new Intent();
        data.putStringArrayListExtra(SELECT_LIST, selectedPicture);
        // Result code 123 means "back with the current selection"; selectFinish uses 125 for
        // "done".
        setResult(123, data);
        finish();
    }

    //选择完成返回
    public void selectFinish(View view) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(SELECT_LIST, selectedPicture);
        setResult(125, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    class MyPagerAdapter extends PagerAdapter {
        ArrayList<String> _imageList;

        public MyPagerAdapter(ArrayList<String> _imageList) {
            this._imageList = _imageList;
        }

        @Override
        public int getCount() {
            return _imageList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            ((ViewPager) container).removeView(view);

        }

        /**
         * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Log.i("hahahahah", _imageList.get(position).toString());
            BitmapFactory.decodeFile(_imageList.get(position), options);
            ImageView iv = (ImageView) LayoutInflater
                    .from(ImagePagerActivity.this).inflate(
                            R.layout.image_layout, null);
            // The view is sized to the image's aspect ratio: a 1000x2000 image on a 1920-high
            // screen gets 1920*1000/2000 = 960 by 1920. Unreadable files keep the layout's own
            // size.
            if (options.outHeight > 0 && options.outWidth > 0) {
                if (options.outHeight > options.outWidth) {
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(MrSkinApplication.getApplication().getScreenHeight() * options.outWidth / options.outHeight,
                            MrSkinApplication.getApplication().getScreenHeight());
                    iv.setLayoutParams(lp);

                } else {
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                            MrSkinApplication.getApplication().getScreenWidth(),
                            MrSkinApplication.getApplication().getScreenWidth() * options.outHeight / options.outWidth);
                    iv.setLayoutParams(lp);
                }
            }

            Glide.with(ImagePagerActivity.this).load(_imageList.get(position)).into(iv);
            ((ViewPager) container).addView(iv);
            return iv;
        }

    }

    /**
     * Builds a RESULT_DELETE result but does not finish the activity.
     */
    private void backIntent() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(IMAGE_LIST, imagePaths);
        setResult(RESULT_DELETE, intent);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://监控/拦截/屏蔽返回键
                Intent data = new Intent();
                // Back returns the selection with code 123, the same as selectBack, then still
                // passes the key to the superclass.
                data.putStringArrayListExtra("selectlist", selectedPicture);
                setResult(123, data);
                finish();
                break;
            case KeyEvent.KEYCODE_HOME://由于Home键为系统键，此处不能捕获，需要重写onAttachedToWindow()
                break;
            case KeyEvent.KEYCODE_MENU://监控/拦截菜单键
                break;
            case KeyEvent.KEYCODE_POWER://由于Power键为系统键，此处不能捕获,，需要重写onAttachedToWindow()
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);

    }

}
