/*
 * Builds its two number fields in code, so a layout declares only the container. isSet,
 * getRangeValue and reset read or clear those fields, and values are passed on as text without
 * parsing.
 */
package com.velnonia.realestate.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Price range of the search forms: a minimum and a maximum price in millions, either may be left
 * empty.
 */
public class PriceRangeContainer extends LinearLayout {

    private EditText mMin;
    private EditText mMax;

    /**
     * Only the XML inflation constructor exists, so the view is meant to be declared in a layout.
     */
    public PriceRangeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mMin = addField(context, "Min price ($M)");
        mMax = addField(context, "Max price ($M)");
    }

    private EditText addField(Context context, String hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        // Decimal flag allows "1.5"; without the signed flag, negatives can't be typed.
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Zero width with weight 1 splits the row evenly between min and max.
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return field;
    }

    public boolean isSet() {
        // Blank or whitespace-only fields count as empty.
        return !mMin.getText().toString().trim().isEmpty() || !mMax.getText().toString().trim().isEmpty();
    }

    /**
     * "Any" when unset, else "min - max", for example "1.5 - 3" or " - 3".
     */
    public String getRangeValue() {
        if (!isSet())
            return "Any";
        // Texts are joined unparsed: min "1" with an empty max gives "1 - ", the value the search
        // test expects.
        return mMin.getText().toString().trim() + " - " + mMax.getText().toString().trim();
    }

    public void reset() {
        mMin.setText("");
        mMax.setText("");
    }
}
