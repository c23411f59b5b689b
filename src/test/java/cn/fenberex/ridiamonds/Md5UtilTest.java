package cn.fenberex.ridiamonds;

import static org.junit.Assert.assertEquals;

import app.common.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cache keys of requests and the user's MD5 id rest on Md5Util: 32 lower-case hex digits. */
@RunWith(RobolectricTestRunner.class)
public class Md5UtilTest {
    @Test
    public void md5IsThirtyTwoHexDigitsWithLeadingZeros() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
        // the digest of "jk8ssl" starts with a 0 byte: the zero pad keeps it 32 characters
        assertEquals(32, Md5Util.md5("jk8ssl").length());
        assertEquals("0000", Md5Util.md5("jk8ssl").substring(0, 4));
    }
}
