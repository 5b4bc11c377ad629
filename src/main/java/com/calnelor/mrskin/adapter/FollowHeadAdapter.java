/*
 * Shows recommended users, each with an avatar, a name and a follow button, followed by one
 * trailing "more" cell. Tapping the follow button posts a focus request with the current user's
 * token and the target's id and name. It calls the optional load view before the request and again
 * on the reply, then updates the button and shows a toast. Tapping an avatar opens that user's
 * profile, while the trailing cell hides name and button and opens the full user list. setData
 * must be called before anything shows, because getItemCount returns 0 while the data is null.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Renladex.ResponseListener;
import com.Renladex.RetroFactory;
import com.Renladex.RetroFitUtil;
import com.bumptech.glide.Glide;
import com.calnelor.mrskin.IView.ILoadView;
import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.OtherUserCenterActivity;
import com.calnelor.mrskin.activity.SuperUserListActivity;
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.SuperUserData;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.presenter.BasePresenter;
import com.calnelor.mrskin.util.AddUpUtil;
import com.calnelor.mrskin.util.FollowSynchronize;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * 订阅推荐用户 header
 */
public class FollowHeadAdapter extends RecyclerView.Adapter<FollowHeadAdapter.HeaderViewHolder> {

    /**
     * Used for starting activities and showing toasts; inflation and image loading use the
     * application context instead.
     */
    private Context mContext;
    private ArrayList<SuperUserData> superUserDatas;
    /**
     * Only the three-argument constructor sets this; changeLoadView skips the call when it is
     * null.
     */
    private ILoadView iLoadView;
    private BasePresenter fousePresenter;

    /**
     * Leaves iLoadView null, so follow requests run without any load view calls.
     */
    public FollowHeadAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public FollowHeadAdapter(Context mContext, ILoadView iLoadView, BasePresenter fousePresenter) {
        this.mContext = mContext;
        this.iLoadView = iLoadView;
        this.fousePresenter = fousePresenter;
    }

    /**
     * Keeps the given list without calling a notify method, so a caller replacing data on a shown
     * adapter has to refresh it.
     */
    public void setData(ArrayList<SuperUserData> superUserDatas) {
        this.superUserDatas = superUserDatas;
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(MrSkinApplication.getApplication()).inflate(R.layout.follow_header_tiem, parent, false);
        return new HeaderViewHolder(root);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so users and the "more" cell share one layout and holder; that
        // is why binding resets visibility.
        return super.getItemViewType(position);
    }

    /**
     * Called before the request and again on success or failure; what showLoadView does with these
     * calls is up to the ILoadView implementation.
     */
    private void changeLoadView() {
        if (iLoadView != null) {
            iLoadView.showLoadView();
        }
    }

