/*
 * Persistable named inventory search laid out like the filter bean, with a branch name in place of
 * criteria: searchData holds Java-serialized bytes written by setSearchdata(Object) and read back
 * by getSearchdataObject, while the byte[] accessors store and return the array reference as is.
 * Equality covers all five fields, the bytes by content; hashCode uses name only.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component;

import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

@MappingData(	internalId = true,
				fields={"Name","Description","SearchData","BranchName","Owner"},
				fieldsTypes={String.class,String.class,byte[].class,String.class,String.class},
				pkName="Name",
				fkNames={},
				fkClasses={},
				tableName="INVENTORYSEARCH")
public class InventorySearch implements MappedBean,Serializable {

	private String name = null;

	private String description = null;

	private byte[] searchData = null;

	private String branchName = null;
	
	private String owner = null;
	
	// Throws if searchData is null; a payload from setSearchdata(Object) yields the same object
	// graph, and its classes must be loadable or ClassNotFoundException follows.
	public Object getSearchdataObject() throws IOException, ClassNotFoundException {
		ByteArrayInputStream byteis = new ByteArrayInputStream(searchData);
		ObjectInputStream is = new ObjectInputStream(byteis);		
		Object obj = is.readObject();
		is.close();
		return obj;
	}
		
	public byte[] getSearchdata()  {
		return searchData;
	}
	
	// writeObject fails with an IOException for objects that are not Serializable; close runs
	// before toByteArray so buffered bytes are included.
	public void setSearchdata(Object searchData) throws IOException {
		ByteArrayOutputStream byteos = new ByteArrayOutputStream();
		ObjectOutputStream os = new ObjectOutputStream(byteos);
		os.writeObject(searchData);
		os.close();
		this.searchData = byteos.toByteArray();
	}
	
	// Chosen over the Object overload for byte[] arguments and for a plain null, which clears the
	// payload instead of serializing a null.
	public void setSearchdata(byte[] searchData)  {
		this.searchData = searchData;
	}

	public String getBranchname() {
		return branchName;
	}

	public void setBranchname(String branchName) {
		this.branchName = branchName;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@Override
	public boolean equals(Object comparedObject) {
		// Returns false for null or other types, since instanceof fails, before the typed overload
		// is reached.
		return comparedObject instanceof InventorySearch && equals((InventorySearch) comparedObject);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	public boolean equals(InventorySearch comparedObject) {
		
		// this.name and the argument must be non-null; branchName, description and owner match
		// when both are null or equal, and the byte arrays by Arrays.equals, so two null arrays
		// match.
		return this.name.equals(comparedObject.getName()) &&
		(this.branchName == null ? comparedObject.getBranchname() == null : this.branchName.equals(comparedObject.getBranchname())) &&
		(this.description == null ? comparedObject.getDescription() == null : this.description.equals(comparedObject.getDescription())) &&
		(this.owner == null ? comparedObject.getOwner() == null : this.owner.equals(comparedObject.getOwner())) &&
		Arrays.equals(this.searchData, comparedObject.getSearchdata()); 	

	}
		
}
