/*
 * Checks the two extension-to-MIME-type lookups: getMimeType reads a smaller common table and
 * getMimeTypeOfAll a fuller one, and both return null for an extension they lack.
 */
package com.dortenix.fileshidden.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MimeTypeUtilsTest {

	@Test
	public void commonTableMapsEachExtensionToItsType() {
		assertEquals("video/3gpp", MimeTypeUtils.getMimeType("3gp"));
		assertEquals("image/bmp", MimeTypeUtils.getMimeType("bmp"));
		assertEquals("image/jpeg", MimeTypeUtils.getMimeType("jpg"));
		assertEquals("application/pdf", MimeTypeUtils.getMimeType("pdf"));
		// The common table serves "xsl" as plain text.
		assertEquals("text/plain", MimeTypeUtils.getMimeType("xsl"));
	}

	@Test
	public void fullTableMapsEachExtensionToItsType() {
		assertEquals("video/3gpp", MimeTypeUtils.getMimeTypeOfAll("3gp"));
		assertEquals("audio/x-aiff", MimeTypeUtils.getMimeTypeOfAll("aifc"));
		// Keys are exact strings, so "x-gzip" is itself an entry of the full table.
		assertEquals("application/x-gzip", MimeTypeUtils.getMimeTypeOfAll("x-gzip"));
		assertEquals("application/vnd.android.package-archive", MimeTypeUtils.getMimeTypeOfAll("apk"));
		assertEquals("application/zip", MimeTypeUtils.getMimeTypeOfAll("zip"));
	}

	@Test
	public void theTablesDifferWhereTheySayAndUnknownGivesNull() {
		// For "avi" the common table falls back to the generic binary type while the full table
		// gives the video type, so the two lookups answer differently for the same extension.
		assertEquals("application/octet-stream", MimeTypeUtils.getMimeType("avi"));
		assertEquals("video/x-msvideo", MimeTypeUtils.getMimeTypeOfAll("avi"));
		assertNull(MimeTypeUtils.getMimeType("unknown"));
		assertNull(MimeTypeUtils.getMimeTypeOfAll("unknown"));
	}
}
