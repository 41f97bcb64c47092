/*
 * Fills the six view fields of an invite row holder from the row's item view and nulls them in
 * unbind(). ButterKnife.bind(this, itemView) in MineInviteHolder locates this class from the
 * holder's nested class name. A second unbind() throws, because the holder reference is cleared
 * first.
 */
package com.belveren.client.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineInviteAdapter$MineInviteHolder_ViewBinding implements Unbinder {
  private MineInviteAdapter.MineInviteHolder holder;

  /**
   * source is the row's item view. Each id must be present in item_mine_invite with the stated
   * type, or the lookup fails and names the field.
   */
  @UiThread
  public MineInviteAdapter$MineInviteHolder_ViewBinding(MineInviteAdapter.MineInviteHolder holder,
      View source) {
    this.holder = holder;

    holder.civIcon = Utils.findRequiredViewAsType(source, R.id.civ_icon, "field 'civIcon'", CircleImageView.class);
    holder.tvDateDay = Utils.findRequiredViewAsType(source, R.id.tv_date_day, "field 'tvDateDay'", TextView.class);
    holder.tvDateHour = Utils.findRequiredViewAsType(source, R.id.tv_date_hour, "field 'tvDateHour'", TextView.class);
    holder.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
    holder.tvRelayReward = Utils.findRequiredViewAsType(source, R.id.tv_relay_reward, "field 'tvRelayReward'", TextView.class);
    holder.tvRegisterReward = Utils.findRequiredViewAsType(source, R.id.tv_register_reward, "field 'tvRegisterReward'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineInviteAdapter.MineInviteHolder mineInviteHolder = this.holder;
    if (mineInviteHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so a repeated call stops at the guard above.
    holder = null;

    mineInviteHolder.civIcon = null;
    mineInviteHolder.tvDateDay = null;
    mineInviteHolder.tvDateHour = null;
    mineInviteHolder.tvUserId = null;
    mineInviteHolder.tvRelayReward = null;
    mineInviteHolder.tvRegisterReward = null;
  }
}
