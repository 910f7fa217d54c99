/*
 * Base for requests that pair a kind of bean with an operation; both are set once in the
 * constructor and only read afterwards. The nested BeanType maps each constant to a web-service
 * type name through getWSServiceType.
 */
package com.hp.ov.activator.mwfm.engine.module.nnmrequest;

public abstract class NNMAbstractRequest {

	// BEAN TYPE enum
	public enum BeanType {
		NNM_NODE_BEAN,
		NNM_INTERFACE_BEAN,
		NNM_L2CONNECTION_BEAN,
		NNM_IPSUBNET_BEAN,
		NNM_IPADDRESS_BEAN,
		NNM_SNMP_BEAN;
		
		/**
		 * Every current constant has its own case, so the default NOT_DEFINED result is reached
		 * only by a constant that lacks a case here.
		 */
		public String getWSServiceType() {
			switch(this) {
			case NNM_NODE_BEAN:
				return "Node";
			case NNM_INTERFACE_BEAN:
				return "Interface";
			case NNM_L2CONNECTION_BEAN:
				return "L2Connection";
			case NNM_IPSUBNET_BEAN:
				return "IPSubnet";
			case NNM_IPADDRESS_BEAN:
				return "IPAddress";
			case NNM_SNMP_BEAN:
				return "Snmp";
			default:
				return "NOT_DEFINED";
			}
		}
		
	};	
	
	// OPERATION NAME enum
	public enum OperationName {
		NNM_GETBEANS_OPERATION,
		NNM_UPDATEATTRIBUTES_OPERATION,
		NNM_REDISCOVERHOSTS_OPERATION,
		NNM_SNMPNODECONFIG_OPERATION,
	};
	
	private BeanType beanType;
	private OperationName operationName;
	
	public NNMAbstractRequest(BeanType beanType, OperationName operationName) {
		this.beanType = beanType;
		this.operationName = operationName;
	}

	public BeanType getBeanType() {
		return beanType;
	}

	public OperationName getOperationName() {
		return operationName;
	}

}
