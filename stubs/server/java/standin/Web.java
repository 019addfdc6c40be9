package standin;

import static standin.Store.*;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The plain HTTP the app reads: web pages made from records, and the UnionPay transaction numbers. */
final class Web {

	/** The page of the record that id names in the given table, or null when there is none. */
	static byte[] page(String kind, String id) throws Exception {
		StringBuilder b = new StringBuilder();
		if (kind.equals("team")) {
			List<Map<String, Object>> l = where("team", "districtId", id);
			if (l.isEmpty())
				return null;
			b.append("<h3>服务团队</h3>");
			for (Map<String, Object> r : l)
				b.append("<p>").append(r.get("job")).append("：").append(r.get("name")).append(" ").append(r.get("phone")).append("</p>");
		} else {
			Map<String, Object> r = byId(kind.equals("service") ? "properties" : kind, id);
			if (r == null)
				return null;
			Object title = r.containsKey("title") ? r.get("title") : r.containsKey("dName") ? r.get("dName") : r.get("name");
			b.append("<h3>").append(title).append("</h3>");
			if (r.get("addTime") != null)
				b.append("<p>").append(r.get("addTime")).append("</p>");
			b.append("<div>").append(r.get(kind.equals("service") ? "service" : r.containsKey("introduce") ? "introduce" : "content")).append("</div>");
		}
		return ("<html><head><meta charset=\"UTF-8\"></head><body>" + b + "</body></html>").getBytes("UTF-8");
	}

	/** A transaction number for the bills or parking space the query names; "" when they are unknown or paid,
	 * "401" when the space is let, "402" when another user is paying for it. */
	static String tn(String query) {
		Map<String, String> q = new HashMap<String, String>();
		for (String kv : query.replaceFirst("^\\?", "").split("&"))
			if (kv.indexOf('=') > 0)
				q.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
		String action = q.get("action"), user = q.get("userId");
		if ("PayMsg".equals(action)) {
			Map<String, Object> c = byId("carPlaces", q.get("carId"));
			if (c == null)
				return "";
			if (c.get("userId") != null)
				return "401";
			if (c.get("payingUser") != null && !eq(c.get("payingUser"), user))
				return "402";
			c.put("payingUser", user);
		} else {
			String t = "estatebill".equals(action) ? "estateBills" : "carPlaceBill".equals(action) ? "carBills" : null;
			if (t == null || q.get("billId") == null)
				return "";
			for (String id : q.get("billId").split(",")) {
				Map<String, Object> bill = byId(t, id);
				if (bill == null || !eq(bill.get("userId"), user) || !eq(bill.get("state"), 0)
						|| (q.containsKey("carId") && !eq(bill.get("carId"), q.get("carId"))))
					return "";
			}
		}
		Map<String, Object> r = new HashMap<String, Object>(q);
		r.put("state", 0);
		add("payOrders", r);
		String tn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", r.get("id"));
		r.put("tn", tn);
		return tn;
	}
}
