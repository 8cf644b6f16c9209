/*
 * Reacts to a child button's checked-state change by unchecking the group's previously checked
 * button and recording the changed button's id as the group's checked id. The group's
 * protectFromCheckedChange flag is raised around the unchecking, so the change callback this
 * causes returns at once.
 */
package com.telnetor.sdk.view;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final NestRadioGroup radioGroup;
    
    private CheckedChangeListener(NestRadioGroup group) {
        
        radioGroup = group;
    }

    /**
     * The byte argument is ignored; it only separates this package-visible constructor from the
     * private one.
     */
    CheckedChangeListener(NestRadioGroup group, byte b) {
        this(group);
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {

        // The flag is set while the old button is unchecked, so any callback fired by that change
        // skips this block.
        if (!radioGroup.protectFromCheckedChange) {
            radioGroup.protectFromCheckedChange = true;
            
            int id = -1;
            if (radioGroup.checkedId != -1) {

                id = radioGroup.checkedId;
                radioGroup.setCheckedStateForView(id, false);
            }
            
            radioGroup.protectFromCheckedChange = false;
   
            id = button.getId();
            
            // isChecked is not examined here, so any change made outside the flag records this
            // button's id.
            radioGroup.setCheckedId(id);
        }
    }
}
