-- User management tables, sequences, views and seed rows (Oracle dialect, run by
-- install.CreateDatabase). Booleans are NUMBER(1), written as '1'/'0' or 1/0 and read with
-- getBoolean. A delete through the DAOs removes one row only, so rows that point at it go with
-- it (ON DELETE CASCADE).

CREATE SEQUENCE USERINFO_USERID_SEQ START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE ROLEINFO_ROLEID_SEQ START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE TEAM_TEAMID_SEQ START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE APPLICATION_APPLICATIONID_SEQ START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE PASSWORDCOUNT_PASSWORDID_SEQ START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE INVALIDLOGINATTEMPT_ID_SEQ START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE PASSWORDDICT_PASSWORDID_SEQ START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE VIEWTREE_VIEWTREEID_SEQ START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE BRANCHTREE_BRANCHTREEID_SEQ START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE OPERATIONTREE_OPTREEID_SEQ START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE INVFILTER_INVFILTERID_SEQ START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE INVSRCH_INVSEARCHID_SEQ START WITH 1 INCREMENT BY 1;

-- Users (component.UserInfo). Password holds EncryptDecrypt.encrypt of the password.
CREATE TABLE USERINFO (
    USERID                  NUMBER(19)      NOT NULL,
    Name                    VARCHAR2(255)   NOT NULL,
    RealName                VARCHAR2(255),
    Description             VARCHAR2(4000),
    CompanyName             VARCHAR2(255),
    Password                VARCHAR2(255),
    NeverExpire             NUMBER(1),
    Enable                  NUMBER(1),
    SuperUser               NUMBER(1),
    RestrictedUser          NUMBER(1),
    SystemUser              NUMBER(1),
    FirstTimeLogin          NUMBER(1),
    LastValidLoginAttempt   DATE,
    UpdateDate              DATE,
    CONSTRAINT USERINFO_PK PRIMARY KEY (USERID),
    CONSTRAINT USERINFO_NAME_UK UNIQUE (Name)
);

CREATE TABLE ROLEINFO (
    RoleId                  NUMBER(19)      NOT NULL,
    Name                    VARCHAR2(255)   NOT NULL,
    Description             VARCHAR2(4000),
    CONSTRAINT ROLEINFO_PK PRIMARY KEY (RoleId),
    CONSTRAINT ROLEINFO_NAME_UK UNIQUE (Name)
);

CREATE TABLE TEAM (
    TeamId                  NUMBER(19)      NOT NULL,
    Name                    VARCHAR2(255)   NOT NULL,
    Description             VARCHAR2(4000),
    UsersPerSession         NUMBER(10),
    CONSTRAINT TEAM_PK PRIMARY KEY (TeamId),
    CONSTRAINT TEAM_NAME_UK UNIQUE (Name)
);

-- Roles of a user.
CREATE TABLE ROLESGRANTED (
    USERID                  NUMBER(19)      NOT NULL,
    RoleId                  NUMBER(19)      NOT NULL,
    CONSTRAINT ROLESGRANTED_PK PRIMARY KEY (USERID, RoleId),
    CONSTRAINT ROLESGRANTED_USER_FK FOREIGN KEY (USERID) REFERENCES USERINFO (USERID) ON DELETE CASCADE,
    CONSTRAINT ROLESGRANTED_ROLE_FK FOREIGN KEY (RoleId) REFERENCES ROLEINFO (RoleId) ON DELETE CASCADE
);

-- Team of a user; IsAdmin marks a team administrator.
CREATE TABLE USERTEAM (
    USERID                  NUMBER(19)      NOT NULL,
    TeamId                  NUMBER(19)      NOT NULL,
    IsAdmin                 NUMBER(1),
    CONSTRAINT USERTEAM_PK PRIMARY KEY (USERID, TeamId),
    CONSTRAINT USERTEAM_USER_FK FOREIGN KEY (USERID) REFERENCES USERINFO (USERID) ON DELETE CASCADE,
    CONSTRAINT USERTEAM_TEAM_FK FOREIGN KEY (TeamId) REFERENCES TEAM (TeamId) ON DELETE CASCADE
);

