/*
 * Checks the data returned for an ask-for interaction. validate rejects the data when required
 * fields are absent or empty, unless the parent waiting condition is "ANY". validateSingleResp
 * instead needs only one required field to be filled. After a check passes, both delegate to the
 * wrapped validator if there is one, otherwise they return the fixed response.
 */
package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.mwfm.component.Validator;
import com.hp.ov.activator.mwfm.component.WFInvalidCasePacketException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Vector;

final class StandardAskForValidator implements Validator
{
  /**
   * vars, labels and required are parallel arrays indexed together; loops run over required's
   * length, so the other two must be at least that long.
   */
  private String[] vars;
  private String[] labels;
  private boolean[] required;
  private Validator validator;
  private String response;

  /**
   * When this is "ANY", validate tolerates missing required values.
   */
  private String parentWaitingCondition;

  StandardAskForValidator( String[] vars, String[] labels,
    boolean[] required, Validator validator, String response,
    String parentWaitingCondition )
  {
    this . vars = vars;
    this . labels = labels;
    this . required = required;
    this . validator = validator;
    this . response = response;
    this . parentWaitingCondition = parentWaitingCondition;
  }

  public Object validate( HashMap data )
    throws WFInvalidCasePacketException
  {
    Vector obl = new Vector();

    for( int i = 0; i < required . length; i++ )
    {
      if ( required[i] )
      {
        Object o = data . get( vars[i] );

        // An empty String counts as missing; values of other types are only checked for null.
        if ( o == null || o instanceof String && ((String)o) . length() == 0 )
        {
          // The label is shown unless it is null or the text "null" in any case; for example, a
          // label of "NULL" falls back to the variable name.
          if ( labels[i] != null && ! labels[i] .toLowerCase().equals("null") )
            obl . addElement( labels[i] );
          else
            obl . addElement( vars[i] );
        }
      }
    }

    if ( !obl . isEmpty() )
    {
        // A null condition and any value other than "ANY" both reject missing values.
        if ( this . parentWaitingCondition == null )
        {
            throw new WFInvalidCasePacketException(
              MessageFormat.format(MsgHandler.getString("280","The values labeled {0} are mandatory and cannot be empty."),
                                   new Object[] {obl}));
        }
        else if ( ! this . parentWaitingCondition . equals( "ANY" ))
        {
            throw new WFInvalidCasePacketException(
              MessageFormat.format(MsgHandler.getString("280","The values labeled {0} are mandatory and cannot be empty."),
                                   new Object[] {obl}));
        }
    }

    if ( validator != null )
      return validator . validate( data );
    else
      return response;
  }

  /**
   * Passes as long as at least one required field is filled; for example, with a and b required
   * and only b set, the check succeeds. The error message lists the whole data map rather than
   * labels.
   */
  public Object validateSingleResp( HashMap data )
    throws WFInvalidCasePacketException
  {
    int size = 0;
    for( int i = 0; i < required . length; i++ )
    {
      if ( required[i] )
      {
        Object o = data . get( vars[i] );
        if ( o != null && ! ( o instanceof String && ((String)o).length() == 0 ) )
            ++size;
      }
    }

    if ( size == 0 )
      throw new WFInvalidCasePacketException(
        MessageFormat.format(MsgHandler.getString("280","The values labeled {0} are mandatory and cannot be empty."),
                             new Object[] {data}));

    if ( validator != null )
      return validator . validate( data );
    else
      return response;
  }
}
