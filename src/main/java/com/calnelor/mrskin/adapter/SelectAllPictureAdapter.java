/*
 * Feeds a photo-picker grid whose first cell is a camera tile and whose other cells show the paths
 * in the image list, shifted by one. Ticking a cell adds or removes its path in selectedPicture,
 * capped so that this list plus the hosting activity's selectedSize stays below 9, and tells the
 * activity the combined count. getSelectList later copies ticked paths into the activity's
 * PublishItem, with stickerImages recording which ones were already copied so repeat calls add
 * nothing twice. The context must be a SelectAllPictureActivity, since every callback casts it to
 * one.
 */
package com.calnelor.mrskin.adapter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.ImagePagerActivity;
import com.calnelor.mrskin.activity.SelectAllPictureActivity;
import com.calnelor.mrskin.activity.base.BaseActivity;
import com.calnelor.mrskin.model.data.PublishImage;
import com.calnelor.mrskin.model.data.YKStickerImage;
import com.calnelor.mrskin.sticker.mode.PublishItem;
import com.calnelor.mrskin.sticker.util.BitmapUtils;
import com.calnelor.mrskin.util.PhotoUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectAllPictureAdapter extends BaseAdapter
{
	private Context mContext;
	private List<String> imagelist;
	public static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * Screen width in pixels, read once; each cell is a square a third of it wide, so 1080 gives
	 * 360 by 360 cells.
	 */
	private int windowWidth;

	public SelectAllPictureAdapter(List<String> imagelist,Context context)
	{
		this.imagelist = imagelist;
		mContext = context;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowWidth = wm.getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount()
	{
		// One extra row for the camera tile at position 0, so an empty list still shows it.
		return imagelist.size() + 1;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	/**
	 * Paths ticked in this grid in tap order; also sent to the pager screen and counted against
	 * the 9-picture cap.
	 */
	public ArrayList<String> selectedPicture = new ArrayList<>();
	/**
	 * Wrappers already placed in the PublishItem; the checkbox listener removes a wrapper together
	 * with its path when the cell is unticked.
	 */
	public ArrayList<YKStickerImage> stickerImages = new ArrayList<>();

	/**
	 * Returns the activity's PublishItem. When the activity has none, this creates one with a
	 * single empty PublishImage under its listPosition key. It then appends a wrapper for each
	 * ticked path not yet in stickerImages. With selectedPicture [a, b] and stickerImages holding
	 * a, only b is added.
	 */
	public PublishItem getSelectList()
	{
		PublishItem item ;
		if(((SelectAllPictureActivity)mContext).item == null)
		{
			item = new PublishItem();
			PublishImage publishImage = new PublishImage();
			// The key is listPosition as a string, the same form used for every later lookup in
			// this class.
			item.imageItem.put(item.listPosition+"", publishImage);
			((SelectAllPictureActivity)mContext).item = item;
		}else
		{
			item = ((SelectAllPictureActivity)mContext).item;
		}


		// Unticked paths were already taken out of both lists by the checkbox listener, so this
		// loop only adds.
		for(String path : selectedPicture)
		{
			boolean isAdd = true;
			if(stickerImages.size()>0 ) {
				for (YKStickerImage image : stickerImages) {
					if (image.nativePath.equals(path)) {
						isAdd = false;
					}
				}

				if (isAdd) {
					YKStickerImage addImage = new YKStickerImage();
					addImage.nativePath = path;
					stickerImages.add(addImage);
					item.imageItem.get(""+item.listPosition).imagelist.add(addImage);
				}
			}else
			{
				YKStickerImage addImage = new YKStickerImage();
				addImage.nativePath = path;
				stickerImages.add(addImage);
				item.imageItem.get(""+item.listPosition).imagelist.add(addImage);
			}

		}
		return item;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = View.inflate(mContext, R.layout.grid_item_picture, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.iv.setLayoutParams(new RelativeLayout.LayoutParams(windowWidth / 3, windowWidth / 3));
			holder.checkBox = (Button) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Camera tile: the checkbox is hidden and a click asks for camera permission first.
		if(position == 0)
		{
			Glide.with(mContext).load(R.drawable.icon_camera_retangle).into(holder.iv);
			holder.checkBox.setVisibility(View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((SelectAllPictureActivity)mContext).onPermissionRequests(Manifest.permission.CAMERA, new BaseActivity.OnBooleanListener() {
						@Override
						public void onClick(boolean bln) {
							// The cap is checked inside the permission callback, so a full
							// selection blocks the camera even when permission is granted: 6 here
							// plus 3 in the activity gives 9 and stops.
							int size = selectedPicture.size();
							if(size + ((SelectAllPictureActivity)mContext).selectedSize >= 9)
							{
								Toast.makeText(mContext,"最多选择9张",Toast.LENGTH_SHORT).show();
								return;
							}else {
								if (bln)
									PhotoUtil.takePhotoForCamera((SelectAllPictureActivity) mContext);
								else {
									Toast.makeText(mContext, "未打开相机权限", Toast.LENGTH_SHORT).show();
								}
							}
						}
					});

				}
			});

		}else {
			holder.checkBox.setVisibility(View.VISIBLE);
			// Position minus one skips the camera tile.
			final String itemPath = imagelist.get(position - 1);

			Log.d("Image","---"+itemPath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the header is decoded; BitmapFactory leaves the size at -1 when the file cannot
			// be read, and that case shows the broken-image drawable instead.
			options.inJustDecodeBounds = true;
			// 获取这个图片的宽和高
			BitmapFactory.decodeFile(itemPath, options); // 此时返回bm为空
			if(options.outHeight<0 )
			{
				Glide.with(mContext).load(R.drawable.icon_wrong_image).into(holder.iv);
			}else {
				Glide.with(mContext).load(itemPath).into(holder.iv);
			}

			// Captured at bind time only to set the button state below; the click handler re-reads
			// the list.
			final boolean isSelected = selectedPicture.contains(itemPath);
			holder.checkBox.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The cap applies only when adding; unticking is always allowed.
					if(!v.isSelected()) {
						int size = selectedPicture.size();
						if(size + ((SelectAllPictureActivity)mContext).selectedSize >= 9)
						{
							Toast.makeText(mContext,"最多选择9张",Toast.LENGTH_SHORT).show();
							return;
						}
					}

					// A picture that BitmapUtils.canEdit rejects only brings up a dialog and
					// leaves the selection unchanged.
					if(!BitmapUtils.canEdit(itemPath))
					{
						AlertDialog.Builder clearbuilder = new AlertDialog.Builder(mContext);
						clearbuilder.setMessage("图片尺寸过小，请重新选择！");
						clearbuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						});
						clearbuilder.create().show();
					}
					else
					{
						if (selectedPicture.contains(itemPath))
						{
							//若是选中自图片列表删除贴纸图片列表对应的图片
							if(((SelectAllPictureActivity)mContext).item != null)
							{
								// Removes the last wrapper with this path from the current
								// PublishItem entry, so getSelectList can add it again if the path
								// is re-ticked.
								ArrayList<YKStickerImage> images = ((SelectAllPictureActivity)mContext).item.imageItem.get(""+((SelectAllPictureActivity)mContext).item.listPosition).imagelist;
								int i = -1;
								for(int j = 0;j< images.size();j++)
								{
									if(images.get(j).nativePath.equals(itemPath))
									{
										i=j;
									}
								}

								if(i!=-1) {
									images.remove(i);
								}
							}

							int i = -1;
							for(int j = 0;j< stickerImages.size();j++)
							{
								if(stickerImages.get(j).nativePath.equals(itemPath))
								{
									i=j;
								}
							}

							if(i!=-1) {
								stickerImages.remove(i);
							}

							selectedPicture.remove(itemPath);
						}
						else
						{
							selectedPicture.add(itemPath);
						}
						// The button state follows list membership rather than simply flipping,
						// which keeps it in step after an add or a remove.
						v.setSelected(selectedPicture.contains(itemPath));
						((SelectAllPictureActivity)mContext).changeBtnStatus(selectedPicture.size()+((SelectAllPictureActivity)mContext).selectedSize);
					}


				}
			});
			holder.checkBox.setSelected(isSelected);

			// Opening the pager passes the full list, the current selection, the index without the
			// camera offset and the activity's count; the result for request 124 goes back to the
			// activity.
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(mContext,ImagePagerActivity.class);
					// The cast needs the constructor's list to be an ArrayList at runtime,
					// otherwise it throws.
					intent.putStringArrayListExtra("imagelist", (ArrayList<String>) imagelist);
					intent.putStringArrayListExtra("selectlist",selectedPicture);
					intent.putExtra("current_item",position -1 );
					intent.putExtra("size",((SelectAllPictureActivity)mContext).selectedSize);
					((SelectAllPictureActivity)mContext).startActivityForResult(intent,124);
				}
			});
		}

		return convertView;
	}

	class ViewHolder
	{
		ImageView iv;
		Button checkBox;
	}
}
