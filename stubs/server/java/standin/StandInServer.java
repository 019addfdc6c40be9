/*
 * Serves HTTP on a loopback port: start loads the seed tables, binds the socket and hands it to a
 * daemon accept thread, and each connection is handled on a four-thread daemon pool. handle reads
 * the request line, the headers and a fixed-length or chunked body, then picks the route whose
 * path is the longest prefix of the URI. Hessian routes are invoked with the request's Cookie
 * value passed through Api.COOKIE, and a non-null Api.SET_COOKIE is sent back as a JSESSIONID
 * Set-Cookie header; other routes give images, plain text or pages. Every reply closes the
 * connection, and route work for different connections runs one at a time under the Store class
 * lock.
 */
package standin;

import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianOutput;
import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.valvinor.api.hessian.IBaseDataApi;
import com.valvinor.api.hessian.IEventInfoApi;
import com.valvinor.api.hessian.IGovernmentInfoApi;
import com.valvinor.api.hessian.IPersonalInfoApi;
import com.valvinor.hessian.IPaymentAPI;
import com.valvinor.hessian.IPublicAPI;
import com.valvinor.hessian.ISurveyAPI;
import com.valvinor.hessian.IUserAPI;
import com.valvinor.utils.LocalPrefs;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server: the Hessian services and the plain pages the app reads, on the
 * loopback port of LocalPrefs.SERVER_ROOT, over an in-memory store seeded from stubs/server/seed.txt.
 * A plain socket server, because com.sun.net.httpserver sends "Set-cookie", while the app looks the
 * header up as "Set-Cookie" or "set-cookie" in a case-sensitive map.
 */
public class StandInServer implements Runnable {

