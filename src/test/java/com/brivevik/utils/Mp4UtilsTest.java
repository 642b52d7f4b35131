/*
 * Checks Mp4Utils.combineMP4 by parsing the joined file back into its boxes. Its mvhd duration
 * must be the sum of both inputs' durations. Its moov must hold the first input's trak, then the
 * second's. Each trak's chunk offset must still point at that trak's own media, and its mdat must
 * be the first body followed by the second. The moov-first and mdat-first clips are joined in both
 * orders. A first file whose udta is renamed to free is also joined.
 */
package com.brivevik.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Mp4UtilsTest {

	/**
	 * Reads a big-endian 32-bit field, the form MP4 box sizes and the fields read here take;
	 * values above Integer.MAX_VALUE come back negative.
	 */
	private static int u32(byte[] b, int o) {
		return ((b[o] & 0xff) << 24) | ((b[o + 1] & 0xff) << 16) | ((b[o + 2] & 0xff) << 8) | (b[o + 3] & 0xff);
	}

	/** The boxes from..to as type (numbered when repeated) -> bytes; the sizes must tile the range exactly. */
	private static Map<String, byte[]> boxes(byte[] b, int from, int to) {
		Map<String, byte[]> m = new LinkedHashMap<String, byte[]>();
		// Walks sibling boxes by adding each box's own size to reach the next one, so a wrong size
		// makes the final equality check fail.
		while (from < to) {
			int size = u32(b, from);
			String type = new String(b, from + 4, 4);
			// Only the second box of a type is renamed, so a third box of the same type would
			// overwrite the second one.
			if (m.containsKey(type))
				type += "2";
			m.put(type, Arrays.copyOfRange(b, from, from + size));
			from += size;
		}
		assertEquals(to, from);
		return m;
	}

	private static Map<String, byte[]> moov(byte[] file) {
		byte[] moov = boxes(file, 0, file.length).get("moov");
		// A box's children start after its own 8 bytes of size and type.
		return boxes(moov, 8, moov.length);
	}

	private static byte[] body(byte[] file) {
		byte[] mdat = boxes(file, 0, file.length).get("mdat");
		return Arrays.copyOfRange(mdat, 8, mdat.length);
	}

	/** The first bytes of a trak's only chunk, found through its stco box. */
	private static byte[] firstChunk(byte[] file, byte[] trak) {
		// ISO-8859-1 maps each byte to one char, so the index is a byte offset. Counted from the
		// stco type, the version and flags sit at +4, the entry count at +8 and the first chunk
		// offset at +12.
		int stco = new String(trak, StandardCharsets.ISO_8859_1).indexOf("stco");
		assertEquals(1, u32(trak, stco + 8)); // the entry count
		int at = u32(trak, stco + 12);
		// Comparing 32 bytes at the offset shows that it lands on the same media data as in the
		// source file.
		return Arrays.copyOfRange(file, at, at + 32);
	}

	private static byte[] read(String name) throws Exception {
		try (InputStream in = Mp4UtilsTest.class.getResourceAsStream(name)) {
			return in.readAllBytes();
		}
	}

	@Test
	public void combiningAddsTheDurationsAndCarriesOverTheSecondsMediaAndTracks() throws Exception {
		// ffmpeg clips of 16x16 pixels: one with -movflags +faststart, one as written
		byte[] moovFirst = read("moov_first.mp4"), mdatFirst = read("mdat_first.mp4");
		byte[][][] pairs = { { moovFirst, mdatFirst }, { mdatFirst, moovFirst } };
		for (byte[][] pair : pairs) {
			byte[] first = pair[0], second = pair[1];
			// Clones are passed so that any change combineMP4 makes to its arguments cannot reach
			// the expected values computed from first and second.
			byte[] joined = Mp4Utils.combineMP4(first.clone(), second.clone());

			Map<String, byte[]> moov = moov(joined);
			assertEquals(Arrays.asList("mvhd", "trak", "trak2", "udta"), Arrays.asList(moov.keySet().toArray()));
			// In a version 0 mvhd, offset 24 is the duration: 8 bytes of header, 4 of version and
			// flags, then 4 each for creation time, modification time and timescale.
			assertEquals(u32(moov(first).get("mvhd"), 24) + u32(moov(second).get("mvhd"), 24), u32(moov.get("mvhd"), 24));
			// each trak's header and tkhd
			assertArrayEquals(Arrays.copyOf(moov(first).get("trak"), 100), Arrays.copyOf(moov.get("trak"), 100));
			assertArrayEquals(Arrays.copyOf(moov(second).get("trak"), 100), Arrays.copyOf(moov.get("trak2"), 100));
			// each trak's chunk offset still points at its own media
			assertArrayEquals(firstChunk(first, moov(first).get("trak")), firstChunk(joined, moov.get("trak")));
			assertArrayEquals(firstChunk(second, moov(second).get("trak")), firstChunk(joined, moov.get("trak2")));

			// The expected media is the first body with the second appended.
			byte[] media = Arrays.copyOf(body(first), body(first).length + body(second).length);
			System.arraycopy(body(second), 0, media, body(first).length, body(second).length);
			assertArrayEquals(media, body(joined));
		}
	}

	@Test
	public void aFirstFileWithoutUdtaTakesTheTracksAfterMvhd() throws Exception {
		byte[] first = read("moov_first.mp4"), second = read("mdat_first.mp4");
		// Overwriting only the type leaves every box size as it was, so the file still parses but
		// has no udta.
		System.arraycopy("free".getBytes(StandardCharsets.ISO_8859_1), 0, first,
				new String(first, StandardCharsets.ISO_8859_1).indexOf("udta"), 4);
		byte[] joined = Mp4Utils.combineMP4(first, second.clone());
		Map<String, byte[]> moov = moov(joined);
		assertEquals(Arrays.asList("mvhd", "trak", "trak2", "free"), Arrays.asList(moov.keySet().toArray()));
		// Without a udta, the second file's track goes straight after mvhd, ahead of the first
		// file's own track.
		assertArrayEquals(firstChunk(second, moov(second).get("trak")), firstChunk(joined, moov.get("trak")));
	}
}
