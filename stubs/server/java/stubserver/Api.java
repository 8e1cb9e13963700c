/*
 * Stand-in for the app's backend, part 2: the API methods of StubServer. TABLE maps each API name (the URL path)
 * to one method; each method reads the request parameters and the in-memory state (StubServer.state()), changes
 * that state where the call does so, and returns the reply's "data" (or throws Fail for a non-200 reply).
 * Callers hold the StubServer lock.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer.Fail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static stubserver.StubServer.*;

class Api {

	/**
	 * Each handler gets the parsed parameters and returns the reply's data; several return null
	 * where the call has no data, and failures leave by throwing Fail instead of returning.
	 */
	interface Handler {
		Object call(Req r);
	}

	/**
	 * Filled once in the static block below and only read afterwards; sendvalicode and
	 * sendemailvalicode share one handler, which tells email from mobile by whether an email
	 * parameter is present.
	 */
	static final Map<String, Handler> TABLE = new HashMap<>();

	static {
		TABLE.put("Sys.SysAdvert.startupBanner", Api::startupBanner);
		TABLE.put("Mall.Mallindex.indexmenu", Api::indexMenu);
		TABLE.put("Mall.Mallindex.indexdata", Api::indexData);
		TABLE.put("user.index.main", Api::userMain);
		// The country codes go out as a Gson deep copy, so nothing done to the reply tree reaches
		// the stored array; the other read-only handlers copy for the same reason.
		TABLE.put("user.public.getcountrycode", r -> arr("countrycodes").deepCopy());
		TABLE.put("user.public.sendvalicode", Api::sendCode);
		TABLE.put("user.public.sendemailvalicode", Api::sendCode);
		TABLE.put("user.register.register", Api::register);
		TABLE.put("user.login.wxlogin", Api::wxLogin);
		TABLE.put("user.user.updaterelation", Api::updateRelation);
		TABLE.put("user.user.bindparentiframe", Api::bindParentFrame);
		TABLE.put("user.user.servicereturninfo", Api::depositInfo);
		TABLE.put("user.user.roleservicereturn", Api::depositReturn);
		TABLE.put("user.user.banklist", Api::bankList);
		TABLE.put("user.user.unband", Api::unbindBank);
		TABLE.put("user.user.addresslist", Api::addressList);
		TABLE.put("user.user.addidcard", Api::addIdCard);
		TABLE.put("user.amount.flownomonth", Api::flows);
		TABLE.put("order.cost.liferechargeoption", Api::lifeOptions);
		TABLE.put("order.cost.lifeorderlist", Api::lifeAccounts);
		TABLE.put("order.cost.lifeitemlist", Api::lifeItems);
		TABLE.put("order.cost.lifesearchaccount", Api::lifeSearch);
		TABLE.put("order.cost.lifecreatebill", Api::lifeCreateBill);
		TABLE.put("order.cost.getliferechargelog", Api::lifeLog);
		TABLE.put("order.index.showorder", Api::showOrder);
		TABLE.put("order.index.addorder", Api::addOrder);
		TABLE.put("order.coupon.couponUsableNum", Api::couponNum);
		TABLE.put("order.coupon.couponlist", Api::couponList);
		TABLE.put("oil.index.detail", Api::oilDetail);
		TABLE.put("oil.order.addorder", Api::oilAddOrder);
		TABLE.put("oil.pay.getpayresult", Api::oilPayResult);
		TABLE.put("oil.user.getoillist", Api::oilList);
		TABLE.put("oil.point.addorder", Api::pointAddOrder);
		TABLE.put("stobusiness.stobusinessorder.orderlist", Api::takeoutList);
		TABLE.put("stobusiness.stobusinessorder.nextstatus", Api::takeoutNext);
		TABLE.put("stobusiness.stobusinessorder.refundaudit", Api::takeoutRefundAudit);
	}

	/** The request parameters (query and form body merged). */
	static class Req {
		final Map<String, String> p;

		Req(Map<String, String> p) {
			this.p = p;
		}

		/**
		 * Missing keys read as "" and values are trimmed, so a parameter of only spaces counts as
		 * absent for has() and for every handler that tests isEmpty.
		 */
		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		boolean has(String k) {
			return !get(k).isEmpty();
		}

		/** The user named by mtoken; 401 "请先登录" if none. */
		JsonObject user() {
			// Without an mtoken no lookup is made at all; a token that matches no user gives the
			// same 401.
			JsonObject u = has("mtoken") ? find("users", "token", get("mtoken")) : null;
			if (u == null) {
				throw new Fail(401, "请先登录");
			}
			return u;
		}

		/** As user(), and 800012 unless the user's real name is verified. */
		JsonObject verified() {
			JsonObject u = user();
			// Only the exact string "1" counts as verified; "0", "" or any other value gets
			// 800012, a code the app can tell apart from the 400 replies.
			if (!"1".equals(s(u, "isnameauth"))) {
				throw new Fail(800012, "您还未完成实名认证，请先完成实名认证");
			}
			return u;
		}
	}

	private static final Random RANDOM = new Random();

	/**
	 * kv alternates names and values: a JsonElement is added as it stands, a Number as a JSON
	 * number, anything else as its string, with null turned into "". For example obj("n", 3, "s",
	 * null) gives {"n":3,"s":""}.
	 */
	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) {
				o.add((String) kv[i], (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty((String) kv[i], (Number) v);
			} else {
				o.addProperty((String) kv[i], v == null ? "" : v.toString());
			}
		}
		return o;
	}

	/**
	 * Wraps rows as {"list": [...]}, the shape the list screens read.
	 */
	private static JsonObject listData(List<JsonObject> l) {
		return obj("list", toArray(l));
	}

	private static String stamp() {
		// Today's date as yyyyMMdd in the JVM's default time zone; the order numbers below put it
		// after their one-letter prefix.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/**
	 * Keeps head leading and tail trailing characters and stars the rest:
	 * mask("110101199001011234", 4, 4) gives "1101**********1234" (18 - 8 = 10 stars); a value of
	 * head + tail characters or fewer, empty included, comes back unchanged.
	 */
	private static String mask(String v, int head, int tail) {
		if (v.length() <= head + tail) {
			return v;
		}
		StringBuilder sb = new StringBuilder(v.substring(0, head));
		for (int i = head; i < v.length() - tail; i++) {
			sb.append('*');
		}
		return sb.append(v.substring(v.length() - tail)).toString();
	}

	private static void addFlow(JsonObject u, String type, String title, double amount) {
		// The sign goes in front of money of the absolute amount, so -12.5 is stored as "-"
		// followed by money(12.5); balance reads these signed strings back through d.
		arr("flows").add(obj("id", nextId("flows", "id"), "userid", s(u, "id"), "type", type, "title", title,
				"amount", (amount >= 0 ? "+" : "-") + money(Math.abs(amount)), "addtime", now()));
	}

	/**
	 * Sums every flow of this user whose type matches, positive and negative alike, then rounds
	 * with round2; a type with no flows gives 0. price reads the type "5" balance this way for the
	 * pick amount.
	 */
	private static double balance(JsonObject u, String type) {
		double sum = 0;
		for (JsonObject f : where("flows", "userid", s(u, "id"))) {
			if (type.equals(s(f, "type"))) {
				sum += d(f, "amount");
			}
		}
		return round2(sum);
	}

	// ---------------------------------------------------------------- start-up, mall home

	static Object startupBanner(Req r) {
		return state().getAsJsonObject("startup_banner").deepCopy();
	}

	static Object indexMenu(Req r) {
		return arr("menus").deepCopy();
	}

	static Object indexData(Req r) {
		// menuid picks one page object from menupages; an unknown or missing id gives 400. Each
		// list on the page holds ids that are looked up in products or stations.
		JsonObject page = state().getAsJsonObject("menupages").getAsJsonObject(r.get("menuid"));
		if (page == null) {
			throw new Fail(400, "菜单不存在");
		}
		JsonArray daily = new JsonArray();
		for (JsonElement e : page.getAsJsonArray("daily")) {
			JsonObject p = find("products", "productid", e.getAsString());
			daily.add(obj("bname", s(p, "productname"), "thumb", s(p, "thumb"),
					"discription", s(p, "discription"), "hits_str", "已售" + s(p, "salecount") + "件"));
		}
		JsonArray year = new JsonArray();
		for (JsonElement e : page.getAsJsonArray("year")) {
			JsonObject p = find("products", "productid", e.getAsString());
			year.add(obj("bname", s(p, "productname"), "thumb", s(p, "thumb"),
					"prouctprice_str", s(p, "marketprice").isEmpty() ? "" : "市场价¥" + s(p, "marketprice"),
					"lowprice", money(lowPrice(p))));
		}
		JsonArray week = new JsonArray();
		for (JsonElement e : page.getAsJsonArray("week")) {
			week.add(rowOf(find("products", "productid", e.getAsString())));
		}
		JsonArray stations = new JsonArray();
		for (JsonElement e : page.getAsJsonArray("stations")) {
			JsonObject g = find("stations", "id", e.getAsString());
			// The card shows only the station's first oil: its price after ¥ and its discount.
			JsonObject oil = g.getAsJsonArray("oillist").get(0).getAsJsonObject();
			stations.add(obj("id", s(g, "id"), "gasname", s(g, "gasname"), "distance", distance(g, r),
					"priceczb", "¥" + s(oil, "price"), "discount", s(oil, "discount"), "gaslogosmall", s(g, "gaslogosmall")));
		}
		return obj("tablist", page.get("tablist").deepCopy(), "daily", daily, "year", year, "week", week, "gaslist", stations);
	}

	private static double lowPrice(JsonObject p) {
		// Starting at Double.MAX_VALUE lets the first SKU always win; a product with an empty skus
		// array would keep that value, so it is mapped to 0.
		double low = Double.MAX_VALUE;
		for (JsonElement e : p.getAsJsonArray("skus")) {
			low = Math.min(low, d(e.getAsJsonObject(), "price"));
		}
		return low == Double.MAX_VALUE ? 0 : low;
	}

	/** A product as a RowListModel row. */
	private static JsonObject rowOf(JsonObject p) {
		return obj("productname", s(p, "productname"), "thumb", s(p, "thumb"),
				"prouctprice", money(lowPrice(p)), "bullamount", s(p, "bullamount"), "productunit", s(p, "productunit"),
				"saleprice", s(p, "saleprice"), "marketprice", s(p, "marketprice"), "label", s(p, "label"),
				"brokprice", s(p, "brokprice"), "brokpricestr", s(p, "brokpricestr"));
	}

	/** Distance from the request's lngx/laty to a station, "" when no location is sent. */
	private static String distance(JsonObject g, Req r) {
		// Haversine distance on a sphere of radius 6371 km. Coordinates that both read as 0 are
		// taken as no location, so the reply leaves distance empty.
		double lng = num(r.get("lngx")), lat = num(r.get("laty"));
		if (lng == 0 && lat == 0) {
			return "";
		}
		double rl = Math.toRadians(lat), gl = Math.toRadians(d(g, "laty"));
		double a = Math.pow(Math.sin((gl - rl) / 2), 2)
				+ Math.cos(rl) * Math.cos(gl) * Math.pow(Math.sin(Math.toRadians(d(g, "lngx") - lng) / 2), 2);
		double km = 2 * 6371 * Math.asin(Math.sqrt(a));
		// Under 1 km it is whole metres, otherwise one decimal: 0.4567 km gives "457m", 12.34 km
		// gives "12.3km".
		return km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km);
	}

	// ---------------------------------------------------------------- user

	static Object userMain(Req r) {
		JsonObject u = r.user();
		JsonObject info = obj("nickname", s(u, "nickname"), "headerpic", s(u, "headerpic"),
				"grade", s(u, "grade"), "role", s(u, "role"), "isnameauth", s(u, "isnameauth"), "completemobile", s(u, "mobile"),
				"banknumber", String.valueOf(where("bankcards", "userid", s(u, "id")).size()));
		// Team size counts only users whose parentid is this user's id, one level deep.
		int team = where("users", "parentid", s(u, "id")).size();
		return obj("userinfo", info, "remit_remark", "已推荐" + team + "人",
				"maplist", u.getAsJsonArray("maplist").deepCopy(), "applylist", u.getAsJsonArray("applylist").deepCopy(),
				"futList", obj("cash", s(u, "futcash")));
	}

	private static JsonObject userByAccount(String mobileOrEmail) {
		// Returns the first user whose mobile or email equals the account, so one string works for
		// either kind of account.
		for (JsonObject u : list("users")) {
			if (mobileOrEmail.equals(s(u, "mobile")) || mobileOrEmail.equals(s(u, "email"))) {
				return u;
			}
		}
		return null;
	}

	/** sendvalicode (mobile) and sendemailvalicode (email): privatekey = md5(account + KEY). */
	static Object sendCode(Req r) {
		String who = r.has("email") ? r.get("email") : r.get("mobile");
		// The signature is md5 of the account followed by KEY; a mismatch stops before any code is
		// made. Email is used when both email and mobile are sent.
		if (!md5(who + KEY).equals(r.get("privatekey"))) {
			throw new Fail(400, "签名错误");
		}
		// Only the register_ send type refuses accounts that already exist; other send types
		// accept any account.
		if ("register_".equals(r.get("sendType")) && userByAccount(who) != null) {
			throw new Fail(400, "该账号已注册，请直接登录");
		}
		// Six digits with leading zeros, so 42 becomes "000042"; the code itself is not part of
		// the reply.
		putCode(who, String.format("%06d", RANDOM.nextInt(1000000)));
		return null;
	}

	private static JsonObject newUser(String mobile, String email, String nickname) {
		// New users start unverified (isnameauth "0") with role "1", no token and empty maplist
		// and applylist, which userMain copies out.
		JsonObject u = obj("id", nextId("users", "id"), "mobile", mobile, "email", email, "nickname", nickname,
				"grade", "普通会员", "role", "1", "isnameauth", "0", "futcash", "0.00",
				"maplist", new JsonArray(), "applylist", new JsonArray());
		arr("users").add(u);
		return u;
	}

	static Object register(Req r) {
		String account = r.get("mobile");
		boolean email = "2".equals(r.get("sourcetype"));
		JsonObject parent = null;
		// The referrer is checked before useCode runs, so a wrong parentmobile gives 400 first.
		if (r.has("parentmobile")) {
			parent = userByAccount(r.get("parentmobile"));
			if (parent == null) {
				throw new Fail(400, "推荐人不存在");
			}
		}
		useCode(account, r.get("valicode"));
		// The default nickname ends with the account's last four characters: 13800001234 gives
		// 用户1234, and an account of four characters or fewer is used whole.
		String tail = account.length() > 4 ? account.substring(account.length() - 4) : account;
		// sourcetype "2" files the account as an email with mobile empty; any other value files it
		// as a mobile.
		JsonObject u = newUser(email ? "" : account, email ? account : "", "用户" + tail);
		u.addProperty("parentid", parent == null ? "" : s(parent, "id"));
		JsonObject gift = cfg().getAsJsonObject("register_gift");
		// The gift is booked as a positive type "5" flow, the type price draws the pick amount
		// from; with no gift or a zero amount the reply has no data.
		if (gift != null && d(gift, "gas_amount") > 0) {
			addFlow(u, "5", "注册赠送", d(gift, "gas_amount"));
			return obj("gas_amount", s(gift, "gas_amount"), "msg", s(gift, "msg"));
		}
		return null;
	}

	static Object wxLogin(Req r) {
		String mobile = r.get("mobile");
		useCode(mobile, r.get("valicode"));
		JsonObject u = userByAccount(mobile);
		if (u == null) {
			// Logging in with an unknown mobile creates the user on the spot, named 微信用户 plus its
			// last four digits.
			u = newUser(mobile, "", "微信用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
		}
		u.addProperty("openid", r.get("openid"));
		// The openid is replaced on every login, but a token once set is kept, so repeated logins
		// return the same mtoken; only the first builds one from md5 of mobile, openid and
		// System.nanoTime.
		if (s(u, "token").isEmpty()) {
			u.addProperty("token", "tok-" + md5(mobile + r.get("openid") + System.nanoTime()).substring(0, 16));
		}
		return obj("mtoken", s(u, "token"));
	}

	static Object updateRelation(Req r) {
		JsonObject u = r.user();
		String pm = r.get("parentmobile");
		// Only the caller's own mobile is refused here; userByAccount also matches email, so an
		// email address can name the referrer as well.
		if (pm.equals(s(u, "mobile"))) {
			throw new Fail(400, "不能填写自己的手机号");
		}
		JsonObject parent = userByAccount(pm);
		if (parent == null) {
			throw new Fail(400, "该手机号未注册");
		}
		// This replaces any referrer already set.
		u.addProperty("parentid", s(parent, "id"));
		return null;
	}

	static Object bindParentFrame(Req r) {
		JsonObject u = r.user();
		boolean none = s(u, "parentid").isEmpty();
		// isupdaterelation is "1" only while the user has no referrer, and only then is
		// relation_tip sent.
		return obj("isupdaterelation", none ? "1" : "0", "content", none ? s(cfg(), "relation_tip") : "");
	}

	static Object depositInfo(Req r) {
		JsonObject dep = r.user().getAsJsonObject("deposit");
		return obj("amount", s(dep, "amount"), "remark", s(dep, "remark"));
	}

	static Object depositReturn(Req r) {
		JsonObject dep = r.user().getAsJsonObject("deposit");
		// A second request while status is "1" is refused; nothing in these handlers moves the
		// status on.
		if ("1".equals(s(dep, "status"))) {
			throw new Fail(400, "已提交申请，请等待审核");
		}
		dep.addProperty("status", "1");
		dep.addProperty("remark", "已申请退还保证金" + s(dep, "amount") + "元，等待审核");
		return null;
	}

	static Object bankList(Req r) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : where("bankcards", "userid", s(r.user(), "id"))) {
			String no = s(c, "cardno");
			// Only the last four characters of the card number are sent.
			l.add(obj("id", s(c, "id"), "bankname", s(c, "bankname"), "cardno", no.substring(no.length() - 4),
					"realname", s(c, "realname")));
		}
		return listData(l);
	}

	static Object unbindBank(Req r) {
		String uid = s(r.user(), "id");
		JsonArray cards = arr("bankcards");
		// Removes the first card whose id matches and that belongs to the caller; another user's
		// card id gives the same 400 as an unknown one.
		for (int i = 0; i < cards.size(); i++) {
			JsonObject c = cards.get(i).getAsJsonObject();
			if (s(c, "id").equals(r.get("bank_id")) && s(c, "userid").equals(uid)) {
				cards.remove(i);
				return null;
			}
		}
		throw new Fail(400, "银行卡不存在");
	}

	private static JsonObject addressView(JsonObject a) {
		return copy(a, "userid", "idcard", "isdefault");
	}

	static Object addressList(Req r) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject a : where("addresses", "userid", s(r.user(), "id"))) {
			l.add(addressView(a));
		}
		return listData(l);
	}

	private static JsonObject ownAddress(JsonObject u, String id) {
		JsonObject a = find("addresses", "address_id", id);
		// Another user's address is refused with the same message as a missing one.
		if (a == null || !s(a, "userid").equals(s(u, "id"))) {
			throw new Fail(400, "收货地址不存在");
		}
		return a;
	}

	static Object addIdCard(Req r) {
		JsonObject a = ownAddress(r.user(), r.get("address_id"));
		// Upper-casing lets a trailing lowercase x pass; the pattern takes 17 digits plus a digit
		// or X, or 15 digits.
		String id = r.get("idcard").toUpperCase();
		if (!id.matches("\\d{17}[\\dX]|\\d{15}")) {
			throw new Fail(400, "身份证号格式不正确");
		}
		a.addProperty("idcard", id);
		return null;
	}

	static Object flows(Req r) {
		JsonObject u = r.user();
		String type = r.get("type");
		List<JsonObject> l = new ArrayList<>();
		// Rows are filtered by type before paging, while amount is the balance of that type over
		// every page.
		for (JsonObject f : newestFirst(where("flows", "userid", s(u, "id")), "addtime", "id")) {
			if (type.equals(s(f, "type"))) {
				l.add(copy(f, "userid"));
			}
		}
		return obj("amount", money(balance(u, type)), "list", toArray(page(l, r.get("page"))));
	}

	// ---------------------------------------------------------------- utility bills

	static Object lifeOptions(Req r) {
		return obj("list", arr("life_types").deepCopy(), "description", s(cfg(), "life_option_description"));
	}

	static Object lifeAccounts(Req r) {
		JsonObject u = r.user();
		List<JsonObject> l = new ArrayList<>();
		Set<String> seen = new LinkedHashSet<>();
		for (JsonObject b : newestFirst(where("lifebills", "userid", s(u, "id")), "paytime", "id")) {
			// seen keeps one row per itemId/accountno pair, the first in newestFirst order, so an
			// account paid many times is listed once.
			if (s(b, "type").equals(r.get("type")) && seen.add(s(b, "itemId") + "/" + s(b, "accountno"))) {
				l.add(obj("accountno", s(b, "accountno"), "itemId", s(b, "itemId"), "itemName", s(b, "itemName"), "city", s(b, "city")));
			}
		}
		return obj("list", toArray(l), "description", s(cfg().getAsJsonObject("life_description"), r.get("type")));
	}

	private static boolean sameCity(String a, String b) {
		// An empty city on either side matches anything; otherwise either name may contain the
		// other, so 杭州 and 杭州市 match.
		return a.isEmpty() || b.isEmpty() || a.contains(b) || b.contains(a);
	}

	static Object lifeItems(Req r) {
		// Called only for its 401 check; the item list is the same for every user.
		r.user();
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject i : where("lifeitems", "type", r.get("type"))) {
			l.add(obj("itemId", s(i, "itemId"), "itemName", s(i, "itemName"), "city", s(i, "city"), "inPrice", s(i, "inPrice")));
		}
		return listData(l);
	}

	private static JsonObject lifeAccount(String type, String city, String accountno, String itemId) {
		for (JsonObject a : where("lifeaccounts", "accountno", accountno)) {
			// A null itemId, as lifeSearch passes, accepts any item; lifeCreateBill passes the
			// chosen item's id and city.
			if (s(a, "type").equals(type) && sameCity(city, s(a, "city")) && (itemId == null || itemId.equals(s(a, "itemId")))) {
				return a;
			}
		}
		return null;
	}

	static Object lifeSearch(Req r) {
		r.user();
		JsonObject a = lifeAccount(r.get("type"), r.get("city"), r.get("accountno"), null);
		if (a == null) {
			throw new Fail(400, "未查询到该户号，请核对后重试");
		}
		double bal = d(a, "balance");
		// The balance goes out as its absolute value with a direction: 35.5 gives direction "1",
		// -35.5 gives money(35.5) with direction "2".
		return obj("account", money(Math.abs(bal)), "direction", bal >= 0 ? "1" : "2");
	}

	static Object lifeCreateBill(Req r) {
		JsonObject u = r.user();
		JsonObject item = find("lifeitems", "itemId", r.get("itemid"));
		if (item == null || !s(item, "type").equals(r.get("type"))) {
			throw new Fail(400, "请选择缴费单位");
		}
		double amount = num(r.get("amount"));
		// Both checks must pass: 12.5 is taken, 12.345 fails the two-decimal pattern, 0 fails the
		// positive test.
		if (amount <= 0 || !r.get("amount").matches("\\d+(\\.\\d{1,2})?")) {
			throw new Fail(400, "请输入正确的缴费金额");
		}
		if (lifeAccount(r.get("type"), s(item, "city"), r.get("accountno"), s(item, "itemId")) == null) {
			throw new Fail(400, "该缴费单位下没有此户号");
		}
		// The item's discount is capped at the amount so payamount never drops below 0: a discount
		// of 5 on an amount of 3 gives discount 3 and payamount 0.
		double discount = Math.min(d(item, "discount"), amount);
		String id = nextId("lifebills", "id");
		// orderno is L, today's stamp and the new bill id padded to four digits, so id 7 ends in
		// 0007.
		String orderno = "L" + stamp() + String.format("%04d", Integer.parseInt(id));
		// The bill is stored as status "2", 待支付, with paytime set to now, the field lifeAccounts
		// and lifeLog pass to newestFirst.
		arr("lifebills").add(obj("id", id, "userid", s(u, "id"), "type", s(item, "type"),
				"itemId", s(item, "itemId"), "itemName", s(item, "itemName"), "city", s(item, "city"), "accountno", r.get("accountno"),
				"orderamount", money(amount), "discountamount", money(discount), "payamount", money(amount - discount),
				"status", "2", "result_text", "待支付", "paytime", now()));
		return obj("orderno", orderno);
	}

	static Object lifeLog(Req r) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject b : newestFirst(where("lifebills", "userid", s(r.user(), "id")), "paytime", "id")) {
			if (s(b, "type").equals(r.get("type"))) {
				l.add(copy(b, "userid", "id"));
			}
		}
		return listData(page(l, r.get("page")));
	}

	// ---------------------------------------------------------------- mall orders

	/** One product line of an order being confirmed or placed. */
	static class Line {
		/**
		 * cartid and remark default to "", and an empty cartid is how showOrder and addOrder tell
		 * a line bought directly from one taken from the cart.
		 */
		JsonObject product, sku;
		int num;
		String cartid = "", remark = "";
	}

	/**
	 * Scans every product's skus; a null productid accepts the sku under any product, otherwise
	 * both must match. No match throws 400.
	 */
	private static Line line(String skuid, String productid) {
		for (JsonObject p : list("products")) {
			for (JsonElement e : p.getAsJsonArray("skus")) {
				if (s(e.getAsJsonObject(), "skuid").equals(skuid) && (productid == null || productid.equals(s(p, "productid")))) {
					Line l = new Line();
					l.product = p;
					l.sku = e.getAsJsonObject();
					return l;
				}
			}
		}
		throw new Fail(400, "商品不存在或已下架");
	}

	/** Lines grouped by business, in the order the confirm screen shows them. */
	private static Map<String, List<Line>> group(List<Line> lines) {
		// LinkedHashMap keeps businesses in first-seen order and lines in input order within each,
		// which showOrder relies on when it applies productnum.
		Map<String, List<Line>> g = new LinkedHashMap<>();
		for (Line l : lines) {
			String b = s(l.product, "businessid");
			if (!g.containsKey(b)) {
				g.put(b, new ArrayList<Line>());
			}
			g.get(b).add(l);
		}
		return g;
	}

	/** Totals, deductions and groups of an order, as order.index.showorder answers them. */
	private static JsonObject price(JsonObject u, List<Line> lines, JsonObject address) {
		// Every check in price throws, and neither caller changes state before price returns, so
		// bad input leaves the state untouched.
		if (lines.isEmpty()) {
			throw new Fail(400, "请选择要购买的商品");
		}
		double total = 0, freight = 0, bull = 0, deductible = 0, pickable = 0;
		boolean abroad = false, nbtc = false;
		JsonArray orderlist = new JsonArray();
		for (Map.Entry<String, List<Line>> g : group(lines).entrySet()) {
			JsonObject biz = find("businesses", "businessid", g.getKey());
			JsonArray products = new JsonArray();
			double sub = 0;
			for (Line l : g.getValue()) {
				if (l.num < 1) {
					throw new Fail(400, "购买数量有误");
				}
				// Quantity must be at least 1 and no more than the SKU's stock read as an int.
				if (l.num > (int) d(l.sku, "stock")) {
					throw new Fail(400, s(l.product, "productname") + "库存不足");
				}
				double price = d(l.sku, "price");
				sub += price * l.num;
				bull += d(l.product, "bullamount") * l.num;
				deductible += d(l.product, "deduct") * l.num;
				if ("1".equals(s(l.product, "pick"))) {
					pickable += price * l.num;
				}
				abroad |= "1".equals(s(l.product, "isabroad"));
				nbtc |= "1".equals(s(l.product, "nbtc"));
				products.add(obj("productid", s(l.product, "productid"), "productname", s(l.product, "productname"),
						"thumb", s(l.product, "thumb"), "skuid", s(l.sku, "skuid"), "skuname", s(l.sku, "skuname"),
						"prouctprice", s(l.sku, "price"), "productnum", String.valueOf(l.num), "cartid", l.cartid));
			}
			// Freight is charged per business: a subtotal at or above freefreight ships free. With
			// freefreight 99 and freight 10, a subtotal of 88 pays 10 and 99 pays 0.
			double f = sub >= d(biz, "freefreight") ? 0 : d(biz, "freight");
			total += sub;
			freight += f;
			orderlist.add(obj("businessid", g.getKey(), "businessname", s(biz, "businessname"),
					"remark", g.getValue().get(0).remark, "subtotal", money(sub), "freight", money(f), "productlist", products));
		}
		// deduct_amount is the least of the user's deduct_balance, the summed per-line deduct and
		// the goods total, never below 0: 50, 30 and 20 give 20. pick_amount is the type "5"
		// balance capped by the total of pick products.
		JsonObject data = obj("totalamount", round2(total), "totalactualfreight", round2(freight), "totalbull", round2(bull),
				"orderlist", orderlist, "qianggouid", "",
				"deduct_amount", round2(Math.max(0, Math.min(Math.min(d(u, "deduct_balance"), deductible), total))),
				"has_pick_row", pickable > 0 ? "1" : "0",
				"pick_amount", round2(Math.max(0, Math.min(balance(u, "5"), pickable))),
				"showupdaterelation", s(u, "parentid").isEmpty() ? "1" : "0",
				"isnbtc", nbtc ? "1" : "0", "nbtctitle", nbtc ? "NB平台UID" : "");
		String idcard = s(address, "idcard");
		// The abroad block appears when any line is an abroad product; status "1" means the chosen
		// address already has an ID number, shown masked.
		if (abroad) {
			data.add("abroad", obj("titleStr", "订单含海外商品，根据海关要求需提供收货人身份证信息", "status", idcard.isEmpty() ? "0" : "1",
					"idnumber", mask(idcard, 4, 4)));
		}
		if (address != null) {
			data.add("loginstics", addressView(address));
		}
		return data;
	}

	private static JsonObject addressFor(JsonObject u, String id) {
		// A given id must be one of the caller's addresses; without one the default address is
		// used, then the first, and with none the reply has no loginstics.
		if (!id.isEmpty()) {
			return ownAddress(u, id);
		}
		List<JsonObject> own = where("addresses", "userid", s(u, "id"));
		for (JsonObject a : own) {
			if ("1".equals(s(a, "isdefault"))) {
				return a;
			}
		}
		return own.isEmpty() ? null : own.get(0);
	}

	static Object showOrder(Req r) {
		JsonObject u = r.user();
		// productnum is a comma list of quantities; a single skuid takes only its first entry, or
		// 1 when it is empty.
		String[] nums = r.get("productnum").isEmpty() ? new String[0] : r.get("productnum").split(",");
		List<Line> lines = new ArrayList<>();
		if (r.has("skuid")) {
			Line l = line(r.get("skuid"), null);
			// The int cast drops any fraction, so 2.9 buys 2.
			l.num = nums.length > 0 ? (int) num(nums[0]) : 1;
			lines.add(l);
		} else {
			// Blank ids between commas are skipped; each cart row must belong to the caller.
			for (String id : r.get("cartitemids").split(",")) {
				if (id.trim().isEmpty()) {
					continue;
				}
				JsonObject c = find("carts", "cartid", id.trim());
				if (c == null || !s(c, "userid").equals(s(u, "id"))) {
					throw new Fail(400, "购物车商品不存在");
				}
				Line l = line(s(c, "skuid"), s(c, "productid"));
				l.cartid = s(c, "cartid");
				l.num = (int) d(c, "num");
				lines.add(l);
			}
			// productnum lists the quantities in the order the screen shows them: grouped by business.
			List<Line> shown = new ArrayList<>();
			for (List<Line> g : group(lines).values()) {
				shown.addAll(g);
			}
			// Quantities apply only when their count matches the lines, else the cart quantities
			// stand. Carts A (shop 1), B (shop 2), C (shop 1) with productnum 1,2,3 are shown as
			// A, C, B, so A gets 1, C 2 and B 3.
			if (nums.length == shown.size()) {
				for (int i = 0; i < nums.length; i++) {
					shown.get(i).num = (int) num(nums[i]);
				}
			}
		}
		JsonObject data = price(u, lines, addressFor(u, r.get("logisticsid")));
		// Cart rows get the new quantities only after price has passed, so a quantity it rejects
		// is never written back.
		for (Line l : lines) {
			if (!l.cartid.isEmpty()) {
				find("carts", "cartid", l.cartid).addProperty("num", String.valueOf(l.num));
			}
		}
		return data;
	}

	static Object addOrder(Req r) {
		JsonObject u = r.verified();
		JsonObject address = ownAddress(u, r.get("address_id"));
		// The sign is md5 of the untrimmed address_id and items strings followed by KEY; items
		// counts as "" when absent.
		String items = r.p.get("items") == null ? "" : r.p.get("items");
		if (!md5(r.p.get("address_id") + items + KEY).equals(r.get("sign"))) {
			throw new Fail(400, "签名错误");
		}
		List<Line> lines = new ArrayList<>();
		// items is a JSON array of objects with skuid, productid, productnum, cartid and remark;
		// each business takes the remark of its first line.
		for (JsonElement e : JsonParser.parseString(items).getAsJsonArray()) {
			JsonObject it = e.getAsJsonObject();
			Line l = line(s(it, "skuid"), s(it, "productid"));
			l.num = (int) d(it, "productnum");
			l.cartid = s(it, "cartid");
			l.remark = s(it, "remark");
			lines.add(l);
		}
		JsonObject data = price(u, lines, address);
		double total = d(data, "totalamount");
		// The caller may ask for less than price allows but never more: the smaller of the two is
		// used.
		double deduct = Math.min(num(r.get("deduct_amount")), d(data, "deduct_amount"));
		List<JsonObject> coupons = new ArrayList<>();
		double cash = 0;
		for (String id : r.get("cash_coupon_ids").split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			JsonObject c = find("coupons", "id", id.trim());
			// Each coupon must be usable by the caller with a condition no greater than the goods
			// total; one bad id fails the whole order.
			if (c == null || !usable(c, u) || d(c, "condition") > total) {
				throw new Fail(400, "优惠券不可用");
			}
			coupons.add(c);
			cash += d(c, "amount");
		}
		double pick = "1".equals(r.get("use_pick")) ? d(data, "pick_amount") : 0;
		// Deductions can bring the goods to 0 but not below, and freight is added on top: total
		// 100, deduct 10, coupons 20, pick 80 gives max(0, -10) = 0, plus freight 8, so 8.
		double pay = Math.max(0, total - deduct - cash - pick) + d(data, "totalactualfreight");
		// Everything is checked: now change the state.
		if (deduct > 0) {
			u.addProperty("deduct_balance", money(d(u, "deduct_balance") - deduct));
		}
		for (JsonObject c : coupons) {
			c.addProperty("status", "1");
		}
		if (pick > 0) {
			// The pick amount used leaves as a negative type "5" flow, lowering the balance price
			// reads next time.
			addFlow(u, "5", "商城下单使用提货券", -pick);
		}
		StringBuilder ids = new StringBuilder();
		int count = 0;
		for (JsonElement e : data.getAsJsonArray("orderlist")) {
			JsonObject g = e.getAsJsonObject();
			// One order per business: M, the stamp and the count of orders plus one, padded to
			// four digits; the count is read again for each business after the previous order was
			// added.
			String id = "M" + stamp() + String.format("%04d", arr("orders").size() + 1);
			arr("orders").add(obj("orderid", id, "userid", s(u, "id"), "businessid", s(g, "businessid"),
					"address_id", s(address, "address_id"), "productlist", g.get("productlist"), "goodsamount", s(g, "subtotal"),
					"freight", s(g, "freight"), "remark", s(g, "remark"), "nbtcuid", r.get("nbtcuid"), "status", "0",
					"paytotal", money(pay), "addtime", now()));
			ids.append(ids.length() == 0 ? "" : ",").append(id);
			count++;
		}
		for (Line l : lines) {
			l.sku.addProperty("stock", String.valueOf((int) d(l.sku, "stock") - l.num));
			l.product.addProperty("salecount", String.valueOf((int) d(l.product, "salecount") + l.num));
			JsonArray carts = arr("carts");
			// Cart rows are removed walking backwards so a removal does not shift rows still to be
			// checked; only this user's rows with the line's cartid go.
			for (int i = carts.size() - 1; i >= 0; i--) {
				JsonObject c = carts.get(i).getAsJsonObject();
				if (!l.cartid.isEmpty() && s(c, "cartid").equals(l.cartid) && s(c, "userid").equals(s(u, "id"))) {
					carts.remove(i);
				}
			}
		}
		return obj("orderids", ids.toString(), "ordercount", String.valueOf(count));
	}

	private static boolean usable(JsonObject c, JsonObject u) {
		// Usable means the caller's, status "0", and endtime not earlier than today() when
		// compared as strings; addOrder sets status "1" on the coupons it uses.
		return s(c, "userid").equals(s(u, "id")) && "0".equals(s(c, "status")) && s(c, "endtime").compareTo(today()) >= 0;
	}

	static Object couponNum(Req r) {
		// Counting needs a verified user, while couponList needs only a signed-in one.
		JsonObject u = r.verified();
		int n = 0;
		for (JsonObject c : list("coupons")) {
			n += usable(c, u) ? 1 : 0;
		}
		return obj("num", String.valueOf(n));
	}

	/** Usable coupons as RechargeModel rows: {data:{active:[{id, money, name, one_desc, two_desc}]}}. */
	static Object couponList(Req r) {
		JsonObject u = r.user();
		JsonArray l = new JsonArray();
		for (JsonObject c : list("coupons")) {
			if (usable(c, u)) {
				l.add(obj("id", s(c, "id"), "money", s(c, "amount"), "name", s(c, "name"),
						"one_desc", "满" + s(c, "condition") + "元可用", "two_desc", "有效期至" + s(c, "endtime")));
			}
		}
		return obj("active", l);
	}

	// ---------------------------------------------------------------- fuel

	private static JsonObject station(String id) {
		JsonObject g = find("stations", "id", id);
		if (g == null) {
			throw new Fail(400, "油站不存在");
		}
		return g;
	}

	static Object oilDetail(Req r) {
		JsonObject g = station(r.get("id"));
		return obj("gasname", s(g, "gasname"), "lngx", s(g, "lngx"), "laty", s(g, "laty"),
				"gaslogobig", s(g, "gaslogobig"), "gasaddress", s(g, "gasaddress"), "distance", distance(g, r),
				"share", obj("qrcode", base + "img/qr_station_" + s(g, "id") + ".png"), "oillist", g.get("oillist").deepCopy(),
				"is_pay", s(g, "is_pay"), "fut_amount", s(g, "fut_amount"));
	}

	static Object oilAddOrder(Req r) {
		JsonObject u = r.user();
		JsonObject g = station(r.get("id"));
		for (JsonElement e : g.getAsJsonArray("oillist")) {
			JsonObject o = e.getAsJsonObject();
			for (JsonElement gun : o.getAsJsonArray("gunnos")) {
				// The gun number must be listed under one of the station's oils; the first match
				// fixes the oil name, price and discount stored on the order.
				if (gun.getAsString().equals(r.get("gunno"))) {
					String id = "Y" + stamp() + String.format("%04d", arr("oilorders").size() + 1);
					arr("oilorders").add(obj("id", id, "userid", s(u, "id"), "stationid", s(g, "id"), "gunno", r.get("gunno"),
							"oilname", s(o, "name"), "price", s(o, "price"), "discount", s(o, "discount"), "status", "0",
							"addtime", now()));
					// The reply data is a bare URL string for the pay page, not an object.
					return base + "oilpay?id=" + id;
				}
			}
		}
		throw new Fail(400, "油枪号不存在");
	}

	static Object oilPayResult(Req r) {
		JsonObject u = r.user();
		station(r.get("id"));
		JsonObject order = null;
		// Only the caller's first order at this station in newestFirst order is looked at; if it
		// is still status "0", the reply is is_order_pay "0" even when an earlier one was paid.
		for (JsonObject o : newestFirst(where("oilorders", "userid", s(u, "id")), "addtime", "id")) {
			if (s(o, "stationid").equals(r.get("id"))) {
				order = o;
				break;
			}
		}
		if (order == null || !"1".equals(s(order, "status"))) {
			return obj("is_order_pay", "0");
		}
		return obj("is_order_pay", "1", "totalamount", s(order, "totalamount"),
				"payamount", s(order, "payamount"), "disamount", s(order, "disamount"), "paypoint", s(order, "paypoint"),
				"active", order.getAsJsonArray("active").deepCopy());
	}

	/** Marks an oil order paid (see StubServer.markOilPaid) and books its fuel record and rewards. */
	static boolean oilPaid(String stationId) {
		JsonObject order = null;
		// Takes the first unpaid order at this station in newestFirst order, from any user; with
		// none it returns false and nothing changes.
		for (JsonObject o : newestFirst(list("oilorders"), "addtime", "id")) {
			if (s(o, "stationid").equals(stationId) && "0".equals(s(o, "status"))) {
				order = o;
				break;
			}
		}
		if (order == null) {
			return false;
		}
		JsonObject g = find("stations", "id", s(order, "stationid"));
		JsonObject u = find("users", "id", s(order, "userid"));
		double amount = d(cfg(), "oil_default_amount");
		// The discount is per litre: amount over price gives litres, times the per-litre discount.
		// Amount 200, price 8 and discount 0.5 give 25 × 0.5 = 12.5, so payamount is 187.5.
		double dis = round2(amount / d(order, "price") * d(order, "discount"));
		// The station's active list is copied onto the order, so oilPayResult reports the rewards
		// as they were at payment.
		JsonArray active = g.getAsJsonArray("active").deepCopy();
		order.addProperty("status", "1");
		order.addProperty("totalamount", money(amount));
		order.addProperty("disamount", money(dis));
		order.addProperty("paypoint", "0.00");
		order.addProperty("payamount", money(amount - dis));
		order.add("active", active);
		arr("fuelrecords").add(obj("id", nextId("fuelrecords", "id"), "userid", s(u, "id"), "gasname", s(g, "gasname"),
				"addtime", now(), "totalamount", money(amount), "price", s(order, "price"), "discountamount", money(dis),
				"pointamount", "0", "payamount", money(amount - dis)));
		for (JsonElement e : active) {
			// Each reward entry becomes a positive type "5" flow of its moeney amount, titled 加油赠送
			// with that amount and its name.
			addFlow(u, "5", "加油赠送" + s(e.getAsJsonObject(), "moeney") + s(e.getAsJsonObject(), "name"), d(e.getAsJsonObject(), "moeney"));
		}
		return true;
	}

	static Object oilList(Req r) {
		JsonObject u = r.user();
		// count and both totals cover every record; only the list is paged.
		List<JsonObject> all = newestFirst(where("fuelrecords", "userid", s(u, "id")), "addtime", "id");
		double total = 0, discount = 0;
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject f : all) {
			total += d(f, "totalamount");
			discount += d(f, "discountamount");
			l.add(copy(f, "userid"));
		}
		return obj("count", String.valueOf(all.size()), "totalamount", money(total), "totaldiscount", money(discount),
				"prodata", listData(page(l, r.get("page"))));
	}

	static Object pointAddOrder(Req r) {
		JsonObject u = r.user();
		JsonObject p = find("pointproducts", "id", r.get("pid"));
		if (p == null) {
			throw new Fail(400, "商品不存在或已下架");
		}
		// The count is cast to int, so 2.9 buys 2, and anything below 1 is refused.
		int n = (int) num(r.get("num"));
		if (n < 1) {
			throw new Fail(400, "请输入正确的购买数量");
		}
		String orderno = "P" + stamp() + String.format("%04d", arr("pointorders").size() + 1);
		arr("pointorders").add(obj("orderno", orderno, "userid", s(u, "id"), "pid", s(p, "id"), "num", String.valueOf(n),
				"amount", money(d(p, "price") * n), "status", "0", "addtime", now()));
		return obj("orderno", orderno);
	}

	// ---------------------------------------------------------------- store takeout orders

	/**
	 * A takeout order row: names and amount from its goods (skuid, num) at the seeded SKU prices plus freight; in
	 * the refund list (refund true) status, amount and reason are the refund's.
	 */
	private static JsonObject takeoutView(JsonObject o, boolean refund) {
		JsonObject v = copy(o, "refund", "businessid", "goodslist", "freight");
		double amount = d(o, "freight");
		StringBuilder names = new StringBuilder();
		for (JsonElement e : o.getAsJsonArray("goodslist")) {
			JsonObject g = e.getAsJsonObject();
			Line l = line(s(g, "skuid"), null);
			// amount is freight plus each good's current SKU price times num; names join as "AxN"
			// parts separated by a full-width comma.
			amount += d(l.sku, "price") * d(g, "num");
			names.append(names.length() == 0 ? "" : "，").append(s(l.product, "productname")).append("x").append(s(g, "num"));
		}
		v.addProperty("productname", names.toString());
		v.addProperty("amount", money(amount));
		if (refund) {
			JsonObject rf = o.getAsJsonObject("refund");
			// In the refund list the refund's own status, amount and reason replace the order's.
			v.addProperty("status", s(rf, "refundstatus"));
			v.addProperty("amount", s(rf, "refundamount"));
			v.addProperty("reason", s(rf, "refundreason"));
		}
		return v;
	}

	static Object takeoutList(Req r) {
		// The shop is the signed-in user's businessid.
		String biz = s(r.user(), "businessid");
		String type = r.get("orderlisttype");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : newestFirst(where("takeout", "businessid", biz), "addtime", "id")) {
			// orderlisttype "5" lists every order that has a refund object, whatever its status;
			// any other value lists orders whose status equals it.
			if (type.equals("5") ? o.has("refund") : type.equals(s(o, "status"))) {
				l.add(takeoutView(o, type.equals("5")));
			}
		}
		return listData(page(l, r.get("page")));
	}

	/** The signed-in shop owner's takeout order named by id. */
	private static JsonObject takeout(Req r) {
		String biz = s(r.user(), "businessid");
		JsonObject o = find("takeout", "id", r.get("id"));
		// Another shop's order gives the same 400 as an unknown id.
		if (o == null || !s(o, "businessid").equals(biz)) {
			throw new Fail(400, "订单不存在");
		}
		return o;
	}

	static Object takeoutNext(Req r) {
		JsonObject o = takeout(r);
		String st = s(o, "status");
		if (!st.equals("2") && !st.equals("3")) {
			throw new Fail(400, "该订单不能进行此操作");
		}
		// Status moves one step, "2" to "3" and "3" to "4"; every other status is refused.
		o.addProperty("status", st.equals("2") ? "3" : "4");
		return null;
	}

	static Object takeoutRefundAudit(Req r) {
		JsonObject o = takeout(r);
		JsonObject rf = o.getAsJsonObject("refund");
		// Only a refund still at "0" can be decided, so each refund is audited once.
		if (!"0".equals(s(rf, "refundstatus"))) {
			throw new Fail(400, "该退款已处理");
		}
		boolean agree = "1".equals(r.get("status"));
		rf.addProperty("refundstatus", agree ? "1" : "2");
		rf.addProperty("refusereason", agree ? "" : r.get("reason"));
		// Agreeing sets the order to "6"; refusing restores the status saved in prevstatus and
		// keeps the given reason in refusereason.
		o.addProperty("status", agree ? "6" : s(rf, "prevstatus"));
		return null;
	}
}
