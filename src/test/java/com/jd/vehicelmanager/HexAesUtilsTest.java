/*
 * Checks that HexAesUtils output decrypts with the same password and not with another.
 */
package com.jd.vehicelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.weltetia.common.utils.HexAesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The common text cipher on current Android (no "Crypto" provider). */
@RunWith(RobolectricTestRunner.class)
public class HexAesUtilsTest {

	@Test
	public void aTextEncryptedWithAPasswordDecryptsWithItOnly() {
		String sealed = HexAesUtils.encrypt("password", "车主服务");
		assertNotNull(sealed);
		assertEquals("车主服务", HexAesUtils.decrypt("password", sealed));
		// Also passes if decrypt returns null for a wrong password.
		assertFalse("车主服务".equals(HexAesUtils.decrypt("another", sealed)));
	}
}