	private static final String FLAG = "standin.started";
	private final Map<String, Object> routes = new HashMap<String, Object>();
	private final ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "standin");
			t.setDaemon(true);
			return t;
		}
	});
	private final ServerSocket socket;

	public static synchronized void start() {
		if (System.getProperty(FLAG) != null)
			return;
		try {
			Store.load(System.getProperty("valvinor.seed", "stubs/server/seed.txt"));
			URL root = new URL(LocalPrefs.SERVER_ROOT);
			ServerSocket socket = new ServerSocket(root.getPort(), 50, InetAddress.getByName("127.0.0.1"));
			Thread t = new Thread(new StandInServer(socket), "standin-accept");
			t.setDaemon(true);
			t.start();
		} catch (BindException e) {
			// bound by this JVM's earlier start in another class loader
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		System.setProperty(FLAG, "1");
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in server on " + LocalPrefs.SERVER_ROOT);
		Thread.currentThread().join();
	}

	private StandInServer(ServerSocket socket) throws Exception {
		this.socket = socket;
		Api api = new Api();
		Vo vo = new Vo();
		Object[] services = { "public", api, IPublicAPI.class, "user", api, IUserAPI.class,
				"payment", api, IPaymentAPI.class, "survey", api, ISurveyAPI.class,
				"eventInfo", vo, IEventInfoApi.class, "governmentInfo", vo, IGovernmentInfoApi.class,
				"personalInfo", vo, IPersonalInfoApi.class, "baseData", vo, IBaseDataApi.class };
		for (int i = 0; i < services.length; i += 3)
			routes.put(file(LocalPrefs.API_ROOT + services[i]),
					new HessianSkeleton(services[i + 1], (Class<?>) services[i + 2]));
		LocalPrefs p = new LocalPrefs();
		String[] pages = { LocalPrefs.BANNER_ROOT, "banners", LocalPrefs.NEWS_ROOT, "news",
				p.POLICY_ROOT, "policies", p.PROPERTY_DESC_ROOT, "properties",
				LocalPrefs.COMMUNITY_DESC_ROOT, "communities", LocalPrefs.SERVICE_DESC_ROOT, "service",
				LocalPrefs.SERVICE_TEAM_ROOT, "team", LocalPrefs.SERVER_ROOT + "hs/banner/", "img",
				LocalPrefs.IMAGE_ROOT, "img", LocalPrefs.UNIONPAY_ROOT, "unionpay" };
		for (int i = 0; i < pages.length; i += 2)
			routes.put(file(pages[i]), pages[i + 1]);
	}

	private static String file(String url) throws Exception {
		return new URL(url).getFile();
	}

	public void run() {
		while (true) {
			try {
				final Socket s = socket.accept();
				pool.execute(new Runnable() {
					public void run() {
						handle(s);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static String line(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != '\n' && c >= 0;)
			if (c != '\r')
				b.write(c);
		return b.toString("ISO-8859-1");
	}

	private void handle(Socket s) {
		try {
			InputStream in = new BufferedInputStream(s.getInputStream());
			String uri = line(in).split(" ")[1], best = "", cookie = null;
			int length = 0;
			boolean chunked = false;
			for (String h; (h = line(in)).length() > 0;) {
				String k = h.substring(0, h.indexOf(':')).trim(), v = h.substring(h.indexOf(':') + 1).trim();
				if (k.equalsIgnoreCase("Content-Length"))
					length = Integer.parseInt(v);
				else if (k.equalsIgnoreCase("Transfer-Encoding"))
					chunked = v.equalsIgnoreCase("chunked");
				else if (k.equalsIgnoreCase("Cookie"))
					cookie = v;
			}
			ByteArrayOutputStream request = new ByteArrayOutputStream();
			if (!chunked)
				request.write(in.readNBytes(length));
			else
				for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in))
					request.write(in.readNBytes(n));
			for (String k : routes.keySet())
				if (uri.startsWith(k) && k.length() > best.length())
					best = k;
			Object route = routes.get(best);
			String rest = URLDecoder.decode(uri.substring(best.length()), "UTF-8");
			Thread.currentThread().setContextClassLoader(StandInServer.class.getClassLoader());
			byte[] body;
			String type = "text/html; charset=UTF-8", head = "";
			synchronized (Store.class) {
				if (route instanceof HessianSkeleton) {
					Api.COOKIE.set(cookie);
					Api.SET_COOKIE.set(null);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					HessianInput hin = new HessianInput(new ByteArrayInputStream(request.toByteArray()));
					HessianOutput hout = new HessianOutput(bos);
					SerializerFactory sf = new SerializerFactory();
					hin.setSerializerFactory(sf);
					hout.setSerializerFactory(sf);
					((HessianSkeleton) route).invoke(hin, hout);
					body = bos.toByteArray();
					type = "application/x-hessian";
					if (Api.SET_COOKIE.get() != null)
						head = "Set-Cookie: JSESSIONID=" + Api.SET_COOKIE.get() + "; Path=/\r\n";
				} else if ("img".equals(route)) {
					body = image(Store.PHOTOS.get(rest.replaceAll("^.*/|\\.\\w+$", "")), rest);
					type = "image/png";
				} else if ("unionpay".equals(route)) {
					body = Web.tn(rest).getBytes("UTF-8");
					type = "text/plain; charset=UTF-8";
				} else {
					body = route == null ? null : Web.page((String) route, rest);
				}
			}
			OutputStream out = s.getOutputStream();
			out.write(((body == null ? "HTTP/1.1 404 Not Found\r\n" : "HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\n")
					+ head + "Content-Length: " + (body == null ? 0 : body.length) + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
			if (body != null)
				out.write(body);
			out.flush();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				s.close();
			} catch (Exception ignored) {
			}
		}
	}

	/** A stored photo, or a one-colour placeholder PNG whose colour comes from the name. */
	private static byte[] image(byte[] stored, String name) throws Exception {
		if (stored != null)
			return stored;
		BufferedImage im = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		int rgb = 0x808080 | (name.hashCode() & 0x7f7f7f);
		for (int x = 0; x < 160; x++)
			for (int y = 0; y < 120; y++)
				im.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(im, "png", out);
		return out.toByteArray();
	}
}
