/*
 * Groups integer constants into request, error and state codes, each kind kept in its own nested
 * class so callers name them by kind.
 */
package com.weltetia.common.util;

public class ResultCodes
{
  public static final class RequestCodes
  {
    public static final int CODE_1000 = 1000;
  }

  public static final class ErrorCodes
  {
    /**
     * Error values run from 9000 to 9009 but skip 9003 and 9004, so a switch over these constants
     * has no case for those numbers.
     */
    public static final int CODE_9000 = 9000;
    public static final int CODE_9001 = 9001;
    public static final int CODE_9002 = 9002;
    public static final int CODE_9005 = 9005;
    public static final int CODE_9006 = 9006;
    public static final int CODE_9007 = 9007;
    public static final int CODE_9008 = 9008;
    public static final int CODE_9009 = 9009;
  }

  public static final class StateCodes
  {
    /**
     * State values are consecutive from 0 to 3.
     */
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
  }
}