CREATE TABLE ROLETEAM (
    RoleId                  NUMBER(19)      NOT NULL,
    TeamId                  NUMBER(19)      NOT NULL,
    CONSTRAINT ROLETEAM_PK PRIMARY KEY (RoleId, TeamId),
    CONSTRAINT ROLETEAM_ROLE_FK FOREIGN KEY (RoleId) REFERENCES ROLEINFO (RoleId) ON DELETE CASCADE,
    CONSTRAINT ROLETEAM_TEAM_FK FOREIGN KEY (TeamId) REFERENCES TEAM (TeamId) ON DELETE CASCADE
);

CREATE TABLE APPLICATION (
    ApplicationId           NUMBER(19)      NOT NULL,
    Name                    VARCHAR2(255)   NOT NULL,
    Description             VARCHAR2(4000),
    Enable                  NUMBER(1),
    CONSTRAINT APPLICATION_PK PRIMARY KEY (ApplicationId),
    CONSTRAINT APPLICATION_NAME_UK UNIQUE (Name)
);

CREATE TABLE ROLEAPPLICATION (
    ApplicationId           NUMBER(19)      NOT NULL,
    RoleId                  NUMBER(19)      NOT NULL,
    CONSTRAINT ROLEAPPLICATION_PK PRIMARY KEY (ApplicationId, RoleId),
    CONSTRAINT ROLEAPPLICATION_APP_FK FOREIGN KEY (ApplicationId) REFERENCES APPLICATION (ApplicationId) ON DELETE CASCADE,
    CONSTRAINT ROLEAPPLICATION_ROLE_FK FOREIGN KEY (RoleId) REFERENCES ROLEINFO (RoleId) ON DELETE CASCADE
);

-- Previous passwords of a user. The insert gives no column list, so the column order is part
-- of the contract. UpdateDate is a DATE: SYSDATE - UpdateDate is read as a number of days.
CREATE TABLE PASSWORDCOUNT (
    PASSWORDID              NUMBER(19)      NOT NULL,
    USERID                  NUMBER(19),
    Password                VARCHAR2(255),
    UpdateDate              DATE,
    CONSTRAINT PASSWORDCOUNT_PK PRIMARY KEY (PASSWORDID),
    CONSTRAINT PASSWORDCOUNT_USER_FK FOREIGN KEY (USERID) REFERENCES USERINFO (USERID) ON DELETE CASCADE
);

-- Failed logins. The insert gives no column list (id, user, date); the user is NULL when the
-- login name is unknown.
CREATE TABLE INVALIDLOGINATTEMPT (
    INVALIDLOGINATTEMPTID   NUMBER(19)      NOT NULL,
    USERID                  NUMBER(19),
    InvalidAttemptDate      DATE,
    CONSTRAINT INVALIDLOGINATTEMPT_PK PRIMARY KEY (INVALIDLOGINATTEMPTID),
    CONSTRAINT INVALIDLOGINATTEMPT_USER_FK FOREIGN KEY (USERID) REFERENCES USERINFO (USERID) ON DELETE CASCADE
);

-- Forbidden passwords.
CREATE TABLE PASSWORDDICTIONARY (
    PASSWORDID              NUMBER(19)      NOT NULL,
    Password                VARCHAR2(255),
    CONSTRAINT PASSWORDDICTIONARY_PK PRIMARY KEY (PASSWORDID)
);

-- Inventory tree views (component.ViewTree), one per name and solution. The DAOs read the
-- columns after VIEWTREEID by position.
CREATE TABLE VIEWTREE (
    VIEWTREEID              NUMBER(19)      NOT NULL,
    Name                    VARCHAR2(255)   NOT NULL,
    Description             VARCHAR2(4000),
    Enable                  NUMBER(1),
    Solution                VARCHAR2(255),
    CheckSum                NUMBER(10),
    DeploymentTime          NUMBER(19),
    FileName                VARCHAR2(1024),
    FileTimeStamp           NUMBER(19),
    FileHostName            VARCHAR2(255),
    TdData                  BLOB,
    SolutionLabel           VARCHAR2(255),
    TreeSequenceNumber      NUMBER(19),
    SolutionSequenceNumber  NUMBER(19),
    CONSTRAINT VIEWTREE_PK PRIMARY KEY (VIEWTREEID),
    CONSTRAINT VIEWTREE_NAME_UK UNIQUE (Name, Solution)
);

