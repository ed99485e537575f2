package ch.rts.rtskit.util;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * DOM helpers for the RSS feeds (played tracks). Element names are matched as written, prefix
 * included ("rsrd:title").
 */
public class XmlUtil {

	public static Document InputStreamToDocument(InputStream is) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		return factory.newDocumentBuilder().parse(is);
	}

	/**
	 * The first element with this name below the node, searching depth first; null if none.
	 */
	public static Node findNamedElementNode(Node node, String name) {
		if (node == null) {
			return null;
		}
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				if (name.equals(child.getNodeName())) {
					return child;
				}
				Node found = findNamedElementNode(child, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The child elements of the node with this name, in document order.
	 */
	public static Iterable<Node> findNamedElementNodes(Node node, String name) {
		List<Node> nodes = new ArrayList<Node>();
		if (node != null) {
			NodeList children = node.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
					nodes.add(child);
				}
			}
		}
		return nodes;
	}

	/**
	 * The text of the node's first child element with this name; null if there is none.
	 */
	public static String getChildContents(Node node, String name) {
		for (Node child : findNamedElementNodes(node, name)) {
			return child.getTextContent();
		}
		return null;
	}
}
