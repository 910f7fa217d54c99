-- Master/slave state of the modules that run on one cluster node only (WorkflowManagerModule:
-- becomeMaster, createMasterSlaveState, deleteMasterSlaveEntry, whoIsMaster). One row per module
-- and node; STATE is 1 on the node that is master of the module and 0 on the others.
CREATE TABLE MSCC (
    MODULE_NAME         VARCHAR2(255)   NOT NULL,
    HOSTNAME            VARCHAR2(255)   NOT NULL,
    STATE               NUMBER(1)       DEFAULT 0 NOT NULL,
    CONSTRAINT MSCC_PK PRIMARY KEY (MODULE_NAME, HOSTNAME)
);
