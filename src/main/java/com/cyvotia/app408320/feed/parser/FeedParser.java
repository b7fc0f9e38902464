/*
 * Turns an XML feed stream into a Feed with a list of Entity entries. parse detects the format
 * from the root element's namespace and name, picks the namespace that core elements use, then
 * hands each item to parseEntry, which reads text, media, dates and coordinates through the small
 * DOM helpers at the bottom. Those helpers treat blank text as missing, and first returns the
 * first non-blank of several candidates, so its argument order is each field's fallback order.
 */
package com.cyvotia.app408320.feed.parser;

import com.cyvotia.app408320.feed.components.Entity;
import com.cyvotia.app408320.feed.components.Feed;
import com.cyvotia.app408320.util.DateFormats;
import com.cyvotia.app408320.util.StringUtils;

import java.io.InputStream;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * DOM parser for RSS 2.0, RSS 1.0 (RDF) and Atom 1.0 feeds. A document that is none of these
 * throws SAXException, as malformed XML does.
 */
public class FeedParser extends com.cyvotia.app408320.feed.FeedParser {

	/**
	 * Compared with getNamespaceURI as exact strings, so a feed must declare these URIs exactly to
	 * be recognised.
	 */
	private static final String ATOM = "http://www.w3.org/2005/Atom";
	private static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	private static final String RSS1 = "http://purl.org/rss/1.0/";
	private static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";
	private static final String MEDIA = "http://search.yahoo.com/mrss/";
	private static final String DC = "http://purl.org/dc/elements/1.1/";
	private static final String GEO = "http://www.w3.org/2003/01/geo/wgs84_pos#";
	private static final String GEORSS = "http://www.georss.org/georss";

