/*
 * Declares lookup and maintenance of OperationTree records and of their role links. Nearly every
 * method addresses an operation tree by name plus viewTreeName and view. Unlike the branch tree
 * DAO, there is no role finder without the view pair. Finders return arrays except the name
 * lookup, and writes report a boolean.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao;

import com.hp.ov.activator.mwfm.engine.module.umm.component.OperationTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;

import java.util.Map;

public interface OperationTreeDAO extends ComponentDAO
{
    public OperationTree[] findAll() throws ComponentDAOException, TransactionException;

    /**
     * Criteria are a String-keyed value map; the accepted keys are left to the implementation.
     */
    public OperationTree[] findByMap(Map<String, Object> values) throws ComponentDAOException, TransactionException;

    public OperationTree findByNameAndView(String operationTreeName, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    /**
     * Role lookups always carry the view pair here, unlike findByRole in the branch tree DAO.
     */
    public OperationTree[] findByRoleAndView(String roleName, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    public OperationTree[] findByViewTree(String viewTreeName, String view) throws ComponentDAOException,
            TransactionException;

    /**
     * The view tree and view come from the caller instead of from operationTree.
     */
    public boolean store(OperationTree operationTree, String viewTreeName, String view) throws ComponentDAOException,
            TransactionException;

    public boolean delete(String operationTreeName, String viewTreeName, String view) throws ComponentDAOException,
            TransactionException;

    /**
     * operationTreeName and the view pair locate the stored record; operationTree holds the values
     * to write.
     */
    public boolean update(OperationTree operationTree,String operationTreeName, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    public boolean assignToRole(String operationTreeName, String roleName, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    public boolean excludeOfRole(String operationTreeName, String roleName, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    /**
     * Drops every role link of one scoped operation tree in a single call.
     */
    public boolean excludeOfAllRoles(String operationTreeName, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

}
