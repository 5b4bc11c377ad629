/*
 * Wraps one Retrofit Call, runs it asynchronously and reports the reply through a
 * ResponseListener. The chosen constructor sets exactly one of three call fields, and the caller
 * must then use the matching method: request, requestComments or requestCommitReport. Each method
 * treats a 2xx reply whose wrapper code is 0 as success. Everything else, including transport
 * errors, is reported as failure.
 */
package com.Renladex;

import android.content.Context;
import android.util.Log;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * T is the type inside the wrapper's data field. Because the constructors take a raw Call, a
 * mismatch between T and the endpoint's declared type is not caught at compile time.
 */
public class RetroFitUtil<T> {
    /**
     * Wrapper code that means success; any other code is treated as a server-side rejection.
     */
    private final int SUCCESS = 0;
    private final String TAG = "response";
    private Call<BaseEntity<T>> mCall;
    private Call<CommitInfoEntity> commitCall;
    private Call<CommentEntity<T>> commentCall;
    private Context mContext;

    /**
     * Only the field matching the chosen constructor is set, so only the paired request method may
     * be called.
     */
    public RetroFitUtil(Context context, Call call) {
        this.mCall = call;
        this.mContext = context;
    }

    // The extra argument only selects the commit-report variant
    public RetroFitUtil(Context context, Call call, String commit) {
        this.commitCall = call;
        this.mContext = context;
    }

    // The extra argument only selects the comment-list variant
    public RetroFitUtil(Context context, Call call, boolean comment) {
        this.commentCall = call;
        this.mContext = context;
    }

    /**
     * Cancels whichever call was set and skips the null fields. Retrofit reports a cancelled
     * enqueued call through onFailure, so the listener still receives onFail.
     */
    public void cancel(){
        if(mCall != null){
            mCall.cancel();
        }
        if (commentCall != null){
            commentCall.cancel();
        }
        if (commitCall != null){
            commitCall.cancel();
        }
    }

    /**
     * A Call can be enqueued only once, so each RetroFitUtil instance runs a single request.
     */
    public void request(final ResponseListener listener){
        mCall.enqueue(new Callback<BaseEntity<T>>() {

            @Override
            public void onResponse(Call<BaseEntity<T>> call, final Response<BaseEntity<T>> response) {
                // A non-2xx reply fails here without a toast, unlike in requestComments and
                // requestCommitReport.
                if (response.isSuccessful() && response.errorBody() == null){
                    // Example: a 200 reply with code 0 passes its data to onSuccess, while a 200
                    // reply with code 1 shows the server's message and calls onFail.
                    if (response.body().getCode() == SUCCESS){
                        listener.onSuccess(response.body().getData());
                    }else {
                        ToastUtil.showTextToast(mContext,response.body().getMessage());
                        listener.onFail();
                    }
                }else {
                    listener.onFail();
                }
            }

            @Override
            public void onFailure(Call<BaseEntity<T>> call,final Throwable t) {
                // Covers network errors, conversion errors and cancellation; the throwable is only
                // logged.
                listener.onFail();
                Log.i("result", "onFailure----------------->" + t.getMessage());
            }
        });
    }

    public void requestComments(final ResponseListener listener){
        commentCall.enqueue(new Callback<CommentEntity<T>>() {

            @Override
            public void onResponse(Call<CommentEntity<T>> call, final Response<CommentEntity<T>> response) {
                if (response.isSuccessful() && response.errorBody() == null){
                    if (response.body().getCode() == SUCCESS){
                        listener.onSuccess(response.body().getData());
                    }else {
                        ToastUtil.showTextToast(mContext,response.body().getMessage());
                        listener.onFail();
                    }
                }else {
                    // This branch shows the toast and calls listener.onFail when the status is not
                    // successful.
                    ToastUtil.showTextToast(mContext,mContext.getString(R.string.intent_error));
                    listener.onFail();
                }
            }

            @Override
            public void onFailure(Call<CommentEntity<T>> call, Throwable t) {
                ToastUtil.showTextToast(mContext,mContext.getString(R.string.intent_error));
                listener.onFail();
            }
        });
    }

    public void requestCommitReport(final ResponseListener listener){
        commitCall.enqueue(new Callback<CommitInfoEntity>() {

            @Override
            public void onResponse(Call<CommitInfoEntity> call, final Response<CommitInfoEntity> response) {
                if (response.isSuccessful()&& response.errorBody() == null){
                    if (response.body().getCode() == SUCCESS){
                        // The whole CommitInfoEntity is passed rather than a data field, so the
                        // listener receives the entity itself.
                        listener.onSuccess(response.body());
                    }else {
                        ToastUtil.showTextToast(mContext,response.body().getMessage());
                        listener.onFail();
                    }
                }else {
                    ToastUtil.showTextToast(mContext,mContext.getString(R.string.intent_error));
                    listener.onFail();
                }
            }

            @Override
            public void onFailure(Call<CommitInfoEntity> call, Throwable t) {
                ToastUtil.showTextToast(mContext,mContext.getString(R.string.intent_error));
                listener.onFail();
            }
        });
    }

}