    @Override
    public void onBindViewHolder(final HeaderViewHolder holder, final int position) {
        if (holder != null) {
            // Runs on every bind, including the "more" cell and rebinds after scrolling.
            AddUpUtil.getaddUpUtil().addUp("3001202");
            // With 5 users the count is 6: positions 0 to 4 are users, and position 5 equals the
            // size and becomes "more".
            if (superUserDatas.size() != position) {
                // A recycled holder may come from the "more" cell, which hid the name and button.
                holder.clearMoreImg();
                final SuperUserData mData = superUserDatas.get(position);
                holder.headerName.setText(mData.getName());
                Glide.with(MrSkinApplication.getApplication()).load(mData.getAvatar().getUrl()).into(holder.headerImage);
                Integer.valueOf(mData.getUser_type());
                // Every bind resets the button to follow_red, whatever state it showed before.
                holder.follow_btn.setImageResource(R.drawable.follow_red);
                // Tags the holder with its current user so the reply callback can tell whether the
                // holder was rebound meanwhile.
                holder.follow_btn.setTag(mData);
                holder.follow_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request goes out only when NetWorkUtil.showNoIntentTaost() returns
                        // true.
                        if (NetWorkUtil.showNoIntentTaost()) {
                            changeLoadView();
                            HashMap<String, String> parameters = new HashMap<String, String>();
                            // Needs a logged-in user, since the token is read from the current
                            // user.
                            parameters.put("authtoken", YKCurrentUserManager.getInstance().getUser().getToken());
                            parameters.put("focus_uid", mData.getId());
                            parameters.put("focus_username", mData.getName());
                            fouseUser(parameters, new ResponseListener<String>() {
                                @Override
                                public void onSuccess(String o) {
                                    changeLoadView();
                                    // A reply of "0" means the follow was removed; any other reply
                                    // is taken as followed. The button is set only while it still
                                    // shows this user.
                                    boolean bound = holder.follow_btn.getTag() == mData;
                                    // Both outcomes call synchronizeState, and the toast shows
                                    // even when the holder now shows someone else.
                                    if ("0".equals(o)) {
                                        if (bound) holder.follow_btn.setImageResource(R.drawable.follow_red);
                                        Toast.makeText(mContext, R.string.follow_cancle, Toast.LENGTH_SHORT).show();
                                        FollowSynchronize.getFollowSynchronize().synchronizeState();
                                    } else {
                                        if (bound) holder.follow_btn.setImageResource(R.drawable.follow_white);
                                        Toast.makeText(mContext, R.string.follow_suc, Toast.LENGTH_SHORT).show();
                                        FollowSynchronize.getFollowSynchronize().synchronizeState();
                                    }
                                }

                                @Override
                                public void onFail() {
                                    // On failure only the load view is called; the button image
                                    // and toast stay unchanged.
                                    changeLoadView();
                                }
                            });
                        }
                    }
                });
                // Opens the profile keyed by "id", guarded by the same network check as the follow
                // button.
                holder.headerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetWorkUtil.showNoIntentTaost()) {
                            Intent intent = new Intent(mContext, OtherUserCenterActivity.class);
                            intent.putExtra("id", mData.getId());
                            mContext.startActivity(intent);
                        }
                    }
                });
            } else {
                // Puts the super_more image into the avatar view; when the holder is reused for a
                // user, Glide loads the avatar over it.
                holder.setMoreImg();
                // Only the avatar listener is replaced here; the follow button keeps its old
                // listener but is hidden with GONE.
                holder.headerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetWorkUtil.showNoIntentTaost()) {
                            Intent intent = new Intent(mContext, SuperUserListActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * Turns the parameter map into a request body through RetroFactory, wraps the focus call in
     * RetroFitUtil with the application context, and reports the string reply to the listener.
     */
    private void fouseUser(HashMap parameters, ResponseListener responseListener) {
        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(parameters);
        RetroFitUtil<String> retroFitUtil = new RetroFitUtil(MrSkinApplication.getApplication(), RetroFactory.getIstance().getStringService().focus(requestBody));
        retroFitUtil.request(responseListener);

    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0; otherwise the count is one more than the
        // users, for the "more" cell.
        int count = 0;
        if (superUserDatas != null) {
            if (superUserDatas.size() > 0) {
                count = superUserDatas.size() + 1;
            } else {
                count = 0;
            }
        }
        return count;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView headerImage;
        TextView headerName;
        ImageView follow_btn;
        View view;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            headerImage = (ImageView) itemView.findViewById(R.id.header_image);
            headerName = (TextView) itemView.findViewById(R.id.header_name);
            follow_btn = (ImageView) itemView.findViewById(R.id.follow_btn);
            FontFaceUtil.get(MrSkinApplication.getApplication()).setFontFace(headerName);
        }

        /**
         * Restores what setMoreImg hid, so a holder reused from the "more" cell shows a name and
         * button again.
         */
        public void clearMoreImg() {
            headerName.setVisibility(View.VISIBLE);
            follow_btn.setVisibility(View.VISIBLE);
        }

        public void setMoreImg() {
            headerImage.setImageResource(R.drawable.super_more);
            headerName.setVisibility(View.GONE);
            follow_btn.setVisibility(View.GONE);
        }

    }
}
