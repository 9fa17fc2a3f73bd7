package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * Object representing a Step in the Application
 */
public class Step implements Serializable{

	/**
	 * Primitive fields start at 0 or false, so a step filled without setters reports id 0, route
	 * 0, center 0 and coordinates 0,0.
	 */
	private int id;
	private double latitude;
	private double longitude;
	private String name;
	private String subtitle;
	/**
	 * Duration is kept as free text; nothing here parses it or checks its format.
	 */
	private String duration;
	private String description;
	private String address;
	private String tlm;
	private String site;
	private String accessories;
	/**
	 * False until set; this class never derives it from the other fields.
	 */
	private boolean containsEventsRoute;
	private int numberStep;
	private boolean checked;
	private int centerId;

	/**
	 * Holds the owning route's id only; no check here that such a route exists.
	 */
	private int route_idRoute;

	/**
	 * Step is Serializable, so this Point and every element of the lists below must be
	 * serializable too, or writing a Step fails with NotSerializableException.
	 */
	private Point currentPositionObj;


	/**
	 * The lists start null and are never created here, so callers must check for null before
	 * iterating.
	 */
	private List<Memento> listMementoObj;
	private List<Challenge> listChallengeObj;
	private List<Images> listImagesObj;
	private List<ZoomOut> mListZoomOuts;
	private List<ZoomIn> mListZoomIns;
	private List<Partner> listPartners;
	private List<UserPhoto> listUserPhotos;

	/**
	 * Get Step Identifier
	 * 
	 * @return step identifier
	 */
	public int getId() {
		return id;
	}

	/**
	 * Set Step Identifier
	 * 
	 * @param id
	 *            step identifier
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Get Step Latitude in GPS coordinates
	 * 
	 * @return step latitude in GPS coordinates
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * Set Step Latitude in GPS coordinates
	 * 
	 * @param latitude
	 *            step latitude in GPS coordinates
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * Get Step Longitude in GPS coordinates
	 * 
	 * @return step longitude in GPS coordinates
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * Set Step Longitude in GPS coordinates
	 * 
	 * @param longitude
	 *            step longitude in GPS coordinates
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Get Step name
	 * 
	 * @return step name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set Step name
	 * 
	 * @param name
	 *            program step name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get Step Subtitle
	 * 
	 * @return step subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * Set Step Subtitle
	 * 
	 * @param subtitle
	 *            step subtitle
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * Get Step Duration
	 * 
	 * @return step duration
	 */
	public String getDuration() {
		return duration;
	}
	
	/**
	 * Set Step Duration
	 * 
	 * @param duration
	 *            step duration
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * Get Step description
	 * 
	 * @return step description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Set Step description
	 * 
	 * @param description
	 *            step description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the stored list itself rather than a copy, so adding or removing through it changes
	 * this step.
	 */
	public List<ZoomOut> getListZoomOuts() {
		return mListZoomOuts;
	}

	/**
	 * Keeps the caller's list object; later changes to it show up in this step.
	 */
	public void setListZoomOuts(List<ZoomOut> _list) {
		this.mListZoomOuts = _list;
	}

	public List<ZoomIn> getListZoomIns() {
		return mListZoomIns;
	}

	public void setListZoomIns(List<ZoomIn> _list) {
		this.mListZoomIns = _list;
	}

	/**
	 * Get Step address
	 * 
	 * @return step address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * Set Step address
	 * 
	 * @param address
	 *            program step address
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Get Step TLM
	 * 
	 * @return step TLM
	 */
	public String getTlm() {
		return tlm;
	}

	/**
	 * Set Step TLM
	 * 
	 * @param tlm
	 *            program step tlm
	 */
	public void setTlm(String tlm) {
		this.tlm = tlm;
	}

	/**
	 * Get Step Site
	 * 
	 * @return step site
	 */
	public String getSite() {
		return site;
	}

	/**
	 * Set Step Site
	 * 
	 * @param site
	 *            program step site
	 */
	public void setSite(String site) {
		this.site = site;
	}

	/**
	 * Get Step accessories
	 * 
	 * @return step accessories
	 */
	public String getAccessories() {
		return accessories;
	}

	/**
	 * Set Step accessories
	 * 
	 * @param accessories
	 *            program step accessories
	 */
	public void setAccessories(String accessories) {
		this.accessories = accessories;
	}

	public boolean getContainsEventsRoute() {
		return this.containsEventsRoute;
	}

	public void setContainsEventsRoute(boolean _containsEventsRoute) {
		this.containsEventsRoute = _containsEventsRoute;
	}

	/**
	 * Get number step in a route
	 * 
	 * @return step number
	 */
	public int getNumberStep() {
		return numberStep;
	}

	/**
	 * Set number step in a route
	 * 
	 * @param numberStep
	 *            program step number in a route
	 */
	public void setNumberStep(int numberStep) {
		this.numberStep = numberStep;
	}

	/**
	 * Defaults to false for a newly built step.
	 */
	public boolean getChecked() {
		return this.checked;
	}
	
	public void setChecked(boolean checked){
		this.checked = checked;
	}
	
	// MEMENTO
	public List<Memento> getListMementoObj() {
		return listMementoObj;
	}

	public void setListMementoObj(List<Memento> listMementoObj) {
		this.listMementoObj = listMementoObj;
	}
	
	// CURRENT POSITION
	public Point getCurrentPositionObj() {
		return currentPositionObj;
	}

	public void setCurrentPositionObj(Point currentPositionObj) {
		this.currentPositionObj = currentPositionObj;
	}

	// CHALLENGE
	public List<Challenge> getListChallengeObj() {
		return listChallengeObj;
	}

	public void setListChallengeObj(List<Challenge> listChallengeObj) {
		this.listChallengeObj = listChallengeObj;
	}
	
	// IMAGES
	public List<Images> getListImagesObj() {
		return listImagesObj;
	}

	public void setListImagesObj(List<Images> listImagesObj) {
		this.listImagesObj = listImagesObj;
	}
	
	public List<UserPhoto> getListUserPhotos() {
		return listUserPhotos;
	}

	public void setListUserPhotos(List<UserPhoto> listUserPhotos) {
		this.listUserPhotos = listUserPhotos;
	}
	
	// ROUTE
	public int getRoute_idRoute() {
		return route_idRoute;
	}

	public void setRoute_idRoute(int route_idRoute) {
		this.route_idRoute = route_idRoute;
	}
	
	// CENTER
	public int getCenterId() {
		return centerId;
	}

	public void setCenterId(int centerId) {
		this.centerId = centerId;
	}

	// Partners
	public void setListPartners(List<Partner> listPartners) {
		this.listPartners = listPartners;
	}
	
	public List<Partner> getListPartners() {
		return listPartners;
	}

}
