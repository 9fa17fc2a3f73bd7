/*
 * Holds a tutorial's image URL and text as two mutable strings; nothing sets them at construction,
 * so both start null.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

public class Tutorial {
	
	private String mImageUrl;
	private String mTutorial;
	
	public void setImageUrl(String _imageUrl){
		this.mImageUrl=_imageUrl;
	}
	
	public String getImageUrl(){
		return this.mImageUrl;
	}
	
	public void setTutorial(String _tutorial){
		this.mTutorial=_tutorial;
	}
	
	public String getTutorial(){
		return this.mTutorial;
	}

}
