import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * this class will check whether the patch can be add to this vantage
 * the result will be write to a file under patch_home/log
 * the exit code tells whether the check has passed
 * take ${PATCH_HOME} as argument
**/
public class Version
{
	/**
	 * Each check runs only while write is still 0, so the first failed check decides the logged
	 * type.
	 */
	public static void main(String[] args)
	{
		
		/**
		 * type = 0 : this vantage can upgrade by this patch
		 * type = 1 : this version doesn't have sn.tag file , so can't be upgraded
		 * type = 2 : the patch doesn't have the list.txt , can't be added to the vantage
		 * type = 3 : the patch can't be added to this vantage server
		**/

		int type = 0;
		int write = 0;
		String outPut =null;
		// args[0] is read outside the try, so a missing argument exits before anything is logged.
		String patchHome = args[0];

		try
		{
			File snTag = new File (patchHome + File.separator +
					"bin" + File.separator + "conf" + File.separator +
					"sn.tag");
			if(!snTag.exists())
			{
				type = 1;
				write = 1;
			}
			if (write == 0)
			{
				File listFile = new File(patchHome + File.separator + "data" +
											File.separator + "upgrade" + File.separator +
											"upgradepatch" + File.separator + "list.txt");
				if (!listFile.exists())
				{
					type = 2;
					write = 1;
				}
				if (write == 0)
				{
					BufferedReader readSn = new BufferedReader(new FileReader(snTag));
					int beIncluded = 0;
					String vSn = null;
					String sn = null;
					// Only the first line of sn.tag is compared; an empty file leaves vSn null, so
					// equals throws and type 4 is logged.
					vSn = readSn.readLine();
					readSn.close();
					BufferedReader readList = new BufferedReader (new FileReader (listFile));
					while ((sn = readList.readLine()) != null)
					{
						System.out.println("the sn is " + sn);
						if (vSn.equals(sn))
						{
							beIncluded = 1;
							break;
						}	
					}
					readList.close();

					if (beIncluded == 0)
					{
						type = 3;
						write = 1;
					}
				}
			}
			if (write == 0)
			{
				System.out.println("ahsfdjkhaskfhasldkjfh");
				new OutPut(5,"version check passed").writeToLog(patchHome);
				// Exit code 0 means every check passed; all other paths exit 1.
				System.exit(0);
			}
			else
			{
				new OutPut(type, outPut).writeToLog(patchHome);
				System.exit(1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println(e.getStackTrace().toString());
			new OutPut(4, "Exception occur").writeToLog(patchHome);
			System.exit(1);
		}
	}
}
