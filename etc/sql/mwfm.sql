-- Engine tables, sequences and indexes (Oracle dialect, run by install.CreateDatabase).
-- WORKFLOWS, DATABASE_MESSAGE and the master/slave table have files of their own.

-- Job ids (WFMEngine), service ids of new case packets, user session ids.
CREATE SEQUENCE JobIDSequence START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE ServiceIDCPSequence START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE USER_SESSION_ID_SEQUENCE START WITH 1 INCREMENT BY 1;

-- Messages of the engine's queues (DBMessageDAO). MESSAGE holds at most 3990 bytes (cut by the
-- code), ROLE_NAME is the text 'null' for no role, ISPERMANENT is 'Y' or 'N' and TIMESTAMP is
-- the post date in epoch milliseconds.
CREATE SEQUENCE MESSAGE_ID_SEQUENCE START WITH 1 INCREMENT BY 1;
CREATE TABLE MESSAGES (
    MESSAGE_ID          NUMBER(19)      NOT NULL,
    JOB_ID              NUMBER(19),
    QUEUE_NAME          VARCHAR2(255),
    ISPERMANENT         CHAR(1),
    WORKFLOW_NAME       VARCHAR2(255),
    STEP_NAME           VARCHAR2(255),
    MESSAGE             VARCHAR2(4000),
    ROLE_NAME           VARCHAR2(255),
    TIMESTAMP           NUMBER(19),
    SERVICE_ID          VARCHAR2(255),
    HOSTNAME            VARCHAR2(255),
    WORKFLOW_ORDER_ID   VARCHAR2(255),
    WORKFLOW_TYPE       VARCHAR2(255),
    WORKFLOW_STATE      VARCHAR2(255),
    CONSTRAINT MESSAGES_PK PRIMARY KEY (MESSAGE_ID)
);
CREATE INDEX MESSAGES_QUEUE_IDX ON MESSAGES (QUEUE_NAME);

-- Persisted jobs (PERSISTED 1) and node-job relations (PERSISTED 0) (RunningJobsBean). A
-- unique workflow writes UNIQUE_WORKFLOW 0, any other job its own id, so a second running job
-- of a unique workflow violates RUNNING_JOBS_UNIQUE (DBTransactionModule reports it as
-- WFUniqueWorkflowException).
CREATE TABLE RUNNING_JOBS (
    JOB_ID              NUMBER(19)      NOT NULL,
    HOST_NAME           VARCHAR2(255),
    WORKFLOW_NAME       VARCHAR2(255),
    WORKFLOW_VERSION    NUMBER(19),
    UNIQUE_WORKFLOW     NUMBER(19),
    PERSISTED           NUMBER(1)       NOT NULL,
    CONSTRAINT RUNNING_JOBS_PK PRIMARY KEY (JOB_ID, PERSISTED),
    CONSTRAINT RUNNING_JOBS_UNIQUE UNIQUE (WORKFLOW_NAME, UNIQUE_WORKFLOW, PERSISTED)
);
CREATE INDEX RUNNING_JOBS_HOST_IDX ON RUNNING_JOBS (HOST_NAME);

-- Case packet variables of persisted jobs (RunningJobsParamsBean). STRING_VALUE takes texts
-- longer than 4000 characters; OBJECT_VALUE holds a serialized Java object.
CREATE TABLE RUNNING_JOBS_PARAMS (
    JOB_ID              NUMBER(19)      NOT NULL,
    CP_NAME             VARCHAR2(255)   NOT NULL,
    CP_TYPE             VARCHAR2(32),
    STRING_VALUE        CLOB,
    INTEGER_VALUE       NUMBER(19),
    FLOAT_VALUE         FLOAT,
    BOOLEAN_VALUE       NUMBER(1),
    OBJECT_VALUE        BLOB,
    CONSTRAINT RUNNING_JOBS_PARAMS_PK PRIMARY KEY (JOB_ID, CP_NAME)
);

-- Child jobs of parent jobs (ChildDAO). The insert gives no column list, so the column order
-- is part of the contract: CHILD_JOB_ID, PARENT_JOB_ID, QUEUE_NAME, NOTIFIED_STATUS,
-- FROM_END_HANDLER ('Y' or 'N'), WAKE_UP_STATUS.
CREATE TABLE CHILD (
    CHILD_JOB_ID        NUMBER(19)      NOT NULL,
    PARENT_JOB_ID       NUMBER(19)      NOT NULL,
    QUEUE_NAME          VARCHAR2(255),
    NOTIFIED_STATUS     VARCHAR2(255),
    FROM_END_HANDLER    CHAR(1),
    WAKE_UP_STATUS      VARCHAR2(255),
    CONSTRAINT CHILD_PK PRIMARY KEY (CHILD_JOB_ID, PARENT_JOB_ID)
);

