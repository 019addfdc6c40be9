package standin;

import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianOutput;
import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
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
import java.io.ByteArrayOutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server: the Hessian services and the plain pages the app reads, on the
 * loopback port of LocalPrefs.SERVER_ROOT, over an in-memory store seeded from stubs/server/seed.txt.
 */
public class StandInServer implements HttpHandler {

	private static final String FLAG = "standin.started";
	private final Map<String, Object> routes = new HashMap<String, Object>();

	public static synchronized void start() {
		if (System.getProperty(FLAG) != null)
			return;
		try {
			Store.load(System.getProperty("valvinor.seed", "stubs/server/seed.txt"));
			URL root = new URL(LocalPrefs.SERVER_ROOT);
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", root.getPort()), 50);
			server.createContext("/", new StandInServer());
			server.setExecutor(Executors.newFixedThreadPool(4));
			server.start();
		} catch (BindException e) {
			// bound by this JVM's earlier start in another class loader
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		System.setProperty(FLAG, "1");
	}

	public static void main(String[] args) {
		start();
		System.out.println("stand-in server on " + LocalPrefs.SERVER_ROOT);
	}

	private StandInServer() throws Exception {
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
				LocalPrefs.IMAGE_ROOT + "house/", "img", LocalPrefs.IMAGE_ROOT + "businesses/", "img",
				LocalPrefs.UNIONPAY_ROOT, "unionpay" };
		for (int i = 0; i < pages.length; i += 2)
			routes.put(file(pages[i]), pages[i + 1]);
	}

	private static String file(String url) throws Exception {
		return new URL(url).getFile();
	}

	public void handle(HttpExchange ex) {
		try {
			String uri = ex.getRequestURI().toString(), best = "";
			for (String k : routes.keySet())
				if (uri.startsWith(k) && k.length() > best.length())
					best = k;
			Object route = routes.get(best);
			String rest = URLDecoder.decode(uri.substring(best.length()), "UTF-8");
			Thread.currentThread().setContextClassLoader(StandInServer.class.getClassLoader());
			byte[] body;
			String type = "text/html; charset=UTF-8";
			synchronized (Store.class) {
				if (route instanceof HessianSkeleton) {
					Api.COOKIE.set(ex.getRequestHeaders().getFirst("Cookie"));
					Api.SET_COOKIE.set(null);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					HessianInput in = new HessianInput(ex.getRequestBody());
					HessianOutput out = new HessianOutput(bos);
					SerializerFactory sf = new SerializerFactory();
					in.setSerializerFactory(sf);
					out.setSerializerFactory(sf);
					((HessianSkeleton) route).invoke(in, out);
					body = bos.toByteArray();
					type = "application/x-hessian";
					if (Api.SET_COOKIE.get() != null)
						ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + Api.SET_COOKIE.get() + "; Path=/");
				} else if ("img".equals(route)) {
					body = image(best.endsWith("house/") ? Store.PHOTOS.get(rest.replaceAll("\\.\\w+$", "")) : null, rest);
					type = "image/png";
				} else if ("unionpay".equals(route)) {
					body = Web.tn(rest).getBytes("UTF-8");
					type = "text/plain; charset=UTF-8";
				} else {
					body = route == null ? null : Web.page((String) route, rest);
				}
			}
			if (body == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.getResponseHeaders().set("Content-Type", type);
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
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
