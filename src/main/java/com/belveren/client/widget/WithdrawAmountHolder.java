/*
 * Offers up to seven withdrawal amounts as selectable slots, each made of a container, an amount
 * text and a coin label, and remembers which amount string is picked. setAmounts fills the shared
 * amounts list once, writes its strings into the slots by position, then selects slot 0. Clicks
 * map the tapped container to its slot index and call selectAmount. selectAmount clears every
 * slot, marks the chosen one and reads the string at the same index from amounts, so slot index
 * and list index must stay aligned. setAmounts has to run before any click, because amounts.get
 * throws on an empty list.
 */
package com.belveren.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belveren.client.R;

import java.util.ArrayList;
import java.util.List;

public class WithdrawAmountHolder extends LinearLayout implements View.OnClickListener {
    /**
     * Slot views are indexed 0 to 6, and the digit in each name is the position in amounts whose
     * text that slot shows.
     */
    private LinearLayout amountLayout0, amountLayout1, amountLayout2, amountLayout3, amountLayout4, amountLayout5, amountLayout6;
    private TextView amountText0, amountText1, amountText2, amountText3, amountText4, amountText5, amountText6;
    private TextView amountCoin0, amountCoin1, amountCoin2, amountCoin3, amountCoin4, amountCoin5, amountCoin6;
    /**
     * Made visible only when setAmounts adds the extra leading amount, and hidden otherwise.
     */
    private LinearLayout lastLine;
    /**
     * Null until setAmounts runs; after that it always holds one of the strings in amounts.
     */
    private String selectedAmount;
    /**
     * Filled only once, because a non-empty list makes later setAmounts calls return early, so the
     * first call's inHighWeek choice sticks.
     */
    List<String> amounts = new ArrayList<>();

    public WithdrawAmountHolder(Context context) {
        super(context);
        initView(context);
    }

