package net.galbemex.syy;

import net.galbemex.syy.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The password that the account screens send is the lowercase MD5 hex of what the user typed. */
@RunWith(RobolectricTestRunner.class)
public class Md5Test {
    @Test
    public void passwordIsSentAsLowercaseMd5Hex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.md5("123456"));
        assertEquals("", MD5.md5(""));
    }
}
