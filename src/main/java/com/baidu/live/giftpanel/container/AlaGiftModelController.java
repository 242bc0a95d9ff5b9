/*
 * Holds the gift panel's category and gift lists plus the user's two currency balances.
 * deleteInvalidData cleans incoming lists and adopts them; the find methods then map category
 * names and gift ids to positions in mGiftList, returning -1 when nothing matches. The balance
 * setters store the new value and forward it to mPreCheckValueChanged when one is set.
 */
package com.baidu.live.giftpanel.container;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.baidu.live.giftdata.AlaCategoryInfoData;
import com.baidu.live.giftdata.AlaGiftItem;
import com.baidu.live.giftdata.AlaGiftListWithCategoryData;
import com.baidu.live.utils.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class AlaGiftModelController {
    public long bearPawNum;
    /**
     * Optional callback told about each balance change made through the two setters; direct field
     * writes bypass it.
     */
    public AlaGiftSendBtnController.IPreCheckTDouAndBearResume mPreCheckValueChanged;
    public long tdouNum;
    public SparseBooleanArray mTabInfos = new SparseBooleanArray();
    public ArrayList<AlaGiftListWithCategoryData> mGiftList = new ArrayList();
    public ArrayList<AlaCategoryInfoData> mCategoryList = new ArrayList();

    /**
     * Filters both lists in place and then adopts them as current data. If either list is empty,
     * nothing changes, including the stored lists. When isLandscape is set, graffiti and dynamic
     * gifts are removed from every category.
     */
    public void deleteInvalidData(ArrayList<AlaGiftListWithCategoryData> giftList,
            ArrayList<AlaCategoryInfoData> categoryList, boolean isLandscape) {
        // Work runs only when both lists have at least one element; otherwise the stored lists
        // stay as they were.
        if (!(ListUtils.getCount(categoryList) == 0 || ListUtils.getCount(giftList) == 0)) {
            List invalidCategories = new ArrayList();
            List invalidGiftLists = new ArrayList();
            // Categories without a name and without gifts are dropped together with their gift list
            Iterator it = categoryList.iterator();
            while (it.hasNext()) {
                AlaCategoryInfoData alaCategoryInfoData = (AlaCategoryInfoData) it.next();
                if (alaCategoryInfoData != null && TextUtils.isEmpty(alaCategoryInfoData.getCategoryName()) && ListUtils.getCount(alaCategoryInfoData.getGiftIds()) == 0) {
                    invalidCategories.add(alaCategoryInfoData);
                    Iterator it2 = giftList.iterator();
                    while (it2.hasNext()) {
                        AlaGiftListWithCategoryData alaGiftListWithCategoryData = (AlaGiftListWithCategoryData) it2.next();
                        if (alaGiftListWithCategoryData != null && alaGiftListWithCategoryData.getCategoryId() == alaCategoryInfoData.getCategoryId()) {
                            invalidGiftLists.add(alaGiftListWithCategoryData);
                            // Only the first gift list with the matching category id is marked, so
                            // a duplicate id leaves later lists in place.
                            break;
                        }
                    }
                }
            }
            if (isLandscape) {
                it = giftList.iterator();
                while (it.hasNext()) {
                    // ListIterator.remove drops items during the scan without a
                    // ConcurrentModificationException.
                    ListIterator listIterator = ((AlaGiftListWithCategoryData) it.next()).getGiftList().listIterator();
                    while (listIterator.hasNext()) {
                        AlaGiftItem alaGiftItem = (AlaGiftItem) listIterator.next();
                        if (alaGiftItem != null && (alaGiftItem.isGraffiti() || alaGiftItem.isDynamicGift())) {
                            listIterator.remove();
                        }
                    }
                }
            }
            // Removal is deferred until both scans finish, since removing from categoryList while
            // iterating it would break the iterator.
            if (invalidCategories.size() > 0) {
                categoryList.removeAll(invalidCategories);
            }
            if (invalidGiftLists.size() > 0) {
                giftList.removeAll(invalidGiftLists);
            }
            // The caller's list objects are kept by reference, so later changes the caller makes
            // to them show up here.
            this.mGiftList = giftList;
            this.mCategoryList = categoryList;
        }
    }

    /**
     * Returns the index of the first category in mGiftList whose name equals categoryName exactly.
     */
    public int findCategoryIndexByName(String categoryName) {
        if (!(this.mGiftList == null || TextUtils.isEmpty(categoryName))) {
            for (int i = 0; i < this.mGiftList.size(); i++) {
                AlaGiftListWithCategoryData alaGiftListWithCategoryData = this.mGiftList.get(i);
                if (alaGiftListWithCategoryData != null && categoryName.equals(alaGiftListWithCategoryData.getCategoryName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Scans categories in order and returns the first one holding the gift, so a gift listed in
     * several categories resolves to the earliest.
     */
    public int findGiftCategoryIndex(String giftId) {
        if (!(this.mGiftList == null || TextUtils.isEmpty(giftId))) {
            for (int i = 0; i < this.mGiftList.size(); i++) {
                AlaGiftListWithCategoryData alaGiftListWithCategoryData = this.mGiftList.get(i);
                if (alaGiftListWithCategoryData != null) {
                    for (int giftIndex = 0; giftIndex < alaGiftListWithCategoryData.getGiftList().size(); giftIndex++) {
                        AlaGiftItem alaGiftItem = alaGiftListWithCategoryData.getGiftList().get(giftIndex);
                        if (alaGiftItem != null && giftId.equals(alaGiftItem.getGift_id())) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Gives the gift's position inside its category. Example: gift "7" at mGiftList[2], position
     * 3, gives category 2, and the inner scan returns 3.
     */
    public int findGiftIndex(String giftId) {
        if (!(this.mGiftList == null || TextUtils.isEmpty(giftId))) {
            int findGiftCategoryIndex = findGiftCategoryIndex(giftId);
            if (findGiftCategoryIndex >= 0) {
                AlaGiftListWithCategoryData alaGiftListWithCategoryData = this.mGiftList.get(findGiftCategoryIndex);
                if (alaGiftListWithCategoryData != null) {
                    // The category index variable is reused as the loop counter once the category
                    // has been fetched.
                    for (findGiftCategoryIndex = 0; findGiftCategoryIndex < alaGiftListWithCategoryData.getGiftList().size(); findGiftCategoryIndex++) {
                        AlaGiftItem alaGiftItem = alaGiftListWithCategoryData.getGiftList().get(findGiftCategoryIndex);
                        if (alaGiftItem != null && giftId.equals(alaGiftItem.getGift_id())) {
                            return findGiftCategoryIndex;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * A tab counts as free when every non-null gift has activity type 6; a tab whose gift list is
     * empty also counts as free.
     */
    public boolean isFreeTab(int tabIndex) {
        if (this.mGiftList.size() <= tabIndex || this.mGiftList.get(tabIndex) == null) {
            return false;
        }
        Iterator it = this.mGiftList.get(tabIndex).getGiftList().iterator();
        while (it.hasNext()) {
            AlaGiftItem alaGiftItem = (AlaGiftItem) it.next();
            if (alaGiftItem != null && alaGiftItem.getActivityType() != 6) {
                return false;
            }
        }
        return true;
    }

    public boolean isGiftListViewHaveData() {
        return (this.mGiftList == null || this.mGiftList.isEmpty()) ? false : true;
    }

    /**
     * The value is stored before the callback runs, so the callback sees the new balance if it
     * reads it back.
     */
    public void setBearPawNum(long bearPawNum) {
        this.bearPawNum = bearPawNum;
        if (this.mPreCheckValueChanged != null) {
            this.mPreCheckValueChanged.onBearPearChanged(bearPawNum);
        }
    }

    public void setTdouNum(long tdouNum) {
        this.tdouNum = tdouNum;
        if (this.mPreCheckValueChanged != null) {
            this.mPreCheckValueChanged.onTDouChanged(tdouNum);
        }
    }
}
