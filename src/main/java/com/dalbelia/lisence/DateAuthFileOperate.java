/*
 * Checks license files against a device code, in two formats. The new format is the whole file,
 * decrypted with Common.getSrcPassword and parsed as XML: one Devcode element and Product
 * elements, each with Type, Duedate and Sum attributes. The old format is the decrypted first
 * line, split on ';' into due date, device code and flag. getDateAuth and getOldDateAuth also
 * write an encrypted copy of the caller's text to an init file on success, while the verify
 * methods only check. Each returns an int code, and the due date they examined is kept in a field
 * for getEndDateString, so read it after a check.
 */
package com.dalbelia.lisence;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DateAuthFileOperate
{
	/**
	 * Null until a check sets it. verifyOldDateAuthFile sets it only when it returns -10090.
	 */
	private String endDateStringFromDateAuthFile;

	//认证文件的判断函数
	public static Boolean judgeDateAuthFileBoolean(String fileString)
	{
		// The path must contain a '.' after its last '/', or substring throws. For example,
		// "/x/wtdate.lsc" gives "wtdate" and true, and "/x/wtdate2.lsc" gives false.
		int point = fileString.lastIndexOf(".");
		int slash = fileString.lastIndexOf("/");
		String substring = fileString.substring(slash + 1, point);
		// The null and empty tests add nothing, because equals("wtdate") already decides the
		// result.
		Boolean judgeDateAuthFile = substring != null && !substring.equals("") && substring.equals("wtdate");
		return judgeDateAuthFile ? true : false;
	}

	/**
	 * Returns null when reading or decrypting fails. Otherwise it returns the decrypted first line
	 * split on ';', so "A;B;11" becomes ["A","B","11"]. A missing file leaves the input null and
	 * still goes to decryption.
	 */
	private String[] readOldDateAuthFile(String DateFile)
	{
		String[] datestring = null;
		Common common = new Common();
		String strings = null;

		File file = new File(DateFile);

		if (file.exists())
		{
			try
			{
				BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
				strings = bufferedReader.readLine();
				bufferedReader.close();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				return datestring;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return datestring;
			}

		}
		String dateauthFileOldStrings;
		try
		{
			dateauthFileOldStrings = common.getSrcPassword(strings, "DES_KEY_PLACEHOLDER");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return datestring;
		}
		datestring = dateauthFileOldStrings.split(";");
		return datestring;
	}

	/**
	 * Lines are joined with no separator before decryption. A read failure sets result to "",
	 * which is still decrypted and parsed, so a parse exception reaches the caller.
	 */
	private NewDateAuthFileResult getDateAuthFileStrings(String DateFile) throws IOException, ParserConfigurationException,
			SAXException
	{
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		String result = "";
		NewDateAuthFileResult DateAuthFileResult = new NewDateAuthFileResult();
		//生成DocumentBuilderFactory对象，得到特定的解析器对象
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		//生成DocumentBuilder对象
		DocumentBuilder db = dbf.newDocumentBuilder();
		try
		{
			fileReader = new FileReader(DateFile);
			bufferedReader = new BufferedReader(fileReader);
			String string = bufferedReader.readLine();
			while (string != null)
			{
				result += string;
				string = bufferedReader.readLine();
			}
			bufferedReader.close();
			fileReader.close();
		}
		catch (FileNotFoundException e)
		{
			result = "";
		}
		catch (IOException e)
		{
			result = "";
		}
		Common common = new Common();
		String strings2 = common.getSrcPassword(result, "DES_KEY_PLACEHOLDER");
		ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(strings2.getBytes());
		Document doc = db.parse(tInputStringStream);
		Element element = doc.getDocumentElement();
		//获取Devcode属性
		Node devcodeNode = element.getElementsByTagName("Devcode").item(0);
		// The name always matches when a Devcode element exists. With no Devcode element, item(0)
		// is null and this line throws, which callers turn into -10105.
		if (devcodeNode.getNodeName().equals("Devcode"))
		{
			DateAuthFileResult.devcode = devcodeNode.getAttributes().getNamedItem("Value").getNodeValue();
		}

		//获取Product集合数据
		NodeList nodeList = element.getElementsByTagName("Product");
		// The three arrays are sized to the Product count and stay index-aligned. A Product that
		// lacks an attribute throws a NullPointerException below.
		DateAuthFileResult.type = new String[nodeList.getLength()];
		DateAuthFileResult.duedate = new String[nodeList.getLength()];
		DateAuthFileResult.sum = new String[nodeList.getLength()];

		for (int i = 0; i < nodeList.getLength(); i++)
		{
			Node subNode = nodeList.item(i);
			if (subNode.getNodeName().equals("Product"))
			{
				NamedNodeMap namedNodeMap = subNode.getAttributes();
				Node typeNode = namedNodeMap.getNamedItem("Type");
				DateAuthFileResult.type[i] = typeNode.getNodeValue();
				Node duedateNode = namedNodeMap.getNamedItem("Duedate");
				DateAuthFileResult.duedate[i] = duedateNode.getNodeValue();
				Node sumNode = namedNodeMap.getNamedItem("Sum");
				DateAuthFileResult.sum[i] = sumNode.getNodeValue();
			}
		}
		return DateAuthFileResult;
	}

	//新的授权文件
	public int getDateAuth(String DateFile, String DeviceFP, String ProductType, String dateAuthFileString)
	{
		int result = -111111;
		File file = new File(DateFile);
		NewDateAuthFileResult DateAuthFileResult = null;
		if (file.exists())
		{
			try
			{
				DateAuthFileResult = getDateAuthFileStrings(DateFile);
			}
			catch (DOMException e)
			{
				return -10105;
			}
			catch (Exception e)
			{
				return -10105;
			}
			if (DateAuthFileResult.devcode.equals(DeviceFP))
			{
				Boolean isTypeBooean = false;
				int i = 0;//无意义初始化，因为在isTypeBooean=false的情况下，这个值不会用到。
				// No break, so the last Product whose Type matches wins.
				for (int j = 0; j < DateAuthFileResult.type.length; j++)
				{
					if (DateAuthFileResult.type[j] != null && !DateAuthFileResult.type[j].equals(" ")
							&& DateAuthFileResult.type[j].equals(ProductType))
					{
						i = j;
						isTypeBooean = true;
					}
				}
				if (isTypeBooean)
				{
					int days = 0;

					endDateStringFromDateAuthFile = DateAuthFileResult.duedate[i];
					days = DalbeliaAuthOperateTools.DateDifference(DateAuthFileResult.duedate[i]);
					// The init file is written for any difference of -90 or more. For example,
					// days = -5 writes the file and sets 0, then the check below overrides it to
					// -10090.
					if (days >= -90)
					{
						//授权文件正确的时候才删除初始化。
						String bufString = Environment.getExternalStorageDirectory() + "/" + "AndroidWT";
						// The existing file is deleted and recreated, so its contents are
						// replaced, not appended to.
						File licenseFile = new File(bufString + "/wtdateinit.lsc");
						if (licenseFile.exists())
						{
							licenseFile.delete();
						}
						try
						{
							File file2 = new File(bufString);
							if (!file2.exists())
							{
								file2.mkdirs();
							}
							licenseFile.createNewFile();

							Common common = new Common();
							// Encrypts the caller's dateAuthFileString, not the file that was just
							// parsed. getBytes uses the platform default charset.
							String strings2 = common.getDesPassword(dateAuthFileString, "DES_KEY_PLACEHOLDER");
							FileOutputStream fos = new FileOutputStream(licenseFile);
							fos.write(new StringBuffer().append(strings2).toString().getBytes());
							fos.close();
							result = 0;
						}
						catch (Exception e)
						{
							// Removes a partly written file so no broken init file remains.
							licenseFile.delete();
							result = -10104;
						}
					}
					if (days >= -90 && days < 0)
					{
						// Overrides both 0 and -10104, so a failed write inside the grace window
						// still reports -10090.
						result = -10090;
					}
					if (days < -90)
					{
						result = -10100;
						return result;
					}
					return result;
				}
				else
				{
					result = -10101;
					return result;
				}

			}
			else
			{
				result = -10102;
			}
		}
		else
		{
			result = -10103;
			return result;
		}
		return result;
	}

	public String getEndDateString()
	{
		return endDateStringFromDateAuthFile;
	}

	//旧的授权文件
	public int getOldDateAuth(String DateFile, String DeviceFP, String dateAuthFileString)
	{
		String[] datestring = null;
		int result = 0;
		//读取授权文件
		File file = new File(DateFile);
		if (file.exists())
		{
			datestring = readOldDateAuthFile(DateFile);

			if (datestring[1] != null && datestring[1].equals(DeviceFP))
			{
				endDateStringFromDateAuthFile = datestring[0];
				int days = DalbeliaAuthOperateTools.DateDifference(datestring[0]);
				if (days >= -90)
				{
					if (datestring[2] != null && !datestring[2].equals("") && datestring[2].equals("11"))
					{
						Common common = new Common();
						String bufString = common.getSDPath() + "/dalbelia";

						File licenseFile = new File(bufString + "/idcarddateinit.lsc");

						if (licenseFile.exists())
						{
							licenseFile.delete();
						}
						File file2 = new File(bufString);
						if (!file2.exists())
						{
							// Unlike getDateAuth, the directory is created outside the try, so its
							// errors are not turned into -10303.
							file2.mkdirs();
						}
						try
						{
							licenseFile.createNewFile();

							String strings2 = common.getDesPassword(dateAuthFileString, "DES_KEY_PLACEHOLDER");
							FileOutputStream fos = new FileOutputStream(licenseFile);

							fos.write(new StringBuffer().append(strings2).toString().getBytes());
							fos.close();
						}
						catch (Exception e)
						{
							licenseFile.delete();
							result = -10303;
						}
					}
					else
					{
						result = -10301;
					}
				}
				else
				{
					// This placeholder is always replaced by -10300 below, because days is then
					// less than -90.
					result = -111111;
				}
				if (days < -90)
				{
					result = -10300;
				}
				// Applied last, so -10090 overrides -10301 and -10303 within the window.
				if (days >= -90 && days < 0)
				{
					result = -10090;
				}

			}
			else
			{
				result = -10302;
			}

		}
		else
		{
			result = -10304;
		}

		return result;
	}

	/**
	 * return int 0 成功 -10102 设备码不匹配
	 */
	//新的授权文件，判断产品权限，返回对应的权限参数int值。
	public int verifyDateAuthFile(String authFilePath, String DeviceFP, String ProductFunction)
	{
		int result = 0;
		File file = new File(authFilePath);
		NewDateAuthFileResult DateAuthFileResult = null;
		if (file.exists())
		{
			try
			{
				DateAuthFileResult = getDateAuthFileStrings(authFilePath);
			}
			catch (DOMException e)
			{
				return -10105;
			}
			catch (Exception e)
			{
				return -10105;
			}
			if (DateAuthFileResult.devcode.equals(DeviceFP))
			{
				int i = 1111;//1111表示未找到对应类型
				for (int j = 0; j < DateAuthFileResult.type.length; j++)
				{
					if (DateAuthFileResult.type[j] != null && !DateAuthFileResult.type[j].equals(" ")
							&& DateAuthFileResult.type[j].equals(ProductFunction))
					{
						i = j;
					}
				}
				if (i != 1111)
				{
					int days = 0;
					endDateStringFromDateAuthFile = DateAuthFileResult.duedate[i];
					days = DalbeliaAuthOperateTools.DateDifference(DateAuthFileResult.duedate[i]);
					if (days >= -90 && days < 0)
					{
						result = -10090;
					}
					else if (days < 0)
					{
						result = -10100;
					}
					else
						result = 0;
				}
				else
				{
					result = -10101;
				}

			}
			else
			{
				result = -10102;
			}
		}
		else
		{
			result = -10103;
		}
		return result;
	}

	//旧的授权文件
	public int verifyOldDateAuthFile(String authFilePath, String FDcode)
	{
		int result = 0;
		String[] dateCodeString = readOldDateAuthFile(authFilePath);
		if (dateCodeString[1] != null && dateCodeString[1].equals(FDcode))
		{
			int days = DalbeliaAuthOperateTools.DateDifference(dateCodeString[0]);
			if (dateCodeString[2] != null && !dateCodeString[2].equals("") && dateCodeString[2].equals("11"))
			{

				if (days < 0)
				{
					// Inside days < 0, only the lower bound actually decides between the two
					// branches.
					if (days >= -90 && days < 0)
					{
						endDateStringFromDateAuthFile = dateCodeString[0];
						result = -10090;

					}
					else
					{
						result = -10300;

					}
				}
			}
			else
			{
				result = -10301;
			}
		}
		else
		{
			result = -10302;
		}

		return result;

	}
}
