/*
 * Handles clicks on a group child by finding its compound button, unchecking the group's previous
 * choice and checking the clicked one. It keeps the group to one checked button and uses the same
 * protectFromCheckedChange guard as the checked-change listener.
 */
package com.telnetor.sdk.view;

import android.view.View;

final class ClickListener implements View.OnClickListener {
    
    final NestRadioGroup radioGroup;
    
    private ClickListener(NestRadioGroup group) {
        
        radioGroup = group;
    }

    ClickListener(NestRadioGroup group, byte b) {
        this(group);
    }

    @Override
    public final void onClick(View v)
    {
        if (!radioGroup.protectFromCheckedChange) {
            
            int checkedID = NestRadioGroup.findCompoundButton(v).getId();
            // Clicking the button that is already checked does nothing; a button with id -1 always
            // goes through.
            if (checkedID == -1 || checkedID != radioGroup.checkedId) {
            
                // This stops the unchecking below from running the group's checked-change
                // handling.
                radioGroup.protectFromCheckedChange = true;
                
                int id = -1;
                if (radioGroup.checkedId != -1) {
                  
                    id = radioGroup.checkedId;
                    radioGroup.setCheckedStateForView(id, false);
                }
                radioGroup.protectFromCheckedChange = false;
                
                // A button with id -1 cannot be looked up by id, so it is not set checked here,
                // but its -1 is still recorded below.
                if (checkedID != -1) {
                   
                    radioGroup.setCheckedStateForView(checkedID, true);
                }
                
                radioGroup.setCheckedId(checkedID);
            }
        }
    }
}
