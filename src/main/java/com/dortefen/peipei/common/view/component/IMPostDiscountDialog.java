/*
 * Dialog with a wheel of discount labels and OK and Cancel buttons. On OK it converts the selected
 * wheel index into an integer and hands it to the listener, then closes. Cancel closes without
 * calling the listener.
 */
package com.dortefen.peipei.common.view.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;
import com.dortefen.bangbang.uicomponents.wheelview.adapters.AbstractWheelTextAdapter;
import com.dortefen.peipei.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IMPostDiscountDialog extends Dialog {
    
    /**
     * Called on OK without a null check, so it must be non-null.
     */
    private IOnDiscountSelectListener mListener;
    private IMWheelView imWheelView;
    
    public interface IOnDiscountSelectListener {
        void discount(int value);
    }
    
    public IMPostDiscountDialog(Context context, IOnDiscountSelectListener listener) {
        super(context, R.style.alert_style);
        this.mListener = listener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after onCreate, which runs when the dialog is first shown.
        setContentView(R.layout.common_post_discount_dialog_layout);
        imWheelView = (IMWheelView) findViewById(R.id.post_discount_list);
        // Eleven labels at indices 0 to 10. Their order decides the value that OK reports.
        DiscountListAdapter adapter = new DiscountListAdapter(getContext(), new ArrayList<String>(Arrays.asList("无折扣",
                "九折", "八折", "七折", "六折", "五折", "四折", "三折", "二折", "一折", "免中介费")));
        imWheelView.setViewAdapter(adapter);
        imWheelView.setWheelBackground(R.drawable.border_background);
        findViewById(R.id.post_discount_ok).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Reports 10 minus the index: "无折扣" at 0 gives 10, "九折" at 1 gives 9, "一折" at 9
                // gives 1, and the last entry at 10 gives 0.
                mListener.discount(10 - imWheelView.getCurrentItem());
                IMPostDiscountDialog.this.dismiss();
            }
        });
        
        findViewById(R.id.post_discount_cancel).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                IMPostDiscountDialog.this.dismiss();
            }
        });
        
    }
    
    /**
     * Serves the label list to the wheel by index; the item count is the list size.
     */
    private class DiscountListAdapter extends AbstractWheelTextAdapter {
        
        private List<String> mData;
        
        protected DiscountListAdapter(Context context, List<String> data) {
            super(context);
            mData = data;
        }
        
        @Override
        protected CharSequence getItemText(int index) {
            return mData.get(index);
        }
        
        @Override
        public int getItemsCount() {
            return mData.size();
        }
        
    }
    
}
