/*
 * Reads an XML file and returns the text of the first child node of the first element with the
 * given tag name. It returns null when no such element exists or anything fails.
 */
package com.dralero.mid.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlParse {

	public static String getValue(String Path,String tagName){
		
		String value = null;
		try {
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();   
	        DocumentBuilder db = dbf.newDocumentBuilder();   
	        InputStream ins = new FileInputStream(new File(Path));
	        Document doc = db.parse(ins);   
	     
	        NodeList shopItems = doc.getElementsByTagName(tagName);   
	        if (shopItems != null && shopItems.getLength() != 0){
	           // Only the first child counts: for <a>text</a> it is "text". An empty element has
	           // no child, and the resulting exception leaves value null.
	           Node node = shopItems.item(0).getChildNodes().item(0);
	           value = node.getTextContent();
	        }
	          
		}catch(Exception e){
			
		}
		return value;
	}
}
