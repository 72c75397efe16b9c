/*
 * Stand-in for the HMS API server, which can't be had here. A small HTTP server on 127.0.0.1 that
 * answers the app's three multipart POSTs (hgo_verification.php, hgo_reg.php and
 * hgo_feedback_monitoring.php) from the HGOs in hgos.json and from what it has been sent, and keeps
 * what it received. Run alone: mvn -q test-compile exec:java -Dexec.args=8080
 */
package hms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HmsStubServer
{
	private int port;
	private HttpServer server;
	private final Map<String, JSONObject> hgos = new LinkedHashMap<String, JSONObject>();

	/** Registered premises by premises_id: the text parts sent, and each picture's size in bytes. */
	public final Map<String, Map<String, String>> premises = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
	/** Accepted feedback records, kept the same way. */
	public final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Every request received, accepted or not, by endpoint name. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public HmsStubServer(int port) throws IOException, JSONException
	{
		try (InputStream in = HmsStubServer.class.getResourceAsStream("hgos.json"))
		{
			JSONArray list = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (int i = 0; i < list.length(); i++)
				hgos.put(list.getJSONObject(i).getString("hgo_enrollment_number"), list.getJSONObject(i));
		}
		this.port = port;
		start();
	}

	/** Listens on the port given at first, or on the one it was first given by the system. */
	public void start() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		port = server.getAddress().getPort();
	}

	/** The base URL to give the app as its hms.url setting. */
	public String baseUrl()
	{
		return "http://127.0.0.1:" + port + "/";
	}

	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		String endpoint = path.substring(path.lastIndexOf('/') + 1);
		JSONObject reply;
		try
		{
			Map<String, String> parts = parts(exchange);
			requests.add(endpoint);
			if (endpoint.equals("hgo_verification.php"))
				reply = verify(parts);
			else if (endpoint.equals("hgo_reg.php"))
				reply = register(parts);
			else if (endpoint.equals("hgo_feedback_monitoring.php"))
				reply = feedback(parts);
			else
				reply = null;
		}
		catch (Exception e)
		{
			reply = error("response_message", "Bad request: " + e.getMessage());
		}
		byte[] body = (reply == null ? "Not found" : reply.toString() + "\n").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", reply == null ? "text/plain" : "application/json");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	private JSONObject verify(Map<String, String> parts) throws JSONException
	{
		JSONObject hgo = hgos.get(parts.get("hgo_enrollment_number"));
		if (hgo == null)
			return error("data", "HGO Enrollment Number not found");
		return new JSONObject()
			.put("error", "0")
			.put("hgo_name", hgo.getString("hgo_name"))
			.put("hotel_building_name", hgo.getString("hotel_building_name"))
			.put("maktab_number", hgo.getString("maktab_number"))
			.put("data", hgo.getJSONArray("hajis"));
	}

	private JSONObject register(Map<String, String> parts) throws JSONException
	{
		if (!hgos.containsKey(parts.get("hgo_enrollment_number")))
			return error("response_message", "HGO Enrollment Number not found");
		synchronized (premises)
		{
			String id = String.valueOf(premises.size() + 1);
			premises.put(id, parts);
			return new JSONObject().put("error", "0").put("premises_id", id);
		}
	}

	private JSONObject feedback(Map<String, String> parts) throws JSONException
	{
		Map<String, String> registered = premises.get(parts.get("premises_id"));
		if (registered == null)
			return error("response_message", "Premises not registered");
		JSONArray hajis = hgos.get(registered.get("hgo_enrollment_number")).getJSONArray("hajis");
		for (int i = 0; i < hajis.length(); i++)
		{
			if (hajis.getJSONObject(i).getString("haji_application_number").equals(parts.get("haji_application_number")))
			{
				feedback.add(parts);
				return new JSONObject().put("error", "0").put("response_message", "Feedback received");
			}
		}
		return error("response_message", "Haji is not registered with this HGO");
	}

	private static JSONObject error(String key, String message)
	{
		try
		{
			return new JSONObject().put("error", "1").put(key, message);
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Reads a multipart/form-data body: text parts by name, and each file part as its size. */
	private static Map<String, String> parts(final HttpExchange exchange) throws Exception
	{
		Map<String, String> parts = new LinkedHashMap<String, String>();
		Map<String, List<FileItem>> items = new FileUpload(new DiskFileItemFactory()).parseParameterMap(new RequestContext()
		{
			public String getCharacterEncoding() { return "UTF-8"; }
			public String getContentType() { return exchange.getRequestHeaders().getFirst("Content-Type"); }
			public int getContentLength() { return -1; }
			public InputStream getInputStream() { return exchange.getRequestBody(); }
		});
		for (List<FileItem> named : items.values())
			for (FileItem item : named)
				parts.put(item.getFieldName(), item.isFormField() ? item.getString("UTF-8") : String.valueOf(item.getSize()));
		return parts;
	}

	public static void main(String[] args) throws Exception
	{
		HmsStubServer stub = new HmsStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("HMS stub server at " + stub.baseUrl() + " (start the app with -Dhms.url=" + stub.baseUrl() + ")");
	}
}
