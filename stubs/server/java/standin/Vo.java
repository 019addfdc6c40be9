/*
 * Answers the event, booking, personal-data and base-data service calls from the Store tables,
 * building value objects with bean and filling in names from joined rows. Events list every row,
 * or only those the user has registered for when the display type equals the second entry of
 * PerfHelper.activites_show_type. A second registration, or one for an event whose eventStateValue
 * is 3, returns the request unchanged. Bookings and registrations take their ids from Store.add
 * and a number built from that id. Saving personal data checks that the chosen community belongs
 * to the chosen region before it updates the user row.
 */
package standin;

import static standin.Store.*;

import com.valvinor.api.hessian.IBaseDataApi;
import com.valvinor.api.hessian.IEventInfoApi;
import com.valvinor.api.hessian.IGovernmentInfoApi;
import com.valvinor.api.hessian.IPersonalInfoApi;
import com.valvinor.api.hessian.domain.BaseDataVo;
import com.valvinor.api.hessian.domain.EventInfoVo;
import com.valvinor.api.hessian.domain.EventRegInfoVo;
import com.valvinor.api.hessian.domain.GovernmentInfoVo;
import com.valvinor.api.hessian.domain.PersonalInfoVo;
import com.valvinor.api.hessian.domain.ReturnInfoVo;
import com.valvinor.utils.LocalPrefs;
import com.valvinor.utils.PerfHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The four services that answer with plain value objects. */
class Vo implements IEventInfoApi, IGovernmentInfoApi, IPersonalInfoApi, IBaseDataApi {

	static ReturnInfoVo ret(int code, String msg, String no, String other) {
		ReturnInfoVo r = new ReturnInfoVo();
		r.setCode(code);
		r.setMessageText(msg);
		r.setOnlyNo(no);
		r.setOtherMessageText(other);
		return r;
	}

	static List<BaseDataVo> base(List<Map<String, Object>> rows, String nameCol) {
		List<BaseDataVo> l = new ArrayList<BaseDataVo>();
		for (Map<String, Object> r : rows)
			l.add(base(r, nameCol));
		return l;
	}

	static BaseDataVo base(Map<String, Object> r, String nameCol) {
		if (r == null)
			return null;
		BaseDataVo b = bean(BaseDataVo.class, r);
		b.setName((String) r.get(nameCol));
		return b;
	}

	// ---- eventInfo

	static Map<String, Object> reg(Object eventId, Object userId) {
		for (Map<String, Object> r : where("eventRegs", "eventId", eventId))
			if (eq(r.get("userToken"), userId))
				return r;
		return null;
	}

	static EventInfoVo event(Map<String, Object> e, String userId) {
		EventInfoVo v = bean(EventInfoVo.class, e);
		v.setEventId(String.valueOf(e.get("id")));
		v.setEventImageUrl(LocalPrefs.IMAGE_ROOT + "event/" + e.get("id") + ".png");
		Map<String, Object> r = reg(e.get("id"), userId);
		v.setRegNo(r == null ? null : (String) r.get("regNo"));
		return v;
	}

	public List<EventInfoVo> queryEventListByUserToken(String userId, String displayType) {
		boolean mine = PerfHelper.activites_show_type[1].equals(displayType);
		List<EventInfoVo> l = new ArrayList<EventInfoVo>();
		for (Map<String, Object> e : table("events"))
			if (!mine || reg(e.get("id"), userId) != null)
				l.add(event(e, userId));
		return l;
	}

	public EventInfoVo queryEventById(String eventId, String userId) {
		Map<String, Object> e = byId("events", eventId);
		return e == null ? null : event(e, userId);
	}

	public EventRegInfoVo saveEventReg(EventRegInfoVo vo) {
		Map<String, Object> e = byId("events", vo.getEventId());
		if (e == null || eq(e.get("eventStateValue"), 3) || reg(vo.getEventId(), vo.getUserToken()) != null)
			return vo;
		Map<String, Object> r = add("eventRegs", row(vo));
		vo.setRegNo(String.format("HD%03d%05d", vo.getEventId(), r.get("id")));
		r.put("regNo", vo.getRegNo());
		return vo;
	}

