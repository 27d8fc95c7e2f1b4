/*
 * Parses an RSS-style podcast feed from an InputStream into a PodkastData record and stores it
 * through Orm_SQLManager. The document's title, description and itunes:image href fill the
 * record's main fields, and the given loader_url is kept with them. Every item element becomes a
 * JSON object with title, pub_date, description, audio_duration and audio_url, and the resulting
 * JSONArray is stored as the items string. Callers get the object from a lazily created singleton
 * that keeps the first Context it was given. Any parsing or storage exception is caught and
 * printed, so callers get no signal that nothing was stored.
 */
package com.calnovel.xmlread;

import android.content.Context;
import android.util.Log;

import com.calnovel.MyApplication;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.PodkastData;
import com.utility.orm_utility.Orm_SQLManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PodkastXmlRead {
	/**
	 * Created on the first getXmlReadObject call and then returned to every caller, whatever
	 * context that caller passes.
	 */
	private static PodkastXmlRead podkastXmlReadObject;
	private Context mContext;

	String TAG = "PodkastXmlRead";

	private PodkastXmlRead(Context context) {
		this.mContext = context;
	}

	public static PodkastXmlRead getXmlReadObject(Context context) {
		if (podkastXmlReadObject == null) {
			podkastXmlReadObject = new PodkastXmlRead(context);
		}
		return podkastXmlReadObject;
	}

	/**
	 * Builds a fresh PodkastData and inserts it as a new row on every call; unlike
	 * podkastXmlParseTemp it does not first look for a row with the same loader_url.
	 */
	public void podkastXmlParse(InputStream stream, String loader_url) {

		try {

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(stream);

			// normalize merges adjacent text nodes, so each first-child read below gets a tag's
			// whole text rather than a fragment.
			doc.getDocumentElement().normalize();

			System.out.println("Podkast Root element :"
					+ doc.getDocumentElement().getNodeName());

			// Reads the first title element anywhere in the document, which is the channel title
			// only if it precedes every item's title; a missing or empty tag makes the Document
			// overload throw, and the parse stops before anything is stored.
			String tagVal_title= getTagValue("title", doc);
			String tagVal_subtitle = "";
			// When APP_SITE equals APP_PRODUCT_SITE_BVF, the description is cut before its first
			// "<br". For "Weekly talk<br/>Guests", breakIndex is 11 and replace removes
			// "<br/>Guests", leaving "Weekly talk". The removed tail starts at the first "<br", so
			// no earlier copy of it can exist and replace acts like substring(0, breakIndex).
			if(AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
				String descriptionOfPodkast = getTagValue("description", doc);
				// strip everything from the first line break on
				int breakIndex = descriptionOfPodkast.indexOf("<br");
				tagVal_subtitle = breakIndex >= 0
						? descriptionOfPodkast.replace(descriptionOfPodkast.substring(breakIndex), "")
						: descriptionOfPodkast;
			} else {
				tagVal_subtitle = getTagValue("description", doc);
			}

			// Returns an empty string when there is no itunes:image element or when it has no href
			// attribute.
			String tagVal_image = getAttributesValue("itunes:image", doc,"href");

			Log.e(TAG, "Podkast tagVal title  :" + tagVal_title);
			Log.e(TAG, "Podkast tagVal subtitle :" + tagVal_subtitle);
			Log.e(TAG, "Podkast tagVal image :" + tagVal_image);

			PodkastData podkastData = new PodkastData();
			podkastData.setTitle(tagVal_title);
			podkastData.setSubtitle(tagVal_subtitle);
			podkastData.setImage(tagVal_image);
			podkastData.setLoader_url(loader_url);

			// Collects item elements at any depth, in document order; each one becomes one JSON
			// object below.
			NodeList nList = doc.getElementsByTagName("item");

			System.out.println("-----------------------");

			ArrayList<HashMap<String, String>> mainRes = new ArrayList<HashMap<String, String>>();

			JSONArray jsonArrayObject = new JSONArray();

			for (int temp = 0; temp < nList.getLength(); temp++) {
				Node nNode = nList.item(temp);

				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					JSONObject jsonObject = new JSONObject();

					// Missing or empty child tags give "" through the Element overload of
					// getTagValue, which takes the first matching descendant of the item.
					jsonObject.put("title", getTagValue("title", eElement));
					jsonObject.put("pub_date",
							getTagValue("pubDate", eElement));
					jsonObject.put("description",
							getTagValue("description", eElement));
					jsonObject.put("audio_duration",
							getTagValue("itunes:duration", eElement));

					// An item with no enclosure element, or with no url attribute on it, makes
					// this call throw; the catch block then ends the whole parse before anything
					// is stored.
					jsonObject.put("audio_url",
							getAttributesValue("enclosure", eElement, "url"));

					jsonArrayObject.put(jsonObject);
				}
			}

			// The whole item list is kept as one JSON array string, with one object per item.
			podkastData.setItems(jsonArrayObject.toString());

			// This is the only database write, and it runs after every item has been read, so a
			// failure anywhere above stores nothing.
			Orm_SQLManager.insertIntoTable(PodkastData.class, podkastData,
					mContext, MyApplication.databaseManager);
		
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up rows by loader_url. It reuses the first matching row's id, or inserts the channel
	 * fields and reads the row back to get its id, then writes the items JSON with
	 * updateIntoTable. Only the items column and its value are sent in that update, and the
	 * subtitle here is never cut at "<br".
	 */
	@Deprecated
	public void podkastXmlParseTemp(InputStream stream, String loader_url) {

		try {

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(stream);

			doc.getDocumentElement().normalize();

			System.out.println("Podkast Root element :"
					+ doc.getDocumentElement().getNodeName());

			String tagVal_title = getTagValue("title", doc);
			String tagVal_subtitle = getTagValue("description", doc);
			String tagVal_image = getAttributesValue("itunes:image", doc,"href");

			Log.e(TAG, "Podkast tagVal title  :" + tagVal_title);
			Log.e(TAG, "Podkast tagVal subtitle :" + tagVal_subtitle);
			Log.e(TAG, "Podkast tagVal image :" + tagVal_image);

			PodkastData podkastData = new PodkastData();
			podkastData.setTitle(tagVal_title);
			podkastData.setSubtitle(tagVal_subtitle);
			podkastData.setImage(tagVal_image);
			podkastData.setLoader_url(loader_url);
			

			// Check podcast data for update
			ArrayList<PodkastData> podkastArrList = (ArrayList<PodkastData>) Orm_SQLManager
					.getTableObjectsByOrder(MyApplication.databaseManager,
							mContext, "loader_url", loader_url,
							PodkastData.class);
			// Any row with this loader_url counts as existing, and the first one returned supplies
			// the id.
			if (podkastArrList.size() > 0) {
				Log.e(TAG, "Podkast tagVal podkastArrList :" + podkastArrList);
				podkastData.setId(podkastArrList.get(0).getId());
			} else {

				// The insert call does not give back the id, so the row is fetched again by
				// loader_url to read it.
				Orm_SQLManager.insertIntoTable(PodkastData.class, podkastData,
						mContext, MyApplication.databaseManager);

				ArrayList<PodkastData> podkastArrList11 = (ArrayList<PodkastData>) Orm_SQLManager
						.getTableObjectsByOrder(MyApplication.databaseManager,
								mContext, "loader_url", loader_url,
								PodkastData.class);
				if (podkastArrList11.size() > 0) {
					podkastData.setId(podkastArrList11.get(0).getId());
				}

			}

			// Extract Data from Xml

			NodeList nList = doc.getElementsByTagName("item");

			System.out.println("-----------------------");

			ArrayList<HashMap<String, String>> mainRes = new ArrayList<HashMap<String, String>>();

			JSONArray jsonArrayObject = new JSONArray();

			for (int temp = 0; temp < nList.getLength(); temp++) {
				Node nNode = nList.item(temp);

				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					JSONObject jsonObject = new JSONObject();

					jsonObject.put("title", getTagValue("title", eElement));
					jsonObject.put("pub_date",
							getTagValue("pubDate", eElement));
					jsonObject.put("description",
							getTagValue("description", eElement));
					jsonObject.put("audio_duration",
							getTagValue("itunes:duration", eElement));

					jsonObject.put("audio_url",
							getAttributesValue("enclosure", eElement, "url"));

					jsonArrayObject.put(jsonObject);
				}
			}

			// Writes the item JSON into the items column of the row whose id was found or created
			// above.
			Orm_SQLManager.updateIntoTable(PodkastData.class, "id",
					podkastData.getId().intValue(), "items",
					jsonArrayObject.toString(), mContext,
					MyApplication.databaseManager);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This module used to get the tag value from the xml with attribute
	 * 
	 * @param Elementtag
	 * @param doc
	 * @param tagwithattribute
	 * @return String
	 */
	private static String getAttributesValue(String Elementtag, Document doc,
			String tagwithattribute) {
		// Checks only the first element with this tag in the whole document.
		NodeList nl = doc.getElementsByTagName(Elementtag);
		Node nd = nl.item(0);
		if (nd == null) {
			return "";
		}
		NamedNodeMap attributes = nd.getAttributes();
		Node namedItem = attributes.getNamedItem(tagwithattribute);
		if (namedItem == null) {
			return "";
		}
		return namedItem.getNodeValue();

	}

	/**
	 * This module used to get the tag value from the xml
	 * 
	 * @param Elementtag
	 * @param doc
	 * @return String
	 */
	private static String getTagValue(String Elementtag, Document doc) {
		// There are no null checks here: an absent tag, or a tag with no child node, throws a
		// NullPointerException. The result is the first child's node value, which after normalize
		// is the full text when the tag holds only text.
		Node nd = doc.getElementsByTagName(Elementtag).item(0).getChildNodes()
				.item(0);
		String tagValue = nd.getNodeValue();
		NodeList childNodes = nd.getChildNodes();
		return tagValue;

	}

	/**
	 * This module used to get the tag value from the xml with attribute
	 * 
	 * @param Elementtag
	 * @param element
	 * @param tagwithattribute
	 * @return String
	 */
	private static String getAttributesValue(String Elementtag, Element element,
			String tagwithattribute) {

		// Unlike the Document overload, this one has no null checks, so a missing element or
		// attribute throws instead of returning an empty string.
		NodeList nl = element.getElementsByTagName(Elementtag);
		Node nd = nl.item(0);
		NamedNodeMap attributes = nd.getAttributes();
		Node namedItem = attributes.getNamedItem(tagwithattribute);
		return namedItem.getNodeValue();
	}

	/**
	 * This module used to get the tag value from the xml
	 * 
	 * @param Elementtag
	 * @param element
	 * @return String
	 */
	private static String getTagValue(String Elementtag, Element element) {
		// Searches every descendant of element, so a nested tag with the same name counts if it
		// comes first.
		Node nd = element.getElementsByTagName(Elementtag).item(0);
		if (nd == null || nd.getChildNodes().item(0) == null) {
			return "";
		}
		return nd.getChildNodes().item(0).getNodeValue();
	}

}
