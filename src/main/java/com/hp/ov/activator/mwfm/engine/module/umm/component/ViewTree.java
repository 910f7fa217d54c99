/*
 * Persistable view tree keyed by name, carrying its solution and solution label, a checksum,
 * deployment and source-file metadata, two sequence numbers and a tree payload kept as
 * Java-serialized bytes in tdData. setTddata(Object) serializes a payload and getTddataObject
 * restores it, while the byte[] overloads hand raw bytes in and out unchanged. A new instance
 * starts enabled with no payload.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component;

import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Thirteen fields with thirteen types in matching order: CheckSum is int, DeploymentTime,
 * FileTimeStamp and both sequence numbers are long, and TdData is byte[].
 */
@MappingData(	internalId = true,
				fields={"Name","Description","Enable","Solution","CheckSum","DeploymentTime",
				"FileName","FileTimeStamp","FileHostName","TdData","SolutionLabel","TreeSequenceNumber","SolutionSequenceNumber"},
				fieldsTypes={String.class,String.class,boolean.class,String.class,int.class,long.class,
				String.class,long.class,String.class,byte[].class,String.class,long.class,long.class},
				pkName="Name",
				fkNames={},
				fkClasses={},
				tableName="VIEWTREE")
public class ViewTree implements MappedBean,Serializable {

	private String name;

	private String description;

	private boolean enable;

	private String solution = null;

	private int checkSum;

	private long deploymentTime;

	private String fileName;

	private long fileTimeStamp;

	private String fileHostname;

	private byte[] tdData = null;

	private String solutionLabel;

	private long treeSequenceNumber;

	private long solutionSequenceNumber;

	// enable is set true so a new tree is enabled; tdData stays null, so getTddataObject throws
	// until a payload is set.
	public ViewTree(){
		enable = true;
		tdData = null;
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

	public boolean getEnable(){
		return enable;
	}

	public void setEnable(boolean enable){
		this.enable = enable;
	}

	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	public int getChecksum() {
		return checkSum;
	}

	public void setChecksum(int checksum) {
		this.checkSum = checksum;
	}

	public long getDeploymenttime() {
		return deploymentTime;
	}

	public void setDeploymenttime(long deploymenttime) {
		this.deploymentTime = deploymenttime;
	}

	public String getFilename() {
		return fileName;
	}

	public void setFilename(String filename) {
		this.fileName = filename;
	}

	public long getFiletimestamp() {
		return fileTimeStamp;
	}

	public void setFiletimestamp(long filetimestamp) {
		this.fileTimeStamp = filetimestamp;
	}

	public String getFilehostname() {
		return fileHostname;
	}

	public void setFilehostname(String filehostname) {
		this.fileHostname = filehostname;
	}

	// A null tdData makes the ByteArrayInputStream constructor throw NullPointerException;
	// otherwise it reads one object, whose classes must be on the classpath.
	public Object getTddataObject() throws IOException, ClassNotFoundException {
		ByteArrayInputStream byteis = new ByteArrayInputStream(tdData);
		ObjectInputStream is = new ObjectInputStream(byteis);
		Object obj = is.readObject();
		is.close();
		return obj;
	}

	// Non-Serializable payloads make writeObject throw an IOException; the stream is closed first
	// so toByteArray holds the complete data.
	public void setTddata(Object tddata)  throws IOException {
		ByteArrayOutputStream byteos = new ByteArrayOutputStream();
		ObjectOutputStream os = new ObjectOutputStream(byteos);
		os.writeObject(tddata);
		os.close();
		this.tdData = byteos.toByteArray();
	}

	public byte[] getTddata()  {
		return tdData;
	}

	// Picked for byte[] arguments and for a null literal, as the more specific overload, so
	// setTddata(null) clears the payload rather than serializing null.
	public void setTddata(byte[] tddata)  {
		this.tdData = tddata;
	}

	// Plain long values; this class assigns neither sequence number, leaving both 0 until set.
	public long getTreesequencenumber() {
		return this.treeSequenceNumber;
	}

	public void setTreesequencenumber(long treeSequenceNumber) {
		this.treeSequenceNumber = treeSequenceNumber;
	}

	public long getSolutionsequencenumber() {
		return solutionSequenceNumber;
	}

	public void setSolutionsequencenumber(long solutionSequenceNumber) {
		this.solutionSequenceNumber = solutionSequenceNumber;
	}

	public String getSolutionlabel() {
		return this.solutionLabel;
	}

	public void setSolutionlabel(String solutionLabel) {
		this.solutionLabel = solutionLabel;
	}


}
