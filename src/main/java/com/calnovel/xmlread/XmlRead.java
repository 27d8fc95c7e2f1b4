/*
 * Loads four XML assets, Pregnant_DayByDay, Pregnant_WeekByWeek, Children_DayByDay and
 * Children_Month, into in-memory Hashtables and answers lookups from them. Each table is keyed by
 * the number text of its entry exactly as written in the XML. The singleton accessor runs all four
 * loaders on first use. Each loader builds a new table and assigns it to its field after its try
 * block, so an exception leaves only the entries read before it. The class also checks whether any
 * active network is reported, using the same context.
 */
package com.calnovel.xmlread;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calnovel.base.AppConstant;

import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlRead {
	/**
	 * Created with all four tables filled on the first getXmlReadObject call, and reused
	 * afterwards.
	 */
	private static XmlRead xmlReadObject;

	/**
	 * The first caller's context, used to open the assets and to reach the connectivity service.
	 */
	private Context mGap;

	/**
	 * Maps the day Number text to the day Text, read from Pregnant_DayByDay.xml.
	 */
	private Hashtable<String, String> pregantDayByDayData;
	/**
	 * Maps the WeekNumber text to the Week built from that entry.
	 */
	private Hashtable<String, Week> pregnantWeekByWeekData;
	/**
	 * Maps the child Day Number text to that day's Text.
	 */
	private Hashtable<String, String> childDayByDayData;
	/**
	 * Uses the same keys as childDayByDayData, mapped to each day's Heading instead.
	 */
	private Hashtable<String, String> childDayByDayHeaderData;
	/**
	 * Maps the Month Number text to the Month built from that entry.
	 */
	private Hashtable<String, Month> childMonthByMonthData;

	private XmlRead(Context context) {
		this.mGap = context;
	}

	/**
	 * The four loaders run only on this first call, and each reads its whole asset before the
	 * instance is returned.
	 */
	public static XmlRead getXmlReadObject(Context context) {
		if (xmlReadObject == null) {
			xmlReadObject = new XmlRead(context);
			xmlReadObject.getPregnantDayByData();
			xmlReadObject.getPregnantWeekByWeek();
			xmlReadObject.getChildDayByDay();
			xmlReadObject.getChildMonthByMonth();
		}
		return xmlReadObject;
	}

	// ***************************************************************
	// ***************************************************************
	// method for pregnant day by day

	public String getPregnantdaywisedata(String daynumber) {

		// Returns null for a day number with no entry; keys match as exact strings, so "5" and
		// "05" differ.
		return pregantDayByDayData.get(daynumber);
	}

	/**
	 * The method is public, so calling it again rereads the asset and replaces the table.
	 */
	public void getPregnantDayByData() {
		Hashtable<String, String> pregantData = new Hashtable<String, String>();
		try {

			AssetManager assetManager = mGap.getAssets();
			InputStream stream = assetManager.open("Pregnant_DayByDay.xml");
			Document doc;
			try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.parse(stream);
			} finally {
				// The stream is closed right after parsing, because the DOM is then fully in
				// memory.
				stream.close();
			}

			doc.getDocumentElement().normalize();

			System.out.println("Root element :"
					+ doc.getDocumentElement().getNodeName());

			NodeList nList = doc.getElementsByTagName("Day");

			System.out.println("-----------------------");

			for (int temp = 0; temp < nList.getLength(); temp++) {
				Node nNode = nList.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					// When Number values repeat, only the last Text is kept. A Day lacking a
					// Number or Text tag throws in getTagValue, and the catch keeps the entries
					// read so far.
					pregantData.put(getTagValue("Number", eElement),
							getTagValue("Text", eElement));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Assigned even after an exception, so the table may be partial or empty but is not null
		// once this has run.
		pregantDayByDayData = pregantData;
	}

	// ***************************************************************
	// ***************************************************************
	// method for pregnant week by week

	public String getWeekWisePhoto(String weeknumber) {
		// A week number with no entry makes get return null, and this call then throws a
		// NullPointerException; the other week getters behave the same way.
		return pregnantWeekByWeekData.get(weeknumber).getPhoto();
	}

	public String getWeekWiseLength(String weeknumber) {
		return pregnantWeekByWeekData.get(weeknumber).getLength();
	}

	public String getWeekWiseCLR(String weeknumber) {
		return pregnantWeekByWeekData.get(weeknumber).getClr();
	}

	public String getWeekWiseWeight(String weeknumber) {
		return pregnantWeekByWeekData.get(weeknumber).getWeight();
	}

	public String getWeekWiseBaby(String weeknumber) {
		return pregnantWeekByWeekData.get(weeknumber).getBaby();
	}

	public String getWeekWiseParent(String weeknumber) {
		return pregnantWeekByWeekData.get(weeknumber).getParent();
	}

	public String getWeekWiseParentPhoto(String weeknumber) {
		return pregnantWeekByWeekData.get(weeknumber).getParentPhoto();
	}

	public void getPregnantWeekByWeek() {
		Hashtable<String, Week> weekData = new Hashtable<String, Week>();
		try {

			AssetManager assetManager = mGap.getAssets();
			InputStream stream = assetManager.open("Pregnant_WeekByWeek.xml");
			Document doc;
			try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.parse(stream);
			} finally {
				stream.close();
			}

			doc.getDocumentElement().normalize();

			System.out.println("Root element :"
					+ doc.getDocumentElement().getNodeName());

			NodeList nList = doc.getElementsByTagName("Week");

			System.out.println("-----------------------");

			for (int temp = 0; temp < nList.getLength(); temp++) {
				Node nNode = nList.item(temp);

				if (nNode.getNodeType() == Node.ELEMENT_NODE) {

					Element eElement = (Element) nNode;
					Week week = new Week();
					week.setPhoto(getTagValue("Photo", eElement));
					week.setLength(getTagValue("Length", eElement));
					week.setClr(getTagValue("CLR", eElement));
					week.setWeight(getTagValue("Weight", eElement));
					week.setBaby(getTagValue("Baby", eElement));
					week.setParent(getTagValue("Parents", eElement));
					
					// Parents_image is read only for APP_PRODUCT_SITE_BVN, so on other sites
					// getWeekWiseParentPhoto returns null.
					if(AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)) {
						week.setParentPhoto(getTagValue("Parents_image", eElement));
					}

					// The WeekNumber text becomes the key; setWeekno is not called.
					weekData.put(getTagValue("WeekNumber", eElement), week);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		pregnantWeekByWeekData = weekData;
	}

	// ***************************************************************
	// ***************************************************************
	// method for child day by day

	public String getChildDayWiseData(String daynumber) {
		return childDayByDayData.get(daynumber);
	}

	public String getChildDayWiseHeaderData(String daynumber) {
		return childDayByDayHeaderData.get(daynumber);
	}

	public void getChildDayByDay() {
		Hashtable<String, String> weekData = new Hashtable<String, String>();
		Hashtable<String, String> weekHeaderData = new Hashtable<String, String>();
		try {

			AssetManager assetManager = mGap.getAssets();
			InputStream stream = assetManager
					.open("Children_DayByDay.xml");
			Document doc;
			try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.parse(stream);
			} finally {
				stream.close();
			}

			doc.getDocumentElement().normalize();

			System.out.println("Root element :"
					+ doc.getDocumentElement().getNodeName());

			NodeList nList = doc.getElementsByTagName("Day");

			System.out.println("-----------------------");

			for (int temp = 0; temp < nList.getLength(); temp++) {
				Node nNode = nList.item(temp);

				if (nNode.getNodeType() == Node.ELEMENT_NODE) {

					Element eElement = (Element) nNode;

					// Both tables use the Number text as key. If a Day has no Heading tag, its
					// Text entry is already stored when getTagValue throws, so the two tables can
					// differ by that one day.
					weekData.put(getTagValue("Number", eElement),
							getTagValue("Text", eElement));
					weekHeaderData.put(getTagValue("Number", eElement),
							getTagValue("Heading", eElement));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		childDayByDayData = weekData;
		childDayByDayHeaderData = weekHeaderData;
	}

	// ***************************************************************
	// ***************************************************************
	// method for child month by month

	public String getMonthwiseWeight_1(String monthnumber) {
		// Throws a NullPointerException for a month number with no entry, as the other month
		// getters do.
		return childMonthByMonthData.get(monthnumber).getWeight_1();
	}

	public String getMonthwiseWeight_2(String monthnumber) {
		return childMonthByMonthData.get(monthnumber).getWeight_2();
	}

	public String getMonthwiseLength_1(String monthnumber) {
		return childMonthByMonthData.get(monthnumber).getLength_1();
	}

	public String getMonthwiseLength_2(String monthnumber) {
		return childMonthByMonthData.get(monthnumber).getLength_2();
	}

	public String getMonthwiseChild(String monthnumber) {
		return childMonthByMonthData.get(monthnumber).getChild();
	}

	public String getMonthwiseParents(String monthnumber) {
		return childMonthByMonthData.get(monthnumber).getParents();
	}

	public void getChildMonthByMonth() {
		Hashtable<String, Month> weekData = new Hashtable<String, Month>();
		try {

			AssetManager assetManager = mGap.getAssets();
			InputStream stream = assetManager
					.open("Children_Month.xml");
			Document doc;
			try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.parse(stream);
			} finally {
				stream.close();
			}

			doc.getDocumentElement().normalize();

			System.out.println("Root element :"
					+ doc.getDocumentElement().getNodeName());

			NodeList nList = doc.getElementsByTagName("Month");

			System.out.println("-----------------------");

			for (int temp = 0; temp < nList.getLength(); temp++) {
				Node nNode = nList.item(temp);

				if (nNode.getNodeType() == Node.ELEMENT_NODE) {

					Element eElement = (Element) nNode;
					Month month = new Month();
					// Only APP_PRODUCT_SITE_BVN reads the two weights and two lengths. Other sites
					// skip those setters, so the weight and length getters return whatever a fresh
					// Month holds.
					if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVN)) {
						month.setMonthno(getTagValue("Number", eElement));
						month.setWeight_1(getTagValue("Weight", eElement));
						month.setWeight_2(getTagValue("Weight2", eElement));
						month.setLength_1(getTagValue("Length", eElement));
						month.setLength_2(getTagValue("Length2", eElement));
						month.setChild(getTagValue("Child", eElement));
						month.setParents(getTagValue("Parents", eElement));

						weekData.put(getTagValue("Number", eElement), month);
					}
					else {
						month.setMonthno(getTagValue("Number", eElement));
						month.setChild(getTagValue("Child", eElement));
						month.setParents(getTagValue("Parents", eElement));
						weekData.put(getTagValue("Number", eElement), month);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		childMonthByMonthData = weekData;
	}

	// ***************************************************************
	// ***************************************************************
	// some other Utility methods

	private static String getTagValue(String sTag, Element eElement) {
		// Takes the first descendant with this tag. If there is none, item(0) is null and the call
		// throws, which ends the caller's loop; an empty tag returns "".
		NodeList nlList = eElement.getElementsByTagName(sTag).item(0)
				.getChildNodes();
		Node nValue = (Node) nlList.item(0);
		if (nValue == null) {
			return "";
		}
		return nValue.getNodeValue();
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mGap
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// True whenever ConnectivityManager reports any active network; its connected state is not
		// checked.
		return activeNetworkInfo != null;
	}
}
