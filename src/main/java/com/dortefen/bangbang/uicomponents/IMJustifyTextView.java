/*
 * A TextView that pads short text with evenly spread spaces so it fills the width of
 * maxTextNumbers characters, then wraps it in an optional prefix and suffix, each with a
 * configured number of spaces. The settings come from styled XML attributes, and every setText
 * call rebuilds the shown string from them.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带分隔符的两端对齐的TextView
 */
public class IMJustifyTextView extends TextView{
	
	private String beforeText;
	
	private String afterText;
	
	private int beforeTextSapceNumbers;
	
	private int afterTextSapceNumbers;
	
	/**
	 * Target width counted in characters; the default 0 leaves every text unpadded.
	 */
	private int maxTextNumbers;

	public IMJustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.im_JustifyTextView);
		maxTextNumbers = type.getInt(R.styleable.im_JustifyTextView_maxTextNumbers, 0);
		beforeText = type.getString(R.styleable.im_JustifyTextView_beforeText);
		afterText = type.getString(R.styleable.im_JustifyTextView_afterText);
		beforeTextSapceNumbers = type.getInt(R.styleable.im_JustifyTextView_beforeTextSpaceNumbers, 0);
		afterTextSapceNumbers = type.getInt(R.styleable.im_JustifyTextView_afterTextSpaceNumbers, 0);
		type.recycle();
		// The superclass constructor already ran the overridden setText while these fields still
		// held defaults, so the text is run through it again now that the attributes are loaded.
		setText(getText());
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		// getText afterwards returns the decorated string, so passing it back in adds the prefix
		// and suffix a second time.
		String justifyText = getJustifyText(text == null ? "" : text.toString(), getPaint());
		StringBuffer displayText = new StringBuffer();
		getBeforeText();
		displayText.append(getBeforeText() + getBeforeTextSapce()).append(justifyText).append(getAfterTextSapce() + getAfterText());
		super.setText(displayText.toString(), type);
	}
	
	private String getBeforeText(){
		return beforeText == null ? "" : beforeText;
	}
	
	private String getBeforeTextSapce(){
		StringBuffer tempSpace = new StringBuffer();
		for (int i = 0; i < beforeTextSapceNumbers; i++) {
			tempSpace.append(" ");
		}
		return tempSpace.toString();
	}
	
	private String getAfterText(){
		return afterText == null ? "" : afterText;
	}
	
	private String getAfterTextSapce(){
		StringBuffer tempSpace = new StringBuffer();
		for (int i = 0; i < afterTextSapceNumbers; i++) {
			tempSpace.append(" ");
		}
		return tempSpace.toString();
	}
	
	/**
	 * Only stored; it shows on the next setText.
	 */
	public void setBeforeText(String beforeText) {
		this.beforeText = beforeText;
	}

	public void setAfterText(String afterText) {
		this.afterText = afterText;
	}

	private String getJustifyText(String text, TextPaint paint){
		if(text == null | text.length() ==0 || paint == null){
			return text;
		}
		
		// a single character has no gaps to spread spaces into
		if(text.length() >= maxTextNumbers || text.length() < 2){
			return text;
		}
		
		char[] wordList = text.toCharArray();
		float splaceWidth = paint.measureText(" ");
		
		// Spaces needed are the first character's width times maxTextNumbers, minus the text's
		// width, divided by a space's width and truncated: with 10-pixel characters, 5-pixel
		// spaces, a target of 4 and two characters, (40 - 20) / 5 gives 4.
		int needSplaceNumb = (int) ((paint.measureText(String.valueOf(wordList[0])) * maxTextNumbers - paint.measureText(text))/ splaceWidth);
		
		// Shared equally among the length - 1 gaps and the remainder is dropped: 5 spaces over
		// "abc" gives 2 per gap.
		int everyWordSplaceNumb = needSplaceNumb / (wordList.length -1);
		StringBuffer newText = new StringBuffer();
		for (int index = 0; index < wordList.length -1; index ++) {
			newText.append(wordList[index]);
			for (int splaceNum = 0; splaceNum < everyWordSplaceNumb; splaceNum++) {
				newText.append(" ");
			}
		}
		newText.append(wordList[wordList.length -1]);
		text = newText.toString();
		return text;
		
	}
}
