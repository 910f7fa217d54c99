package com.hp.ov.activator.mwfm.engine.module.narequest;

import com.hp.ov.activator.mwfm.engine.module.ModuleContext;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.rendition.api.RenditionAPIException;
import com.rendition.api.Result;
import com.rendition.api.Session;
import com.rendition.appserver.ConfigPolicyManagement;
import com.rendition.appserver.ConfigRuleManagement;
import com.rendition.appserver.DeviceGroupManagement;
import com.rendition.appserver.EventManagement;
import com.rendition.appserver.RuleConditionManagement;
import com.rendition.appserver.persistence.ConfigPolicyVO;
import com.rendition.appserver.persistence.ConfigRuleVO;
import com.rendition.appserver.persistence.DeviceGroupVO;
import com.rendition.appserver.persistence.EventRuleVO;
import com.rendition.appserver.persistence.RuleConditionVO;
import com.rendition.connect.SessionFactory;
import com.rendition.security.TCSecurityAssociation;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.CommunicationException;
import javax.security.auth.login.LoginException;

/**
  * Bridge to NA API.
  *
  */
public class NABridge {

	/**
	 * Condition letters, where a condition with order n is written as the letter at index n - 1.
	 * This caps a rule at 26 conditions.
	 */
	private static final char[] EVAL_LOGIC_CHAR_TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	private ModuleContext context;

	public NABridge(ModuleContext context) {
		this.context = context;
	}

	/**
	 * Without a ModuleContext, debug logging is silently skipped.
	 */
	public NABridge() {}

	/**
	 * Opens a session with the NA API per server and username.
	 * @param server NA server ip address.
	 * @param username username.
	 * @param password password.
	 * @return opened NA API session.
	 * @throws NAException if session can not be opened.
	 */
	public Session openSession(String server, String username, String password)
			throws NAException {
		Session session = new Session();
		try {
			session.open(server, username, password);
			return session;
		} catch (RenditionAPIException ex) {
            ex.printStackTrace();
            ex.printStackTrace(System.out);
			// Only the chain RenditionAPIException, then LoginException, then its own cause is
			// inspected to classify the failure.
			if (ex.getCause() instanceof LoginException) {
				Throwable cause = ex.getCause();
				// A CommunicationException beneath the LoginException means the server could not
				// be reached.
				if (cause.getCause() instanceof CommunicationException) {
					throw new NALoginException(MsgHandler.getString("3088",
									"Failed to stablish connection with the NA server"),
							NALoginException.NALoginFailureType.NO_CONNECTION,
							ex);
				} else if (cause.getCause() instanceof LoginException) {
					// A LoginException nested inside another LoginException is reported as bad
					// credentials.
					throw new NALoginException(MsgHandler.getString("3089",
							"Failed to open NA session: Invalid username or password"),
							NALoginException.NALoginFailureType.INVALID_CREDENTIALS,
							ex);
				}
			}
			// Every other failure, including causes that are not a LoginException, is reported as
			// UNKNOWN.
			throw new NALoginException(MsgHandler.getString("3090",
					"Failed to open NA session"),
					NALoginException.NALoginFailureType.UNKNOWN, ex);
		}
	}

	/**
	 * Sends a command to NA. In case of errors it throws a
	 * <code>NAException</code>.
	 */
	private Result executeSimpleCommand(Session session, String commandName,
			String command) throws NAException {
		Result cmdResult;
		String errMessage = null;
		Throwable cause = null;
		debug2("Sending command to NA over RMI: " + command); //$NON-NLS-1$
		try {
			cmdResult = session.exec(command);
			// Only a successful result is returned. A failed status becomes an NAException with no
			// cause, while an API exception becomes one that carries it.
			if (cmdResult.getSucceeded()) {
				return cmdResult;
			} else {
				errMessage = cmdResult.getReturnStatus();
			}
		} catch (RenditionAPIException e) {
			errMessage = e.getMessage();
			cause = e;
		}
		throw new NAException(MessageFormat.format(
				MsgHandler.getString("3091",
				"Exception while executing ''{0}'' request: {1}"),
				commandName, errMessage), cause, true);
	}

	/**
	 * Sends a command to NA and returns its result, whether the command
	 * succeeded or not. Only a failure to execute the command throws a
	 * <code>NAException</code>.
	 */
	private Result executeSimpleCommandForQuery(Session session,
			String commandName, String command) throws NAException {
		// This variant hands back failed results as well. Only an exception thrown while executing
		// the command becomes an NAException.
		RenditionAPIException cause = null;
		debug2("Sending command to NA over RMI: " + command); //$NON-NLS-1$
		try {
			return session.exec(command);
		} catch (RenditionAPIException e) {
			cause = e;
		}
		throw new NAException(MessageFormat.format(
				MsgHandler.getString("3091",
				"Exception while executing ''{0}'' request: {1}"),
				commandName, cause.getMessage()), cause, true);
	}

	/**
	 * Sends a command to NA. In case of errors it throws a
	 * <code>NAException</code>.
	 */
	private String executeTextCommand(Session session, String commandName,
			String command) throws NAException {
		// Same contract as executeSimpleCommand, but returns the text of a successful result.
		Result cmdResult;
		String errMessage = null;
		Throwable cause = null;
		debug2("Sending command to NA over RMI: " + command); //$NON-NLS-1$
		try {
			cmdResult = session.exec(command);
			if (cmdResult.getSucceeded()) {
				return cmdResult.getText();
			} else {
				errMessage = cmdResult.getReturnStatus();
			}
		} catch (RenditionAPIException e) {
			errMessage = e.getMessage();
			cause = e;
		}
		throw new NAException(MessageFormat.format(
				MsgHandler.getString("3091",
				"Exception while executing ''{0}'' request: {1}"),
				commandName, errMessage), cause, true);
	}

	private void debug2(String args) {
		// context is null when the no-argument constructor was used, and logging is then skipped.
		if ( context != null) this.context.logDebug2(args);
	}

