package standin;

import static standin.Store.*;

import com.valvinor.api.model.Banner;
import com.valvinor.api.model.CarPlace;
import com.valvinor.api.model.CarPlaceBill;
import com.valvinor.api.model.ClientInfo;
import com.valvinor.api.model.EstateBill;
import com.valvinor.api.model.Feedback;
import com.valvinor.api.model.Homemaking;
import com.valvinor.api.model.House;
import com.valvinor.api.model.Message;
import com.valvinor.api.model.Notify;
import com.valvinor.api.model.Opinion;
import com.valvinor.api.model.Order;
import com.valvinor.api.model.PayType;
import com.valvinor.api.model.RequestResult;
import com.valvinor.api.model.Survey;
import com.valvinor.api.model.SurveyQuestion;
import com.valvinor.api.model.SurveySelectAnswer;
import com.valvinor.api.model.SurveySelectItem;
import com.valvinor.api.model.User;
import com.valvinor.api.model.UserPoi;
import com.valvinor.api.model.Version;
import com.valvinor.hessian.IPaymentAPI;
import com.valvinor.hessian.IPublicAPI;
import com.valvinor.hessian.ISurveyAPI;
import com.valvinor.hessian.IUserAPI;
import com.valvinor.utils.DES;
import com.valvinor.utils.LocalPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The four services that answer with RequestResult. */
class Api implements IPublicAPI, IUserAPI, IPaymentAPI, ISurveyAPI {

	static final ThreadLocal<String> COOKIE = new ThreadLocal<String>();
	static final ThreadLocal<String> SET_COOKIE = new ThreadLocal<String>();
	static final Map<String, Object> SESSIONS = new HashMap<String, Object>();

	static RequestResult ok(String msg, Object... kv) {
		RequestResult r = new RequestResult();
		r.setCode(1);
		r.setMsg(msg);
		for (int i = 0; i < kv.length; i += 2)
			r.getMap().put((String) kv[i], kv[i + 1]);
		return r;
	}

	static RequestResult err(int code, String msg) {
		RequestResult r = new RequestResult();
		r.setCode(code);
		r.setMsg(msg);
		return r;
	}

	static RequestResult none(String what) {
		return err(4005, what + "不存在");
	}

	static Map<String, Object> user(int id) {
		return byId("users", id);
	}

	static Object name(String t, Object id, String col) {
		Map<String, Object> r = byId(t, id);
		return r == null ? null : r.get(col);
	}

	/** The user's record with the names of region, community, building and unit. */
	static HashMap<String, Object> home(Map<String, Object> u) {
		HashMap<String, Object> m = pick(u, "state", "regionId", "districtId", "pid", "building", "unitId", "name", "phone");
		m.put("regionName", name("regions", u.get("regionId"), "name"));
		m.put("dName", name("communities", u.get("districtId"), "dName"));
		m.put("bName", name("buildings", u.get("building"), "bName"));
		m.put("uName", name("units", u.get("unitId"), "uName"));
		return m;
	}

	static House house(Map<String, Object> r) {
		House h = bean(House.class, r);
		h.setdName((String) name("communities", r.get("districtId"), "dName"));
		h.setbName((String) name("buildings", r.get("building"), "bName"));
		h.setuName((String) name("units", r.get("unitId"), "uName"));
		return h;
	}

	static List<House> houses(List<Map<String, Object>> rows) {
		List<House> l = new ArrayList<House>();
		for (Map<String, Object> r : rows)
			l.add(house(r));
		return l;
	}

	static List<HashMap<String, Object>> copies(List<Map<String, Object>> rows) {
		List<HashMap<String, Object>> l = new ArrayList<HashMap<String, Object>>();
		for (Map<String, Object> r : rows)
			l.add(new HashMap<String, Object>(r));
		return l;
	}

	static int sum(List<Map<String, Object>> rows, String col) {
		int s = 0;
		for (Map<String, Object> r : rows)
			s += ((Number) r.get(col)).intValue();
		return s;
	}

