/*
 * An EditText with the phone input type. Its helpers read the number as digits only and check it
 * as a 1 followed by ten digits.
 */
package com.belveren.client.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Phone number input; getPhoneText() drops every non-digit, isPhoneValid() wants an 11-digit mobile number.
 */
public class PhoneNumEditText extends AppCompatEditText {

    public PhoneNumEditText(Context context) {
        super(context);
        // Set in every constructor, so it overrides any inputType given in XML.
        setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public PhoneNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public PhoneNumEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public String getPhoneText() {
        // Example: "138 0013-8000" gives "13800138000", which isPhoneValid accepts. "+86
        // 13800138000" gives 13 digits and fails.
        return getText() == null ? "" : getText().toString().replaceAll("\\D", "");
    }

    public boolean isPhoneValid() {
        return getPhoneText().matches("1\\d{10}");
    }
}
