/*
 * Exercises FileService on real files in a JUnit temporary folder: listing a directory, summing
 * sizes and moving a file, plus an extension encode and decode round trip across two other
 * services. The write helper creates missing parent folders and fills each file with the given
 * number of zero bytes, so every length equals that count and sizes can be summed by hand.
 */
package com.dortenix.fileshidden.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortenix.fileshidden.model.FileModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileServiceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final FileService service = new FileService();

	private File write(String name, int bytes) throws Exception {
		File file = new File(tmp.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[bytes]);
		return file;
	}

	@Test
	public void listsFoldersFirstThenFilesByNameIgnoringCaseWithoutDotEntries() throws Exception {
		write("b.txt", 1);
		write("A.txt", 1);
		write(".hidden", 1);
		write("z/x.txt", 1);
		write("Y/x.txt", 1);
		// Both ".hidden" and the folder ".dortenix" start with a dot, so neither appears in the
		// listing.
		write(".dortenix/x.txt", 1);
		List<String> names = new ArrayList<String>();
		for (FileModel file : service.getFiles(tmp.getRoot().getPath())) {
			names.add(file.getName());
		}
		// Folders come before files and ordering ignores case, so "Y" precedes "z" and "A.txt"
		// precedes "b.txt".
		assertEquals(Arrays.asList("Y", "z", "A.txt", "b.txt"), names);
		// A missing directory yields an empty list rather than an error.
		assertTrue(service.getFiles(new File(tmp.getRoot(), "missing").getPath()).isEmpty());
	}

	@Test
	public void sizeCountsAllAFolderHolds() throws Exception {
		File one = write("d/one", 3);
		write("d/e/two", 5);
		assertEquals(8, service.getSize(new File(tmp.getRoot(), "d")));
		// The list sum keeps overlaps: "one" (3) counts alone and again inside "d" (8), giving 11.
		assertEquals(11, service.getSize(Arrays.asList(one, new File(tmp.getRoot(), "d"))));
		assertEquals(0, service.getSize(new File(tmp.getRoot(), "missing")));
	}

	@Test
	public void copyMovesTheBytesAndAFailedCopyKeepsTheSource() throws Exception {
		File from = write("from", 10);
		// The target's parent folder does not exist, so the copy returns -1 and the source must
		// survive.
		assertEquals(-1, service.copyFile(from, new File(tmp.getRoot(), "missing/to")));
		assertTrue(from.exists());

		File to = new File(tmp.getRoot(), "to");
		assertEquals(0, service.copyFile(from, to));
		// A successful copy returns 0 and removes the source, so it acts as a move.
		assertFalse(from.exists());
		assertEquals(10, to.length());
	}

	@Test
	public void anEncodedExtensionIsReadBack() {
		String encoded = new OpenFileService().encode("Jpg3");
		assertFalse("Jpg3".equals(encoded));
		// Encoding goes through OpenFileService and decoding through SecretFileService, so the two
		// must agree on one scheme.
		assertEquals("Jpg3", new SecretFileService().decode(encoded));
	}
}