	@Override
	public Feed parse(String url, InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without namespace awareness, getLocalName and getNamespaceURI would return null and
		// every lookup below would fail.
		factory.setNamespaceAware(true);
		Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();

		Feed feed = new Feed();
		feed.setUrl(url);
		List items;
		// Core elements have no namespace in RSS 2.0, the RSS 1.0 namespace in RDF.
		String ns;
		if (ATOM.equals(root.getNamespaceURI()) && "feed".equals(root.getLocalName())) {
			ns = ATOM;
			feed.setTitle(text(root, ns, "title"));
			feed.setBaseUrl(href(root, "alternate"));
			items = children(root, ns, "entry");
		} else {
			// An RDF root means RSS 1.0, where channel, title and link are in the RSS 1.0
			// namespace. Any other root is read as RSS 2.0 with unqualified names.
			ns = RDF.equals(root.getNamespaceURI()) ? RSS1 : null;
			Element channel = child(root, ns, "channel");
			if (channel == null) {
				throw new SAXException("Not an RSS, RDF or Atom feed: <" + root.getNodeName() + ">");
			}
			feed.setTitle(text(channel, ns, "title"));
			feed.setBaseUrl(text(channel, ns, "link"));
			// RSS 2.0 items sit inside the channel, RSS 1.0 items beside it.
			items = children(ns == null ? channel : root, ns, "item");
		}

		List entries = new ArrayList();
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			Entity entry = parseEntry((Element) iter.next(), ns);
			// The url is the entry's key in the database, so an entry without one is dropped.
			if (entry.getUrl() != null) {
				entries.add(entry);
			}
		}
		feed.setEntries(entries);
		return feed;
	}

	/**
	 * Reads one RSS item or Atom entry; ns is the namespace of its core elements.
	 */
	private static Entity parseEntry(Element item, String ns) throws Exception {
		// Atom is recognised from the namespace passed in, because parse passes ATOM only for Atom
		// feeds.
		boolean atom = ATOM.equals(ns);
		Entity entry = new Entity();

		entry.setTitle(text(item, ns, "title"));
		// Atom links carry the address in an href attribute; RSS holds it as element text.
		entry.setLink(atom ? href(item, "alternate") : text(item, ns, "link"));
		// Example: an Atom entry with an alternate link and an id gets the link as its url,
		// because Atom has no guid and the link comes before id.
		entry.setUrl(first(text(item, ns, "guid"), entry.getLink(), text(item, ns, "id")));
		entry.setSummary(text(item, ns, atom ? "summary" : "description"));
		// The entry screen needs content, so it falls back to the summary, then to empty.
		String content = first(atom ? markup(child(item, ns, "content")) : text(item, CONTENT, "encoded"),
				entry.getSummary());
		entry.setContent(content == null ? "" : content);
		// Atom nests the name inside author, while RSS author is plain text; dc:creator is the
		// fallback for both.
		entry.setAuthorName(first(atom ? text(child(item, ns, "author"), ns, "name") : text(item, ns, "author"),
				text(item, DC, "creator")));
		// Candidates in order are RSS pubDate, Dublin Core date, Atom published, then Atom
		// updated. A first value that fails to parse gives null; later candidates are not tried.
		entry.setPubdate(date(first(text(item, ns, "pubDate"), text(item, DC, "date"),
				text(item, ns, "published"), text(item, ns, "updated"))));

		// Enclosures and media:content are sorted by medium or MIME type; the first of each wins.
		List media = atom ? links(item, "enclosure") : children(item, ns, "enclosure");
		// getElementsByTagNameNS searches all descendants, so media:content nested in a wrapper
		// element is found too.
		NodeList contents = item.getElementsByTagNameNS(MEDIA, "content");
		for (int i = 0; i < contents.getLength(); i++) {
			media.add(contents.item(i));
		}
		String image = null;
		String audio = null;
		String video = null;
		for (Iterator iter = media.iterator(); iter.hasNext();) {
			Element m = (Element) iter.next();
			// RSS enclosures and media:content use url, Atom links use href. getAttribute returns
			// an empty string for an absent attribute, and first skips it.
			String mediaUrl = first(m.getAttribute("url"), m.getAttribute("href"));
			// medium names the kind directly, and a MIME type such as audio/mpeg starts with the
			// same word. An item with neither becomes none and is ignored.
			String kind = first(m.getAttribute("medium"), m.getAttribute("type"), "none");
			if (kind.startsWith("image")) {
				// first keeps an earlier URL, so later items of the same kind never replace it,
				// while a blank URL leaves the slot open for the next item.
				image = first(image, mediaUrl);
			} else if (kind.startsWith("audio")) {
				audio = first(audio, mediaUrl);
			} else if (kind.startsWith("video")) {
				video = first(video, mediaUrl);
			}
		}
		NodeList thumbs = item.getElementsByTagNameNS(MEDIA, "thumbnail");
		// Only the first media:thumbnail anywhere under the item is read.
		String thumb = thumbs.getLength() > 0 ? first(((Element) thumbs.item(0)).getAttribute("url")) : null;
		// Example: an item with only a thumbnail gets that URL as its image too, and one with only
		// an image enclosure gets it as its thumbnail.
		entry.setThumbnailUrl(first(thumb, image));
		entry.setImageUrl(first(image, thumb));
		entry.setPlayableAudioUrl(audio);
		entry.setPlayableVideoUrl(video);

		// W3C geo:lat/geo:long (also inside geo:Point), else georss:point "lat long".
		String georss = text(item, GEORSS, "point");
		// Example: a georss point of 45.25 -75.5 splits into two parts, giving lat 45.25 and long
		// -75.5. Fewer than two parts yields no coordinates.
		String[] point = georss == null ? new String[0] : georss.split("\\s+");
		// The W3C values win over georss when both are present.
		entry.setGeoPointLat(first(deepText(item, GEO, "lat"), point.length > 1 ? point[0] : null));
		entry.setGeoPointLong(first(deepText(item, GEO, "long"), point.length > 1 ? point[1] : null));
		return entry;
	}

	/**
	 * Parses an RFC 822 date (RSS pubDate) or an ISO 8601 one (dc:date, Atom); null if neither.
	 */
	private static Date date(String s) {
		if (s == null) {
			return null;
		}
		try {
			// Strings starting with yyyy-MM-dd take the ISO path; all others go to the shared HTTP
			// date format.
			if (s.matches("\\d{4}-\\d\\d-\\d\\d.*")) {
				// 2024-01-02T03:04:05.678+01:00 becomes 2024-01-02T03:04:05+0100
				String iso = (s.length() == 10 ? s + "T00:00:00Z" : s).replaceFirst("\\.\\d+", "")
						.replaceFirst("Z$", "+0000").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
				// A new SimpleDateFormat on each call avoids sharing one instance across threads,
				// since the class keeps mutable parse state.
				return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH).parse(iso);
			}
			// The shared format is locked while parsing for the same reason, so any other code
			// that uses httpDateFormat must lock on it as well.
			synchronized (DateFormats.httpDateFormat) {
				return DateFormats.httpDateFormat.parse(s);
			}
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Atom content as HTML: xhtml content is serialised, html and text content is its text.
	 */
	private static String markup(Element content) throws Exception {
		// Missing content, or content typed html, text or not typed, is read as trimmed text. For
		// escaped html that text is the markup itself.
		if (content == null || !"xhtml".equals(content.getAttribute("type"))) {
			return value(content);
		}
		// Each child node is serialised in turn, so the content element itself is left out of the
		// result.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// Without this setting, every transform call would put an XML declaration in front of its
		// output.
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter out = new StringWriter();
		for (Node n = content.getFirstChild(); n != null; n = n.getNextSibling()) {
			transformer.transform(new DOMSource(n), new StreamResult(out));
		}
		// Output made only of whitespace becomes null.
		return first(out.toString().trim());
	}

	/**
	 * href of the first Atom link with the given rel; a link without rel counts as alternate.
	 */
	private static String href(Element parent, String rel) {
		List found = links(parent, rel);
		// An empty href gives null.
		return found.isEmpty() ? null : first(((Element) found.get(0)).getAttribute("href"));
	}

	private static List links(Element parent, String rel) {
		List found = new ArrayList();
		// Only direct Atom link children of the parent are considered.
		for (Iterator iter = children(parent, ATOM, "link").iterator(); iter.hasNext();) {
			Element link = (Element) iter.next();
			if (rel.equals(first(link.getAttribute("rel"), "alternate"))) {
				found.add(link);
			}
		}
		return found;
	}

	/**
	 * Direct child elements with the given namespace (null for none) and local name.
	 */
	private static List children(Element parent, String ns, String name) {
		List found = new ArrayList();
		// A null parent gives an empty list, which lets chains such as text over child run on
		// missing elements and return null.
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getLocalName())
					&& (ns == null ? n.getNamespaceURI() == null : ns.equals(n.getNamespaceURI()))) {
				found.add(n);
			}
		}
		return found;
	}

	private static Element child(Element parent, String ns, String name) {
		List found = children(parent, ns, name);
		return found.isEmpty() ? null : (Element) found.get(0);
	}

	private static String text(Element parent, String ns, String name) {
		return value(child(parent, ns, name));
	}

	private static String deepText(Element parent, String ns, String name) {
		// Unlike text, this searches all descendants, and the first match in document order wins.
		NodeList found = parent.getElementsByTagNameNS(ns, name);
		return found.getLength() > 0 ? value((Element) found.item(0)) : null;
	}

	private static String value(Element element) {
		// Trims the text, then turns empty text into null through first.
		return element == null ? null : first(element.getTextContent().trim());
	}

	/**
	 * The first argument that is not blank, or null.
	 */
	private static String first(String... values) {
		for (int i = 0; i < values.length; i++) {
			if (!StringUtils.isBlank(values[i])) {
				return values[i];
			}
		}
		return null;
	}
}
