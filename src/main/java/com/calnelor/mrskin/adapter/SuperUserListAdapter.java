/*
 * Shows a list of users, each row with an avatar, a name, a line of counts, user-type badges and a
 * follow button. setData replaces the list and refreshes it; until then there are no rows. Tapping
 * the avatar opens OtherUserCenterActivity for that user. Tapping the follow button, when the
 * network check passes, sends the current token and the user's id through fouseUser; on success
 * the row's isFollow and icon are set from the server's reply. The optional ILoadView gets
 * showLoadView before the request and again when it finishes.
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
import com.calnelor.mrskin.main.MrSkinApplication;
import com.calnelor.mrskin.model.data.SuperUserListData;
import com.calnelor.mrskin.model.managers.YKCurrentUserManager;
import com.calnelor.mrskin.util.AppUtil;
import com.calnelor.mrskin.util.FollowSynchronize;
import com.calnelor.mrskin.util.FontFaceUtil;
import com.calnelor.mrskin.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

public class SuperUserListAdapter extends RecyclerView.Adapter<SuperUserListAdapter.SuperUserHolder> {

    private ArrayList<SuperUserListData> superUserListDatas;
    private ILoadView iLoadView;
    private int itemWidth;
    private int nameWidth;
    private Context mContext;

    /**
     * This constructor leaves mContext, iLoadView and both widths at their defaults, so names get
     * a max width of 0 and avatar taps have no Context.
     */
    public SuperUserListAdapter() {
    }

    public SuperUserListAdapter(Context mContext, ILoadView iLoadView) {
        this.iLoadView = iLoadView;
        itemWidth = MrSkinApplication.getApplication().getScreenWidth();
        // For example, a 1080px screen with a dp2px factor of 3 gives 1080 - 660 = 420px for the
        // name.
        nameWidth = itemWidth - MrSkinApplication.getApplication().dp2px(220.0F);
        this.mContext = mContext;
    }

    public void setData(ArrayList<SuperUserListData> superUserListDatas) {

        this.superUserListDatas = superUserListDatas;

        notifyDataSetChanged();

    }


    @Override
    public SuperUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(MrSkinApplication.getApplication()).inflate(R.layout.superuser_list_item, parent, false);

        return new SuperUserHolder(view);
    }


    private void changeLoadView() {
        // A null ILoadView makes every call here do nothing.
        if (iLoadView != null) {
            iLoadView.showLoadView();
        }
    }

    @Override
    public void onBindViewHolder(final SuperUserHolder holder, int position) {

        // The two %s placeholders take the follower total and the comment number, in that order.
        String txt = "%s个粉丝数，%s篇心得";

        final SuperUserListData mData = superUserListDatas.get(position);

        String sum_txt = String.format(txt, mData.getFocus_on_me_total(), mData.getComment_num());
        holder.sum_txt.setText(sum_txt);
        holder.name_txt.setText(mData.getName());

        Glide.with(MrSkinApplication.getApplication()).load(mData.getAvatar().getUrl()).into(holder.head_img);

        if (mData.isFollow) {
            holder.follow_img.setImageResource(R.drawable.follow_white);
        } else {
            holder.follow_img.setImageResource(R.drawable.follow_red);
        }

        // getUser_type() must be a numeric string or this throws NumberFormatException; the number
        // drives both the light badge and the V mark.
        int userType = Integer.valueOf(mData.getUser_type());
        AppUtil.getAppUtil().setLightView(holder.user_light, userType);
        AppUtil.getAppUtil().getV1(userType, holder.head_V);

        holder.head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, OtherUserCenterActivity.class);
                intent.putExtra("id", mData.getId());
                mContext.startActivity(intent);

            }
        });

        holder.follow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The request is sent only when this check returns true.
                if (NetWorkUtil.showNoIntentTaost()) {

                    changeLoadView();

                    HashMap<String, String> parameters = new HashMap<String, String>();

                    // This needs a logged-in user, because getUser() supplies the auth token.
                    parameters.put("authtoken", YKCurrentUserManager.getInstance().getUser().getToken());

                    parameters.put("focus_uid", mData.getId());

                    // The same endpoint toggles the follow. A reply of "0" is taken as not
                    // following, and any other reply as following.
                    fouseUser(parameters, new ResponseListener<String>() {
                        @Override
                        public void onSuccess(String o) {

                            changeLoadView();

                            // The model flag and the icon change together so a later rebind shows
                            // the same state, and FollowSynchronize is told in both branches.
                            if ("0".equals(o)) {
                                holder.follow_img.setImageResource(R.drawable.follow_red);
                                mData.isFollow = false;
                                Toast.makeText(MrSkinApplication.getApplication(), R.string.follow_cancle, Toast.LENGTH_SHORT).show();
                                FollowSynchronize.getFollowSynchronize().synchronizeState();

                            } else {
                                mData.isFollow = true;
                                holder.follow_img.setImageResource(R.drawable.follow_white);
                                Toast.makeText(MrSkinApplication.getApplication(), R.string.follow_suc, Toast.LENGTH_SHORT).show();
                                FollowSynchronize.getFollowSynchronize().synchronizeState();

                            }

                        }

                        @Override
                        public void onFail() {
                            changeLoadView();
                        }
                    });
                }
            }
        });

    }

    /**
     * RetroFactory turns the parameters into a request body, which is sent through the string
     * service's focus call. RetroFitUtil delivers the outcome to responseListener.
     */
    private void fouseUser(HashMap parameters, ResponseListener responseListener) {

        RequestBody requestBody = RetroFactory.getIstance().getrequestBody(parameters);

        RetroFitUtil<String> stringRetroFitUtil = new RetroFitUtil<String>(MrSkinApplication.getApplication(), RetroFactory.getIstance().getStringService().focus(requestBody));

        stringRetroFitUtil.request(responseListener);

    }

    @Override
    public int getItemCount() {
        // Gives 0 rows until setData has been called with a list.
        return superUserListDatas == null ? 0 : superUserListDatas.size();
    }

    public class SuperUserHolder extends RecyclerView.ViewHolder {

        private ImageView head_img, follow_img, head_V;
        private TextView name_txt, sum_txt;
        private ImageView user_light;
        private View view;

        public SuperUserHolder(View itemView) {
            super(itemView);
            view = itemView;
            head_img = ((ImageView) itemView.findViewById(R.id.superuser_head_img));
            head_V = ((ImageView) itemView.findViewById(R.id.superuser_head_v));
            follow_img = ((ImageView) itemView.findViewById(R.id.follow_list_btn));
            name_txt = ((TextView) itemView.findViewById(R.id.superuser_name));
            sum_txt = ((TextView) itemView.findViewById(R.id.superuser_num));
            user_light = ((ImageView) itemView.findViewById(R.id.user_light));

            // nameWidth is read from the adapter when each holder is built, so it must already be
            // set by the constructor.
            name_txt.setMaxWidth(nameWidth);
            FontFaceUtil.get(MrSkinApplication.getApplication()).setFontFace(name_txt);
            FontFaceUtil.get(MrSkinApplication.getApplication()).setFontFace(sum_txt);
        }
    }

}
