/*
 * Fills the seven view fields of a MinePrizeAdapter row holder from the row's view, and sets them
 * back to null on unbind. The row's own view is the source, because a holder has no window. Every
 * lookup is required, so a row layout lacking one of these ids fails when the holder is created
 * rather than later in onBindViewHolder.
 */
package com.belveren.client.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belveren.client.R;

public class MinePrizeAdapter$MinePrizeHolder_ViewBinding implements Unbinder {
  private MinePrizeAdapter.MinePrizeHolder target;

  @UiThread
  public MinePrizeAdapter$MinePrizeHolder_ViewBinding(MinePrizeAdapter.MinePrizeHolder target,
      View source) {
    this.target = target;

    // Each lookup passes its field name, so a failure points at the id that is missing from the
    // inflated row.
    target.tvIconNameNum = Utils.findRequiredViewAsType(source, R.id.tv_icon_name_num, "field 'tvIconNameNum'", TextView.class);
    target.tvIconNameTxt = Utils.findRequiredViewAsType(source, R.id.tv_icon_name_txt, "field 'tvIconNameTxt'", TextView.class);
    target.tvCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'tvCardTitle'", TextView.class);
    target.tvUseBtn = Utils.findRequiredViewAsType(source, R.id.tv_use_btn, "field 'tvUseBtn'", TextView.class);
    target.tvNum2Use = Utils.findRequiredViewAsType(source, R.id.tv_num_2_use, "field 'tvNum2Use'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.ivPrizeIcon = Utils.findRequiredViewAsType(source, R.id.iv_prize_icon, "field 'ivPrizeIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Keeps a local copy of target before clearing the field, so the views can still be nulled on
    // it.
    MinePrizeAdapter.MinePrizeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIconNameNum = null;
    target.tvIconNameTxt = null;
    target.tvCardTitle = null;
    target.tvUseBtn = null;
    target.tvNum2Use = null;
    target.tvDate = null;
    target.ivPrizeIcon = null;
  }
}
