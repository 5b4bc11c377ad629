/*
 * Feeds a grid of up to nine picked images for WritingExperienceActivity, followed by an add tile
 * while fewer than nine are picked. The shared mImagelist is edited in place. Tapping an image
 * opens an action sheet to delete it, edit it through setTempSave, or make it the cover, and the
 * add tile calls toSelectPicture. Each tile's cover marker compares the activity's item.coverPath
 * with the tile's nativePath, so cover changes go through the activity and notifyDataSetChanged
 * then redraws every tile. mContext is cast to WritingExperienceActivity throughout, so it must be
 * one.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.WritingExperienceActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.YKStickerImage;
import com.calnelor.mrskin.util.ActionSheetDialog;

import java.util.ArrayList;
import java.util.UUID;

public class WritingExperienceAdapter extends BaseAdapter {
    private static final String TAG = WritingExperienceAdapter.class.getSimpleName().toString();
    private Context mContext;
    private ArrayList<YKStickerImage> mImagelist;
    private int windowWidth;
    private int addPosition; // 添加按钮位置
    /**
     * Holder of the tile that getView is currently filling. It is reset at the start of each call.
     */
    private ImageHolder mHolder;


    public WritingExperienceAdapter(ArrayList<YKStickerImage> mImagelist, Context mContext, int last) {
        // last is passed unchanged to toSelectPicture and setTempSave.
        this.addPosition = last;
        this.mImagelist = mImagelist;
        this.mContext = mContext;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();

    }

    @Override
    public int getCount() {

        // Adds one slot for the add tile until nine images are present, then caps the count at
        // nine. For example, 3 images give 4 tiles, and 9 or more give 9.
        return mImagelist.size() < 9 ? mImagelist.size() + 1 : 9;
    }

    @Override
    public Object getItem(int position) {

        // At the add tile's position, which equals the list size, there is no element, so get
        // would throw there.
        return mImagelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Cleared first, so a holder from the previous call is never carried over.
        mHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.writing_image_item, null);
            mHolder = new ImageHolder();
            mHolder.publishImg = (ImageView) convertView.findViewById(R.id.writing_image_item);
            mHolder.coverImage = (TextView) convertView.findViewById(R.id.writing_cover_item);
            // The image and the tile are both fixed at a 100dp square, converted to pixels by the
            // application's dp2px.
            int width = MrSkinApplication.getApplication().dp2px(100f);
            mHolder.publishImg.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
            // Stored as the tag, so recycled views reuse the looked-up children.
            convertView.setTag(mHolder);

        } else {
            mHolder = (ImageHolder) convertView.getTag();
        }
        // position equals the list size only for the extra slot that getCount adds while fewer
        // than nine images exist.
        if (position == mImagelist.size() && position != 9) {
            Glide.with(mContext).load(R.drawable.icon_add_retangle).into(mHolder.publishImg);
            mHolder.publishImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((WritingExperienceActivity) mContext).toSelectPicture(addPosition);
                }
            });
        } else {
            Log.d(TAG, "-----" + String.valueOf(mImagelist.get(position)));
            // A random UUID signature gives Glide a new cache key on every bind, so the file at
            // nativePath is reloaded instead of being served from cache.
            Glide.with(mContext).load(mImagelist.get(position).nativePath).signature(new StringSignature
                        (UUID.randomUUID().toString()))
                    .into(mHolder.publishImg);

            mHolder.publishImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet items, in order, delete the image, edit it, and set it as the
                    // cover. Tapping outside closes the sheet.
                    new ActionSheetDialog(mContext)
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("删除图片", ActionSheetDialog.SheetItemColor.Red,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The cover is checked before removal, because afterwards
                                    // position points at a different image or past the end.
                                    boolean deleteCover = false;
                                    if (((WritingExperienceActivity) mContext).item.coverPath.equals
                                            (mImagelist.get(position).nativePath)) {
                                        deleteCover = true;
                                    }
                                    mImagelist.remove(position);
                                    // Removing the cover image also clears the activity's cover
                                    // with an empty path.
                                    if (deleteCover) {
                                        ((WritingExperienceActivity) mContext).setCover("");
                                    }

                                    // Redraws every tile, so positions captured by the other
                                    // tiles' listeners match the shortened list again.
                                    notifyDataSetChanged();
                                }
                            }).addSheetItem("编辑图片", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                            .OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            ((WritingExperienceActivity) mContext).setTempSave(position, addPosition);
                        }
                    }).addSheetItem("设置封面", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                            .OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            ((WritingExperienceActivity) mContext).setCover(mImagelist.get(position).nativePath);
                            // Redraw moves the cover marker to the newly chosen tile.
                            notifyDataSetChanged();
                        }
                    }).show();
                }
            });
        }

        // Short-circuiting skips the add tile, whose position has no element. For images, the
        // marker shows when the path equals the activity's coverPath.
        if (position != mImagelist.size() && ((WritingExperienceActivity) mContext).item.coverPath.equals(mImagelist.get
                (position).nativePath)) {
            mHolder.coverImage.setVisibility(View.VISIBLE);
        } else {
            mHolder.coverImage.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Child views cached per tile through the view tag.
     */
    class ImageHolder {
        TextView coverImage;
        ImageView publishImg;
    }

}
