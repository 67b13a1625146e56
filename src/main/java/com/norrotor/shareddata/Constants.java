/*
 * Keeps app-wide Typeface instances in public static fields that CreateTypeFace fills from font
 * files in the assets fonts folder.
 */
package com.norrotor.shareddata;

import android.content.Context;
import android.graphics.Typeface;

public class Constants {
    public static Typeface typeSFRegular, typeSFMedium, typeSFThin, typeSFBold, typeFaceItalic, typeSFUltraLight, typeSFSemiBold;

    /**
     * Must run with a valid Context before any of these fields are read, because they stay null
     * until then. Each call reloads all seven fonts from assets and replaces the shared instances,
     * and createFromAsset throws if a listed asset path does not exist.
     */
    public static void CreateTypeFace(Context context) {

        typeSFRegular = Typeface
                .createFromAsset(context.getAssets(), "fonts/proximanova_regular.ttf");
        typeSFMedium = Typeface
                .createFromAsset(context.getAssets(), "fonts/proximanova_medium_font.ttf");
        typeSFThin = Typeface
                .createFromAsset(context.getAssets(), "fonts/proximanovathin.ttf");
        typeSFBold = Typeface
                .createFromAsset(context.getAssets(), "fonts/proximanova_bold.ttf");
        typeSFSemiBold = Typeface
                .createFromAsset(context.getAssets(), "fonts/proximanova_semibold.ttf");
        typeFaceItalic = Typeface
                .createFromAsset(context.getAssets(), "fonts/proximanovaItalic.otf");
        typeSFUltraLight = Typeface
                .createFromAsset(context.getAssets(), "fonts/SFCompactDisplay-Ultralight.ttf");
    }
}