-- Scheduled jobs (SchedulerBean). CASE_PACKET holds the serialized case packet HashMap; STATE
-- is 0 waiting, 1 next, 2 activated.
CREATE TABLE SCHEDULED_JOBS (
    JOB_ID                      NUMBER(19)      NOT NULL,
    WORKFLOW_NAME               VARCHAR2(255),
    WORKFLOW_VERSION            NUMBER(19),
    INIT_NODE                   VARCHAR2(255),
    START_TIME                  TIMESTAMP,
    CASE_PACKET                 BLOB,
    SCHEDULE_TIME               TIMESTAMP,
    REOCCURING_PERIOD           NUMBER(19),
    REOCCURENCE_END_TIME        TIMESTAMP,
    GROUP_ID                    VARCHAR2(255),
    DESCRIPTION                 VARCHAR2(4000),
    STATUS                      VARCHAR2(255),
    USER_NAME                   VARCHAR2(255),
    SCHEDULE_CURRENT            NUMBER(1),
    STATE                       NUMBER(1),
    REOCCURING_PERIOD_UNIT      NUMBER(19),
    FIRST_START_TIME_MONTH_DAY  NUMBER(19),
    START_ROLE                  VARCHAR2(4000),
    TRACE_ROLE                  VARCHAR2(4000),
    KILL_ROLE                   VARCHAR2(4000),
    DEFAULT_ROLE                VARCHAR2(4000),
    SERVICE_ID                  VARCHAR2(255),
    WORKFLOW_ORDER_ID           VARCHAR2(255),
    WORKFLOW_TYPE               VARCHAR2(255),
    WORKFLOW_STATE              VARCHAR2(255),
    REOCCURING_TYPE             NUMBER(10),
    HANDLE_MISSED_SCHEDULINGS   NUMBER(1),
    CONSTRAINT SCHEDULED_JOBS_PK PRIMARY KEY (JOB_ID)
);

-- Cluster nodes (ClusterNodeBean). A second insert of a host name violates the key and turns
-- into an update. The times are set from SYSDATE; EXTRA_OBJ1-4 hold serialized Java objects.
CREATE TABLE CLUSTERNODELIST (
    HOSTNAME            VARCHAR2(255)   NOT NULL,
    PORT                NUMBER(10),
    IPADDRESS           VARCHAR2(255),
    ONLINESTATE         NUMBER(1),
    SUSPENDSTATE        NUMBER(1),
    LOCKSTATE           NUMBER(1),
    STATUS              NUMBER(10),
    STARTUPTIME         DATE,
    HEARTBEATTIME       DATE,
    TAKEOVER            VARCHAR2(255),
    VERSION             VARCHAR2(255),
    EXTRA_STR1          VARCHAR2(4000),
    EXTRA_STR2          VARCHAR2(4000),
    EXTRA_STR3          VARCHAR2(4000),
    EXTRA_STR4          VARCHAR2(4000),
    EXTRA_INT1          NUMBER(10),
    EXTRA_INT2          NUMBER(10),
    EXTRA_INT3          NUMBER(10),
    EXTRA_INT4          NUMBER(10),
    EXTRA_OBJ1          BLOB,
    EXTRA_OBJ2          BLOB,
    EXTRA_OBJ3          BLOB,
    EXTRA_OBJ4          BLOB,
    VIRTUALIP           VARCHAR2(255),
    SUBNETMASK          VARCHAR2(255),
    INTERFACE           VARCHAR2(255),
    SITESTATE           NUMBER(1),
    SITENAME            VARCHAR2(255),
    CONSTRAINT CLUSTERNODELIST_PK PRIMARY KEY (HOSTNAME)
);

-- Virtual IP addresses and the node that carries each (VirtualIPListBean).
CREATE TABLE VIRTUALIPLIST (
    NODE_ORIGINALLY_CONFIGURED  VARCHAR2(255)   NOT NULL,
    NODE_CURRENTLY_CONFIGURED   VARCHAR2(255),
    INTERFACE                   VARCHAR2(255),
    CONSTRAINT VIRTUALIPLIST_PK PRIMARY KEY (NODE_ORIGINALLY_CONFIGURED)
);

