/*
 * Adapts the list of income entries to RecyclerView rows. When the list is empty it shows a single
 * placeholder row with a no-record message; otherwise it shows one row per entry. A row shows its
 * date only when the date differs from the previous row's date. Each row also shows the entry's
 * event text and its amount with a sign and a sign-based color. The list is the caller's own
 * object, so the caller must notify the adapter after changing it.
 */
package com.belveren.client.ui.mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belveren.client.R;
import com.belveren.client.api.model.BalanceDetailModel;
import com.belveren.client.util.DateUtil;
import com.belveren.client.util.EmptyListHolder;
import com.belveren.client.util.MoneyFormat;
import com.belveren.client.util.ResourceUtils;

import java.util.List;

/**
 * 余额明细适配器
 */
public class BalanceDetailAdapter extends RecyclerView.Adapter {

  /**
   * Held by reference and never copied, so changes made by the caller show up after a notify call.
   */
  private List<BalanceDetailModel.Income> incomes;
  private Context context;

  public BalanceDetailAdapter(List<BalanceDetailModel.Income> incomes, Context context) {
    this.incomes = incomes;
    this.context = context;
  }

  @Override
  public int getItemCount() {
    // An empty list still reports one item, the placeholder row.
    return incomes.isEmpty() ? 1 : incomes.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The -1001 view type marks the placeholder row; with entries every position uses the default
    // view type.
    return incomes.isEmpty() ? -1001 : super.getItemViewType(position);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) == -1001) {
      ((EmptyListHolder) holder).setMessageResId(R.string.no_record);
    } else {
      BalanceDetailHolder incomeHolder = (BalanceDetailHolder) holder;
      BalanceDetailModel.Income income = incomes.get(position);
      String date = DateUtil.formatDate(income.getDate(), "yyyy-MM-dd");

      // 日期不一样再设置日期
      if (position == 0) {
        incomeHolder.tvDate.setVisibility(View.VISIBLE);
        incomeHolder.tvDate.setText(date);
      } else {
        String previousDate = DateUtil
            .formatDate(incomes.get(position - 1).getDate(), "yyyy-MM-dd");
        if (date.equals(previousDate)) {
          // INVISIBLE keeps the date's space, so rows stay aligned. Every branch sets visibility,
          // so a recycled row never keeps the state from its earlier position.
          incomeHolder.tvDate.setVisibility(View.INVISIBLE);
        } else {
          incomeHolder.tvDate.setVisibility(View.VISIBLE);
          incomeHolder.tvDate.setText(date);
        }
      }

      incomeHolder.tvIncomeType.setText(income.getEvent());

      String yuan = MoneyFormat.formatCentsToYuan(income.getAmount());
      // The sign is read from the formatted text. Anything not starting with "-", including zero,
      // gets a "+" and the first color; negative amounts keep their "-" and get the second color.
      if (!yuan.startsWith("-")) {
        yuan = "+" + yuan;
        incomeHolder.tvIncomeNum.setTextColor(ResourceUtils.getColor(R.color.c26b054));
      } else {
        incomeHolder.tvIncomeNum.setTextColor(ResourceUtils.getColor(R.color.ef5330));
      }
      incomeHolder.tvIncomeNum.setText(yuan);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Must match the type returned by getItemViewType, because onBindViewHolder casts the holder
    // according to that type.
    if (viewType == -1001) {
      View inflate = LayoutInflater
          .from(context).inflate(R.layout.empty_list_view, parent, false);
      return new EmptyListHolder(inflate);
    }

    View inflate = LayoutInflater
        .from(context).inflate(R.layout.item_balance_detail, parent, false);
    return new BalanceDetailHolder(inflate);
  }

  /**
   * Its three fields are filled by ButterKnife.bind in the constructor, so they are ready before
   * the first onBindViewHolder.
   */
  static class BalanceDetailHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_income_type)
    TextView tvIncomeType;
    @BindView(R.id.tv_income_num)
    TextView tvIncomeNum;

    public BalanceDetailHolder(@NonNull View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
