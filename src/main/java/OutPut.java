import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringReader;

/**
 * used to output the results to a file
 * be called by Version.java
**/
class OutPut
{
	private int type;
	private String content;
	
	public OutPut (int type, String content)
	{
		this.type = type;
		this.content = content;
	}
	
	/**
	 * Writes one status message to patchHome/log/upgrade.log, creating the file if it is absent.
	 * If the log can't be written, the error is printed and the program exits 1.
	 */
	public void writeToLog(String patchHome)
	{
		try
		{
			File log = new File (patchHome + File.separator + "log" +
				File.separator + "upgrade.log");

			if (!log.exists())
			{
				System.out.println("what happen");
				log.createNewFile();
			}

			// Types 0-3 and 5 replace the given content with a fixed message; other types, such as
			// 4, write the content as passed.
			switch (type)
			{
				case 0:
				{
					this.content = "upgrade sucess!";
					break;
				}
				case 1:
				{
					this.content = "vantage doesn't have the sn.tag file " + 
						", upgrade has been abort and upgrade fail!";
					break;
				}
				case 2:
				{
					this.content = "the upgrade patch miss the list.txt file " +
						",upgrade has been abort and upgrade fail!";
					break;
				}
				case 3:
				{
					this.content = "this vantage can't been upgraded by this patch " +
						",upgrade has been abort and upgrade fail!";
					break;
				}
				case 5:
				{
					this.content = "version control has passed";
					break;
				}
			}

			BufferedReader reader = new BufferedReader(new StringReader(content));
			// FileWriter without append truncates the file, so each call leaves only this message
			// in upgrade.log.
			PrintWriter writer = new PrintWriter(new BufferedWriter(
					new FileWriter(log)));

			String tem = null;

			while ((tem = reader.readLine()) != null)
			{
				writer.println(tem);
			}
			writer.close();
			reader.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.exit(1);
		}
	}
}
