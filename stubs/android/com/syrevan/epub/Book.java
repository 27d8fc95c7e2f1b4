// Stand-in for the e-book renderer: an unpacked EPUB book. The book "name.epub" is read from the
// folder baseDirectory/name: META-INF/container.xml names the package file, whose spine gives
// the pages and whose toc.ncx gives the table of contents. The stand-in reads the files directly;
// the port of the renderer's local server is not used.
package com.syrevan.epub;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

public class Book {
	public String fileName;
	public String baseDirectory;
	public volatile boolean loaded;
	public ArrayList<ItemRef> spine;
	public String ePubPath;
	public NavPoints navMap;

	Context context;
	private File tocFile;

	public Book() {
	}

	public Book(Context context) {
		this.context = context;
	}

	/** The folder the book was unpacked into: the file name up to its first dot. */
	static File bookDirectory(String baseDirectory, String fileName) {
		return new File(baseDirectory, fileName.split("\\.")[0]);
	}

	/** Reads the package file: the spine (pages) and where the table of contents is. */
	public void parseCoreXML(int port) {
		File directory = bookDirectory(baseDirectory, fileName);
		Element rootFile = (Element) read(new File(directory, "META-INF/container.xml"))
				.getElementsByTagNameNS("*", "rootfile").item(0);
		File packageFile = new File(directory, rootFile.getAttribute("full-path"));
		Document opf = read(packageFile);
		HashMap<String, String> manifest = new HashMap<String, String>();
		NodeList items = opf.getElementsByTagNameNS("*", "item");
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			manifest.put(item.getAttribute("id"), item.getAttribute("href"));
		}
		ArrayList<ItemRef> pages = new ArrayList<ItemRef>();
		NodeList itemRefs = opf.getElementsByTagNameNS("*", "itemref");
		for (int i = 0; i < itemRefs.getLength(); i++) {
			String href = manifest.get(((Element) itemRefs.item(i)).getAttribute("idref"));
			if (href != null) {
				ItemRef itemRef = new ItemRef();
				itemRef.fullPath = new File(packageFile.getParentFile(), href).getAbsolutePath();
				pages.add(itemRef);
			}
		}
		Element spineElement = (Element) opf.getElementsByTagNameNS("*", "spine").item(0);
		String toc = spineElement != null ? manifest.get(spineElement.getAttribute("toc")) : null;
		tocFile = toc != null ? new File(packageFile.getParentFile(), toc) : null;
		ePubPath = "file://" + directory.getAbsolutePath() + "/";
		spine = pages;
	}

	/** Reads the table of contents; each entry points at the spine index of its page. */
	public void parseXML(int port) {
		NavPoints points = new NavPoints();
		if (tocFile != null && tocFile.exists()) {
			NodeList navPoints = read(tocFile).getElementsByTagNameNS("*", "navPoint");
			for (int i = 0; i < navPoints.getLength(); i++) {
				Element navPoint = (Element) navPoints.item(i);
				Element content = (Element) navPoint.getElementsByTagNameNS("*", "content").item(0);
				Element text = (Element) navPoint.getElementsByTagNameNS("*", "text").item(0);
				if (content == null) {
					continue;
				}
				String path = new File(tocFile.getParentFile(), content.getAttribute("src").split("#")[0])
						.getAbsolutePath();
				for (int page = 0; page < spine.size(); page++) {
					if (spine.get(page).fullPath.equals(path)) {
						NavPoint point = new NavPoint();
						point.index = page;
						point.text = text != null ? text.getTextContent().trim() : "";
						points.add(point);
						break;
					}
				}
			}
		}
		navMap = points;
	}

	private static Document read(File file) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(file);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + file, e);
		}
	}
}
