/*
 * Holds a user photo record: the photo, thumbnail, user and intro date as strings, plus its own id
 * and the id of the step it belongs to.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

import java.io.Serializable;

/**
 * Step is Serializable and keeps a List of UserPhoto, so this type has to be Serializable too for
 * a Step holding photos to serialize.
 */
public class UserPhoto implements Serializable{
	
	private String mPhoto;
	private String mThumb;
	private String mUser;
	private String mIntroDate;
	private int mId;
	private int mStepId;
	
	public void setId(int _id){
		this.mId=_id;
	}
	
	public void setPhoto(String _photo){
		this.mPhoto=_photo;
	}
	
	public void setThumb(String _thumb){
		this.mThumb=_thumb;
	}
	
	public void setUser(String _user){
		this.mUser=_user;
	}
	
	public void setIntroDate(String _introDate){
		this.mIntroDate=_introDate;
	}
	
	public void setStepId(int _stepId){
		this.mStepId=_stepId;
	}
	
	public int getId(){
		return this.mId;
	}
	
	public String getPhoto(){
		return this.mPhoto;
	}
	
	public String getThumb(){
		return this.mThumb;
	}
	
	public String getUser(){
		return this.mUser;
	}
	
	public String getIntroDate(){
		return this.mIntroDate;
	}
	
	public int getStepId(){
		return this.mStepId;
	}

}