-- Audit trail and workflow statistics (DBAuditModule). Both take their ids from
-- audit_id_sequence; the parameters of an audit record use its CURRVAL.
CREATE SEQUENCE audit_id_sequence START WITH 1 INCREMENT BY 1;
CREATE TABLE audit_record (
    audit_id            NUMBER(19)      NOT NULL,
    hostname            VARCHAR2(255),
    event_type          VARCHAR2(255),
    date_time           TIMESTAMP,
    job_id              NUMBER(19),
    user_name           VARCHAR2(255),
    workflow_name       VARCHAR2(255),
    step_name           VARCHAR2(255),
    message             CLOB,
    identifier          VARCHAR2(255),
    order_id            VARCHAR2(255),
    workflow_type       VARCHAR2(255),
    workflow_state      VARCHAR2(255),
    CONSTRAINT audit_record_pk PRIMARY KEY (audit_id)
);
CREATE TABLE audit_record_params (
    audit_id            NUMBER(19)      NOT NULL,
    name                VARCHAR2(255),
    value               CLOB
);
CREATE INDEX audit_record_params_idx ON audit_record_params (audit_id);
CREATE TABLE workflow_stats (
    stat_id             NUMBER(19)      NOT NULL,
    hostname            VARCHAR2(255),
    job_id              NUMBER(19),
    workflow_name       VARCHAR2(255),
    processing_time     NUMBER(19),
    activation_time     NUMBER(19),
    duration_time       NUMBER(19),
    wait_time           NUMBER(19),
    persistence_time    NUMBER(19),
    idle_time           NUMBER(19),
    date_time           TIMESTAMP,
    end_time            TIMESTAMP,
    CONSTRAINT workflow_stats_pk PRIMARY KEY (stat_id)
);

-- Server load samples of the monitor (monitor.Monitor).
CREATE SEQUENCE server_stat_id_sequence START WITH 1 INCREMENT BY 1;
CREATE TABLE server_stats (
    stat_id                 NUMBER(19)      NOT NULL,
    hostname                VARCHAR2(255),
    date_time               TIMESTAMP,
    num_worker_threads      NUMBER(10),
    num_activation_threads  NUMBER(10),
    num_run_wf              NUMBER(10),
    num_users               NUMBER(10),
    CONSTRAINT server_stats_pk PRIMARY KEY (stat_id)
);

-- Activation tasks of the resource manager and their input parameters, which ActivateAtomicTask
-- checks before it activates one. Enabled is 0 disabled, 1 enabled, 2 invalidated; PLUGINID 0
-- marks a task that is not atomic.
CREATE TABLE Services (
    ServiceID           NUMBER(10)      NOT NULL,
    Name                VARCHAR2(255)   NOT NULL,
    Namespace           VARCHAR2(255),
    Enabled             NUMBER(1),
    PLUGINID            NUMBER(10),
    CONSTRAINT Services_pk PRIMARY KEY (ServiceID)
);
CREATE TABLE InputParameters (
    ServiceID           NUMBER(10)      NOT NULL,
    Name                VARCHAR2(255)   NOT NULL,
    CONSTRAINT InputParameters_pk PRIMARY KEY (ServiceID, Name),
    CONSTRAINT InputParameters_fk FOREIGN KEY (ServiceID) REFERENCES Services (ServiceID) ON DELETE CASCADE
);
-- The tasks of the resource manager stand-in (README, Stand-ins) as enabled atomic tasks of the
-- namespace GLOBAL, with one input parameter each.
INSERT INTO Services (ServiceID, Name, Namespace, Enabled, PLUGINID) VALUES (1, 'echo', 'GLOBAL', 1, 1);
INSERT INTO InputParameters (ServiceID, Name) VALUES (1, 'text');
INSERT INTO Services (ServiceID, Name, Namespace, Enabled, PLUGINID) VALUES (2, 'upload', 'GLOBAL', 1, 1);
INSERT INTO InputParameters (ServiceID, Name) VALUES (2, 'data');
INSERT INTO Services (ServiceID, Name, Namespace, Enabled, PLUGINID) VALUES (3, 'wait', 'GLOBAL', 1, 1);
INSERT INTO InputParameters (ServiceID, Name) VALUES (3, 'milliseconds');
