/*
 * Builds the add-picture bottom sheet by wrapping the shared ActionSheet builder. createBuilder
 * makes a Builder tied to a Context and FragmentManager. Each setter forwards its value to the
 * inner builder and returns this for chaining, and show hands off to the inner builder's show.
 */
package com.dortefen.peipei.common.view.fragment;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;

/**
 * 添加图片的底部选择框（拍照、从相册选择），在按钮上方多一行拍照提示文字。
 */
public class CarPublishActionSheet {

    /**
     * No instances; callers start from createBuilder.
     */
    private CarPublishActionSheet() {
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public static class Builder {

        private final Context mContext;
        private final ActionSheet.Builder mSheet;

        /**
         * Package-private, so builders come only through createBuilder. The Context is kept to
         * resolve string resources later.
         */
        Builder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mSheet = ActionSheet.createBuilder(context, fragmentManager);
        }

        public Builder setCancelButtonTitle(int titleId) {
            mSheet.setCancelButtonTitle(titleId);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mSheet.setOtherButtonTitles(titles);
            return this;
        }

        /**
         * The tip shown above the buttons, in the sheet's title line.
         */
        public Builder setContent(int contentId) {
            // Takes a string resource id and resolves it to text here, since the inner builder's
            // selector title receives a String.
            mSheet.setSelectorTitle(mContext.getString(contentId));
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mSheet.setCancelableOnTouchOutside(cancelable);
            return this;
        }

        public Builder setListener(IActionSheetListener listener) {
            mSheet.setListener(listener);
            return this;
        }

        /**
         * Call last, after the setters; it returns whatever sheet the inner builder creates and
         * shows.
         */
        public ActionSheet show() {
            return mSheet.show();
        }
    }
}
