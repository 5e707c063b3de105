package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the two servers the SDK talks to (not the real servers): the fusion SDK server
 * (FusionApi, the paths AppConfig names) and the CCPay server (CcpayApi, and the files it offers
 * for download under /files/). One plain HTTP server on
 * 127.0.0.1 with a free port, in-memory state only. start() sets the system properties
 * fsdk.server and ccpay.server that AppConfig and UrlConfig read, so it must run before those
 * classes load.
 */
public class SdkServer {

	private static SdkServer current;

	private final HttpServer http;
	public final FusionApi fusion = new FusionApi();
	public final CcpayApi ccpay = new CcpayApi();
	/** Files served under /files/ with HTTP Range, for downloads: path -> content. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** The Range header of each /files/ request, by path ("" when none), oldest first. */
	public final Map<String, List<String>> ranges = new ConcurrentHashMap<String, List<String>>();

	private SdkServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/fsdk/", wrap(fusion));
		http.createContext("/", wrap(ccpay));
		http.createContext("/files/", new FileHandler());
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	/** Starts the stand-in once per process and points both settings at it. */
	public static synchronized SdkServer start() throws IOException {
		if (current == null) {
			current = new SdkServer();
			System.setProperty("fsdk.server", current.url());
			System.setProperty("ccpay.server", current.url());
		}
		return current;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** One endpoint family: answers a path with its form parameters. */
	public interface Api {
		/** Returns the response body (JSON or HTML), or null for 404. */
		String handle(String path, Map<String, String> params) throws Exception;
	}

	private static HttpHandler wrap(final Api api) {
		return new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				int status = HttpURLConnection.HTTP_OK;
				String body;
				try {
					Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
					params.putAll(parseForm(readAll(exchange.getRequestBody())));
					body = api.handle(exchange.getRequestURI().getPath(), params);
					if (body == null) {
						status = HttpURLConnection.HTTP_NOT_FOUND;
						body = "not found";
					}
				} catch (Exception e) {
					status = HttpURLConnection.HTTP_INTERNAL_ERROR;
					body = String.valueOf(e);
				}
				byte[] bytes = body.getBytes("UTF-8");
				String type = body.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
				exchange.getResponseHeaders().set("Content-Type", type);
				exchange.sendResponseHeaders(status, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		};
	}

	/**
	 * Sends a file from {@link #files} from the byte the Range header names (206), or whole (200);
	 * paths under /files/slow/ send 4 KiB every 20 ms so a download can be paused midway; paths
	 * with /whole/ stand for a server without Range support and always send the whole file.
	 */
	private class FileHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String path = exchange.getRequestURI().getPath();
			String range = exchange.getRequestHeaders().getFirst("Range");
			List<String> seen = ranges.get(path);
			if (seen == null) {
				seen = new CopyOnWriteArrayList<String>();
				ranges.put(path, seen);
			}
			seen.add(range == null ? "" : range);
			if (path.contains("/whole/")) {
				range = null;
			}
			byte[] file = files.get(path);
			if (file == null) {
				exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
				exchange.close();
				return;
			}
			// Only the first byte of the Range header is used, so bytes=0-99 still gets everything
			// from byte 0 to the last byte. An HTTP server that follows the Range standard would
			// send just bytes 0 to 99.
			int start = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
			if (range != null) {
				exchange.getResponseHeaders().set("Content-Range",
						"bytes " + start + "-" + (file.length - 1) + "/" + file.length);
			}
			exchange.sendResponseHeaders(range == null ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_PARTIAL, file.length - start);
			OutputStream out = exchange.getResponseBody();
			try {
				for (int p = start; p < file.length; p += 4096) {
					out.write(file, p, Math.min(4096, file.length - p));
					out.flush();
					if (path.startsWith("/files/slow/")) {
						Thread.sleep(20);
					}
				}
			} catch (Exception e) {
				// the client stopped reading (a paused download)
			} finally {
				exchange.close();
			}
		}
	}

	static Map<String, String> parseForm(String form) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (form == null || form.isEmpty()) {
			return map;
		}
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			String key = i < 0 ? pair : pair.substring(0, i);
			String value = i < 0 ? "" : pair.substring(i + 1);
			map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return map;
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) > 0) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toString("UTF-8");
	}
}
