// Stand-in for the complex's iMAP server (and the lobby door and management PC, which speak the
// same protocol), not rebuilt here: a small TCP server on the loopback address and port it is
// given. It reads one request a connection, records it, and answers the request's service by name
// with the reply its caller set, or by default with result "ok" and the date and time of its own
// clock.
package imapserver;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IMapServerStandIn implements Closeable {
	private static final Pattern SERVICE_NAME = Pattern.compile("<service[^>]*\\sname=\"([^\"]*)\"");

	private final ServerSocket server;
	private final Map<String, String[]> replies = new ConcurrentHashMap<>();
	private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

	/** Binds address:port (port 0 picks a free one) and starts answering. */
	public IMapServerStandIn(String address, int port) throws IOException {
		server = new ServerSocket(port, 10, InetAddress.getByName(address));
		Thread accept = new Thread(this::acceptLoop, "imap-stand-in " + address);
		accept.setDaemon(true);
		accept.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** From now on, service answers with this result and these elements inside its service tag. */
	public void setReply(String service, String result, String elements) {
		replies.put(service, new String[] { result, elements });
	}

	/** The next request received, waiting up to timeoutMillis; null when none came. */
	public String takeRequest(long timeoutMillis) throws InterruptedException {
		return requests.poll(timeoutMillis, TimeUnit.MILLISECONDS);
	}

	@Override
	public void close() throws IOException {
		server.close();
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				String request = readRequest(socket.getInputStream());
				requests.add(request);
				Matcher name = SERVICE_NAME.matcher(request);
				String service = name.find() ? name.group(1) : "";
				socket.getOutputStream().write(reply(service).getBytes(StandardCharsets.UTF_8));
				socket.getOutputStream().flush();
			} catch (IOException e) {
				// closed, or the client went away: take the next connection
			}
		}
	}

	private static String readRequest(InputStream in) throws IOException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			request.write(buf, 0, n);
			if (request.toString("UTF-8").contains("</imap>"))
				break;
		}
		return request.toString("UTF-8");
	}

	private String reply(String service) {
		String[] set = replies.get(service);
		String elements;
		if (set == null) {
			Calendar now = new GregorianCalendar();
			elements = String.format("<date year=\"%d\" month=\"%d\" date=\"%d\"/>"
					+ "<time hour=\"%d\" min=\"%d\" sec=\"%d\"/>"
					+ "<setting name=\"datetime\" value=\"%tY%<tm%<td%<tH%<tM%<tS\"/>",
					now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE),
					now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND), now);
			set = new String[] { "ok", elements };
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<imap ver=\"1.0\">\r\n"
				+ "<service type=\"reply\" name=\"" + service + "\" result=\"" + set[0] + "\">" + set[1]
				+ "</service>\r\n</imap>";
	}
}
