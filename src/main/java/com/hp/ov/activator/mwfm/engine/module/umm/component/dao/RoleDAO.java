/*
 * Declares lookup and maintenance of RoleInfo records and of every link a role has: to users,
 * teams, applications, view trees, operation trees and branch trees. Finders return arrays except
 * findByName, and each write or link change reports a boolean. The tree finders take the view
 * pair, while the tree exclusions here take only a role and a tree name. The excludeOfAll methods
 * let a caller clear one kind of link at a time, one call per kind.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao;

import com.hp.ov.activator.mwfm.engine.module.umm.component.RoleInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;

import java.util.Map;

public interface RoleDAO extends ComponentDAO
{
    public RoleInfo[] findAll() throws ComponentDAOException, TransactionException;

    /**
     * Criteria are a String-keyed value map; the accepted keys are set by the implementation.
     */
    public RoleInfo[] findByMap(Map<String, Object> values) throws ComponentDAOException, TransactionException;

    public RoleInfo findByName(String name) throws ComponentDAOException, TransactionException;

    public RoleInfo[] findByUser(String userName) throws ComponentDAOException, TransactionException;

    public RoleInfo[] findByTeam(String teamName) throws ComponentDAOException, TransactionException;

    public RoleInfo[] findByApplication(String applicationName) throws ComponentDAOException, TransactionException;

    public RoleInfo[] findByViewTree(String viewTreeName, String view) throws ComponentDAOException,
            TransactionException;

    /**
     * Operation and branch tree lookups take the tree name plus viewTreeName and view, matching
     * how those DAOs scope their records.
     */
    public RoleInfo[] findByOperationTree(String operationTreeName, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    public RoleInfo[] findByBranchTree(String branchTreeName, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    public boolean store(RoleInfo roleInfo) throws ComponentDAOException, TransactionException;

    public boolean delete(String roleName) throws ComponentDAOException, TransactionException;

    /**
     * roleName identifies the stored role; roleInfo carries the values to write.
     */
    public boolean update(RoleInfo roleInfo, String roleName) throws ComponentDAOException, TransactionException;

    public boolean assignToUser(String roleName, String userName) throws ComponentDAOException, TransactionException;

    public boolean excludeOfUser(String roleName, String userName) throws ComponentDAOException, TransactionException;

    public boolean assignToTeam(String roleName, String teamName) throws ComponentDAOException, TransactionException;

    public boolean excludeOfTeam(String roleName, String teamName) throws ComponentDAOException, TransactionException;

    public boolean excludeOfAllTeams(String roleName) throws ComponentDAOException, TransactionException;

    public boolean excludeOfAllApplications(String roleName) throws ComponentDAOException, TransactionException;

    public boolean excludeOfAllUsers(String roleName) throws ComponentDAOException, TransactionException;

    /**
     * Takes only the role and branch tree names, with no view pair, unlike excludeOfRole in the
     * branch tree DAO.
     */
    public boolean excludeOfBranchTree(String roleName, String branchTreeName) throws ComponentDAOException,
            TransactionException;

    /**
     * Likewise takes no view pair, unlike excludeOfRole in the operation tree DAO.
     */
    public boolean excludeOfOperationTree(String roleName, String operationTreeName) throws ComponentDAOException,
            TransactionException;

    /**
     * Assigning takes the view, but excludeOfViewTree below takes only the view tree name.
     */
    public boolean assignToViewTree(String roleName, String viewTreeName, String view) throws ComponentDAOException,
            TransactionException;

    public boolean excludeOfViewTree(String roleName, String viewTreeName) throws ComponentDAOException,
            TransactionException;

    /**
     * This method and the two excludeOfAll methods after it clear view tree, operation tree and
     * branch tree links respectively; together with the user, team and application variants above
     * they cover every link kind of a role.
     */
    public boolean excludeOfAllViewTrees(String roleName) throws ComponentDAOException, TransactionException;

    public boolean excludeOfAllOperationTrees(String roleName) throws ComponentDAOException, TransactionException;

    public boolean excludeOfAllBranchTrees(String roleName) throws ComponentDAOException, TransactionException;

}
