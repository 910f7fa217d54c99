/*
 * The setters hold the manager host, port and community until init reads them once to build the
 * target and open the UDP transport. Changing them after init does not change where traps go.
 * sendTrap needs the snmp and target fields that init creates, so init must have succeeded first.
 * shutdown closes the transport that init opened.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Sends traps to an SNMP manager as SNMP v2c notifications over UDP. A trap carries the uptime of
 * this server, the trap OID and the OID/text pairs of the trap's OID map, in that order.
 * Parameters: manager_host (default 127.0.0.1), manager_port (default 162) and community
 * (default public).
 */
public class SNMPSenderModule extends WorkflowManagerModule
{
    /**
     * Used only to name the parameter in the invalid-value message.
     */
    private static final String PARAM_MANAGER_PORT = "manager_port";

    private String managerHost = "127.0.0.1";

    private int managerPort = 162;

    private String community = "public";

    private Snmp snmp;

    private CommunityTarget<UdpAddress> target;

    public void setManager_host(String host)
    {
        managerHost = host;
    }

    /**
     * The value is trimmed before parsing, so " 1162 " gives 1162. There is no range check, so
     * 70000 or -1 is accepted here. A null argument throws NullPointerException from trim rather
     * than WFConfigException.
     */
    public void setManager_port(String port) throws WFConfigException
    {
        try
        {
            managerPort = Integer.parseInt(port.trim());
        }
        catch (NumberFormatException e)
        {
            throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",
                    "''{0}'' is not a valid value for parameter {1}"), port, PARAM_MANAGER_PORT));
        }
    }

    public void setCommunity(String community)
    {
        this.community = community;
    }

    /**
     * Opens the UDP transport the traps are sent from.
     */
    public void init(HashMap params) throws WFConfigException, WFException
    {
        // The superclass init runs before any field is read into the target.
        super.init(params);

        target = new CommunityTarget<UdpAddress>();
        target.setCommunity(new OctetString(community));
        target.setVersion(SnmpConstants.version2c);
        target.setAddress(new UdpAddress(managerHost + "/" + managerPort));

        try
        {
            // The transport binds a local UDP port of its own choosing; listen() starts the
            // transport before anything is sent.
            snmp = new Snmp(new DefaultUdpTransportMapping());
            snmp.listen();
        }
        catch (IOException e)
        {
            throw new WFConfigException(MessageFormat.format("The SNMP transport could not be opened: {0}", e.getMessage()), e);
        }
        context.logInfo(MessageFormat.format("SNMP traps go to {0}/{1} (v2c, community {2})", managerHost, String.valueOf(managerPort), community));
    }

    /**
     * Sends the trap to the manager.
     */
    public void sendTrap(Trap trap) throws SNMPSenderException
    {
        // A TRAP-type PDU sent to a v2c target goes out as an SNMPv2 trap notification.
        PDU pdu = new PDU();
        pdu.setType(PDU.TRAP);
        try
        {
            // The RuntimeMXBean uptime is the JVM's uptime in milliseconds, while TimeTicks count
            // hundredths of a second; for example 123456 ms becomes 12345 ticks, or 123.45 s.
            pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(ManagementFactory.getRuntimeMXBean().getUptime() / 10)));
            pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID(trap.getTrapOid())));
            // With a null map the trap carries only the uptime and trap OID bindings.
            if (trap.getOidTrapMap() != null)
            {
                for (Iterator<Map.Entry<String, String>> it = trap.getOidTrapMap().entrySet().iterator(); it.hasNext();)
                {
                    Map.Entry<String, String> varbind = it.next();
                    // A null text is sent as an empty OctetString. The bindings follow the map's
                    // own iteration order.
                    pdu.add(new VariableBinding(new OID(varbind.getKey()), new OctetString(varbind.getValue() == null ? "" : varbind.getValue())));
                }
            }
            // A trap gets no response, so the call returns without waiting for the manager.
            snmp.send(pdu, target);
        }
        catch (IOException e)
        {
            throw new SNMPSenderException(MessageFormat.format("The trap {0} could not be sent to {1}/{2}: {3}",
                    trap.getTrapOid(), managerHost, String.valueOf(managerPort), e.getMessage()), e);
        }
        catch (RuntimeException e)
        {
            // an OID that is not in dotted form
            throw new SNMPSenderException(MessageFormat.format("The trap {0} could not be built: {1}", trap.getTrapOid(), e.toString()), e);
        }
        // Logged only when send returned without an exception.
        context.logDebug(MessageFormat.format("Trap {0} ({1}) sent to {2}/{3}", trap.getTrapOid(), trap.getEventType(), managerHost, String.valueOf(managerPort)));
    }

    public void shutdown()
    {
        try
        {
            // Closes the transport opened in init. A failure is logged as a warning and not
            // rethrown, so shutdown itself does not fail.
            snmp.close();
        }
        catch (IOException e)
        {
            context.logWarning("The SNMP transport could not be closed: " + e.getMessage());
        }
    }
}
