/*
 * Holds the action name string for a successful user login.
 */
package com.weltetia.common.util;

public abstract interface LoginActions
{
  public static final String LOGIN_SUCCEED_ACTION = "com.weltetia.action.user.login.succeed";
}
