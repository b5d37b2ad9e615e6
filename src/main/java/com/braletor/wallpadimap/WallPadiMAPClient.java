package com.braletor.wallpadimap;

import android.content.Context;
import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * iMAP client: sends an XML document over TCP to ServerIP:SvrPort on its own thread. When a reply
 * is expected, it reads the reply up to the closing imap tag (or the end of the stream), parses it
 * into doc and calls ProcComplite(); a failed connect, read or parse calls ProcError().
 */
public class WallPadiMAPClient {
	protected String TAG = "WallPadiMAPClient";
	protected String ServerIP;
	protected int SvrPort;
	/** The last reply. */
	protected Document doc;
	protected Context context;

	private NodeList items;

	static final int CONNECT_TIMEOUT = 3000;
	static final int READ_TIMEOUT = 10000;

	public WallPadiMAPClient() {
	}

	public void setContext(Context ctx) {
		context = ctx;
	}

	public void SetServerIPConfig(String IPa, int port) {
		ServerIP = IPa;
		SvrPort = port;
	}

	protected void SendXMLDoc(final String XMLDoc, final boolean expectReply) {
		// Address and port are copied now, so calling SetServerIPConfig during a send does not
		// change where it goes.
		final String ip = ServerIP;
		final int port = SvrPort;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Document reply;
				// try-with-resources closes the socket on every path.
				try (Socket socket = new Socket()) {
					// Waits at most 3 s to connect.
					socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
					// Each read waits at most 10 s. A timeout goes to ProcError().
					socket.setSoTimeout(READ_TIMEOUT);
					OutputStream out = socket.getOutputStream();
					out.write(XMLDoc.getBytes(StandardCharsets.UTF_8));
					out.flush();
					// Without an expected reply, neither ProcComplite() nor ProcError() is called.
					if (!expectReply)
						return;
					// A reply that is not well-formed XML throws here and goes to ProcError().
					reply = DocumentBuilderFactory.newInstance().newDocumentBuilder()
							.parse(new ByteArrayInputStream(ReadReply(socket.getInputStream())));
				} catch (Exception e) {
					Log.e(TAG, "[Exception] SendXMLDoc() to " + ip + ":" + port + " - " + e);
					ProcError();
					return;
				}
				// doc is replaced only after a successful parse, from the worker thread. The
				// callbacks also run on that thread.
				doc = reply;
				ProcComplite();
			}
		}).start();
	}

	private static byte[] ReadReply(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// read() returns -1 at the end of the stream, which ends the loop.
		while ((n = in.read(buf)) > 0) {
			reply.write(buf, 0, n);
			// Stops at the closing tag, so a server that keeps the connection open does not stall
			// the read until the timeout.
			if (reply.toString("UTF-8").contains("</imap>"))
				break;
		}
		return reply.toByteArray();
	}

	protected void ProcComplite() {
	}

	protected void ProcError() {
	}

	/** Picks the elements of that tag in doc for GetAttributeVal. */
	protected void SetItem(String tag) {
		// Needs a reply first. While doc is null this throws NullPointerException.
		items = doc.getElementsByTagName(tag);
	}

	/** The attribute of the index-th picked element, or null when either is missing. */
	protected String GetAttributeVal(int index, String name) {
		// An index past the end gives null from item().
		if (items == null || items.item(index) == null)
			return null;
		Element item = (Element) items.item(index);
		// getAttribute returns "" for a missing attribute, so hasAttribute is checked to return
		// null instead.
		return item.hasAttribute(name) ? item.getAttribute(name) : null;
	}

	/** Drops the quotes (and the blanks outside them) around a value. */
	protected String trimquotation(String value) {
		// For example, ` "abc" ` gives abc. A lone `"` is too short and is kept.
		String trimmed = value.trim();
		if (trimmed.length() >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\""))
			trimmed = trimmed.substring(1, trimmed.length() - 1);
		return trimmed;
	}
}
