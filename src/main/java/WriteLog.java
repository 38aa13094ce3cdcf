/*
 * Appends a closing line to patchHome/log/upgrade.log. It reads the whole log into memory, adds
 * the message, and rewrites the file line by line. The patch home is the only argument; a missing
 * argument, a missing log or any I/O failure prints the stack trace and exits 1.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringReader;

/**
 * will add a line to upgrade.log tell all the upgrate process has been executed.
 * under ${PATCH_HOME}/log
 * pass ${PATCH_HOME} as an agrument.
 */
public class WriteLog
{
	public static void main (String[] args)
	{
		try
		{
			String patchHome = args[0];
			File log = new File (patchHome + File.separator + "log" +
						File.separator + "upgrade.log");
			BufferedReader reader = new BufferedReader (new FileReader (log));
			String result = "";
			String current = null;
			while ((current = reader.readLine()) != null)
			{
				// The "\n" after each line puts the appended message on its own line, so a log
				// holding "a" becomes "a\n" plus the message.
				result = result + current + "\n";
			}
			reader.close();
			String writeBack = result + "all the upgrade process has been executed !";
			BufferedReader inputReader = new BufferedReader (new StringReader(writeBack));
			// FileWriter truncates the log when it is opened, so the old content must already be
			// read into result, or it is lost.
			PrintWriter pw = new PrintWriter (new BufferedWriter (
					new FileWriter (log)));
			String writeThis = null;
			while ((writeThis = inputReader.readLine()) != null)
			{
				pw.println(writeThis);
			}
			pw.close();
			inputReader.close();
			System.out.println("finish write to upgrade.log");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.exit(1);
		}
	}
}
