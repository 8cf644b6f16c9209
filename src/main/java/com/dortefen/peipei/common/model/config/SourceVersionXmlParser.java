/*
 * Reads a resource-version XML string into a SourceVersionVo with one pull parser that the
 * constructor builds and every parse call reuses. The result object is created only at a
 * sourceVersionConfig start tag. Three other start tags each copy one attribute into it, and text,
 * end tags and unknown tags are passed over.
 */
package com.dortefen.peipei.common.model.config;

import android.content.Context;

import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 资料的配置包括活动和动态贴图的版本信息
 *
 */
public class SourceVersionXmlParser {

	private static final String TAG="SourceVersionXmlParser";
	
	  /**
	   * Stays null if the factory fails in the constructor; parse then throws on its first use of
	   * it, and the catch turns that into a null result.
	   */
	  private XmlPullParser mParser=null;
	  
	  private Context context;
	  
	  //这套标签属于资料配置信息
	  public static final String SOURCE_VERSION_CONFIG = "sourceVersionConfig";
	  
	  //这边配置的是动态贴图的信息简称为 ds 
      public static final String DYNAMICSTICKER_VERSION = "dynamicStickerVersion" ; 
      public static final String SOURCE_VERSION = "sourceVersion" ; 
      
      public static final String TRUTHORDMAREPRI_VERSION = "truthOrDmarePriVersion" ; 
      public static final String TRUTHORDMAREPUB_VERSION = "truthOrDmarePubVersion" ; 
      
		
	  public SourceVersionXmlParser(Context context){
		   this.context=context;
		   try{
			   // 获取默认实例，通过XmlPullParse构造器来构造一个XmlPullParse对象
			   XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			   mParser = factory.newPullParser();
		    }catch (Exception e){
				e.printStackTrace();
		    }
	  }
	  /**
	   * 解析元数据配置数据
	   */
	  public SourceVersionVo parse(String data){
		   // Stays null until a sourceVersionConfig tag is met, so version tags before it are
		   // ignored; a second sourceVersionConfig tag replaces the object and drops values read
		   // so far. After an exception, whatever was filled in before it is still returned.
		   SourceVersionVo result=null;
			 
		   try{
			   //设置要解析的数据源
			   mParser.setInput(new StringReader(data));
			   String name = null;
			   int event=mParser.getEventType();
			   // The loop tests the event read at the top of the previous pass, so it ends only
			   // after a pass has itself seen END_DOCUMENT.
			   while (event != XmlPullParser.END_DOCUMENT)
			   {
			   	   event = mParser.getEventType();
				   switch (event){
				        case XmlPullParser.START_DOCUMENT:
					    break;
					    case XmlPullParser.END_DOCUMENT:
					    break;
					    case XmlPullParser.START_TAG:
						   name=mParser.getName();//得到具体标签簇
						   if( name != null && name.equals(SOURCE_VERSION_CONFIG)) {
	                           result = new SourceVersionVo();
	                       }if( name != null && name.equals( SOURCE_VERSION )) {
	                    	   // For example, <sourceVersion dynamicStickerVersion="3"/> inside
	                    	   // the config tag sets topicVersion to "3"; a missing or empty
	                    	   // attribute leaves the field as it was.
	                    	   String ds_min_version = mParser.getAttributeValue( null , DYNAMICSTICKER_VERSION );
	                    	   if (result!=null && StringUtils.isNotEmpty( ds_min_version )) {
	                    		   result.topicVersion = ds_min_version;
	                           }
	                       }if( name != null && name.equals(TRUTHORDMAREPRI_VERSION) ) { 
	                    	   // The private and public variants each read an attribute named the
	                    	   // same as their own tag.
	                    	   String pri_version = mParser.getAttributeValue( null , TRUTHORDMAREPRI_VERSION );
	                    	   if (result!=null && StringUtils.isNotEmpty( pri_version )) {
	                    		   result.chatPriWordsVersion = pri_version;
	                           }
	                       }if( name != null && name.equals(TRUTHORDMAREPUB_VERSION) ) { 
	                    	   String pub_version = mParser.getAttributeValue( null , TRUTHORDMAREPUB_VERSION );
	                    	   if (result!=null && StringUtils.isNotEmpty( pub_version )) {
	                    		   result.chatPubWordsVerion = pub_version;
	                           }
	                       }
						   break;
						   
					    case XmlPullParser.END_TAG:
                           break;
					    case XmlPullParser.TEXT:
					    break;
				   }
				   name=null;
				   mParser.next();
			    }
		    }catch (Exception e ){
			    Logger.e(TAG, "Peipei Parse SourceVersion config fail ", e);
		    }	    
		  
		    return result;
	  }
}