	static List<Map<String, Object>> unpaid(String t, String key, Object val, int userId) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : where(t, key, val))
			if (eq(r.get("userId"), userId) && eq(r.get("state"), 0))
				l.add(r);
		return l;
	}

	// ---- public

	public RequestResult login(String u, String p, String imsi, ClientInfo ci, String loginType) {
		String name = DES.decode(u), pwd = DES.decode(p);
		Map<String, Object> user = find("users", "username", name);
		if (user == null && "THREE".equals(loginType)) {
			user = add("users", new HashMap<String, Object>());
			user.put("userId", user.get("id"));
			user.put("username", name);
			user.put("userPwd", pwd);
			user.put("regType", loginType);
			user.put("state", 0);
		}
		if (user == null)
			return err(4001, "用户名不存在");
		if (!pwd.equals(user.get("userPwd")))
			return err(4002, "密码错误");
		String cookie = UUID.randomUUID().toString().replace("-", "");
		SESSIONS.put(cookie, user.get("id"));
		SET_COOKIE.set(cookie);
		return ok("登录成功", "user", bean(User.class, user));
	}

	public RequestResult regUser(User u, ClientInfo ci) {
		if (find("users", "username", u.getUsername()) != null)
			return err(4003, "该账号已被注册");
		Map<String, Object> r = row(u);
		Map<String, Object> c = byId("communities", u.getDistrictId());
		if (c != null)
			r.put("pid", c.get("pid"));
		r.put("state", 0);
		r.put("phone", u.getUsername());
		add("users", r).put("userId", r.get("id"));
		return ok("注册成功");
	}

	public RequestResult checkUser(String name) {
		return find("users", "username", name) == null ? ok("该账号可以注册") : err(4003, "该手机号已被注册");
	}

	public RequestResult checkImsi(String imsi, ClientInfo ci) {
		Map<String, Object> u = find("users", "imsi", imsi);
		if (u == null)
			return err(4004, "该设备尚未注册");
		RequestResult r = ok("查询成功");
		r.put("username", (String) u.get("username"));
		r.put("password", (String) u.get("userPwd"));
		return r;
	}

	public RequestResult getVersion(int userId, String app) {
		Map<String, Object> v = table("version").get(0);
		RequestResult r = ok("查询成功", "version", bean(Version.class, v));
		r.put("apk_url", LocalPrefs.SERVER_ROOT + v.get("apk_url"));
		return r;
	}

	public RequestResult getBanner(int pid, int districtId, long time) {
		List<Banner> l = new ArrayList<Banner>();
		long line = time;
		for (Map<String, Object> b : table("banners"))
			if (eq(b.get("districtId"), 0) || eq(b.get("districtId"), districtId)) {
				l.add(bean(Banner.class, b));
				line = Math.max(line, millis(b.get("addTime")));
			}
		return ok("查询成功", "banner_info", l, "banner_time_line", Long.valueOf(line));
	}

	public RequestResult getDistrict(int pid) {
		return ok("查询成功", "district", pickAll(where("communities", "pid", pid), "id", "dName", "bPhone"));
	}

	public RequestResult getDistrict() {
		return ok("查询成功", "district", pickAll(table("communities"), "id", "dName", "bPhone"));
	}

	public RequestResult getBuilding(int districtId) {
		return ok("查询成功", "building_info", pickAll(where("buildings", "districtId", districtId), "id", "bName"));
	}

	public RequestResult getUnitId(int buildingId) {
		return ok("查询成功", "unitid_info", pickAll(where("units", "buildingId", buildingId), "id", "uName"));
	}

	public RequestResult getHouseInfo(int pid) {
		return ok("查询成功", "house_Info", houses(where("houses", "pid", pid)));
	}

	public RequestResult getHouseById(int id) {
		Map<String, Object> h = byId("houses", id);
		return h == null ? none("房屋信息") : ok("查询成功", "house_detail", house(h));
	}

	public RequestResult addOrder(Order o) {
		Map<String, Object> r = add("orders", row(o));
		r.remove("satisfy");
		Map<String, Object> log = new HashMap<String, Object>();
		log.put("orderId", r.get("id"));
		log.put("operateTime", now());
		log.put("remark", "已提交申请");
		add("orderLogs", log);
		return ok("提交成功");
	}

	public RequestResult getRegion() {
		return ok("查询成功", "region_info", pickAll(table("regions"), "id", "name"));
	}

	public RequestResult getStreet(int regionId) {
		return ok("查询成功", "street_info", copies(where("streets", "regionId", regionId)));
	}

	public RequestResult getHandleType() {
		return ok("查询成功", "handle_type", copies(table("handleTypes")));
	}

	public RequestResult getEnchiridionInfo(int typeId) {
		return ok("查询成功", "enchiridion_info", copies(where("guides", "typeId", typeId)));
	}

	public RequestResult getEnchiridionById(int id) {
		Map<String, Object> g = byId("guides", id);
		return g == null ? none("办事指南") : ok("查询成功", "enchiridion_detail", new HashMap<String, Object>(g));
	}

	public RequestResult getNews(int regionId) {
		return ok("查询成功", "news_info", pickAll(where("news", "regionId", regionId), "id", "title", "addTime", "source"));
	}

	public RequestResult getNewsById(int id) {
		Map<String, Object> n = byId("news", id);
		return n == null ? none("新闻") : ok("查询成功", "news_detail", new HashMap<String, Object>(n));
	}

	public RequestResult getPolicy(int regionId) {
		return ok("查询成功", "policy_info", pickAll(where("policies", "regionId", regionId), "id", "title", "addTime", "source"));
	}

	public RequestResult getPolicyById(int id) {
		Map<String, Object> n = byId("policies", id);
		return n == null ? none("政策") : ok("查询成功", "policy_detail", new HashMap<String, Object>(n));
	}

	public RequestResult getCommunity(int districtId) {
		Map<String, Object> c = byId("communities", districtId);
		return c == null ? none("小区") : ok("查询成功", "community", new HashMap<String, Object>(c));
	}

	public RequestResult getProperty() {
		return ok("查询成功", "property", copies(table("properties")));
	}

	public RequestResult getAutoRegResult(ClientInfo ci, String imsi) {
		throw new UnsupportedOperationException();
	}

	public RequestResult getHead(String headUrl) {
		throw new UnsupportedOperationException();
	}

	public RequestResult getRegPhone() {
		throw new UnsupportedOperationException();
	}

	public RequestResult getCarLine(String imei) {
		throw new UnsupportedOperationException();
	}

	// ---- user

	public RequestResult getUserInfo(int userId) {
		Map<String, Object> u = user(userId);
		return u == null ? none("用户") : ok("查询成功", "user_info", home(u));
	}

	public RequestResult updUserInfo(User u) {
		Map<String, Object> r = user(u.getUserId());
		if (r == null)
			return none("用户");
		Map<String, Object> m = row(u);
		m.remove("userPwd");
		r.putAll(m);
		return ok("修改成功");
	}

	public RequestResult modifyPassword(int userId, String old, String pwd) {
		Map<String, Object> u = user(userId);
		if (u == null)
			return none("用户");
		if (!DES.decode(old).equals(u.get("userPwd")))
			return err(4002, "原密码错误");
		u.put("userPwd", DES.decode(pwd));
		return ok("密码修改成功");
	}

	public RequestResult getNotify(int userId, long time) {
		Map<String, Object> u = user(userId);
		if (u == null)
			return none("用户");
		List<Notify> l = new ArrayList<Notify>();
		long line = time;
		for (Map<String, Object> n : table("notices")) {
			long t = millis(n.get("addDate"));
			if (t > time && (eq(n.get("districtId"), 0) || eq(n.get("districtId"), u.get("districtId")))) {
				Notify b = bean(Notify.class, n);
				b.setToUser((String) u.get("username"));
				l.add(b);
				line = Math.max(line, t);
			}
		}
		return ok("查询成功", "notify", l, "notify_time_line", Long.valueOf(line));
	}

	public RequestResult getExpress(int userId, long time) {
		List<HashMap<String, Object>> l = new ArrayList<HashMap<String, Object>>();
		long line = time;
		for (Map<String, Object> e : where("parcels", "userId", userId)) {
			long t = millis(e.get("updateTime"));
			if (t > time) {
				l.add(pick(e, "id", "name", "number", "mailAddress", "arrivalTime", "state", "applyState", "updateTime"));
				line = Math.max(line, t);
			}
		}
		return ok("查询成功", "express", l, "notify_time_line", Long.valueOf(line));
	}

	public RequestResult updExpressState(int id, int applyState) {
		Map<String, Object> e = byId("parcels", id);
		if (e == null)
			return none("快递");
		e.put("applyState", String.valueOf(applyState));
		return ok("提交成功");
	}

	public RequestResult getOpinionById(int id, int type) {
		Map<String, Object> o = byId(type == 0 ? "opinions" : "feedback", id);
		if (o == null)
			return none("意见");
		List<HashMap<String, Object>> l = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> first = pick(o, "addTime", "content");
		if (type != 0)
			first.put("content", o.get("context"));
		first.put("type", 1);
		first.put("toUser", "");
		l.add(first);
		for (Map<String, Object> m : where("messages", "opinionId", id))
			if (eq(m.get("messageType"), type))
				l.add(pick(m, "type", "addTime", "toUser", "content"));
		return ok("查询成功", "message_info", l, "sType", o.get("serverType"));
	}

	public RequestResult addMessage(Message m) {
		Map<String, Object> r = row(m);
		r.put("type", 1);
		r.put("toUser", "");
		r.put("addTime", now());
		add("messages", r);
		return ok("发送成功");
	}

	public RequestResult addOpinion(Opinion o) {
		Map<String, Object> r = row(o);
		r.put("addTime", now());
		r.put("state", 0);
		add("opinions", r);
		return ok("提交成功");
	}

	public RequestResult getOpinionInfo(int userId) {
		return ok("查询成功", "opinion_info", copies(where("opinions", "userId", userId)));
	}

	public RequestResult addFeedback(Feedback f) {
		Map<String, Object> r = row(f);
		r.put("addTime", now());
		add("feedback", r);
		return ok("提交成功");
	}

	public RequestResult getMyFeedback(int userId) {
		return ok("查询成功", "feedback_info", beans(Feedback.class, where("feedback", "userId", userId)));
	}

	public RequestResult addUserFeedback(int userId, String content, String device) {
		Map<String, Object> r = new HashMap<String, Object>();
		r.put("userId", userId);
		r.put("content", content);
		r.put("device", device);
		r.put("addTime", now());
		add("appFeedback", r);
		return ok("感谢您的反馈");
	}

	static Map<String, Object> openOrder(int userId, int serviceType) {
		for (Map<String, Object> o : where("orders", "userId", userId))
			if (eq(o.get("serviceType"), serviceType) && o.get("satisfy") == null)
				return o;
		return null;
	}

	public RequestResult getOrderInfo(int userId, int serviceType) {
		return openOrder(userId, serviceType) == null ? ok("可以提交") : err(3001, "您有未完成的服务订单");
	}

	public RequestResult getOrderLog(int userId, int serviceType) {
		Map<String, Object> o = openOrder(userId, serviceType);
		return o == null ? none("订单") : ok("查询成功", "order_log", pickAll(where("orderLogs", "orderId", o.get("id")), "operateTime", "remark", "orderId"));
	}

	public RequestResult isSatisfy(Order o) {
		Map<String, Object> r = byId("orders", o.getId());
		if (r == null)
			return none("订单");
		r.put("satisfy", o.getSatisfy());
		r.put("payMoney", o.getPayMoney());
		return ok("评价成功");
	}

	public RequestResult getOpenDoor(int id, int type) {
		Object uid = id > 0 ? id : SESSIONS.get(COOKIE.get());
		Map<String, Object> u = uid == null ? null : byId("users", uid);
		if (u == null)
			return err(4008, "请先登录");
		if (eq(u.get("state"), 0))
			return err(4009, "您的账号尚未通过审核，不能开门");
		Map<String, Object> r = new HashMap<String, Object>();
		r.put("userId", uid);
		r.put("type", type);
		r.put("time", now());
		add("doorLog", r);
		return ok("开门成功");
	}

	public RequestResult getHomemakingType(int pid) {
		return ok("查询成功", "homemaking_type", copies(where("homemakingTypes", "pid", pid)));
	}

	public RequestResult getHomemakingInfo(int type) {
		return ok("查询成功", "homemaking_info", beans(Homemaking.class, where("homemaking", "type", type)));
	}

	public RequestResult getHomemakingInfoById(int id) {
		Map<String, Object> h = byId("homemaking", id);
		return h == null ? none("家政") : ok("查询成功", "homemaking_detail", bean(Homemaking.class, h));
	}

	public RequestResult getTakeOutInfo(int districtId) {
		return ok("查询成功", "takeOut_Info", copies(where("takeaways", "districtId", districtId)));
	}

	public RequestResult getRepair(int pid) {
		return ok("查询成功", "repairList", pickAll(where("repairs", "pid", pid), "repairName", "repairPhone", "type"));
	}

	public RequestResult getCarPlace(int districtId) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : where("carPlaces", "districtId", districtId))
			if (c.get("userId") == null)
				l.add(c);
		return ok("查询成功", "carPlace_info", beans(CarPlace.class, l));
	}

	public RequestResult getCarPlaceById(int id) {
		Map<String, Object> c = byId("carPlaces", id);
		return c == null ? none("车位") : ok("查询成功", "carPlace_datail", bean(CarPlace.class, c));
	}

	public RequestResult getMyHouseInfo(int userId) {
		List<Map<String, Object>> l = where("houses", "userId", userId);
		return l.isEmpty() ? err(4005, "您还没有发布房屋信息") : ok("查询成功", "my_house_Info", houses(l));
	}

	public RequestResult addHouse(House h) {
		Map<String, Object> r = row(h);
		r.put("state", 0);
		r.remove("housePhoto");
		add("houses", r);
		return ok("发布成功", "id", r.get("id"));
	}

	public RequestResult updHouse(House h) {
		Map<String, Object> r = byId("houses", h.getId());
		if (r == null)
			return none("房屋信息");
		Map<String, Object> m = row(h);
		for (String k : new String[] { "state", "housePhoto", "dName", "bName", "uName" })
			m.remove(k);
		r.putAll(m);
		return ok("修改成功");
	}

	public RequestResult delHouse(int id) {
		Map<String, Object> r = byId("houses", id);
		if (r == null)
			return none("房屋信息");
		table("houses").remove(r);
		return ok("删除成功");
	}

	public RequestResult delHousePhoto(int id, List<String> names) {
		Map<String, Object> r = byId("houses", id);
		if (r == null)
			return none("房屋信息");
		List<String> l = new ArrayList<String>();
		for (String n : String.valueOf(r.get("housePhoto")).split(","))
			if (n.length() > 0 && !names.contains(n))
				l.add(n);
		r.put("housePhoto", l.isEmpty() ? null : String.join(",", l));
		return ok("删除成功");
	}

	public RequestResult uploadPhoto(int userId, byte[] img, int houseId, int type) {
		Map<String, Object> r = byId("houses", houseId);
		if (r == null)
			return none("房屋信息");
		String name = String.format("house%d_p%04d", houseId, PHOTOS.size() + 1);
		PHOTOS.put(name, img);
		Object old = r.get("housePhoto");
		r.put("housePhoto", old == null ? name : old + "," + name);
		return ok("上传成功");
	}

	public RequestResult addUserPoi(UserPoi p) {
		Map<String, Object> r = row(p);
		r.put("time", now());
		add("userPoi", r);
		return ok("上传成功");
	}

	// ---- payment

	public RequestResult getEstateBill(int userId) {
		List<Map<String, Object>> l = unpaid("estateBills", "userId", userId, userId);
		Map<String, Object> u = user(userId);
		if (l.isEmpty() || u == null)
			return err(4005, "暂无物业费账单");
		return ok("查询成功", "estate_bill", beans(EstateBill.class, l), "moneyCount", sum(l, "money"), "user_building", home(u));
	}

	public RequestResult getMyCarPlace(int userId) {
		List<Map<String, Object>> l = where("carPlaces", "userId", userId);
		return l.isEmpty() ? err(4005, "您当前没有租车位") : ok("查询成功", "my_carplace", beans(CarPlace.class, l));
	}

	public RequestResult getCarPlaceBill(int userId, int carId) {
		List<Map<String, Object>> l = unpaid("carBills", "carId", carId, userId);
		return l.isEmpty() ? err(4005, "暂无车位费账单") : ok("查询成功", "carPlace_Bill", beans(CarPlaceBill.class, l), "moneyCount", sum(l, "money"));
	}

	public RequestResult gePayType(int type) {
		List<Map<String, Object>> l = where("payTypes", "type", type);
		RequestResult r = l.isEmpty() ? none("缴费单位") : ok("查询成功");
		r.getMap().put("pay_type", beans(PayType.class, l));
		return r;
	}

	public RequestResult queryPayable(String agencyCode, String userCode, String typeCode) {
		HashMap<String, Object> m = new HashMap<String, Object>();
		for (Map<String, Object> p : where("payables", "userCode", userCode))
			if (eq(p.get("agencyCode"), agencyCode) && eq(p.get("typeCode"), typeCode))
				m = pick(p, "username", "totalPayable", "userCode", "payables", "month");
		boolean found = m.containsKey("userCode");
		m.put("resultCode", found ? "0000000" : "0000404");
		m.put("resultMessage", found ? "查询成功" : "未查询到该户号的欠费信息");
		return ok("查询成功", "payable_info", m);
	}

	public RequestResult getPaymentInfo(int userId, int type) {
		Map<String, Object> u = user(userId), rec = null, p = null;
		for (Map<String, Object> r : where("paymentRecords", "userId", userId))
			if (eq(r.get("type"), type))
				rec = r;
		if (rec != null)
			for (Map<String, Object> q : where("payables", "userCode", rec.get("paymentNum")))
				if (eq(q.get("type"), type))
					p = q;
		if (u == null || p == null)
			return err(4005, "暂无缴费信息");
		HashMap<String, Object> h = home(u), m = new HashMap<String, Object>();
		m.put("unitId", String.valueOf(rec.get("paymentNum")));
		m.put("name", h.get("name"));
		m.put("dName", h.get("dName"));
		m.put("building", h.get("bName") + "栋" + h.get("uName"));
		m.put("date", date(String.valueOf(p.get("month")).replaceFirst("(\\d{4})", "$1-") + "-01"));
		m.put("money", p.get("totalPayable"));
		return ok("查询成功", "payment_info", m);
	}

	public RequestResult addPaymentRecord(Map<String, Object> m) {
		add("paymentRecords", new HashMap<String, Object>(m));
		return ok("绑定成功");
	}

	public RequestResult getPaymentRecord(int userId, int type) {
		List<HashMap<String, Object>> l = new ArrayList<HashMap<String, Object>>();
		for (Map<String, Object> r : where("paymentRecords", "userId", userId))
			if (eq(r.get("type"), type))
				l.add(new HashMap<String, Object>(r));
		return ok("查询成功", "payment_record", l);
	}

	public RequestResult aliPay(int userId, String outTradeNo, String totalFee, int type) {
		return err(4011, "支付未完成");
	}

	// ---- survey

	public RequestResult getSurveyInfo(String kind, int pid, int userId) {
		List<Survey> l = new ArrayList<Survey>();
		for (Map<String, Object> s : where("surveys", "kind", kind)) {
			if ("estate".equals(kind) && !eq(s.get("pid"), pid))
				continue;
			Survey b = bean(Survey.class, s);
			for (Map<String, Object> a : where("surveyAnswers", "surveyId", s.get("id")))
				if (eq(a.get("userId"), userId))
					b.setUid(userId);
			l.add(b);
		}
		return ok("查询成功", "survey_Info", l);
	}

	public RequestResult getSurveyQuestion(int surveyId) {
		if (byId("surveys", surveyId) == null)
			return none("调查");
		List<SurveyQuestion> l = new ArrayList<SurveyQuestion>();
		for (Map<String, Object> q : where("questions", "surveyId", surveyId)) {
			SurveyQuestion b = bean(SurveyQuestion.class, q);
			b.setSurveySelectItems(beans(SurveySelectItem.class, where("items", "questionId", q.get("id"))));
			l.add(b);
		}
		return ok("查询成功", "survey_question", l);
	}

	public RequestResult addSurveyAnswer(int userId, int surveyId, List<SurveySelectAnswer> answers) {
		if (byId("surveys", surveyId) == null)
			return none("调查");
		for (Map<String, Object> a : where("surveyAnswers", "surveyId", surveyId))
			if (eq(a.get("userId"), userId))
				return err(4010, "您已参与过该调查");
		if (answers == null || answers.isEmpty())
			return err(4012, "请选择答案");
		for (SurveySelectAnswer a : answers) {
			Map<String, Object> r = row(a);
			r.put("userId", userId);
			r.put("surveyId", surveyId);
			add("surveyAnswers", r);
		}
		return ok("提交成功，感谢您的参与");
	}
}
