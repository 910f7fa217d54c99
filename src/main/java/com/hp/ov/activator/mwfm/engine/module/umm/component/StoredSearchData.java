package com.hp.ov.activator.mwfm.engine.module.umm.component;

import java.io.Serializable;

public class StoredSearchData implements Serializable {

	private static final long serialVersionUID = 6441363756408841916L;
	
	private String[] allfsattributes;

	private String[] fsattributes;
		
    private String[] fsbeanclasses;
    
    private String[] fsbeanpositions;
    
    private String[] fsbeans;
    
    private String[] fsoperators;
    
    private String[] fstype;
    
    private String[] fsvalues;
    
    private String view;

	public StoredSearchData(){
		// do nothing
	}
	// Utility Constructor
	public StoredSearchData(
		String[] allfsattributes, 
		String[] fsattributes,
		String[] fsbeanclasses,
		String[] fsbeanpositions,
		String[] fsbeans,
		String[] fsoperators,
		String[] fstype,
		String[] fsvalues,
		String view){
		this.allfsattributes = allfsattributes;
		this.fsattributes = fsattributes;
		this.fsbeanclasses = fsbeanclasses;
		this.fsbeanpositions = fsbeanpositions;
		this.fsbeans = fsbeans;
		this.fsoperators = fsoperators;
		this.fstype = fstype;
		this.fsvalues = fsvalues;
		this.view = view;		
	}
	/**
	 * @return the allfsattributes
	 */
	public String[] getAllfsattributes() {
		return allfsattributes;
	}

	/**
	 * @param allfsattributes the allfsattributes to set
	 */
	public void setAllfsattributes(String[] allfsattributes) {
		this.allfsattributes = allfsattributes;
	}

	/**
	 * @return the fsattributes
	 */
	public String[] getFsattributes() {
		return fsattributes;
	}

	/**
	 * @param fsattributes the fsattributes to set
	 */
	public void setFsattributes(String[] fsattributes) {
		this.fsattributes = fsattributes;
	}

	/**
	 * @return the fsbeanclasses
	 */
	public String[] getFsbeanclasses() {
		return fsbeanclasses;
	}

	/**
	 * @param fsbeanclasses the fsbeanclasses to set
	 */
	public void setFsbeanclasses(String[] fsbeanclasses) {
		this.fsbeanclasses = fsbeanclasses;
	}

	/**
	 * @return the fsbeanpositions
	 */
	public String[] getFsbeanpositions() {
		return fsbeanpositions;
	}

	/**
	 * @param fsbeanpositions the fsbeanpositions to set
	 */
	public void setFsbeanpositions(String[] fsbeanpositions) {
		this.fsbeanpositions = fsbeanpositions;
	}

	/**
	 * @return the fsbeans
	 */
	public String[] getFsbeans() {
		return fsbeans;
	}

	/**
	 * @param fsbeans the fsbeans to set
	 */
	public void setFsbeans(String[] fsbeans) {
		this.fsbeans = fsbeans;
	}

	/**
	 * @return the fsoperators
	 */
	public String[] getFsoperators() {
		return fsoperators;
	}

	/**
	 * @param fsoperators the fsoperators to set
	 */
	public void setFsoperators(String[] fsoperators) {
		this.fsoperators = fsoperators;
	}

	/**
	 * @return the fstype
	 */
	public String[] getFstype() {
		return fstype;
	}

	/**
	 * @param fstype the fstype to set
	 */
	public void setFstype(String[] fstype) {
		this.fstype = fstype;
	}

	/**
	 * @return the fsvalues
	 */
	public String[] getFsvalues() {
		return fsvalues;
	}

	/**
	 * @param fsvalues the fsvalues to set
	 */
	public void setFsvalues(String[] fsvalues) {
		this.fsvalues = fsvalues;
	}
	
	/**
	 * @return the view
	 */
	public String getView() {
		return view;
	}
	/**
	 * @param view the view to set
	 */
	public void setView(String view) {
		this.view = view;
	}
}
