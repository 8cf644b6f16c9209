/*
 * Builds the fixed list of five industry choices from string resources and looks entries up by
 * title or by numeric value. Helpers set or clear the checked flag, with setUserChecked using the
 * current user's industry id.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.os.Handler;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.common.IndustryEntity;
import com.dortefen.peipei.common.model.bean.user.User;

import java.util.ArrayList;

/**
 * 行业设置
 */
public class IndustryProxy  extends BaseProxy {


	public IndustryProxy(Handler proxyCallbackHandler,Context context) {
		super(proxyCallbackHandler , context);
		this.mContext = context ;
	}

	/**
	 * Each call creates new entities in a fixed order, and their positions differ from their
	 * values. Job sits at position 0 with value 4; house, car, life and other sit at positions 1
	 * to 4 with values 0 to 3. Position and value must not be mixed up.
	 */
	public static ArrayList<IndustryEntity> getListData(Context context) {
		ArrayList<IndustryEntity> tag=new ArrayList<IndustryEntity>();
		IndustryEntity ZpIndustryEntity=new IndustryEntity() ;
		ZpIndustryEntity.setTitle(context.getResources().getString(R.string.industry_type_job));//招聘
		ZpIndustryEntity.setValue(4);
		tag.add(0, ZpIndustryEntity);
		
		IndustryEntity houseIndustryEntity=new IndustryEntity() ;
		houseIndustryEntity.setTitle(context.getResources().getString(R.string.industry_type_house));//房产
		houseIndustryEntity.setValue(0);
		tag.add(1, houseIndustryEntity);
		
		IndustryEntity CarIndustryEntity=new IndustryEntity() ;
		CarIndustryEntity.setTitle(context.getResources().getString(R.string.industry_type_car));//汽车
		CarIndustryEntity.setValue(1);
		tag.add(2, CarIndustryEntity);
		
		IndustryEntity shenghuoIndustryEntity=new IndustryEntity() ;
		shenghuoIndustryEntity.setTitle(context.getResources().getString(R.string.industry_type_life));//生活
		shenghuoIndustryEntity.setValue(2);
		tag.add(3, shenghuoIndustryEntity);
		
		IndustryEntity otherIndustryEntity=new IndustryEntity() ;
		otherIndustryEntity.setTitle(context.getResources().getString(R.string.industry_type_other));//其他
		otherIndustryEntity.setValue(3);
		tag.add(4, otherIndustryEntity);
		
		return tag ;
	}

	
	public static String[] getIndustryString(Context context){
		ArrayList<IndustryEntity> arrayList=getListData(context) ;
		// Titles come out in list order, so index 0 is the job title, whose value is 4.
		String[] strings={arrayList.get(0).getTitle(),arrayList.get(1).getTitle(),arrayList.get(2).getTitle(),arrayList.get(3).getTitle(),arrayList.get(4).getTitle()} ;
		return strings ;
	}
	
	/**
	 * Description:设置选中状态
	 */
	public void setUserChecked(ArrayList<IndustryEntity> array){
		User u = User.getInstance() ;
		if(u != null){
			// Only the matching entry is checked, and the others keep their current flag, which
			// clearChecked resets. Nothing changes when no entry has the user's industry id.
			IndustryEntity ie=getEntityByValue(u.getIndustryID(), array) ;
			if(ie != null){
				ie.setChecked(true) ;	
			}			
		}
	}
	
	
	/**
	 * Returns the matching entry's value rather than its position, or -1 when no title matches.
	 * For example, the house title gives 0 even though it sits at position 1.
	 */
	public static int  getIndex(String title, ArrayList<IndustryEntity> array){
		int size= array.size() ;
		int rs=-1 ;
		for(int i=0 ; i < size ; i++){
			IndustryEntity ie=array.get(i) ;
			String entryTitle=ie.getTitle() ;
			if(entryTitle.equals(title)){
				rs=ie.getValue() ;
				break ;
			}
		}
		return rs ;
		
	}
	
	/**
	 * Description:根据值获取行业对象
	 */
	public static IndustryEntity getEntityByValue(int value,ArrayList<IndustryEntity> array){
		IndustryEntity rs=null ;
		int size= array.size() ;
		for(int i=0 ; i < size ; i++){
			IndustryEntity ie=array.get(i) ;
			int entryValue=ie.getValue() ;
			if(entryValue==value){
				rs=ie ;
				break ;
			}
		}
		return rs ;
	}
	
	public void clearChecked(ArrayList<IndustryEntity> array){
		int size= array.size() ;
		for(int i=0 ; i < size ; i++){
			IndustryEntity ie=array.get(i) ;
			ie.setChecked(false);
		}
	}
}
