/*
 * Collects name and value Param entries in the order they are added, to be read back by index.
 */
package com.gallaria.android.task;

import java.util.ArrayList;

public class ParamRequest {

	private ArrayList<Param> mArrParam = new ArrayList<Param>();
	
	public ParamRequest(){
	}
	
	public void addParam(String name , String content){
		mArrParam.add(new Param(name, content));
	}
	
	/**
	 * An index out of range returns null instead of throwing.
	 */
	public Param getParam(int index){
		if(index>=0 && index<mArrParam.size()){
			return mArrParam.get(index);
		}
		return null;
	}
	
	public int getCount(){
		return mArrParam == null ? 0 : mArrParam.size(); 
	}
}
