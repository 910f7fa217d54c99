/*
 * Persistable named inventory filter whose payload is stored as Java-serialized bytes:
 * setFilterdata(Object) serializes an object, getFilterdataObject restores it, and the byte[]
 * accessors pass raw bytes through. Equality checks all five fields, the payload by content, while
 * the hash uses name alone, so equal filters always hash alike.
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
				fields={"Name","Description","FilterData","Criteria","Owner"},
				fieldsTypes={String.class,String.class,byte[].class,String.class,String.class},
				pkName="Name",
				fkNames={},
				fkClasses={},
				tableName="INVENTORYFILTER")
public class InventoryFilter implements MappedBean,Serializable {

	private String name = null;

	private String description = null;

	private byte[] filterData = null;

	private String criteria = null;
	
	private String owner = null;
	
    // For bean FilterData
	public Object getFilterdataObject() throws IOException, ClassNotFoundException {
		// Needs filterData to be set, as a null array makes the stream constructor throw;
		// readObject returns the single object that setFilterdata(Object) wrote, or null if null
		// was written.
		ByteArrayInputStream byteis = new ByteArrayInputStream(filterData);
		ObjectInputStream is = new ObjectInputStream(byteis);
		Object obj = is.readObject();
		is.close();
		return obj;
	}

	public byte[] getFilterdata()  {
		return filterData;
	}

	// The object must be Serializable, or writeObject throws an IOException subclass; closing
	// before toByteArray flushes the last buffered bytes.
	public void setFilterdata(Object filterData) throws IOException {
		ByteArrayOutputStream byteos = new ByteArrayOutputStream();
		ObjectOutputStream os = new ObjectOutputStream(byteos);
		os.writeObject(filterData);
		os.close();
		this.filterData = byteos.toByteArray();
	}
	// A byte[] argument, and a bare null literal, resolve to this more specific overload, so bytes
	// are stored as given rather than serialized again.
	public void setFilterdata(byte[] filterData)  {
		this.filterData = filterData;
	}	

	public String getCriteria() {
		return criteria;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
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
	public boolean equals(Object obj) {
		return obj instanceof InventoryFilter && equals((InventoryFilter) obj);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	public boolean equals(InventoryFilter comparedObject) {
		
		// Dereferences this.name and the argument, so both must be non-null; the other strings
		// match when both are null or equal, and Arrays.equals treats two null payloads as equal.
		return this.name.equals(comparedObject.getName()) && 
		(this.criteria == null ? comparedObject.getCriteria() == null : this.criteria.equals(comparedObject.getCriteria())) &&
		(this.description == null ? comparedObject.getDescription() == null : this.description.equals(comparedObject.getDescription())) &&
		(this.owner == null ? comparedObject.getOwner() == null : this.owner.equals(comparedObject.getOwner())) &&
		Arrays.equals(this.filterData, comparedObject.getFilterdata()); 	
	}
	
}
