/*
 * Checks that tryToGetWebPagemUrl returns the decoded page address only for a link whose url query
 * parameter carries one, and null for every other input.
 */
package com.calnelor.mrskin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YKSharelUtilTest {

    @Test
    public void onlyALinkCarryingAPageGivesThatPage() {
        // The url parameter is percent-encoded, so the expected result is its decoded form, with
        // %3A turned into ':' and %2F into '/'.
        assertEquals("http://127.0.0.1:18089/h5/experience/101", YKSharelUtil.tryToGetWebPagemUrl(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:18089/h5/web?url=http%3A%2F%2F127.0.0.1%3A18089%2Fh5%2Fexperience%2F101"));
        // A plain page link, an empty url parameter, a mailto link and null each give null.
        assertNull(YKSharelUtil.tryToGetWebPagemUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:18089/h5/experience/101"));
        assertNull(YKSharelUtil.tryToGetWebPagemUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:18089/h5/web?url="));
        assertNull(YKSharelUtil.tryToGetWebPagemUrl(RuntimeEnvironment.getApplication(), "mailto:a@b.c"));
        assertNull(YKSharelUtil.tryToGetWebPagemUrl(RuntimeEnvironment.getApplication(), null));
    }
}
