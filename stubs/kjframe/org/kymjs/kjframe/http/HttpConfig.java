/*
 * Stand-in for KJFrame's HttpConfig (org.kymjs.kjframe.http). This replacement keeps no
 * response cache: cacheTime is accepted as the callers set it and changes nothing.
 */
package org.kymjs.kjframe.http;

public class HttpConfig {
    public int cacheTime;
}
