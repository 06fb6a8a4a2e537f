/*
 * Matches a combine rule only when an intercepted connection's request body and its URL both agree
 * with the rule.
 */
package com.weltetia.common.utils.cache;

import java.net.MalformedURLException;

class CachedCombineRequest extends CombineRule {
    public CachedCombineRequest(CombineApi.CombineSession session,String name, String pattern, String url, String body)
            throws MalformedURLException {
        super(session,name, pattern, url, body);
    }

    @Override
    public boolean matches(InterceptedConnection conn) {
        String body = conn.requestBodyAsString();

        // The body must equal getKey() exactly, so a request with a matching URL but a different
        // body falls through.
        return getKey().equals(body) && matches(conn.getURL());
    }
}