-- Branch types and operations of a tree view.
CREATE TABLE BRANCHTREE (
    BranchTreeId            NUMBER(19)      NOT NULL,
    VIEWTREEID              NUMBER(19)      NOT NULL,
    Name                    VARCHAR2(255)   NOT NULL,
    Description             VARCHAR2(4000),
    Enable                  NUMBER(1),
    CONSTRAINT BRANCHTREE_PK PRIMARY KEY (BranchTreeId),
    CONSTRAINT BRANCHTREE_VIEWTREE_FK FOREIGN KEY (VIEWTREEID) REFERENCES VIEWTREE (VIEWTREEID) ON DELETE CASCADE
);

CREATE TABLE OPERATIONTREE (
    OperationTreeId         NUMBER(19)      NOT NULL,
    VIEWTREEID              NUMBER(19)      NOT NULL,
    Name                    VARCHAR2(255)   NOT NULL,
    Description             VARCHAR2(4000),
    Enable                  NUMBER(1),
    CONSTRAINT OPERATIONTREE_PK PRIMARY KEY (OperationTreeId),
    CONSTRAINT OPERATIONTREE_VIEWTREE_FK FOREIGN KEY (VIEWTREEID) REFERENCES VIEWTREE (VIEWTREEID) ON DELETE CASCADE
);

-- Tree views, branch types and operations granted to a role.
CREATE TABLE ROLEVIEWTREE (
    RoleId                  NUMBER(19)      NOT NULL,
    VIEWTREEID              NUMBER(19)      NOT NULL,
    CONSTRAINT ROLEVIEWTREE_PK PRIMARY KEY (RoleId, VIEWTREEID),
    CONSTRAINT ROLEVIEWTREE_ROLE_FK FOREIGN KEY (RoleId) REFERENCES ROLEINFO (RoleId) ON DELETE CASCADE,
    CONSTRAINT ROLEVIEWTREE_VIEWTREE_FK FOREIGN KEY (VIEWTREEID) REFERENCES VIEWTREE (VIEWTREEID) ON DELETE CASCADE
);

CREATE TABLE ROLEBRANCHTREE (
    BranchTreeId            NUMBER(19)      NOT NULL,
    RoleId                  NUMBER(19)      NOT NULL,
    CONSTRAINT ROLEBRANCHTREE_PK PRIMARY KEY (BranchTreeId, RoleId),
    CONSTRAINT ROLEBRANCHTREE_BRANCH_FK FOREIGN KEY (BranchTreeId) REFERENCES BRANCHTREE (BranchTreeId) ON DELETE CASCADE,
    CONSTRAINT ROLEBRANCHTREE_ROLE_FK FOREIGN KEY (RoleId) REFERENCES ROLEINFO (RoleId) ON DELETE CASCADE
);

CREATE TABLE ROLEOPERATIONTREE (
    OperationTreeId         NUMBER(19)      NOT NULL,
    RoleId                  NUMBER(19)      NOT NULL,
    CONSTRAINT ROLEOPERATIONTREE_PK PRIMARY KEY (OperationTreeId, RoleId),
    CONSTRAINT ROLEOPERATIONTREE_OP_FK FOREIGN KEY (OperationTreeId) REFERENCES OPERATIONTREE (OperationTreeId) ON DELETE CASCADE,
    CONSTRAINT ROLEOPERATIONTREE_ROLE_FK FOREIGN KEY (RoleId) REFERENCES ROLEINFO (RoleId) ON DELETE CASCADE
);