	/**
	 * Builds a simple evaluation logic joining all the given conditions
	 * with "and".
	 * @return the evaluation logic string.
	 */
	private String buildSimpleEvalLogic(List<RuleConditionVO> conditions) {
		// A null or empty list gives an empty logic. modifyRuleConditions treats that as "no logic
		// yet" when it adds conditions.
		if (conditions == null || conditions.isEmpty()) {
			return ""; //$NON-NLS-1$
		}
		// Orders are taken in list order, not sorted, and must lie between 1 and 26.
		Integer orders[] = new Integer[conditions.size()];
		int counter = 0;
		Iterator<RuleConditionVO> iter = conditions.iterator();
		RuleConditionVO condition;
		while (iter.hasNext()) {
			condition = iter.next();
			// Stored orders are 1-based and the table is 0-based, so order 3 maps to index 2, 'C'.
			orders[counter] = Integer.valueOf(
					condition.getRuleConditionOrder().intValue() - 1);
			counter++;
		}
		// The list is known to be non-empty here, so orders[0] exists. Orders 1, 3 and 4 give "A
		// and C and D".
		String result = String.valueOf(EVAL_LOGIC_CHAR_TABLE[orders[0].intValue()]);
		for (int k = 1; k < orders.length; k++) {
			result += " and " + EVAL_LOGIC_CHAR_TABLE[orders[k].intValue()]; //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Creates a complete policy in NA, with its change rules and conditions
	 * and saves it in the DB. Manages the creation of the deviceGroup, if
	 * necessary and asociates the policy with the device group. If event rule
	 * is specified, it is asociated also.
	 *
	 * @param session the NA session.
	 * @param server the NA server.
	 * @param name the name for the config policy.
	 * @param description the description for the config policy.
	 * @param comment the user comment for the config policy.
	 * @param deviceGroup the device group to associate the policy with.
	 * @param eventRule the name of the event rule to associate, or null.
	 * @param rules the rules of the policy.
	 * @param context state kept between interrupted invocations.
	 * @return the id of the created policy.
	 * @throws NAException e.
	 */
	public String addConfigurationPolicy(Session session, String server,
			String name, String description, String comment,
			String deviceGroup, String eventRule, NARule[] rules,
			Map<String, Object> context)
			throws NAException {
		// Bean lookups go to the given server, while the principal's user id is recorded as
		// creator of the policy and its rules.
		SessionFactory factory = SessionFactory.getInstance(server);
		Integer userId = TCSecurityAssociation.getPrincipal().getUserID();

		try {
			ConfigPolicyManagement configPolicyMgmt;
			DeviceGroupManagement deviceGroupMgmt;
			RuleConditionManagement conditionMgmt;
			ConfigRuleManagement ruleMgmt;
			EventManagement eventMgmt;

			try {
				configPolicyMgmt = (ConfigPolicyManagement)factory.
						getSessionBean("ConfigPolicyManagement");
				deviceGroupMgmt = (DeviceGroupManagement)factory.
						getSessionBean("DeviceGroupManagement");
				conditionMgmt = (RuleConditionManagement)factory.
						getSessionBean("RuleConditionManagement");
				ruleMgmt = (ConfigRuleManagement)factory.
						getSessionBean("ConfigRuleManagement");
				eventMgmt = (EventManagement)factory.
						getSessionBean("EventManagement");
			} catch (Exception ex) {

				throw new NAException(MsgHandler.getString(
						"3092", "Failed to obtain the needed session beans from NA."),
						true);
			}

			DeviceGroupVO deviceGroupInfo =
					deviceGroupMgmt.lookupDeviceGroupByName(deviceGroup);
			// A missing device group is created through the command interface. It is then looked
			// up again so the bean-based association below has a DeviceGroupVO.
			if (deviceGroupInfo == null) {
				try {
					this.addDeviceGroup(session, deviceGroup, null, false);
					deviceGroupInfo =
							deviceGroupMgmt.lookupDeviceGroupByName(deviceGroup);
				} catch (NAException exc) {
					throw new NAException(
							MessageFormat.format(
							MsgHandler.getString("3093",
							"Failed to add device group ''{0}'': {1}"),
							deviceGroup, exc.getMessage()), true);
				}
			}

			EventRuleVO eventRuleInfo = null;
			// The event rule name must resolve to exactly one event rule. Zero matches and several
			// matches both fail before the policy is touched.
			if (eventRule != null) {

				Collection eventRulesCollection =
						eventMgmt.lookupEventRulesByName(eventRule);
				if (eventRulesCollection.size() == 1) {
					eventRuleInfo = (EventRuleVO)eventRulesCollection.iterator().next();
				} else if (eventRulesCollection.size() == 0) {
					throw new NAException(
						MessageFormat.format(
						MsgHandler.getString("3094",
						"The specified event rule ''{0}'' was not found."),
						eventRule), false);
				} else {
					throw new NAException(
							MessageFormat.format(
							MsgHandler.getString("3095",
							"Several event rules with the name ''{0}'' were found."),
							eventRule), false);
				}
			}

			/* Check if the policy exists. */
			Collection lookupPolicies =
					configPolicyMgmt.lookupConfigPolicyByName(name);
			// Two or more policies already using this name make the request ambiguous. In that
			// case no resume check is attempted.
			if (lookupPolicies.size() > 1) {
				throw new NAException(
						MessageFormat.format(
						MsgHandler.getString("3096",
						"Failed to add policy." +
						"Several policies by name ''{0}'' already in the system."),
						name), false);
			} else if (lookupPolicies.size() == 1) {
				/* The policy already exists. */
				Integer foundPolicyID =
						((ConfigPolicyVO)lookupPolicies.iterator().next()).
							getConfigPolicyID();
				/* Maybe we created it because this call was interrupted,
				   and we are resuming. */
				Integer createdByUs = (Integer)context.get("inserted_policy_id"); //$NON-NLS-1$
				// The id stored in context is the only evidence that an existing policy with this
				// name came from an earlier, interrupted run of this same call.
				if (createdByUs != null && createdByUs.equals(foundPolicyID)) {
					/* If it has been created by us it was because we are resuming
					a method that stopped before finishing, so we want
					to remove the policy and recreate it. */
					debug2("Removing previously created policy from interruptedinvocation."); //$NON-NLS-1$
					// The half-built policy from the interrupted run is removed and rebuilt from
					// scratch, so its rules are not created twice.
					configPolicyMgmt.removeConfigPolicyByID(foundPolicyID);
				} else {
					throw new NAException(MessageFormat.format(MsgHandler.getString("3097", "Failed to add policy.A policy with name ''{0}'' already exists in the system."), name), false); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}

			/* Create the new policy. */
			ConfigPolicyVO toCreate =
					NAUtil.createPolicy(name, userId, description, comment);
			ConfigPolicyVO referenceCreated =
					configPolicyMgmt.addConfigPolicy(toCreate);
			// The new id must reach context before any rule is created. A failure later in this
			// method, including the condition limit below, leaves the policy in NA, and only this
			// id lets a retry with the same context remove it.
			Integer addedPolicyID = referenceCreated.getConfigPolicyID();

			/**
			 * We know we've created a policy, if this call is interrupted,
			 * if we are resumed we will return to this point to create
			 * the rules again.
			 */
			context.put("inserted_policy_id", addedPolicyID);

			/* Now for each rule we create it with the set of conditions. */
			int ruleCount = 1;
			for (NARule rule: rules) {
				String ruleName = rule.getName();
				// A missing rule name defaults to the policy name plus the 1-based rule position.
				// For a policy "pol", the second rule becomes "pol_rule2".
				if (ruleName == null) {
					/* Generate a name for the rule
					Keep it simple for starters.*/
					ruleName = MessageFormat.format("{0}_rule{1}", name, Integer.valueOf(ruleCount)); //$NON-NLS-1$
				}
				ConfigRuleVO newRule = NAUtil.createRule(
						ruleName, rule.getStartPattern(), rule.getEndPattern(),
						addedPolicyID, userId);
				int conditionsCount = 1;
				LinkedList<RuleConditionVO> fromRule = new LinkedList<RuleConditionVO>();
				// The logic starts at "A" before any line is read. It stays "A" when the rule has
				// no lines and gains one " and <letter>" for each further line: three lines give
				// "A and B and C".
				String evaluationLogic = "A"; //$NON-NLS-1$
				for (String ruleLine: rule.getLines()) {
					fromRule.add(NAUtil.createCondition(
							Integer.valueOf(conditionsCount), ruleLine));
					if (conditionsCount > 1) {
						// The table has 26 letters, so the 27th line of a rule throws. Earlier
						// rules of this policy are already saved by then.
						if (conditionsCount > EVAL_LOGIC_CHAR_TABLE.length) {
							throw new NAException(MsgHandler.getString("3098", "Too many conditions for  a single rule."), false); //$NON-NLS-1$ //$NON-NLS-2$
						}
						evaluationLogic +=
								" and " + EVAL_LOGIC_CHAR_TABLE[conditionsCount - 1]; //$NON-NLS-1$
					}
					conditionsCount++;
				}
				newRule.setEvaluationLogic(evaluationLogic);
				// The rule is saved first because its conditions need the rule id assigned by NA.
				ConfigRuleVO temp = ruleMgmt.addConfigRule(newRule);
				for (RuleConditionVO condition: fromRule) {
					condition.setConfigRuleID(temp.getConfigRuleID());
					conditionMgmt.saveCondition(condition);
				}
				ruleCount++;
			}
			// Both flags are set only after all rules and conditions exist. The policy object is
			// then linked to the device group and persisted by modifyConfigPolicy.
			referenceCreated.setInUse(new Short("1")); //$NON-NLS-1$
			referenceCreated.setStatus(new Short("1")); //$NON-NLS-1$
			configPolicyMgmt.addDeviceGroupToConfigPolicy(
					referenceCreated, deviceGroupInfo);
			configPolicyMgmt.modifyConfigPolicy(referenceCreated);
			// The event rule is linked by policy name, using the site of the event rule.
			if (eventRuleInfo != null) {
				eventMgmt.addConfigPolicyToEventRule(null, eventRuleInfo,
						referenceCreated.getConfigPolicyName(),
						eventRuleInfo.getSiteID());
			}
			return addedPolicyID.toString();
		} catch (NAException exc) {
			// NAExceptions are rethrown unchanged so their message and flag are not wrapped again
			// by the generic handler below.
			throw exc;
		} catch (Exception ex) {
			// Exceptions without a message get a fixed text, so the formatted message never shows
			// "null".
			if (ex.getMessage() != null) {
				throw new NAException(MessageFormat.format(MsgHandler.getString("3099", "Exception while executing request: {0}"), ex.getMessage()), ex, true); //$NON-NLS-1$ //$NON-NLS-2$
			}
			throw new NAException(MsgHandler.getString("3100", "Exception while executing request"), ex, true); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Add device calling the add device command line.
	 * To execute such command is necessary to stablish a NA session.
	 *
	 * @param session the NA session.
	 * @param comment the comment to add device
	 * @param consoleip the console to add device
	 * @param consoleport the console port to add device
	 * @param description the description to add device
	 * @param hostname the hostname to add device
	 * @param ip the ip address to add device
	 * @param model the model to add device
	 * @param vendor the vendor to add device
	 * @throws NAException if add device command failed.
	 */
	public void addDevice(Session session, String comment, String consoleip,
			String consoleport, String description, String hostname, String ip,
			String model, String vendor) throws NAException {
		String commandName = "add device"; //$NON-NLS-1$
		NACommandBuilder builder = new NACommandBuilder(commandName);
		builder.addParameter("comment", comment); //$NON-NLS-1$
		builder.addParameter("consoleip", consoleip); //$NON-NLS-1$
		builder.addParameter("consoleport", consoleport); //$NON-NLS-1$
		builder.addParameter("description", description); //$NON-NLS-1$
		builder.addParameter("hostname", hostname); //$NON-NLS-1$
		builder.addParameter("ip", ip); //$NON-NLS-1$
		builder.addParameter("model", model); //$NON-NLS-1$
		builder.addParameter("vendor", vendor); //$NON-NLS-1$
		this.executeSimpleCommand(session, commandName, builder.getCommand());
	}

	/**
	 * Add device group calling the add group command line.
	 * To execute such command is necessary to stablish a NA session.
	 *
	 * @param session the NA session.
	 * @param groupName the name to add group
	 * @param comment the comment to add group
	 * @param isParent whether to add a parent group
	 * @throws NAException if add group command failed.
	 */
	public void addDeviceGroup(Session session, String groupName,
			String comment, boolean isParent) throws NAException {
		// The same name and type parameters serve both the plain and the parent group command.
		String commandName = isParent ? "add parent group" : "add group"; //$NON-NLS-1$ //$NON-NLS-2$
		NACommandBuilder builder = new NACommandBuilder(commandName);
		builder.addParameter("name", groupName); //$NON-NLS-1$
		builder.addParameter("type", "device"); //$NON-NLS-1$ //$NON-NLS-2$
		// The comment is sent only when one is given.
		if (comment != null) {
			builder.addParameter("comment", comment); //$NON-NLS-1$
		}
		this.executeSimpleCommand(session, commandName, builder.getCommand());
	}

	/**
	 * Add device to group calling the add device to group command line.
	 * To execute such command is necessary to stablish a NA session.
	 *
	 * @param session the NA session.
	 * @param deviceId device id
	 * @param group the name to add group
	 * @throws NAException if add device to group command failed.
	 */
	public void addDeviceToGroup(Session session, String deviceId,
			String group) throws NAException {
		String commandName = "add device to group"; //$NON-NLS-1$
		NACommandBuilder builder = new NACommandBuilder(commandName);
		builder.addParameter("deviceid", deviceId); //$NON-NLS-1$
		builder.addParameter("group", group); //$NON-NLS-1$
		this.executeSimpleCommand(session, commandName, builder.getCommand());
	}

	/**
	 * Add group to parent group calling the add group to parent group command line.
	 * To execute such command is necessary to stablish a NA session.
	 *
	 * @param session the NA session.
	 * @param parentGroup parent group
	 * @param childGroup child roup
	 * @throws NAException if add group to parent group command failed.
	 */
	public void addGroupToParentGroup(Session session, String parentGroup,
			String childGroup) throws NAException {
		String commandName = "add group to parent group"; //$NON-NLS-1$
		NACommandBuilder builder = new NACommandBuilder(commandName);
		builder.addParameter("parent", parentGroup); //$NON-NLS-1$
		builder.addParameter("child", childGroup); //$NON-NLS-1$
		this.executeSimpleCommand(session, commandName, builder.getCommand());
	}

	/**
	 * Remove device group calling the del group command line.
	 * To execute such command is necessary to stablish a NA session.
	 *
	 * @param session the NA session.
	 * @param name the device group
	 * @throws NAException if del group command failed.
	 */
	public void delDeviceGroup(Session session, String name) throws NAException {
		String commandName = "del group"; //$NON-NLS-1$
		NACommandBuilder builder = new NACommandBuilder(commandName);
		builder.addParameter("name", name); //$NON-NLS-1$
		builder.addParameter("type", "device"); //$NON-NLS-1$ //$NON-NLS-2$
		this.executeSimpleCommand(session, commandName, builder.getCommand());
	}

	/**
	 * Deletes a policy with the given id, or with the given name if no id
	 * is given.
	 *
	 * @param session the NA API session.
	 * @param server the server ip address.
	 * @param policyID the policy id.
	 * @param policyName the policy name.
	 * @throws NAException e.
	 */
	public void deletePolicy(Session session, String server,
			Integer policyID, String policyName) throws NAException {
		SessionFactory factory = SessionFactory.getInstance(server);
		try {
			ConfigPolicyManagement configPolicyMgmt =
					(ConfigPolicyManagement)factory.getSessionBean(
						"ConfigPolicyManagement");
			ConfigPolicyVO policy;
			// Without an id, the policy is looked up by name with a null site. Any failure of that
			// lookup ends in the catch below.
			if (policyID == null) {
				policy = configPolicyMgmt.lookupConfigPolicyByNameAndSite(policyName, null);
				policyID = policy.getConfigPolicyID();
			}
			configPolicyMgmt.removeConfigPolicyByID(policyID);
		} catch (Exception ex) {
			throw new NAException(MessageFormat.format(
					MsgHandler.getString("3101", "Failed to delete config policy: {0}"), //$NON-NLS-1$ //$NON-NLS-2$
					ex.getMessage()), ex, true);
		}
	}

	/**
	 * Shows the NA configuration with the provided parameter ID.
	 * To execute such command is necessary to stablish a NA session.
	 *
	 * @param session the NA session.
	 * @param configId the configuration id
	 * @param mask whether to mask the configuration
	 * @throws NAException if show config command failed.
	 */
	public String getConfig(Session session, String configId, boolean mask) throws NAException {
		String commandName = "show config"; //$NON-NLS-1$
		NACommandBuilder builder = new NACommandBuilder(commandName);
		builder.addParameter("id", configId); //$NON-NLS-1$
		builder.addParameterIfTrue("mask", mask); //$NON-NLS-1$
		return this.executeTextCommand(session, commandName, builder.getCommand());
	}

	/**
	 * Shows the diagnostic with the provided parameter ID.
	 * To execute such command is necessary to stablish a NA session.
	 *
	 * @param session the NA session.
	 * @param diagnosticID identifier
	 * @throws NAException if show diagnostic command failed.
	 */
	public String getDiagnostic(Session session, String diagnosticID)
			throws NAException {
		String commandName = "show diagnostic"; //$NON-NLS-1$
		NACommandBuilder builder = new NACommandBuilder(commandName);
		builder.addParameter("id", diagnosticID); //$NON-NLS-1$
		return this.executeTextCommand(session, commandName, builder.getCommand());
	}

	/**
	 * Execute the bulk process get snapshot.
	 * To execute such command is necessary to stablish a NA session.
	 *
	 * @param session the NA session.
	 * @param deviceID identifier
	 * @param comment comment to add snapshot
	 * @param sync the boolean to Execute sync mode
	 * @throws NAException if get snapshot command failed.
	 */
	public String getSnapshot(Session session, String deviceID, String comment,
			Boolean sync) throws NAException {
		String commandName = "get snapshot"; //$NON-NLS-1$
		NACommandBuilder builder = new NACommandBuilder(commandName);
		builder.addParameter("deviceid", deviceID); //$NON-NLS-1$
		builder.addParameterIfTrue("sync", sync); //$NON-NLS-1$
		builder.addParameter("comment", comment); //$NON-NLS-1$
		String result = this.executeTextCommand(
				session, commandName, builder.getCommand());
		Pattern pat = Pattern.compile(
				"Take Snapshot task ([^\\s]+) queued."); //$NON-NLS-1$
		Matcher mat = pat.matcher(result);
		// matches() requires the whole response to fit the pattern. The task id is the run of
		// non-space characters after "task", so "Take Snapshot task 123 queued." yields "123".
		if (mat.matches()) {
			return mat.group(1);
		} else {
			throw new NAException(MessageFormat.format(
					MsgHandler.getString("3102", "Failed to extract task identifier from response. NA returned: {0}"), //$NON-NLS-1$ //$NON-NLS-2$
					result), false);
		}
	}

    /**
     * Shows the details of the task with the provided parameter ID.
     * To execute such command is necessary to stablish a NA session.
     *
     * @param session NA session.
     * @param taskID the task id.
     * @return a hashmap with the result.
     * @throws NAException if the sql query throws an exception.
     */
    public Map<String, String> getTaskDetail(Session session, String taskID)
            throws NAException {
        String commandName = "show task";
		NACommandBuilder builder = new NACommandBuilder(commandName);
		builder.addParameter("id", taskID);
		Result queryResult =
                this.executeSimpleCommand(session, commandName, builder.getCommand());
		Throwable cause = null;
		String errMessage = null;
		Map<String, String> nameValuePairs = null;
		try {
			ResultSet resultSet = queryResult.getResultSet();
			// Only the first row is read. If there are no rows, an error message is set, so the
			// method throws below.
			if (resultSet.next()) {
				nameValuePairs = NAUtil.resultSetToMap(resultSet);
			} else {
				errMessage = MsgHandler.getString("3103", "Could not retrieve task result.");
	        }
        } catch (Exception ex) {
            cause = ex;
            errMessage = ex.getMessage();
        }
        // An exception while reading the result set, or a result with no rows, leads to a throw here.
        if (cause != null || errMessage != null) {
            throw new NAException(MessageFormat.format(
                    MsgHandler.getString("3091",
                    "Exception while executing ''{0}'' request: {1}"),
                    commandName, errMessage), cause, true);
        }
        return nameValuePairs;
    }

	/**
	 * Validate the group with the provided parameter NAME.
	 * To execute such command is necessary to stablish a NA session.
	 *
	 * @param session the NA session.
	 * @param group the name to search group
	 * @return boolean with the result
	 * @throws NAException if command command failed.
	 */
	public boolean groupExists(Session session, String group)
			throws NAException {
		String commandName = "show group"; //$NON-NLS-1$
		NACommandBuilder builder = new NACommandBuilder(commandName);
		builder.addParameter("name", group); //$NON-NLS-1$
		// The query variant is used so that a failing "show group" becomes false instead of an
		// exception.
		Result queryResult = this.executeSimpleCommandForQuery(
				session, commandName, builder.getCommand());
		// Any unsuccessful reply counts as "group does not exist", whatever the reason for the
		// failure.
		return queryResult.getSucceeded();
	}

	/**
	 * List configuration.
	 * To execute such command is necessary to stablish a NA session.
	 *
	 * @return a list with the configuration ids
	 * @throws NAException if command command failed.
	 */
	public List<String> listConfigId(Session session, String deviceID,
			String start, String end) throws NAException {
		String commandName = "list config id"; //$NON-NLS-1$
		NACommandBuilder builder = new NACommandBuilder(commandName);
		builder.addParameter("deviceid", deviceID); //$NON-NLS-1$
		builder.addParameter("start", start); //$NON-NLS-1$
		builder.addParameter("end", end); //$NON-NLS-1$
		Result queryResult = this.executeSimpleCommand(session, commandName,
				builder.getCommand());
		List<String> list = new LinkedList<String>();
		String result = null;
		try {
			ResultSet resultSet = queryResult.getResultSet();
			// A result with no rows gives an empty list, not null.
			while (resultSet.next()) {
				result = resultSet.getString("id"); //$NON-NLS-1$
				list.add(result);
			}
		} catch (Exception ex) {
			throw new NAException(MessageFormat.format(
					MsgHandler.getString("3104",
							"Exception while processing response: {0}"),
					ex.getMessage()), ex, true);
		}
		return list;
	}

    /**
     * List device.
     * To execute such command is necessary to stablish a NA session.
     *
     * @throws NAException if command command failed.
     */
    public List<Map<String, String>> listDevice(Session session, String group,
            String host, String ids, String ip, Integer limitCount)
					throws NAException {
        String commandName = "list device"; //$NON-NLS-1$
        NACommandBuilder builder = new NACommandBuilder(commandName);
        builder.addParameter("group", group); //$NON-NLS-1$
        builder.addParameter("host", host); //$NON-NLS-1$
        builder.addParameter("ids", ids); //$NON-NLS-1$
        builder.addParameter("ip", ip); //$NON-NLS-1$
		builder.addParameter("limitcount", limitCount); //$NON-NLS-1$
		Result queryResult = this.executeSimpleCommand(session, commandName,
				builder.getCommand());
		List<Map<String, String>> list = new LinkedList<Map<String, String>>();
		HashMap<String, String> result;
		try {
			ResultSet resultSet = queryResult.getResultSet();
			ResultSetMetaData meta = resultSet.getMetaData();
			while (resultSet.next()) {
				result = new HashMap<String, String>();
				// Each row becomes a map keyed by column name. Column indexes are 1-based, as JDBC
				// requires.
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					String key = meta.getColumnName(i);
					result.put(key, resultSet.getString(key));
				}
				list.add(result);
			}
		} catch (Exception ex) {
			throw new NAException(MessageFormat.format(
					MsgHandler.getString("3104",
							"Exception while processing response: {0}"),
					ex.getMessage()), ex, true);
		}
		return list;
	}

	/**
	 * List device id.
	 * To execute such command is necessary to stablish a NA session.
	 *
	 * @param session the NA session.
	 * @return a list with the results
	 * @throws NAException if list device id command failed.
	 */
	public List<String> listDeviceId(Session session, String group,
			String host, String ip) throws NAException {
		String commandName = "list device id"; //$NON-NLS-1$
		NACommandBuilder builder = new NACommandBuilder(commandName);
		builder.addParameter("group", group); //$NON-NLS-1$
		builder.addParameter("host", host); //$NON-NLS-1$
		builder.addParameter("ip", ip); //$NON-NLS-1$
		Result queryResult = this.executeSimpleCommand(session, commandName,
				builder.getCommand());
		List<String> list = new LinkedList<String>();
		String result = null;
		try {
			ResultSet resultSet = queryResult.getResultSet();
			while (resultSet.next()) {
				result = resultSet.getString("id"); //$NON-NLS-1$
				list.add(result);
			}
		} catch (Exception ex) {
			throw new NAException(MessageFormat.format(MsgHandler.getString(
					"3104", "Exception while processing response: {0}"), ex //$NON-NLS-1$ //$NON-NLS-2$
					.getMessage()), ex, true);
		}
		return list;
	}

	/**
	 * Remove device from group.
	 * To execute such command is necessary to stablish a NA session.
	 *
	 * @param session the NA session.
	 * @param deviceId the device to remove
	 * @param group the device group name
	 * @throws NAException if del device from group command failed.
	 */
	public void removeDeviceFromGroup(Session session, String deviceId,
			String group) throws NAException {
		String commandName = "del device from group"; //$NON-NLS-1$
		NACommandBuilder builder = new NACommandBuilder(commandName);
		builder.addParameter("deviceid", deviceId); //$NON-NLS-1$
		builder.addParameter("group", group); //$NON-NLS-1$
		this.executeSimpleCommand(session, commandName, builder.getCommand());
	}

	/**
	 * Run advance script calling the run advance script command line.
	 * To execute such command is necessary to stablish a NA session.
	 * @param session the NA session.
	 * @param deviceId the device id name
	 * @param name the name of advaced read script
	 * @param parameters the read script parameters
	 * @param variables the replacement variables
	 * @param sync the execute mode
	 * @param nowait the nowait mode
	 * @param comment the comment
	 * @throws NAException if run advanced script command failed.
	 */
	public String runAdvancedScript(Session session, String deviceId,
			String name, String parameters, Map variables, boolean sync,
			boolean nowait, String comment) throws NAException {
		String commandName = "run advanced script";	//$NON-NLS-1$
		NACommandBuilder builder = new NACommandBuilder(commandName);
		builder.addParameter("deviceid", deviceId); //$NON-NLS-1$
		builder.addParameter("name", name); //$NON-NLS-1$
		builder.addParameter("parameters", parameters); //$NON-NLS-1$
		builder.addParameterIfTrue("sync", sync); //$NON-NLS-1$
		builder.addParameterIfTrue("nowait", nowait); //$NON-NLS-1$
		builder.addParameter("comment", comment); //$NON-NLS-1$
		if (variables != null) {
			// Variables are joined as comma-separated name='value' pairs. In a MessageFormat
			// pattern '' is a literal quote, so {a=1, b=x} gives a='1',b='x', in the map's
			// iteration order.
			StringBuffer command2 = new StringBuffer();
			for (Iterator it = variables.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry entry = (Map.Entry)it.next();
				String variableName = entry.getKey().toString();
				String value = entry.getValue().toString();
				if (command2.length() > 0) {
					command2.append(',');
				}
				command2.append(MessageFormat.format("{0}=''{1}''", 
						variableName, value)); //$NON-NLS-1$
			}
			// An empty map adds no variables parameter at all.
			if (command2.length() > 0) {
				builder.addParameter("variables", command2.toString()); //$NON-NLS-1$
			}
		}
        String result = this.executeTextCommand(session, commandName, builder.getCommand());
        // In sync mode the raw response text is returned instead of a task id.
        if (sync) {
            return result;
        }
        // The whole response must be one "Run Command Script task <id> queued." message, and its
        // id is returned.
        Pattern pat = Pattern.compile("Run Command Script task ([^\\s]+) queued."); //$NON-NLS-1$
        Matcher mat = pat.matcher(result);
        if (mat.matches()) {
            return mat.group(1);
        } else {
            throw new NAException(MessageFormat.format(
                    MsgHandler.getString("3105", //$NON-NLS-1$
                    "Failed to extract task identifier from response." + //$NON-NLS-1$
                    "NA returned: {0}"), result), false); //$NON-NLS-1$
        }
	}

	/**
	 * Run command script calling the run command script command line.
	 * To execute such command is necessary to stablish a NA session.
	 *
	 * @param session the NA session.
	 * @param deviceId the device id name
	 * @param name the name of read script
	 * @param variables the replacement variables
	 * @param linebyline the linebyline
	 * @param sync the execute mode
	 * @param nowait the nowait mode
	 * @param comment the comment
	 * @throws NAException if run command script command failed.
	 */
	public String runCommandScript(Session session, String deviceId,
			String name, Map variables, boolean linebyline, boolean sync,
			boolean nowait, String comment) throws NAException {
		String commandName = "run command script"; //$NON-NLS-1$
		NACommandBuilder builder = new NACommandBuilder(commandName);
		builder.addParameter("deviceid", deviceId); //$NON-NLS-1$
		builder.addParameter("name", name); //$NON-NLS-1$
		builder.addParameterIfTrue("linebyline", linebyline); //$NON-NLS-1$
		builder.addParameterIfTrue("sync", sync); //$NON-NLS-1$
		builder.addParameterIfTrue("nowait", nowait); //$NON-NLS-1$
		builder.addParameter("comment", comment); //$NON-NLS-1$
		if (variables != null) {
			StringBuffer command2 = new StringBuffer();
			// Same variable encoding as in runAdvancedScript: name='value' pairs joined by commas.
			for (Iterator it = variables.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry entry = (Map.Entry)it.next();
				String variableName = entry.getKey().toString();
				String value = entry.getValue().toString();
				if (command2.length() > 0) {
					command2.append(',');
				}
				command2.append(MessageFormat.format("{0}=''{1}''", 
						variableName, value)); //$NON-NLS-1$
			}
			if (command2.length() > 0) {
				builder.addParameter("variables", command2.toString()); //$NON-NLS-1$
			}
		}
        String result = this.executeTextCommand(session, commandName, builder.getCommand());
		
        // In sync mode the raw response text is returned, not a task id.
        if (sync) {
            return result;
        }
        
        Pattern pat = Pattern.compile("Run Command Script task ([^\\s]+) queued."); //$NON-NLS-1$
        Matcher mat = pat.matcher(result);
        if (mat.matches()) {
            return mat.group(1);
        } else {
            throw new NAException(MessageFormat.format(
                    MsgHandler.getString("3105", //$NON-NLS-1$
                    "Failed to extract task identifier from response." + //$NON-NLS-1$
                    "NA returned: {0}"), result), false); //$NON-NLS-1$
        }
	}

	/**
	 * Run script calling the run script command line.
	 * To execute such command is necessary to stablish a NA session.
	 *
	 * @param session the NA session.
	 * @param deviceId the device id
	 * @param mode the mode
	 * @param script the script to run
	 * @param comment the comment
	 * @param sync the execute mode
	 * @param nowait the nowait mode
	 * @throws NAException if run script command failed.
	 */
	public String runScript(Session session, String deviceId, String mode,
			String script, String comment, boolean sync, boolean nowait)
					throws NAException {
		String commandName = "run script"; //$NON-NLS-1$
		NACommandBuilder builder = new NACommandBuilder(commandName);
		builder.addParameter("deviceid", deviceId); //$NON-NLS-1$
		builder.addParameter("mode", mode); //$NON-NLS-1$
		builder.addParameter("script", script); //$NON-NLS-1$
		builder.addParameter("comment", comment); //$NON-NLS-1$
		builder.addParameterIfTrue("sync", sync); //$NON-NLS-1$
		builder.addParameterIfTrue("nowait", nowait); //$NON-NLS-1$
		String result = this.executeTextCommand(
				session, commandName, builder.getCommand());
		// In sync mode the raw response text is returned. Otherwise the id is taken from the
		// queued-task message.
		if (sync) {
			return result;
		}
		Pattern pat = Pattern.compile(
				"Run Command Script task ([^\\s]+) queued."); //$NON-NLS-1$
		Matcher mat = pat.matcher(result);
		if (mat.matches()) {
			return mat.group(1);
		} else {
			throw new NAException(MessageFormat.format(MsgHandler.getString(
							"3105", //$NON-NLS-1$
									"Failed to extract task identifier from response.NA returned: {0}"), //$NON-NLS-1$
					result), false);
		}
	}

	/**
	 * Adds a rule to a configuration policy.
	 *
	 * @param session
	 *            the NA API session.
	 * @param server
	 *            the server ip address.
	 * @param policyID
	 *            the id of the policy to add the rule to.
	 * @param policyName
	 *            the name of the policy to add the rule to.
	 * @param rule
	 *            the new rule to add to the policy.
	 * @throws NAException
	 *             e.
	 */
	public void addRuleToPolicy(Session session, String server,
			Integer policyID, String policyName, NARule rule)
			throws NAException {
		SessionFactory factory = SessionFactory.getInstance(server);
		Integer userId = TCSecurityAssociation.getPrincipal().getUserID();

		try {

			ConfigPolicyManagement configPolicyMgmt;
			RuleConditionManagement conditionMgmt;
			ConfigRuleManagement ruleMgmt;

			try {
				configPolicyMgmt = (ConfigPolicyManagement) factory
						.getSessionBean("ConfigPolicyManagement");
				conditionMgmt = (RuleConditionManagement) factory
						.getSessionBean("RuleConditionManagement");
				ruleMgmt = (ConfigRuleManagement) factory
						.getSessionBean("ConfigRuleManagement");
			} catch (Exception ex) {
				throw new NAException(MsgHandler.getString("3092", //$NON-NLS-1$
						"Failed to obtain the needed session beans from NA."), //$NON-NLS-1$
						true);
			}

			ConfigPolicyVO policyInfo = null;
			// An id takes precedence over a name. The name is looked up with a null site.
			if (policyID != null) {
				policyInfo = configPolicyMgmt.lookupConfigPolicyByID(policyID);
			} else {
				policyInfo = configPolicyMgmt.lookupConfigPolicyByNameAndSite(
						policyName, null);
			}
			if (policyInfo == null) {
				throw new NAException(MsgHandler.getString(
						"3106", "Could not find the specified policy."), //$NON-NLS-1$ //$NON-NLS-2$
						true);
			}
			// Unlike addConfigurationPolicy, no default name is generated when the rule has none.
			ConfigRuleVO newRule = NAUtil.createRule(rule.getName(), rule
					.getStartPattern(), rule.getEndPattern(), policyInfo
					.getConfigPolicyID(), userId);
			String evaluationLogic = null;
			int conditionsCount = 1;
			LinkedList<RuleConditionVO> fromRule = new LinkedList<RuleConditionVO>();
			evaluationLogic = "A"; //$NON-NLS-1$
			for (String ruleLine : rule.getLines()) {
				fromRule.add(NAUtil.createCondition(Integer
						.valueOf(conditionsCount), ruleLine));
				if (conditionsCount > 1) {
					// Same 26-condition limit as the table size. It throws before anything is
					// saved for this rule.
					if (conditionsCount > EVAL_LOGIC_CHAR_TABLE.length) {
						throw new NAException(MsgHandler.getString("3098", //$NON-NLS-1$
								"Too many conditions for  a single rule."), //$NON-NLS-1$
								false);
					}
					evaluationLogic += " and " //$NON-NLS-1$
							+ EVAL_LOGIC_CHAR_TABLE[conditionsCount - 1];
				}
				conditionsCount++;
			}
			newRule.setEvaluationLogic(evaluationLogic);
			// Save the rule
			newRule.setInUse(new Short("0")); //$NON-NLS-1$
			// The rule is saved with inUse 0 before its conditions, since they need its id.
			ConfigRuleVO temp = ruleMgmt.addConfigRule(newRule);
			for (RuleConditionVO condition : fromRule) {
				condition.setConfigRuleID(temp.getConfigRuleID());
				conditionMgmt.saveCondition(condition);
			}
			// The flag is switched to 1 only after every condition has been saved.
			temp.setInUse(new Short("1")); //$NON-NLS-1$
			// Update the rule now its conditions are saved.
			ruleMgmt.modifyConfigRule(temp);
		} catch (NAException exc) {
			throw exc;
		} catch (Exception ex) {
			if (ex.getMessage() != null) {
				throw new NAException(MessageFormat.format(MsgHandler
						.getString(
								"3099", //$NON-NLS-1$
								"Exception while executing request: {0}"), //$NON-NLS-1$
						ex.getMessage()), ex, true);
			} else {
				throw new NAException(MsgHandler.getString(
						"3100", //$NON-NLS-1$
						"Exception while executing request"), ex, true); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Remove the rule with the given name from a policy.
	 *
	 * @param session
	 *            the NA API session.
	 * @param server
	 *            the server ip address.
	 * @param policyID
	 *            the id of the policy to remove the rule from.
	 * @param policyName
	 *            the name of the policy to remove the rule from.
	 * @param ruleName
	 *            the name of the rule to remove from the policy.
	 * @throws NAException
	 *             e.
	 */
	public void removeRuleFromPolicy(Session session, String server,
			Integer policyID, String policyName, String ruleName)
			throws NAException {
		SessionFactory factory = SessionFactory.getInstance(server);

		try {

			ConfigPolicyManagement configPolicyMgmt;
			ConfigRuleManagement ruleMgmt;
			try {
				configPolicyMgmt = (ConfigPolicyManagement) factory
						.getSessionBean("ConfigPolicyManagement");
				ruleMgmt = (ConfigRuleManagement) factory
						.getSessionBean("ConfigRuleManagement");
			} catch (Exception ex) {
				throw new NAException(MsgHandler.getString("3092", //$NON-NLS-1$
						"Failed to obtain the needed session beans from NA."), //$NON-NLS-1$
						true);
			}

			ConfigPolicyVO policyInfo = null;
			// The policy is resolved by id first, falling back to name with a null site.
			if (policyID != null) {
				policyInfo = configPolicyMgmt.lookupConfigPolicyByID(policyID);
			} else {
				policyInfo = configPolicyMgmt.lookupConfigPolicyByNameAndSite(
						policyName, null);
			}
			if (policyInfo == null) {
				throw new NAException(MsgHandler.getString(
						"3106", "Could not find the specified policy."), //$NON-NLS-1$ //$NON-NLS-2$
						true);
			}

			// The rule is found by name within the resolved policy's id.
			ConfigRuleVO toRemove = ruleMgmt.lookupConfigRuleByName(policyInfo
					.getConfigPolicyID(), ruleName);

			ruleMgmt.removeConfigRule(toRemove);
		} catch (NAException exc) {
			throw exc;
		} catch (Exception ex) {
			if (ex.getMessage() != null) {
				throw new NAException(MessageFormat.format(MsgHandler
						.getString("3099", //$NON-NLS-1$
								"Exception while executing request: {0}"), //$NON-NLS-1$
						ex.getMessage()), ex, true);
			} else {
				throw new NAException(MsgHandler.getString(
						"3100", //$NON-NLS-1$
						"Exception while executing request"), ex, true); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Modifies an existing rule condition in a policy.
	 *
	 * @param session
	 *            the NA API session.
	 * @param server
	 *            the server ip address.
	 * @param policyID
	 *            the id of the policy the rule belongs to.
	 * @param policyName
	 *            the name of the policy the rule belongs to.
	 * @param rule
	 *            the name of the rule to modify ir inside the specified policy.
	 * @param oldValues
	 *            the collection of conditions to modify.
	 * @param newValues
	 *            the collection of conditions to replace the old ones.
	 * @param useRegex
	 *            if true, the old conditions detail will be compared as regex
	 *            expressions.
	 * @param newLogic
	 *            a new evaluation logic, if null or empty, the computed logic
	 *            is used.
	 * @throws NAException
	 *             e.
	 */
	public void modifyRuleConditions(Session session, String server,
			Integer policyID, String policyName, String rule,
			String[] oldValues, String[] newValues, boolean useRegex,
			String newLogic) throws NAException {
		SessionFactory factory = SessionFactory.getInstance(server);

		try {

			ConfigPolicyManagement configPolicyMgmt;
			ConfigRuleManagement ruleMgmt;
			RuleConditionManagement ruleCondMgmt;

			try {
				configPolicyMgmt = (ConfigPolicyManagement) factory
						.getSessionBean("ConfigPolicyManagement");
				ruleMgmt = (ConfigRuleManagement) factory
						.getSessionBean("ConfigRuleManagement");
				ruleCondMgmt = (RuleConditionManagement) factory
						.getSessionBean("RuleConditionManagement");
			} catch (Exception ex) {
				throw new NAException(MsgHandler.getString("3092", //$NON-NLS-1$
						"Failed to obtain the needed session beans from NA."), //$NON-NLS-1$
						true);
			}

			ConfigPolicyVO policyInfo = null;
			// The policy is resolved by id first, falling back to name with a null site. A missing
			// policy is reported before any rule is read.
			if (policyID != null) {
				policyInfo = configPolicyMgmt.lookupConfigPolicyByID(policyID);
			} else {
				policyInfo = configPolicyMgmt.lookupConfigPolicyByNameAndSite(
						policyName, null);
			}
			if (policyInfo == null) {
				throw new NAException(MsgHandler.getString(
						"3106", "Could not find the specified policy."), //$NON-NLS-1$ //$NON-NLS-2$
						true);
			}

			// Get the rule
			ConfigRuleVO modRule = ruleMgmt.lookupConfigRuleByName(policyInfo
					.getConfigPolicyID(), rule);

			// Get the current rule conditions
			List<RuleConditionVO> conditions = ruleCondMgmt
					.getRuleConditions(modRule.getConfigRuleID());

			// Temp structures for holding stuff we want to know later.
			LinkedList<String> replaceConditions = new LinkedList<String>();
			LinkedList<Integer> removeConditions = new LinkedList<Integer>();
			// oldValues and newValues are read as parallel arrays by index, so newValues needs at
			// least as many entries as oldValues. Each pair is handled as follows. A non-blank old
			// value with a non-blank new value replaces a condition. A non-blank old value with a
			// blank new value removes one. A blank old value with a non-blank new value adds one.
			// Two blanks do nothing.
			for (int i = 0; i < oldValues.length; i++) {
				String oldValueToCheck = oldValues[i];
				String newValueToCheck = newValues[i];
				boolean foundIt = false;
				// Finds the existing condition matching the old value.
				if (oldValueToCheck != null
						&& oldValueToCheck.trim().length() != 0) {
					for (RuleConditionVO condition : conditions) {
						// Only the first operand of each stored condition is compared against the
						// old value.
						String valueInDB = condition.getOperand().iterator()
								.next();
						boolean conditionMatches = false;
						// String.matches needs the regex to cover the whole stored value, not just
						// part of it. For example, "ip.*" matches "ip address" but "address" does
						// not.
						if (useRegex) {
							conditionMatches = valueInDB
									.matches(oldValueToCheck);
						} else {
							conditionMatches = valueInDB
									.equals(oldValueToCheck);
						}
						// The loop stops at the first matching condition, so one old value affects
						// at most one condition even when several would match.
						if (conditionMatches) {
							// So we found a condition matching this one.
							foundIt = true;
							if (newValueToCheck != null
									&& newValueToCheck.trim().length() != 0) {
								// There was a new side, so it's a replace
								NAUtil.updateConditionFromXML(condition,
										condition.getRuleConditionOrder(),
										newValueToCheck);
							} else {
								// There was no new side so its a remove
								removeConditions.add(condition
										.getRuleConditionID());
							}
							break;
						}
					}
					// Any old value that matches no stored condition aborts the whole call with a
					// message that names it.
					if (!foundIt) {
						throw new NAException(MessageFormat.format(MsgHandler
								.getString(
										"3107", //$NON-NLS-1$
										"Unmatched old condition value: {0}"), //$NON-NLS-1$
								oldValueToCheck), false);
					} // if
				} else {
					// So no old side, compare new value, if new value is null
					// it means whatever.
					if (newValueToCheck != null
							&& newValueToCheck.trim().length() > 0) {
						// New conditions are only collected here. They are created after removals
						// so their orders are computed from the conditions that remain.
						replaceConditions.add(newValueToCheck);
					}
				} // if
			} // for loop.

			// Replacements are written in one batch only after every pair has been checked. An
			// unmatched old value therefore throws before any condition in the rule is changed.
			ruleCondMgmt.updateRuleConditions(conditions);

			String evaluationLogic = modRule.getEvaluationLogic();
			// Removing any condition discards the stored logic. It is rebuilt as a plain "and" of
			// the remaining conditions, so custom logic such as "A or B" is lost unless newLogic
			// supplies it again. When nothing is removed, the stored logic is kept as it was.
			if (!removeConditions.isEmpty()) {
				// Some of the conditions should be removed.
				ruleCondMgmt.removeConditions(removeConditions);
				// Get the conditions again, since they've changed because of
				// the removal
				conditions = ruleCondMgmt.getRuleConditions(modRule
						.getConfigRuleID());

				// Rebuild a simple logic from the remaining conditions.
				evaluationLogic = buildSimpleEvalLogic(conditions);
			}
			// Now the added ones.
			if (!replaceConditions.isEmpty()) {
				// Calculate the conditionOrder fields for the new ones.
				Iterator<Integer> orderIter = NAUtil
						.buildNewEvalLogicTable(conditions,
								EVAL_LOGIC_CHAR_TABLE, replaceConditions.size())
						.iterator();
				// Create a condition for each string, and also adjust the logic
				for (String conditionToAdd : replaceConditions) {
					// One order is drawn per added condition. The letter used for that condition
					// is EVAL_LOGIC_CHAR_TABLE[order - 1].
					Integer order = orderIter.next();
					RuleConditionVO hibCond = NAUtil.createCondition(order,
							conditionToAdd);
					// An empty or blank logic starts with the new letter alone. Otherwise the
					// letter is appended, so "A and C" plus a condition of order 4 becomes "A and
					// C and D".
					if (evaluationLogic == null
							|| evaluationLogic.trim().length() == 0) {
						// No logic yet, so it starts with this condition.
						evaluationLogic = String
								.valueOf(EVAL_LOGIC_CHAR_TABLE[order
										.intValue() - 1]);
					} else {
						// This is not the first condition in the rule.
						evaluationLogic += " and " //$NON-NLS-1$
								+ EVAL_LOGIC_CHAR_TABLE[order.intValue() - 1];
					}
					// Add to the rule. Rule is already in database
					hibCond.setConfigRuleID(modRule.getConfigRuleID());
					ruleCondMgmt.saveCondition(hibCond);
				}
			}

			// Use the given evaluation logic if there is one, otherwise the
			// computed one.
			if (newLogic != null && newLogic.length() > 0) {
				// A non-empty newLogic replaces the computed logic entirely. It is checked by
				// length, not trimmed, so a string of spaces still overrides.
				modRule.setEvaluationLogic(newLogic);
			} else {
				modRule.setEvaluationLogic(evaluationLogic);
			}
			// Update the rule.
			ruleMgmt.modifyConfigRule(modRule);
		} catch (NAException exc) {
			throw exc;
		} catch (Exception ex) {
			if (ex.getMessage() != null) {
				throw new NAException(MessageFormat.format(MsgHandler
						.getString(
								"3099", //$NON-NLS-1$
								"Exception while executing request: {0}"), //$NON-NLS-1$
						ex.getMessage()), ex, true);
			} else {
				throw new NAException(MsgHandler.getString(
						"3100", //$NON-NLS-1$
						"Exception while executing request"), ex, true); //$NON-NLS-1$
			}
		}
	}
}
