/*
 * Shows a post's tags as RecyclerView rows for WritingExperienceActivity. When isAdd is true, the
 * list gets one extra trailing row with an add button, and tapping a tag row removes it. The add
 * row opens SearchTagActivity, with the result going back to the hosting activity, and refuses
 * once ten tags are held. Removing a tag edits the caller's list in place and marks the activity
 * as holding a draft.
 */
package com.calnelor.mrskin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.SearchTagActivity;
import com.calnelor.mrskin.activity.WritingExperienceActivity;
import com.calnelor.mrskin.model.data.YKTag;
import com.calnelor.mrskin.util.FontFaceUtil;

import java.util.List;

public class WritingTagAdapter extends RecyclerView.Adapter<WritingTagAdapter.TagHolder>{

    /**
     * Shared with the caller, not copied, so removals here change the caller's list too.
     */
    private List<YKTag> taglist;
    private Context mContext;
    /**
     * Edit mode: adds the trailing add row and makes tag rows removable; when false the rows are
     * read-only.
     */
    private boolean isAdd;

    /**
     * In edit mode the context must be a WritingExperienceActivity, because the click handlers
     * cast to it.
     */
    public WritingTagAdapter(List<YKTag> _taglist, Context context,boolean isAdd){
        this.taglist = _taglist;
        this.mContext = context;
        this.isAdd = isAdd;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.writing_tag_item,null);
        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(TagHolder holder, final int position) {
        // Only the slot one past the last tag, which exists only when isAdd, becomes the add
        // button. For example, with 3 tags position 3 is the add row.
        if(position == taglist.size() && isAdd) {
            holder.tagLayout.setVisibility(View.GONE);
            holder.addTag.setVisibility(View.VISIBLE);
            holder.addTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //添加新的标签
                    if(taglist.size() >= 10) {
                        Toast.makeText(mContext,"最多可关联10个标签~",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ((WritingExperienceActivity)mContext).clearFocuse();
                    // Request code 20 is what the activity's result handling sees for the tag
                    // search.
                    Intent intent = new Intent(mContext, SearchTagActivity.class);
                    ((WritingExperienceActivity)mContext).startActivityForResult(intent,20);
                }
            });
        } else {
            holder.addTag.setVisibility(View.GONE);
            holder.tagLayout.setVisibility(View.VISIBLE);
            final YKTag tag = taglist.get(position);
            holder.tagName.setText(tag.name);
            if(isAdd) {
                holder.delete.setVisibility(View.VISIBLE);
                holder.tagLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // position is the one captured when this row was bound. The full refresh
                        // that follows rebinds every row so later rows get their new indices.
                        taglist.remove(position);
                        ((WritingExperienceActivity)mContext).hasDraft = true;
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.delete.setVisibility(View.GONE);
                holder.tagLayout.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add row in edit mode.
        if(isAdd) {
            return taglist.size()+1;
        } else {
            return taglist.size();
        }
    }

    class TagHolder extends RecyclerView.ViewHolder {
        TextView tagName;
        ImageView addTag;
        LinearLayout tagLayout;
        ImageView delete;

        public TagHolder(View itemView) {
            super(itemView);
            tagLayout = (LinearLayout)itemView.findViewById(R.id.add_tag_layout);
            tagName = (TextView)itemView.findViewById(R.id.writing_tag_tv);
            // The custom font is applied once per holder, so recycled rows keep it.
            FontFaceUtil.get(mContext).setFontFace(tagName);
            addTag = (ImageView)itemView.findViewById(R.id.add_tag_img);
            delete = (ImageView)itemView.findViewById(R.id.delete_img);
        }
    }
}
