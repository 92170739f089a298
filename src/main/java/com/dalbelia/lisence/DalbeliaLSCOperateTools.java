/*
 * Builds, updates and reads a license file stored as wt.lsc in an AndroidWT folder on external
 * storage. CreateAuthFile turns a DalbeliaLSCXMLInformation into an XML document with one Device
 * element and one Product element per entry. It serializes that to UTF-8 text, passes the text
 * through Common.getDesPassword with a fixed key and writes the result to the file. The other two
 * methods read the file, turn it back into XML text with Common.getSrcPassword and the same key,
 * and parse it. ModifyNumberInAuthFileByProjectType then lowers a product's Sum and writes the
 * file again the same way, so all three methods must agree on path and key.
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
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DalbeliaLSCOperateTools {
	/**
	 * Root of external storage, taken once when the class loads; every file path in this class is
	 * built from it.
	 */
	public static final String PATH = Environment.getExternalStorageDirectory().toString();
	
	/**
	 * Returns false on any failure and true only after the encoded text has been written. Index i
	 * is read from all three product arrays, so each must hold at least productNumber entries.
	 */
	public static Boolean CreateAuthFile(DalbeliaLSCXMLInformation information)
	{
		//create xml doc.
    	Document doc = null;
    	try {
    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    		DocumentBuilder builder = factory.newDocumentBuilder();
    		doc = builder.newDocument();
    	}
    	catch (ParserConfigurationException e) {
    		return false;
    	}
		
    	// Create root node--"<Info>"
    	Element info_Element = doc.createElement("Info");

		// Create <Device> 
    	Element element_Device = doc.createElement("Device");
    	element_Device.setAttribute("Mno", information.mnoString);
    	element_Device.setAttribute("Sno", information.snoString);
    	element_Device.setAttribute("Ano", information.anoString);
    	element_Device.setAttribute("Deviceid", information.deviceIdString);
    	element_Device.setAttribute("Androidid", information.androidIdString);
    	element_Device.setAttribute("Simno",information.simnoString);
		info_Element.appendChild(element_Device);
		
		//create <Product>
		
		int productNumber = 0;
		// productNumber is the length of the longest of the three arrays; for example, lengths 2,
		// 3 and 1 give 3.
		if(information.typeStrings.length>=information.duedateStrings.length)
		{
			productNumber=information.typeStrings.length;
		}
		else
		{
			productNumber=information.duedateStrings.length;
		}
		if(productNumber<information.sumStrings.length)
		{
			productNumber=information.sumStrings.length;
		}

    	// With all three arrays empty, the method returns before touching the file.
    	if(productNumber<1)
    	{
    		return false;
    	}
    	for(int i=0;i<productNumber;i++)
    	{
	    	Element element_product = doc.createElement("Product");
	    	// Null, empty and the literal text "null" are all written as an empty attribute, so
	    	// every Product always carries Type, Duedate and Sum for ReadAuthFile to read.
	    	if(information.typeStrings[i]!=null&&!information.typeStrings[i].equals("")&&!information.typeStrings[i].equals("null"))
	    	{
	    		element_product.setAttribute("Type", information.typeStrings[i]);
	    	}
	    	else
	    	{
	    		element_product.setAttribute("Type", "");
	    	}

	    	if(information.duedateStrings[i]!=null&&!information.duedateStrings[i].equals("")&&!information.duedateStrings[i].equals("null"))
	    	{
	    		element_product.setAttribute("Duedate", information.duedateStrings[i]);
	    	}
	    	else
	    	{
	    		element_product.setAttribute("Duedate", "");
	    	}
	    	if(information.sumStrings[i]!=null&&!information.sumStrings[i].equals("")&&!information.sumStrings[i].equals("null"))
	    	{
	    		element_product.setAttribute("Sum", information.sumStrings[i]);
	    	}
	    	else
	    	{
	    		element_product.setAttribute("Sum", "");
	    	}

			info_Element.appendChild(element_product);
    	}

		// The root is attached only after all its children are added, giving the document its
		// single root element.
		doc.appendChild(info_Element);
    	Transformer former =  null;
    	
    	try {
    		former = TransformerFactory.newInstance().newTransformer(); 
    	} catch (TransformerConfigurationException e) {
			e.printStackTrace();
			return false;
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
			return false;
		}
    	former.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    	// The same output settings are used when the file is rewritten after a Sum change.
    	former.setOutputProperty(OutputKeys.INDENT, "yes");
    	former.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
		
		String filePathString = PATH + "/AndroidWT"+ "/wt.lsc";
		
		File filedir = new File(PATH + "/AndroidWT");
		if(!filedir.exists())
		{
			filedir.mkdirs();
		}
		File file=new File(filePathString);
		// Removes any previous license file so the new one replaces it.
		file.delete();

        try {
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}
		
		StringWriter sw = new StringWriter();
		StreamResult result = new StreamResult(sw);
        try {
			 former.transform(new DOMSource(doc), result);  
		} catch (TransformerException e) {
			e.printStackTrace();
			return false;
		}  

        Common common = new Common();
		try
		{
			// The key must match the one the readers pass to getSrcPassword, or the file cannot be
			// read back.
			String encodeString = common.getDesPassword(result.getWriter().toString(), "wtversion5_5");
			String writeString = new StringBuffer().append(encodeString).toString();
			
			FileOutputStream fos = new FileOutputStream(file);
			// getBytes uses the platform default charset, and the readers read the file back with
			// FileReader.
			byte[] bytes = writeString.getBytes();
			fos.write(bytes);
			fos.close();
		}
		catch(Exception e)
		{
			// By this point the file has already been recreated empty, so a failure here leaves an
			// empty wt.lsc behind.
			return false;
		}

		return true;
	}

	/**
	 * Lowers by one the Sum of every Product whose Type equals projectType, then re-encodes and
	 * rewrites the whole file. It returns false if the file cannot be read, decoded or parsed, or
	 * if a matching Sum is zero or below. In that case the file keeps its old content, because the
	 * return comes before the rewrite.
	 */
	public static Boolean ModifyNumberInAuthFileByProjectType(String projectType)
	{

		Document doc = null;
		
		String filePathString = PATH + "/AndroidWT"+ "/wt.lsc";

		DocumentBuilder builder = null;
		
    	try {
    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    		builder = factory.newDocumentBuilder();
    	}
    	catch (ParserConfigurationException e) {
    		e.printStackTrace();
    		return false;
    	}
    			
		String result = "";
		try {
           FileReader fr = new FileReader(filePathString);
           BufferedReader br = new BufferedReader(fr);
           // Lines are joined without separators, so any line breaks in the stored text are
           // dropped before decoding.
           String Line = br.readLine();
           while (Line != null) {
        	   result += Line;
        	   Line = br.readLine();
           }
           br.close();
           fr.close();
           
		}
    	catch (FileNotFoundException e) {
            e.printStackTrace();
           return false;
        }
        catch (IOException e) {
            e.printStackTrace();
           return false;
        }

        String strDecrpString =null;
        
        Common common = new Common();
        try {
        	strDecrpString = common.getSrcPassword(result, "wtversion5_5");
        } catch (Exception e1) {
        	e1.printStackTrace();
			return false;
		}

		File file=new File(filePathString);
		if(file.exists())
		{
			
			try {
				doc = builder.parse(new ByteArrayInputStream(strDecrpString.getBytes()));
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} catch (SAXException e) {
				e.printStackTrace();
				return false;
			} 
			NodeList nodeList = null;
			Node node=null;
	    	Element rootElement = doc.getDocumentElement();
	    	
	    	nodeList = rootElement.getElementsByTagName("Device");
	    	node = nodeList.item(0);
	    	if (node.getNodeName().equals("Device")) {
				NamedNodeMap attributes = node.getAttributes();
				Node type_Node = attributes.getNamedItem("Mno");
				
				type_Node =  attributes.getNamedItem("Sno");
				
				type_Node =  attributes.getNamedItem("Ano");
				
				type_Node =  attributes.getNamedItem("Deviceid");
				
				type_Node =  attributes.getNamedItem("Androidid");
				
				type_Node =  attributes.getNamedItem("Simno");
				
			}

	    	nodeList = rootElement.getElementsByTagName("Product");
			
	    	// Every matching product is changed, not just the first. For example, two products of
	    	// type A with Sum 3 and 0: the first becomes 2 in memory, then the second returns
	    	// false and nothing is saved.
	    	for (int i = 0; i < nodeList.getLength(); i++) {
				node = nodeList.item(i);
				
				if (node.getNodeName().equals("Product")) {
					NamedNodeMap  attributes = node.getAttributes();
					Node type_Node = attributes.getNamedItem("Type");;
					if(type_Node.getNodeValue().equals(projectType))
					{
					
						type_Node =  attributes.getNamedItem("Duedate");
						
						Node tm_Node =  attributes.getNamedItem("Sum");
						// Sum must parse as an integer. An empty Sum, as CreateAuthFile writes for
						// missing values, makes parseInt throw NumberFormatException, which this
						// method does not catch.
						int tmp=Integer.parseInt(tm_Node.getNodeValue());
						if(tmp>0)
						{
							tmp=tmp-1;
							tm_Node.setNodeValue(new StringBuilder().append(tmp).toString());
						}
						else
						{
							return false;
						}
					}
				}
			}
		}

        try {
			// The file is recreated only after every matching product has been updated in memory.
			file.delete();
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}
        
    	Transformer former =  null;
    	
    	try {
    		former = TransformerFactory.newInstance().newTransformer(); 
    	} catch (TransformerConfigurationException e) {
			e.printStackTrace();
			return false;
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
			return false;
		}
    	former.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    	former.setOutputProperty(OutputKeys.INDENT, "yes");
    	former.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
		StringWriter sw = new StringWriter();
		StreamResult xmlResult = new StreamResult(sw);
        try {
			 former.transform(new DOMSource(doc), xmlResult);  
		} catch (TransformerException e) {
			e.printStackTrace();
			return false;
		}
		
		
		try
		{
			// Uses the same key as CreateAuthFile so later reads can decode the file.
			String encodeString = common.getDesPassword(xmlResult.getWriter().toString(), "wtversion5_5");
			String writeString = new StringBuffer().append(encodeString).toString();
			
			FileOutputStream fos = new FileOutputStream(file);
			byte[] bytes = writeString.getBytes();
			fos.write(bytes);
			fos.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	/**
	 * Returns null if the parser cannot be created or the file cannot be read, decoded or parsed;
	 * otherwise returns the filled DalbeliaLSCXMLInformation.
	 */
	public static DalbeliaLSCXMLInformation ReadAuthFile()
	{
		DalbeliaLSCXMLInformation returnInfo = null;
		DalbeliaLSCXMLInformation info = new DalbeliaLSCXMLInformation();

		Document doc = null;
		String filePathString = PATH + "/AndroidWT"+ "/wt.lsc";

		DocumentBuilder builder = null;
		DocumentBuilderFactory factory = null;

		try {
    		factory = DocumentBuilderFactory.newInstance();
    		builder = factory.newDocumentBuilder();
    	}
    	catch (ParserConfigurationException e) {
    		return returnInfo;
    	}

		String result = "";
		try {
       FileReader fr = new FileReader(filePathString);
       BufferedReader br = new BufferedReader(fr);
       String Line = br.readLine();
       while (Line != null) {
    	   	result += Line;
    	   	Line = br.readLine();
       }
      	br.close();
      	fr.close();

    	} catch (FileNotFoundException e) {
    		return returnInfo;
    	} catch (IOException e) {
    		return returnInfo;
    	}

    	Common common = new Common();
    	String strDecrpString = null;
    	try {
    		strDecrpString = common.getSrcPassword(result, "wtversion5_5");
    	} catch (Exception e1) {
    		return returnInfo;
    	}

        File file=new File(filePathString);
		// If the file disappears between reading and this check, info is returned holding only its
		// default values.
		if(file.exists())
		{
			try {
				doc = builder.parse(new ByteArrayInputStream(strDecrpString.getBytes()));
			} catch (IOException e) {
				e.printStackTrace();
				return returnInfo;
			} catch (SAXException e) {
				e.printStackTrace();
				return returnInfo;
			}
			NodeList nodeList = null;
			Node node=null;
	    	Element rootElement = doc.getDocumentElement();
	    	nodeList = rootElement.getElementsByTagName("Device");
	    	node = nodeList.item(0);
	    	if (node.getNodeName().equals("Device")) {
				NamedNodeMap attributes = node.getAttributes();
				Node type_Node = attributes.getNamedItem("Mno");
				info.mnoString =  type_Node.getNodeValue();
				type_Node =  attributes.getNamedItem("Sno");
				info.snoString =  type_Node.getNodeValue();
				type_Node =  attributes.getNamedItem("Ano");
				info.anoString =  type_Node.getNodeValue();
				type_Node =  attributes.getNamedItem("Deviceid");
				info.deviceIdString =  type_Node.getNodeValue();
				type_Node =  attributes.getNamedItem("Androidid");
				info.androidIdString =  type_Node.getNodeValue();
				type_Node =  attributes.getNamedItem("Simno");
				info.simnoString =  type_Node.getNodeValue();
			}

	    	nodeList = rootElement.getElementsByTagName("Product");
	    	for (int i = 0; i < nodeList.getLength(); i++) {
				node = nodeList.item(i);
				if (node.getNodeName().equals("Product")) {
					NamedNodeMap  attributes = node.getAttributes();
					Node type_Node = attributes.getNamedItem("Type");;
					// Product i is stored at index i, so the arrays in a new
					// DalbeliaLSCXMLInformation must be at least as long as the number of Product
					// elements.
					info.typeStrings[i] =  type_Node.getNodeValue();
					type_Node =  attributes.getNamedItem("Duedate");
					info.duedateStrings[i] =  type_Node.getNodeValue();
					type_Node =  attributes.getNamedItem("Sum");
					info.sumStrings[i] =  type_Node.getNodeValue();
				}
			}
	}
		returnInfo = info;
		return returnInfo;
	}
}