-- Stored inventory filters and searches of a tree view; FilterData and SearchData hold bytes.
CREATE TABLE INVENTORYFILTER (
    InventoryFilterId       NUMBER(19)      NOT NULL,
    VIEWTREEID              NUMBER(19)      NOT NULL,
    Name                    VARCHAR2(255)   NOT NULL,
    Description             VARCHAR2(4000),
    FilterData              BLOB,
    Criteria                VARCHAR2(4000),
    Owner                   VARCHAR2(255),
    CONSTRAINT INVENTORYFILTER_PK PRIMARY KEY (InventoryFilterId),
    CONSTRAINT INVENTORYFILTER_VIEWTREE_FK FOREIGN KEY (VIEWTREEID) REFERENCES VIEWTREE (VIEWTREEID) ON DELETE CASCADE
);

CREATE TABLE INVENTORYSEARCH (
    InventorySearchId       NUMBER(19)      NOT NULL,
    VIEWTREEID              NUMBER(19)      NOT NULL,
    Name                    VARCHAR2(255)   NOT NULL,
    Description             VARCHAR2(4000),
    SearchData              BLOB,
    BranchName              VARCHAR2(255),
    Owner                   VARCHAR2(255),
    CONSTRAINT INVENTORYSEARCH_PK PRIMARY KEY (InventorySearchId),
    CONSTRAINT INVENTORYSEARCH_VIEWTREE_FK FOREIGN KEY (VIEWTREEID) REFERENCES VIEWTREE (VIEWTREEID) ON DELETE CASCADE
);

-- Filters and searches shared with a user (Mandatory: a filter the user must apply) or a team.
CREATE TABLE USERFILTERTREE (
    InventoryFilterId       NUMBER(19)      NOT NULL,
    USERID                  NUMBER(19)      NOT NULL,
    Mandatory               NUMBER(1),
    CONSTRAINT USERFILTERTREE_PK PRIMARY KEY (InventoryFilterId, USERID),
    CONSTRAINT USERFILTERTREE_FILTER_FK FOREIGN KEY (InventoryFilterId) REFERENCES INVENTORYFILTER (InventoryFilterId) ON DELETE CASCADE,
    CONSTRAINT USERFILTERTREE_USER_FK FOREIGN KEY (USERID) REFERENCES USERINFO (USERID) ON DELETE CASCADE
);

CREATE TABLE USERSEARCHTREE (
    InventorySearchId       NUMBER(19)      NOT NULL,
    USERID                  NUMBER(19)      NOT NULL,
    CONSTRAINT USERSEARCHTREE_PK PRIMARY KEY (InventorySearchId, USERID),
    CONSTRAINT USERSEARCHTREE_SEARCH_FK FOREIGN KEY (InventorySearchId) REFERENCES INVENTORYSEARCH (InventorySearchId) ON DELETE CASCADE,
    CONSTRAINT USERSEARCHTREE_USER_FK FOREIGN KEY (USERID) REFERENCES USERINFO (USERID) ON DELETE CASCADE
);

CREATE TABLE TEAMFILTERTREE (
    InventoryFilterId       NUMBER(19)      NOT NULL,
    TeamId                  NUMBER(19)      NOT NULL,
    CONSTRAINT TEAMFILTERTREE_PK PRIMARY KEY (InventoryFilterId, TeamId),
    CONSTRAINT TEAMFILTERTREE_FILTER_FK FOREIGN KEY (InventoryFilterId) REFERENCES INVENTORYFILTER (InventoryFilterId) ON DELETE CASCADE,
    CONSTRAINT TEAMFILTERTREE_TEAM_FK FOREIGN KEY (TeamId) REFERENCES TEAM (TeamId) ON DELETE CASCADE
);

CREATE TABLE TEAMSEARCHTREE (
    InventorySearchId       NUMBER(19)      NOT NULL,
    TeamId                  NUMBER(19)      NOT NULL,
    CONSTRAINT TEAMSEARCHTREE_PK PRIMARY KEY (InventorySearchId, TeamId),
    CONSTRAINT TEAMSEARCHTREE_SEARCH_FK FOREIGN KEY (InventorySearchId) REFERENCES INVENTORYSEARCH (InventorySearchId) ON DELETE CASCADE,
    CONSTRAINT TEAMSEARCHTREE_TEAM_FK FOREIGN KEY (TeamId) REFERENCES TEAM (TeamId) ON DELETE CASCADE
);

