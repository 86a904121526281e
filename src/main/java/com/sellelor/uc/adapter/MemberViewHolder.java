/*
 * Public view references for one member row, set directly by adapters such as MemberListAdapter,
 * which fills the avatar, name, position, department, status, owner tag, delete views and the two
 * frame areas.
 */
package com.sellelor.uc.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.base.util.BaseViewHolder2;
import com.sellelor.uc.base.widget.ShaderAnimLayout;

/**
 * 成员列表条目的ViewHolder
 */
public final class MemberViewHolder extends BaseViewHolder2
{
    public RelativeLayout itemLayout;
    public ImageView avatarIv;
    public TextView nameTv;
    public TextView positionTv;
    public TextView deptNameTv;
    public TextView statusTv;
    public TextView titleTv;
    public TextView subtitleTv;
    public ImageView ownerTagIv;

    public ShaderAnimLayout deleteLayout;
    public ImageView deleteIv;

    public TextView countTv;
    public TextView extraTv;

    public FrameLayout memberInfoArea; // 成员信息区域
    public FrameLayout avatarLayout; // 显示头像的UI
    /**
     * MemberListAdapter points this at the same view as deleteIv.
     */
    public ImageView deleteClickIv;
}
