/*
 * A TextView that applies shared app typefaces and a text colour chosen by integer code. The
 * attribute-reading constructors take the colour and font-type codes from styled attributes. Every
 * constructor records the bold or italic style of the inherited typeface and then calls init,
 * which picks a typeface and a colour. setFontColor reruns init.
 */
package com.norrotor.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norrotor.R;
import com.norrotor.shareddata.Constants;

public class NorrotorHelveticaTextView extends TextView {

    private int fonttype = 0, fontColor = 0, fontStyle = 0;

    public NorrotorHelveticaTextView(Context context) {
        super(context);
        Typeface typeface=this.getTypeface();
        if(typeface!=null){
            fontStyle =typeface.getStyle();
        }
        init();
    }

    public NorrotorHelveticaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.NorrotorHelveticaTextView, 0, 0);
        // Absent attributes fall back to 0, which means gray text and a typeface chosen by style
        // alone.
        fontColor = ta.getInteger(0, 0);
        fonttype = ta.getInteger(1, 0);
        // A TypedArray must be recycled once it has been read.
        ta.recycle();

        // This is read after super, so any text style from the inflated attributes is already on
        // the typeface.
        Typeface typeface=this.getTypeface();
        if(typeface!=null){
            fontStyle =typeface.getStyle();
        }

        init();
    }

    public NorrotorHelveticaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.NorrotorHelveticaTextView, defStyleAttr, 0);
        fontColor = ta.getInteger(0, 0);
        fonttype = ta.getInteger(1, 0);
        ta.recycle();

        Typeface typeface=this.getTypeface();
        if(typeface!=null){
            fontStyle =typeface.getStyle();
        }

        init();
    }


    private void init() {

        // Shared typefaces are created on first use, when the regular or bold one is still null.
        if (Constants.typeSFRegular == null || Constants.typeSFBold == null) {
            //createTypeFace
            Constants.CreateTypeFace(getContext());
        }


        // Matches are exact, so BOLD_ITALIC (3) hits neither branch and gets the regular face.
        if (fontStyle== Typeface.BOLD) {
            setTypeface(Constants.typeSFBold);
        } else if (fontStyle== Typeface.ITALIC) {
            setTypeface(Constants.typeFaceItalic);
        } else {
            setTypeface(Constants.typeSFRegular);
        }
        // Type 2 overrides the style-based choice, so a bold view with type 2 shows the medium
        // face.
        if (fonttype == 2) {
            setTypeface(Constants.typeSFMedium);
        }

        // Codes outside 0–5 leave the current text colour unchanged.
        switch (fontColor) {

            case 0:
                setTextColor(getContext().getResources().getColor(R.color.colorGrayFont));
                break;

            case 1: //white
                setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                break;

            case 2:
                setTextColor(getContext().getResources().getColor(R.color.colorOrangeNew));
                break;

            case 3:
                setTextColor(getContext().getResources().getColor(R.color.colorGreen));
                break;

            case 4:
                setTextColor(getContext().getResources().getColor(R.color.colorSwitchLightGray));
                break;

            case 5:
                setTextColor(getContext().getResources().getColor(R.color.colorDarkGray));
                break;

        }


    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
        // This reapplies the typeface as well, using the style recorded at construction.
        init();
    }
}
