/*
 * Base for factories that read values from ActionParameters by fixed keys. Task name, activation
 * definition name and uploaded-data variable are cast straight to String. getParameters collects
 * the numbered param entries.
 */
package com.hp.ov.activator.mwfm.component.builtin.activate.params;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractActionParameterFactory {

  private final static String TASK = "task";
  /**
   * Same key string as ActionParameters.TASK_LIST.
   */
  private final static String TASK_LIST = "task_list_var";
  private final static String PARAM = "param";
  private ActionParameters actionParameters;

  protected AbstractActionParameterFactory(final ActionParameters actionParameters) {
    this.actionParameters = actionParameters;
  }

  protected Object getParameter(final String key) {
    return actionParameters.get(key);
  }

  public String getTaskName() {
    final Object result = getParameter(TASK);
    if (result == null) {
      return null;
    }
    return (String) result;
  }

  public String getActivationDefinitionName() {
    final Object result = getParameter(TASK_LIST);
    if (result == null) {
      return null;
    }
    return (String) result;
  }

  /**
   * Reads param0, param1 and so on in order, stopping at the first missing key; with param0 and
   * param2 but no param1, only param0 is returned, trimmed.
   */
  public String[] getParameters() {
    final List list = new ArrayList();
    for (int parameterIndex = 0; ; parameterIndex++) {
      final Object parameter = getParameter(PARAM + parameterIndex);
      if (parameter == null) {
        break;
      }
      list.add(((String) parameter).trim());
    }
    return (String[]) list.toArray(new String[0]);
  }

  public String getUploadedCasePacketVariableName() {
      return (String) getParameter(ActionParameters.UPLOADED_DATA_VAR);
  }
}
