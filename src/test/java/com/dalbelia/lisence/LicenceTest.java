/*
 * Exercises the licence library's public calls on the device that AppTest prepares. It writes
 * wt.lsc under external storage, reads it back and uses up its count. It builds DES-encrypted date
 * licence files in temporary files with Common and checks each result code the library gives. It
 * also round-trips a DeviceFP through a Parcel and asks the licence server to activate a code.
 */
package com.dalbelia.lisence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Parcel;

import com.melleza.supplyclient.AppTest;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.Test;

/** The licence library's public calls: wt.lsc, date licence files, DeviceFP, the licence server. */
public class LicenceTest extends AppTest {
	/**
	 * Encrypts every date licence built here and decrypts what getDateAuth keeps, so the checks
	 * pass only if the library uses this same key.
	 */
	private static final String DATE_KEY = "DES_KEY_PLACEHOLDER";

	/**
	 * Returns an ISO yyyy-MM-dd date relative to today, the form DateDifference parses; day(30) is
	 * thirty days ahead and day(-1) is yesterday.
	 */
	private static String day(int fromToday) {
		return LocalDate.now().plusDays(fromToday).toString();
	}

	@Test
	public void authFileIsCreatedReadBackAndCountedDown() {
		DalbeliaLSCXMLInformation info = new DalbeliaLSCXMLInformation();
		info.mnoString = "M1";
		info.snoString = "S1";
		info.deviceIdString = "D1";
		info.typeStrings[0] = "plate";
		info.duedateStrings[0] = day(30);
		info.sumStrings[0] = "2";
		// CreateAuthFile writes AndroidWT/wt.lsc under the external storage root, which
		// Host.prepare marks as mounted.
		assertTrue(DalbeliaLSCOperateTools.CreateAuthFile(info));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "AndroidWT/wt.lsc").exists());

		DalbeliaLSCXMLInformation read = DalbeliaLSCOperateTools.ReadAuthFile();
		assertEquals("M1", read.mnoString);
		assertEquals("D1", read.deviceIdString);
		assertEquals("plate", read.typeStrings[0]);
		assertEquals(day(30), read.duedateStrings[0]);
		// Product slots that were never set read back as the empty string, not null.
		assertEquals("", read.typeStrings[1]);

		// Each call takes one use from that type's sum, so the sum goes from 2 to 1 to 0. A fourth
		// call, made at 0, answers false.
		assertTrue(DalbeliaLSCOperateTools.ModifyNumberInAuthFileByProjectType("plate"));
		assertTrue(DalbeliaLSCOperateTools.ModifyNumberInAuthFileByProjectType("plate"));
		assertEquals("0", DalbeliaLSCOperateTools.ReadAuthFile().sumStrings[0]);
		assertFalse("no uses left", DalbeliaLSCOperateTools.ModifyNumberInAuthFileByProjectType("plate"));
	}

	/**
	 * Builds the XML of a date licence, encrypts it with DATE_KEY and writes the Base64 text to a
	 * temporary file, then returns its path. Sum is always 1.
	 */
	private static String dateFile(String devcode, String due) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Info><Devcode Value=\"" + devcode
				+ "\"/><Product Type=\"plate\" Duedate=\"" + due + "\" Sum=\"1\"/></Info>";
		return write(new Common().getDesPassword(xml, DATE_KEY));
	}

	private static String write(String text) throws IOException {
		File file = File.createTempFile("wtdate", ".lsc");
		// Each temporary licence is removed when the JVM exits, so repeated runs leave nothing
		// behind.
		file.deleteOnExit();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	@Test
	public void dateLicenceFileAnswersItsResultCodes() throws IOException {
		DateAuthFileOperate operate = new DateAuthFileOperate();
		String valid = dateFile("DEV1", day(10));
		assertEquals(0, operate.verifyDateAuthFile(valid, "DEV1", "plate"));
		// After a successful check, getEndDateString gives the due date that was read from the
		// file.
		assertEquals(day(10), operate.getEndDateString());
		// A due date 30 days past gives -10090 and one 91 days past gives -10100, so the two codes
		// split somewhere between those ages.
		assertEquals(-10090, operate.verifyDateAuthFile(dateFile("DEV1", day(-30)), "DEV1", "plate"));
		assertEquals(-10100, operate.verifyDateAuthFile(dateFile("DEV1", day(-91)), "DEV1", "plate"));
		// With the same valid file, a product type it does not list gives -10101, and another
		// device code gives -10102.
		assertEquals(-10101, operate.verifyDateAuthFile(valid, "DEV1", "ocr"));
		assertEquals(-10102, operate.verifyDateAuthFile(valid, "DEV2", "plate"));
		// A path that does not exist gives -10103, and a file whose text is not such a licence
		// gives -10105.
		assertEquals(-10103, operate.verifyDateAuthFile(valid + ".missing", "DEV1", "plate"));
		assertEquals(-10105, operate.verifyDateAuthFile(write("not a licence"), "DEV1", "plate"));

		// On success getDateAuth saves the given text, encrypted with DATE_KEY, as
		// AndroidWT/wtdateinit.lsc, which the next lines decrypt and compare.
		assertEquals(0, operate.getDateAuth(valid, "DEV1", "plate", "licence text"));
		File init = new File(Environment.getExternalStorageDirectory(), "AndroidWT/wtdateinit.lsc");
		String kept = new String(Files.readAllBytes(init.toPath()), StandardCharsets.UTF_8);
		assertEquals("licence text", new Common().getSrcPassword(kept, DATE_KEY));
		// getDateAuth gives the same two expiry codes as verifyDateAuthFile.
		assertEquals(-10090, operate.getDateAuth(dateFile("DEV1", day(-1)), "DEV1", "plate", "x"));
		assertEquals(-10100, operate.getDateAuth(dateFile("DEV1", day(-100)), "DEV1", "plate", "x"));
	}

	@Test
	public void oldOneLineLicenceFileAnswersItsOwnCodes() throws IOException {
		Common common = new Common();
		DateAuthFileOperate operate = new DateAuthFileOperate();
		// The old format is one encrypted line of the form "date;device;11". Here 11 is accepted
		// and 12 gives -10301.
		String valid = write(common.getDesPassword(day(5) + ";DEV1;11", DATE_KEY));
		assertEquals(0, operate.verifyOldDateAuthFile(valid, "DEV1"));
		// Old-format codes are different: -10302 for another device and -10300 at 95 days past,
		// while 5 days past still gives -10090. A missing file gives -10304 from getOldDateAuth.
		assertEquals(-10302, operate.verifyOldDateAuthFile(valid, "DEV2"));
		assertEquals(-10090, operate.verifyOldDateAuthFile(write(common.getDesPassword(day(-5) + ";DEV1;11", DATE_KEY)), "DEV1"));
		assertEquals(-10300, operate.verifyOldDateAuthFile(write(common.getDesPassword(day(-95) + ";DEV1;11", DATE_KEY)), "DEV1"));
		assertEquals(-10301, operate.verifyOldDateAuthFile(write(common.getDesPassword(day(5) + ";DEV1;12", DATE_KEY)), "DEV1"));
		assertEquals(0, operate.getOldDateAuth(valid, "DEV1", "licence text"));
		assertEquals(-10304, operate.getOldDateAuth(valid + ".missing", "DEV1", "x"));
	}

	@Test
	public void deviceFingerprintSurvivesAParcel() {
		DeviceFP fingerprint = new DeviceFP();
		fingerprint.deviceid = "D1";
		fingerprint.androidid = "A1";
		fingerprint.simno = null;
		Parcel parcel = Parcel.obtain();
		fingerprint.writeToParcel(parcel, 0);
		// Rewinding to position 0 lets CREATOR read back the bytes just written, and the null
		// simno must come back as null.
		parcel.setDataPosition(0);
		DeviceFP copy = (DeviceFP) DeviceFP.CREATOR.createFromParcel(parcel);
		assertArrayEquals(new String[] { "D1", "A1" }, new String[] { copy.deviceid, copy.androidid });
		assertNull(copy.simno);
	}

	@Test
	public void licenceServerRefusesActivation() throws Exception {
		// The refusal comes back as the string "-10601" rather than as an exception.
		assertEquals("-10601", CallWebService.post("WT8F3K2Q7M", "", "", ""));
	}
}
