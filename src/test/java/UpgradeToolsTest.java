/*
 * tests the Version and WriteLog programs by starting each in a separate java process on a fresh
 * PATCH_HOME under a JUnit temporary folder, then checking the exit code and log/upgrade.log.
 * patchHome always creates the log folder and, when given text, writes sn.tag and list.txt; run
 * launches a program and waits for its exit code; log reads the log back.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.ProcessBuilder.Redirect;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * runs each program as its own java process, as the upgrade script does,
 * on a temporary PATCH_HOME
 */
class UpgradeToolsTest
{
	@TempDir
	Path dir;

	private static int run(String program, Path patchHome) throws Exception
	{
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// the classpath is the location Version was loaded from, so the child process runs the
		// same compiled classes as the test
		String classes = new File(Version.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// stderr is merged into stdout and both are discarded, so only the exit code and the log
		// file are checked
		Process process = new ProcessBuilder(java, "-cp", classes, program, patchHome.toString())
				.redirectErrorStream(true).redirectOutput(Redirect.DISCARD).start();
		// blocks with no timeout until the child exits
		return process.waitFor();
	}

	private Path patchHome(String name, String snTag, String list) throws Exception
	{
		Path home = dir.resolve(name);
		Files.createDirectories(home.resolve("log"));
		// null skips the file so a test can model it missing, while an empty string still writes
		// an empty file
		if (snTag != null)
		{
			Files.createDirectories(home.resolve("bin/conf"));
			Files.writeString(home.resolve("bin/conf/sn.tag"), snTag);
		}
		if (list != null)
		{
			Files.createDirectories(home.resolve("data/upgrade/upgradepatch"));
			Files.writeString(home.resolve("data/upgrade/upgradepatch/list.txt"), list);
		}
		return home;
	}

	private static String log(Path home) throws Exception
	{
		return Files.readString(home.resolve("log/upgrade.log"));
	}

	@Test
	void versionPassesWhenSerialIsListed() throws Exception
	{
		Path home = patchHome("pass", "SN-2\n", "SN-1\nSN-2\n");
		// a stale line is written first; afterwards only the pass message remains, so Version
		// replaces the log rather than appending to it
		Files.writeString(home.resolve("log/upgrade.log"), "older run\n");
		assertEquals(0, run("Version", home));
		assertEquals(List.of("version control has passed"), Files.readAllLines(home.resolve("log/upgrade.log")));
	}

	@Test
	void versionFailsOnEachCheck() throws Exception
	{
		Path noSnTag = patchHome("noSnTag", null, "SN-1\n");
		Path noList = patchHome("noList", "SN-1\n", null);
		Path notListed = patchHome("notListed", "SN-3\n", "SN-1\nSN-2\n");
		// an empty sn.tag must leave exactly the text "Exception occur" in the log
		Path emptySnTag = patchHome("emptySnTag", "", "SN-1\n");
		Path noLogFolder = patchHome("noLogFolder", "SN-1\n", "SN-1\n");
		// with no log folder there is no log to read, so only exit code 1 is checked
		Files.delete(noLogFolder.resolve("log"));
		assertEquals(1, run("Version", noSnTag));
		assertTrue(log(noSnTag).contains("doesn't have the sn.tag file"));
		assertEquals(1, run("Version", noList));
		assertTrue(log(noList).contains("miss the list.txt file"));
		assertEquals(1, run("Version", notListed));
		assertTrue(log(notListed).contains("can't been upgraded by this patch"));
		assertEquals(1, run("Version", emptySnTag));
		assertEquals("Exception occur", log(emptySnTag).trim());
		assertEquals(1, run("Version", noLogFolder));
	}

	@Test
	void writeLogAppendsToTheLog() throws Exception
	{
		Path home = patchHome("append", null, null);
		// WriteLog must keep this line and add its own after it
		Files.writeString(home.resolve("log/upgrade.log"), "version control has passed\n");
		assertEquals(0, run("WriteLog", home));
		assertEquals(List.of("version control has passed", "all the upgrade process has been executed !"),
				Files.readAllLines(home.resolve("log/upgrade.log")));
	}

	@Test
	void writeLogFailsWithoutLog() throws Exception
	{
		Path home = patchHome("noLog", null, null);
		assertEquals(1, run("WriteLog", home));
		// exit code 1 and no log created when upgrade.log is missing
		assertTrue(Files.notExists(home.resolve("log/upgrade.log")));
	}
}