-- Branch types and operations with the name and solution of their tree view, the order of
-- the DAOs' findAll.
CREATE VIEW BranchTreeView (Solution, TreeName, BranchTypeName) AS
    SELECT VIEWTREE.Solution, VIEWTREE.Name, BRANCHTREE.Name
    FROM VIEWTREE, BRANCHTREE
    WHERE VIEWTREE.VIEWTREEID = BRANCHTREE.VIEWTREEID;

CREATE VIEW OperationTreeView (Solution, TreeName, OperationTypeName) AS
    SELECT VIEWTREE.Solution, VIEWTREE.Name, OPERATIONTREE.Name
    FROM VIEWTREE, OPERATIONTREE
    WHERE VIEWTREE.VIEWTREEID = OPERATIONTREE.VIEWTREEID;

-- Applications of the resource manager and the roles that may use them (umm.beans.RoleInfoExt).
CREATE TABLE HPSA_Application (
    ApplicationId           NUMBER(19)      NOT NULL,
    Name                    VARCHAR2(255)   NOT NULL,
    CONSTRAINT HPSA_Application_PK PRIMARY KEY (ApplicationId)
);

CREATE TABLE HPSA_RoleApplication (
    ApplicationId           NUMBER(19)      NOT NULL,
    RoleId                  NUMBER(19)      NOT NULL,
    CONSTRAINT HPSA_RoleApplication_PK PRIMARY KEY (ApplicationId, RoleId),
    CONSTRAINT HPSA_RoleApplication_APP_FK FOREIGN KEY (ApplicationId) REFERENCES HPSA_Application (ApplicationId) ON DELETE CASCADE,
    CONSTRAINT HPSA_RoleApplication_ROLE_FK FOREIGN KEY (RoleId) REFERENCES ROLEINFO (RoleId) ON DELETE CASCADE
);

-- Seed rows: the system user mwfm/mwfm, and admin/admin with role admin, both in team default.
-- Both are super users, enabled, never expire and are past their first login.
INSERT INTO USERINFO (USERID, Name, RealName, Description, Password, NeverExpire, Enable, SuperUser, RestrictedUser, SystemUser, FirstTimeLogin, UpdateDate)
    VALUES (USERINFO_USERID_SEQ.nextval, 'mwfm', 'System user', 'The workflow manager''s own user', '59C37E95819C9BB38E2FBAAC718F8C34', 1, 1, 1, 0, 1, 0, SYSDATE);
INSERT INTO USERINFO (USERID, Name, RealName, Description, Password, NeverExpire, Enable, SuperUser, RestrictedUser, SystemUser, FirstTimeLogin, UpdateDate)
    VALUES (USERINFO_USERID_SEQ.nextval, 'admin', 'Administrator', 'Administrator', '828741A6C317021BEDA03B9C9DA213F8', 1, 1, 1, 0, 0, 0, SYSDATE);
INSERT INTO TEAM (TeamId, Name, Description)
    VALUES (TEAM_TEAMID_SEQ.nextval, 'default', 'Default team');
INSERT INTO ROLEINFO (RoleId, Name, Description)
    VALUES (ROLEINFO_ROLEID_SEQ.nextval, 'admin', 'Administrator');
INSERT INTO ROLESGRANTED (USERID, RoleId)
    VALUES ((SELECT USERID FROM USERINFO WHERE Name = 'admin'), (SELECT RoleId FROM ROLEINFO WHERE Name = 'admin'));
INSERT INTO USERTEAM (USERID, TeamId, IsAdmin)
    VALUES ((SELECT USERID FROM USERINFO WHERE Name = 'admin'), (SELECT TeamId FROM TEAM WHERE Name = 'default'), 0);
INSERT INTO USERTEAM (USERID, TeamId, IsAdmin)
    VALUES ((SELECT USERID FROM USERINFO WHERE Name = 'mwfm'), (SELECT TeamId FROM TEAM WHERE Name = 'default'), 0);
-- The role of the requests that modules queue for their own jobs (the external request pool); the
-- system user, whose session answers them, holds every role.
INSERT INTO ROLEINFO (RoleId, Name, Description)
    VALUES (ROLEINFO_ROLEID_SEQ.nextval, 'internal', 'Requests the modules answer themselves');
