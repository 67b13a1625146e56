/*
 * Serializable response carrying a success flag, an error message and a list of slider entries,
 * each with an ID, category names, an image string, a business type, an order and an active flag.
 */
package com.norrotor.beans;

import java.io.Serializable;
import java.util.List;

public class ClsGetHeroSliderCategoriesResponse
        implements Serializable {

    public boolean success;
    public String errorMessage;
    public List<ObjectListBean> objectList;

    /**
     * Non-static inner class, so each entry holds a reference to an enclosing response.
     */
    public class ObjectListBean
            implements Serializable {

        public int heroSliderID;
        public String heroCategoryName;
        public String popularCategoryName;
        public String popularCategoryImage;
        public String hsBusinessType;
        public int sliderOrder;
        public boolean isActive;
    }
}
