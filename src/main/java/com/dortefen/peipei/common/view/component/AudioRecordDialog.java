/*
 * Centred, translucent dialog that shows the recording volume as one of seven images. It can
 * switch to a warning image and then close itself after a delay. The errorDialog field links these
 * two paths: setErrorPrompt sets it to this dialog, the delayed task dismisses the dialog and
 * clears the field, and show clears it first. Calling show while the warning is pending therefore
 * dismisses and reopens the dialog and cancels the pending close, because the task then finds the
 * field null.
 */
package com.dortefen.peipei.common.view.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dortefen.peipei.R;

/** .
* @ClassName: AudioRecordDialog
* @Description: 录音时弹出Dialog
*/
public class AudioRecordDialog extends Dialog {
	
	AudioRecordDialog errorDialog;
    private ImageView imageView;


    public AudioRecordDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
        getWindow().setGravity(Gravity.CENTER);
        // Touches outside do not close the dialog, so it closes only when code dismisses it.
        setCanceledOnTouchOutside(false);
        createView();
    }

    private void createView() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.chat_record_dialog, null);
        imageView = (ImageView) layout.findViewById(R.id.chat_voice_volume_img);
        setContentView(layout);
    }

    @Override
    public void show(){
    	if(errorDialog != null && errorDialog.isShowing()){
    		errorDialog.dismiss();
    	}
    	errorDialog = null;
    	super.show();
    }
    /**
     * Levels 1 to 7 map to voice_record_01 to voice_record_07; any other value, such as 0 or 9,
     * shows the first image.
     */
    public void setAudioVolume(int volume){
        if(volume == 1){
            imageView.setImageResource(R.drawable.voice_record_01);
        }else if(volume == 2){
            imageView.setImageResource(R.drawable.voice_record_02);
        }else if(volume == 3){
            imageView.setImageResource(R.drawable.voice_record_03);
        }else if(volume == 4){
            imageView.setImageResource(R.drawable.voice_record_04);
        }else if(volume == 5){
            imageView.setImageResource(R.drawable.voice_record_05);
        }else if(volume == 6){
            imageView.setImageResource(R.drawable.voice_record_06);
        }else if(volume == 7){
            imageView.setImageResource(R.drawable.voice_record_07);
        }else{
            imageView.setImageResource(R.drawable.voice_record_01);
        }
    }
    
    /**
     * Shows the dialog if it is hidden and keeps it up if it is showing. It then swaps in the warning
     * icon and schedules the close.
     */
    public void setErrorPrompt(){
    	if(!isShowing()){
    		show();
    	}
    	((ImageView)findViewById(R.id.chat_voice_volume_img)).setImageResource(R.drawable.voice_record_warning);
    	// Set after the show call above, so that show's own reset of the field does not clear it.
    	errorDialog = this;
    	// 警告图标显示1秒后自动关闭
    	new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	if(errorDialog != null){
            		errorDialog.dismiss();
            		errorDialog = null;
            	}
            	
            }
        },1000);
    	
    }



}
