/*
 * Watches the radio group's children: when a child holding a compound button is added, it attaches
 * the group's checked-change and click listeners; when it is removed, it detaches the
 * checked-change listener. Every add and remove event is then passed on to parentListener, if one
 * is set, so an outside hierarchy listener keeps receiving events.
 */
package com.telnetor.sdk.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

final class HierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener
{
    /**
     * An optional outside listener; it is left null here and receives every event after the
     * group's own handling.
     */
    ViewGroup.OnHierarchyChangeListener parentListener;
    final NestRadioGroup radioGroup;
    
    private HierarchyChangeListener(NestRadioGroup group) {
        
      radioGroup = group;
    }

    HierarchyChangeListener(NestRadioGroup group, byte b) {
        this(group);
    }

    @Override
    public final void onChildViewAdded(View parent, View child)
    {
        
        // Events from any other parent skip the wiring but are still forwarded below.
        if (parent == radioGroup) {
            
            CompoundButton button = NestRadioGroup.findCompoundButton(child);
            if (button != null)
            {
                if (button.getId() == -1) {
                 
                    // A button without an id gets the child's hash code, because the group
                    // identifies buttons by id and treats -1 as none.
                    button.setId(child.hashCode());
                }
                
                button.setOnCheckedChangeListener(radioGroup.checkedChangeListener);
                // The click listener goes on the child itself, which may be a container around the
                // button, while the checked listener goes on the button.
                child.setOnClickListener(radioGroup.clickListener);
            }
        }
        
        if (parentListener != null) {
          
            parentListener.onChildViewAdded(parent, child);
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child)
    {
        
        if (parent == radioGroup) {
           
            CompoundButton button = NestRadioGroup.findCompoundButton(child);
            if (button != null) {
               
                // Only the checked-change listener is removed; the child keeps its click listener.
                button.setOnCheckedChangeListener(null);
            }
        }
        
        if (parentListener != null) {
            
            parentListener.onChildViewRemoved(parent, child);
        }
    }
}