	// ---- governmentInfo

	public ReturnInfoVo bookApprove(GovernmentInfoVo vo) {
		Map<String, Object> o = byId("offices", vo.getBookItemId());
		if (o == null)
			return ret(-1, "办理事项不存在", null, null);
		Map<String, Object> r = add("bookings", row(vo));
		String no = String.format("YY%06d", r.get("id"));
		r.put("onlyNo", no);
		return ret(0, "预约成功", no, "请于" + vo.getBookDate() + "携带身份证到" + o.get("address") + "办理" + o.get("name"));
	}

	public List<GovernmentInfoVo> bookHistoryQuery(Integer userId) {
		List<GovernmentInfoVo> l = new ArrayList<GovernmentInfoVo>();
		for (Map<String, Object> r : where("bookings", "userToken", userId)) {
			Map<String, Object> o = byId("offices", r.get("bookItemId"));
			GovernmentInfoVo v = bean(GovernmentInfoVo.class, r);
			v.setBookItemName((String) o.get("name"));
			v.setDetailAddress((String) o.get("address"));
			v.setOfficePhone((String) o.get("phone"));
			l.add(v);
		}
		return l;
	}

	public List<BaseDataVo> queryOfficeReference() {
		return base(table("offices"), "name");
	}

	public BaseDataVo queryOfficeReferenceById(Integer id) {
		return base(byId("offices", id), "name");
	}

	public BaseDataVo queryCommunityByUserId(Integer userId) {
		Map<String, Object> u = byId("users", userId);
		return u == null ? null : base(byId("communities", u.get("districtId")), "dName");
	}

	// ---- personalInfo

	public PersonalInfoVo queryPersonalInfoVoByUserToken(Integer userId) {
		PersonalInfoVo v = new PersonalInfoVo();
		Map<String, Object> u = byId("users", userId);
		v.setCode(u == null ? "-1" : "0");
		if (u != null) {
			HashMap<String, Object> h = Api.home(u);
			v.setUserToken(userId);
			v.setDistrictId(u.get("districtId") == null ? 0 : (Integer) u.get("districtId"));
			v.setRegionId(u.get("regionId") == null ? 0 : (Integer) u.get("regionId"));
			v.setRegionName((String) h.get("regionName"));
			v.setDistrictName((String) h.get("dName"));
			v.setBuildingName((String) h.get("bName"));
			v.setUnitName((String) h.get("uName"));
			v.setName((String) u.get("name"));
			v.setPhone((String) u.get("phone"));
		}
		return v;
	}

	public ReturnInfoVo save(PersonalInfoVo vo) {
		Map<String, Object> u = byId("users", vo.getUserToken());
		Map<String, Object> c = byId("communities", vo.getDistrictId());
		if (u == null)
			return ret(-1, "用户不存在", null, null);
		if (c == null || !eq(c.get("regionId"), vo.getRegionId()))
			return ret(-1, "请选择所在区域和小区", null, null);
		u.put("districtId", vo.getDistrictId());
		u.put("regionId", vo.getRegionId());
		u.put("pid", c.get("pid"));
		return ret(0, "保存成功", null, null);
	}

	// ---- baseData

	public List<BaseDataVo> queryByAllRegion() {
		return base(table("regions"), "name");
	}

	public List<BaseDataVo> queryQuartersByRegionId(int regionId) {
		return base(where("communities", "regionId", regionId), "dName");
	}

	public List<BaseDataVo> queryBuildingByDistrictId(Integer id) {
		return base(where("buildings", "districtId", id), "bName");
	}

	public List<BaseDataVo> queryUnitByBuildingId(Integer id) {
		return base(where("units", "buildingId", id), "uName");
	}

	public String[] queryStreetCommuntifyNameByDistrictId(Integer id) {
		Map<String, Object> c = byId("communities", id);
		return c == null ? null : new String[] { String.valueOf(Api.name("streets", c.get("streetId"), "name")), (String) c.get("dName") };
	}
}
