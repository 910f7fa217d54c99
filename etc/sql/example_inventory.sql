-- Example inventory of the sample workflow sample_inventory: router ports that the example bean
-- example.inventory.Port finds and reserves (STATUS 'FREE' or 'RESERVED'), and the sequence of
-- the sample's order numbers (node RetrieveSequence).
CREATE TABLE EXAMPLE_PORT (
    PORT_ID             VARCHAR2(100)   NOT NULL,
    ROUTER              VARCHAR2(100)   NOT NULL,
    STATUS              VARCHAR2(20)    DEFAULT 'FREE' NOT NULL,
    CONSTRAINT EXAMPLE_PORT_PK PRIMARY KEY (PORT_ID)
);

INSERT INTO EXAMPLE_PORT (PORT_ID, ROUTER, STATUS) VALUES ('pe1-ge-0/0/1', 'pe1', 'RESERVED');
INSERT INTO EXAMPLE_PORT (PORT_ID, ROUTER, STATUS) VALUES ('pe1-ge-0/0/2', 'pe1', 'FREE');
INSERT INTO EXAMPLE_PORT (PORT_ID, ROUTER, STATUS) VALUES ('pe1-ge-0/0/3', 'pe1', 'FREE');
INSERT INTO EXAMPLE_PORT (PORT_ID, ROUTER, STATUS) VALUES ('pe1-ge-0/0/4', 'pe1', 'FREE');
INSERT INTO EXAMPLE_PORT (PORT_ID, ROUTER, STATUS) VALUES ('pe2-ge-0/0/1', 'pe2', 'FREE');
INSERT INTO EXAMPLE_PORT (PORT_ID, ROUTER, STATUS) VALUES ('pe2-ge-0/0/2', 'pe2', 'FREE');

CREATE SEQUENCE EXAMPLE_ORDER_SEQUENCE START WITH 1000 INCREMENT BY 1;