    public WithdrawAmountHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WithdrawAmountHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.widget_withdraw_amount_holder, this);
        setOrientation(VERTICAL);
        amountLayout0 = findViewById(R.id.ll_amount_0);
        amountLayout1 = findViewById(R.id.ll_amount_1);
        amountLayout2 = findViewById(R.id.ll_amount_2);
        amountLayout3 = findViewById(R.id.ll_amount_3);
        amountLayout4 = findViewById(R.id.ll_amount_4);
        amountLayout5 = findViewById(R.id.ll_amount_5);
        amountLayout6 = findViewById(R.id.ll_amount_6);
        amountText0 = findViewById(R.id.tv_amount_0);
        amountText1 = findViewById(R.id.tv_amount_1);
        amountText2 = findViewById(R.id.tv_amount_2);
        amountText3 = findViewById(R.id.tv_amount_3);
        amountText4 = findViewById(R.id.tv_amount_4);
        amountText5 = findViewById(R.id.tv_amount_5);
        amountText6 = findViewById(R.id.tv_amount_6);
        amountCoin0 = findViewById(R.id.tv_amount_coin_0);
        amountCoin1 = findViewById(R.id.tv_amount_coin_1);
        amountCoin2 = findViewById(R.id.tv_amount_coin_2);
        amountCoin3 = findViewById(R.id.tv_amount_coin_3);
        amountCoin4 = findViewById(R.id.tv_amount_coin_4);
        amountCoin5 = findViewById(R.id.tv_amount_coin_5);
        amountCoin6 = findViewById(R.id.tv_amount_coin_6);
        lastLine = findViewById(R.id.ll_last_line);
        // All seven containers share this view as their listener, and onClick tells them apart by
        // view id.
        amountLayout0.setOnClickListener(this);
        amountLayout1.setOnClickListener(this);
        amountLayout2.setOnClickListener(this);
        amountLayout3.setOnClickListener(this);
        amountLayout4.setOnClickListener(this);
        amountLayout5.setOnClickListener(this);
        amountLayout6.setOnClickListener(this);
    }

    public String getSelectedAmount() {
        return selectedAmount;
    }

    @Override
    public void onClick(View v) {
        // Slot 0 has no case of its own: ll_amount_0, like any other id, falls to the default and
        // selects index 0.
        switch (v.getId()) {
            case R.id.ll_amount_1:
                selectAmount(1);
                break;
            case R.id.ll_amount_2:
                selectAmount(2);
                break;
            case R.id.ll_amount_3:
                selectAmount(3);
                break;
            case R.id.ll_amount_4:
                selectAmount(4);
                break;
            case R.id.ll_amount_5:
                selectAmount(5);
                break;
            case R.id.ll_amount_6:
                selectAmount(6);
                break;
            default:
                selectAmount(0);
        }
    }

    public void setAmounts(boolean inHighWeek) {
        // Prevents the amounts from being added twice, which would shift every index and grow the
        // list past the seven slots.
        if(!amounts.isEmpty()) {
            return;
        }
        // With inHighWeek true the list is 0.3, 20, 30, 40, 50, 100, 200, so slot 0 shows 0.3 and
        // slot 6 shows 200. With false it is 20 through 200, so slot 0 shows 20, slot 5 shows 200
        // and slot 6 is not written.
        if (inHighWeek) {
            amounts.add("0.3");
            lastLine.setVisibility(VISIBLE);
        } else {
            lastLine.setVisibility(GONE);
        }
        amounts.add("20");
        amounts.add("30");
        amounts.add("40");
        amounts.add("50");
        amounts.add("100");
        amounts.add("200");
        // Walks the list by position so each string lands in the slot with the same index, with
        // index 0 going through the default case.
        for (int i = 0; i < amounts.size(); i++) {
            String amount = amounts.get(i);
            switch (i) {
                case 1:
                    amountText1.setText(amount);
                    break;
                case 2:
                    amountText2.setText(amount);
                    break;
                case 3:
                    amountText3.setText(amount);
                    break;
                case 4:
                    amountText4.setText(amount);
                    break;
                case 5:
                    amountText5.setText(amount);
                    break;
                case 6:
                    amountText6.setText(amount);
                    break;
                default:
                    amountText0.setText(amount);
            }
        }
        // The first entry starts selected, so getSelectedAmount returns a value from here on.
        selectAmount(0);
    }

    /**
     * index must be below amounts.size(), so slot 6 is only valid after setAmounts(true) has added
     * the seventh amount.
     */
    private void selectAmount(int index) {
        // Clearing first keeps exactly one slot selected. setSelected switches each view into the
        // selected state that state-list drawables and colors can style.
        clearSelection();
        switch (index) {
            case 1:
                amountLayout1.setSelected(true);
                amountText1.setSelected(true);
                amountCoin1.setSelected(true);
                break;
            case 2:
                amountLayout2.setSelected(true);
                amountText2.setSelected(true);
                amountCoin2.setSelected(true);
                break;
            case 3:
                amountLayout3.setSelected(true);
                amountText3.setSelected(true);
                amountCoin3.setSelected(true);
                break;
            case 4:
                amountLayout4.setSelected(true);
                amountText4.setSelected(true);
                amountCoin4.setSelected(true);
                break;
            case 5:
                amountLayout5.setSelected(true);
                amountText5.setSelected(true);
                amountCoin5.setSelected(true);
                break;
            case 6:
                amountLayout6.setSelected(true);
                amountText6.setSelected(true);
                amountCoin6.setSelected(true);
                break;
            default:
                amountLayout0.setSelected(true);
                amountText0.setSelected(true);
                amountCoin0.setSelected(true);
        }
        // The stored value is the list string, so in a high week selecting index 0 makes
        // getSelectedAmount return 0.3.
        selectedAmount = amounts.get(index);
    }

    private void clearSelection() {
        amountLayout0.setSelected(false);
        amountLayout1.setSelected(false);
        amountLayout2.setSelected(false);
        amountLayout3.setSelected(false);
        amountLayout4.setSelected(false);
        amountLayout5.setSelected(false);
        amountLayout6.setSelected(false);
        amountText0.setSelected(false);
        amountText1.setSelected(false);
        amountText2.setSelected(false);
        amountText3.setSelected(false);
        amountText4.setSelected(false);
        amountText5.setSelected(false);
        amountText6.setSelected(false);
        amountCoin0.setSelected(false);
        amountCoin1.setSelected(false);
        amountCoin2.setSelected(false);
        amountCoin3.setSelected(false);
        amountCoin4.setSelected(false);
        amountCoin5.setSelected(false);
        amountCoin6.setSelected(false);
    }
}
