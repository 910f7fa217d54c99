/*
 * Loads a table that maps each role name to a list of mapped names from an XML file, and answers
 * lookups against it. getConfiguration parses the file, collects every Role that has at least one
 * Mapping, and wraps the result in an instance. getMappings, toString and getHash read that table.
 */
package com.hp.ov.activator.mwfm.engine.object;

import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.XMLHelper;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class RoleMapping implements ObjectConstants
{
	private HashMap hashMappings;

	private RoleMapping(HashMap hashMappings)
	{
		this.hashMappings = hashMappings;
	}

	public static RoleMapping getConfiguration(File file) throws IOException, ConfigException
	{
		Document doc = null;

		try
		{
			// A missing file yields null rather than an exception, so callers must check the
			// result.
			if (!file.exists()) return null;

			doc = XMLHelper.parse(file, true, null, null);

			HashMap hashMap = new HashMap();

			NodeList listRole = doc.getElementsByTagName("Role");

			for (int i = 0; i < listRole.getLength(); i++)
			{
				Element elementRole = (Element) listRole.item(i);

				String roleName = ((Element) elementRole.getElementsByTagName("Name").item(0)).getFirstChild().getNodeValue();
				NodeList listMapping = elementRole.getElementsByTagName("Mapping");

				// Roles without any Mapping element are not stored, so getMappings returns null
				// for them, just as it does for unknown roles. A repeated role name replaces the
				// earlier entry.
				if (listMapping.getLength() > 0)
				{
					String[] mappings = new String[listMapping.getLength()];
					for (int j = 0; j < listMapping.getLength(); j++)
					{
						org.w3c.dom.Node nMapping = listMapping.item(j);
						mappings[j] = nMapping.getFirstChild().getNodeValue();
					}
					hashMap.put(roleName, mappings);
				}
			}
			return new RoleMapping(hashMap);
		}
		catch (SAXParseException spe)
		{
			String errMsg = MessageFormat.format(MsgHandler.getString("1892","Parsing error at line {0} and URI {1}: {2}"), Integer.toString(spe.getLineNumber()), spe.getSystemId(), spe
					.getMessage());
			throw new ConfigException(errMsg);
		}
		catch (SAXException e)
		{
			throw new ConfigException(e.getMessage());
		}
	}

	public String[] getMappings(String role)
	{
		return (String[]) hashMappings.get(role);
	}

	/**
	 * Writes one line per role; for example, mappings a and b for admin give "admin: a b ". Lines
	 * follow HashMap iteration order, which is not sorted.
	 */
	public String toString()
	{
		Iterator it = hashMappings.keySet().iterator();
		StringBuffer sb = new StringBuffer();
		while (it.hasNext())
		{
			String role = (String) it.next();
			sb.append(role + ": ");
			String[] mapping = (String[]) hashMappings.get(role);
			for (int i = 0; i < mapping.length; i++)
			{
				sb.append(mapping[i] + " ");
			}
			sb.append("\n");
		}
		return sb.toString();
	}
	
	public HashMap getHash(){
		return this.hashMappings;
	}

	public static void main(String[] args) throws Exception
	{
		RoleMapping rm = RoleMapping.getConfiguration(new File(args[0]));
		System.out.println(rm);
	}
}
