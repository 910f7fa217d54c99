/*
 * Holds the raw action configuration map and checks it. validate requires exactly one of task and
 * task_list_var, and requires error_queue whenever error_message is set. It also ties param0 to
 * that choice: a task needs it and a task list forbids it. Failures raise WFConfigException with a
 * localized message, while get returns any entry unchanged.
 */
package com.hp.ov.activator.mwfm.component.builtin.activate.params;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.HashMap;

public class ActionParameters {

  public static final String TASK_LIST = "task_list_var";
  public static final String PARAM = "param";
  public static final String DEFAULT_ACTIVATION_MODULE = "activator";
  public static final String ACTIVATION_MODULE = "activation_module";
  public static final String ERROR_MESSAGE = "error_message";
  public static final String ERROR_QUEUE = "error_queue";
  public static final String TASK = "task";
  public static final String UPLOADED_DATA_VAR = "uploaded_data_var";
  private final HashMap config;

  public ActionParameters(final HashMap config) {
    this.config = config;
  }

  public void validate() throws WFConfigException{
    // containsKey counts a key even when its value is null, unlike the get-based checks below.
    final boolean task_is_set = config.containsKey(TASK);
    final boolean task_list_is_set = config.containsKey(TASK_LIST);

    // The empty branch is the valid case of exactly one key; both keys or neither fall through to
    // the else.
    if (task_is_set ^ task_list_is_set) {
    } else {
      if (task_is_set && task_list_is_set) {
        // Both messages get TASK as {0} and TASK_LIST as {1} from throwConfigException.
        throwConfigException(MsgHandler.getString("314", "Ambiguous parameters.  Both {0} and {1} action parameters defined."));
      } else {
	throwConfigException(MsgHandler.getString("315", "Missing parameter, {0} must be specified if {1} is not specified."));
      }
    }

  // This check looks at the value, so an error_message mapped to null needs no queue.
  final String error_queue = (String) config.get(ERROR_QUEUE);
  if (((String) config.get(ERROR_MESSAGE) != null) && (error_queue == null)) {
      throw new WFConfigException(MessageFormat.format(MsgHandler.getString("80", "Missing parameter, {0} must be specified if {1} is specified."), ERROR_QUEUE, ERROR_MESSAGE));
    }

    // A task needs at least one parameter; a task list allows none.
      if (task_is_set && (String) config.get(PARAM + "0") == null) {
	  throw new WFConfigException(MsgHandler.getString("81", "Missing parameter: There must be at least one activation parameter."));
      }

    if (task_list_is_set && (String) config.get(PARAM + "0") != null) {
      // The message names the keys themselves, task_list_var and param0.
      throw new WFConfigException(MessageFormat.format(MsgHandler.getString("316", "Ambiguous parameter. {0} may not be specified with a parameter {1}."), TASK_LIST, PARAM + "0"));
    }

  }

  private void throwConfigException(String message) throws WFConfigException
  {
      throw new WFConfigException(MessageFormat.format(message, TASK, TASK_LIST) );
  }

  /**
   * Returns null for absent keys, which the parameter factory treats as not set.
   */
  public Object get(String key) {
    return config.get(key);
  }
}
