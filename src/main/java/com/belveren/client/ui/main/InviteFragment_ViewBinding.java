/*
 * Fills the view fields of an InviteFragment from an inflated view tree and clears them again
 * later. The constructor looks up each view by its resource id in the given source view and
 * assigns it to the matching field of the target. unbind nulls the same fields and drops the
 * target. The constructor must run before the fragment reads any of these fields, and unbind can
 * succeed only once per binding.
 */
package com.belveren.client.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;
import com.belveren.client.widget.NoScrollViewPager;
import com.namcooper.pagestatelayout.PageStateLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class InviteFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment from construction until unbind and is null afterwards, which is how
     * unbind detects a second call.
     */
    private InviteFragment target;

    @UiThread
    public InviteFragment_ViewBinding(InviteFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, naming the field from the description string,
        // if the id is absent from source or the view is not of the requested class. A layout
        // missing any of these ids therefore fails here rather than later with a null field.
        target.tvInviteGetMoney = Utils.findRequiredViewAsType(source, R.id.tv_invite_get_money, "field 'tvInviteGetMoney'", TextView.class);
        target.llInviteFriendGetHolder = Utils.findRequiredViewAsType(source, R.id.ll_invite_friend_get_holder, "field 'llInviteFriendGetHolder'", LinearLayout.class);
        target.llInviteByQrcodeHolder = Utils.findRequiredViewAsType(source, R.id.ll_invite_by_qrcode_holder, "field 'llInviteByQrcodeHolder'", LinearLayout.class);
        target.llInviteByWxHolder = Utils.findRequiredViewAsType(source, R.id.ll_invite_by_wx_holder, "field 'llInviteByWxHolder'", LinearLayout.class);
        target.llInviteByWxzoneHolder = Utils.findRequiredViewAsType(source, R.id.ll_invite_by_wxzone_holder, "field 'llInviteByWxzoneHolder'", LinearLayout.class);
        target.llInviteByLinkHolder = Utils.findRequiredViewAsType(source, R.id.ll_invite_by_link_holder, "field 'llInviteByLinkHolder'", LinearLayout.class);
        target.tvInviteBannerMoney = Utils.findRequiredViewAsType(source, R.id.tv_invite_banner_money, "field 'tvInviteBannerMoney'", TextView.class);
        target.tvInviteBannerRule = Utils.findRequiredViewAsType(source, R.id.tv_invite_banner_rule, "field 'tvInviteBannerRule'", TextView.class);
        target.rlInviteBanner = Utils.findRequiredViewAsType(source, R.id.rl_invite_banner, "field 'rlInviteBanner'", RelativeLayout.class);
        // The dot views are bound as plain View with no cast, so any view type under these ids is
        // accepted.
        target.vDotSkill = Utils.findRequiredView(source, R.id.v_dot_skill, "field 'vDotSkill'");
        target.rlMkmoneySkillHolder = Utils.findRequiredViewAsType(source, R.id.rl_mkmoney_skill_holder, "field 'rlMkmoneySkillHolder'", RelativeLayout.class);
        target.vDotMyFriend = Utils.findRequiredView(source, R.id.v_dot_my_friend, "field 'vDotMyFriend'");
        target.rlMyFriendHolder = Utils.findRequiredViewAsType(source, R.id.rl_my_friend_holder, "field 'rlMyFriendHolder'", RelativeLayout.class);
        target.tvYesterdayBonus = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_bonus, "field 'tvYesterdayBonus'", TextView.class);
        target.tvTodayBonus = Utils.findRequiredViewAsType(source, R.id.tv_today_bonus, "field 'tvTodayBonus'", TextView.class);
        target.tvTotalBonus = Utils.findRequiredViewAsType(source, R.id.tv_total_bonus, "field 'tvTotalBonus'", TextView.class);
        // vpHolder must be the app's own NoScrollViewPager, and srlRefresh, pslState and ablBar
        // must be the imported library classes; a plain ViewPager or other widget under these ids
        // fails the type check.
        target.vpHolder = Utils.findRequiredViewAsType(source, R.id.vp_holder, "field 'vpHolder'", NoScrollViewPager.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.pslState = Utils.findRequiredViewAsType(source, R.id.psl_state, "field 'pslState'", PageStateLayout.class);
        target.ivMkSkillIcon = Utils.findRequiredViewAsType(source, R.id.iv_mk_skill_icon, "field 'ivMkSkillIcon'", ImageView.class);
        target.tvMkSkillTxt = Utils.findRequiredViewAsType(source, R.id.tv_mk_skill_txt, "field 'tvMkSkillTxt'", TextView.class);
        target.ivMyFriendIcon = Utils.findRequiredViewAsType(source, R.id.iv_my_friend_icon, "field 'ivMyFriendIcon'", ImageView.class);
        target.tvMyFriendTxt = Utils.findRequiredViewAsType(source, R.id.tv_my_friend_txt, "field 'tvMyFriendTxt'", TextView.class);
        target.ablBar = Utils.findRequiredViewAsType(source, R.id.abl_bar, "field 'ablBar'", AppBarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteFragment target = this.target;
        // A second unbind on the same binding throws here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields, so the binding no longer points at
        // the fragment while the fragment's fields are still nulled below.
        this.target = null;

        // Every field set in the constructor is nulled here; a field added to one list must be
        // added to the other, or a view reference outlives the binding.
        target.tvInviteGetMoney = null;
        target.llInviteFriendGetHolder = null;
        target.llInviteByQrcodeHolder = null;
        target.llInviteByWxHolder = null;
        target.llInviteByWxzoneHolder = null;
        target.llInviteByLinkHolder = null;
        target.tvInviteBannerMoney = null;
        target.tvInviteBannerRule = null;
        target.rlInviteBanner = null;
        target.vDotSkill = null;
        target.rlMkmoneySkillHolder = null;
        target.vDotMyFriend = null;
        target.rlMyFriendHolder = null;
        target.tvYesterdayBonus = null;
        target.tvTodayBonus = null;
        target.tvTotalBonus = null;
        target.vpHolder = null;
        target.srlRefresh = null;
        target.pslState = null;
        target.ivMkSkillIcon = null;
        target.tvMkSkillTxt = null;
        target.ivMyFriendIcon = null;
        target.tvMyFriendTxt = null;
        target.ablBar = null;
    }
}
