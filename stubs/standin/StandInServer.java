package standin;

import com.melleza.util.SignUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.codehaus.jackson.map.ObjectMapper;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the car-wash chain's backend and the plate SDK's licence server, which can't be
 * had: one program on 127.0.0.1, at the port of config.properties' url. It serves the SOAP service
 * (findCheckStore, findCheckPaynum, findCheckCustomer), the store actions, the signed REST service,
 * the update files, and the licence endpoint, which always refuses. Its data comes from a JSON file
 * (default stubs/server-data.json) and is kept in memory: it checks logins, finds members, marks
 * pay codes used, records each wash as an order of its store and lowers counts and balances.
 *
 * Run: mvn -q compile exec:java -Dexec.mainClass=standin.StandInServer [-Dexec.args=DATA.json]
 */
public class StandInServer implements HttpHandler {

	public static final String DEFAULT_DATA = "stubs/server-data.json";
	/** The licence server's only answer: no licence is ever granted. */
	static final String LICENCE_REFUSED = "-10601";

	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final Pattern CONSUME_INFO = Pattern.compile(".*/driver/([^/]+)/store/([^/]+)/consumeInfo");

	private final ObjectMapper json = new ObjectMapper();
	private final Map<String, Object> data;
	private final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
	private final HttpServer server;

	@SuppressWarnings("unchecked")
	private StandInServer(File dataFile) throws IOException {
		data = json.readValue(dataFile, Map.class);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
		server.createContext("/", this);
		server.start();
	}

	public static StandInServer start(File dataFile) throws IOException {
		return new StandInServer(dataFile);
	}

	public static void main(String[] args) throws IOException {
		File dataFile = new File(args.length > 0 ? args[0] : DEFAULT_DATA);
		StandInServer started = start(dataFile);
		System.out.println("stand-in server on http://127.0.0.1:" + started.server.getAddress().getPort()
				+ " with " + dataFile);
	}

	/** The port of the url in config.properties, the address the app calls. */
	public static int port() throws IOException {
		Properties config = new Properties();
		InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("config.properties");
		config.load(in);
		in.close();
		return new URL(config.getProperty("url")).getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The member with that plate, or null. */
	public Map<String, Object> member(String plate) {
		return find("members", "plate", plate);
	}

	/** Every order recorded since the start: store, code, plate, type, price, date. */
	public List<Map<String, Object>> orders() {
		return orders;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Matcher consumeInfo = CONSUME_INFO.matcher(path);
		try {
			if (path.contains("/cxf/") || path.endsWith("/CardAuth")) {
				soap(exchange);
			} else if (path.endsWith("/getStoreList.action")) {
				storeList(exchange);
			} else if (path.endsWith("/checkcode.action")) {
				checkCode(exchange);
			} else if (path.endsWith("/AndroidConsumerRecords.action")) {
				consumerRecord(exchange);
			} else if (path.endsWith("/setMemberNon.action")) {
				nonMemberRecord(exchange);
			} else if (consumeInfo.matches()) {
				consumeInfo(exchange, consumeInfo.group(1));
			} else if (path.endsWith("/payment")) {
				payment(exchange);
			} else if (path.endsWith("/versionInfo.xml")) {
				versionInfo(exchange);
			} else if (path.endsWith(".apk")) {
				apk(exchange);
			} else {
				send(exchange, 404, "text/plain", "not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	// SOAP: the method is the first element of the body, its parameters that element's children

	private void soap(HttpExchange exchange) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder()
				.parse(new ByteArrayInputStream(body(exchange).getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		Element method = firstElement((Element) envelope.getElementsByTagNameNS(SOAP_ENV, "Body").item(0));
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (Node child = method.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				params.put(child.getLocalName(), child.getTextContent());
			}
		}
		String name = method.getLocalName();
		String answer;
		if (name.equals("findCheckStore")) {
			answer = entries(checkStore(params.get("sno"), params.get("password")));
		} else if (name.equals("findCheckPaynum")) {
			answer = entries(checkPaynum(params.get("payno"), params.get("storename")));
		} else if (name.equals("findCheckCustomer")) {
			answer = entries(checkCustomer(params.get("plateNo")));
		} else if (name.equals("newCardAuthActivation")) {
			answer = "<result>" + LICENCE_REFUSED + "</result>";
		} else {
			send(exchange, 500, "text/plain", "no such method: " + name);
			return;
		}
		send(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\""
				+ SOAP_ENV + "\"><soap:Body><ns:" + name + "Response xmlns:ns=\"" + method.getNamespaceURI()
				+ "\">" + answer + "</ns:" + name + "Response></soap:Body></soap:Envelope>");
	}

	private Map<Integer, Object> checkStore(String login, String password) {
		Map<String, Object> store = find("stores", "login", login);
		Map<Integer, Object> answer = new LinkedHashMap<Integer, Object>();
		if (store == null || !store.get("password").equals(password)) {
			answer.put(0, "登录失败");
		} else {
			answer.put(1, store.get("name"));
			answer.put(2, store.get("storeNo"));
		}
		return answer;
	}

	private Map<Integer, Object> checkPaynum(String payno, String storeName) {
		Map<String, Object> code = find("payCodes", "code", payno);
		Map<Integer, Object> answer = new LinkedHashMap<Integer, Object>();
		if (code == null || find("stores", "name", storeName) == null) {
			answer.put(0, "消费码不存在");
		} else if (Boolean.TRUE.equals(code.get("used"))) {
			answer.put(1, "消费码已使用过");
		} else if (LocalDate.parse((String) code.get("expires")).isBefore(LocalDate.now())) {
			answer.put(1, "消费码已过期");
		} else {
			code.put("used", true);
			record(storeName, payno, (String) code.get("text"), number(code.get("price")));
			answer.put(1, code.get("text"));
		}
		return answer;
	}

	@SuppressWarnings("unchecked")
	private Map<Integer, Object> checkCustomer(String plate) {
		Map<String, Object> member = member(plate);
		Map<Integer, Object> answer = new LinkedHashMap<Integer, Object>();
		if (member == null) {
			answer.put(0, "非会员");
			Object carType = ((Map<String, Object>) data.get("cars")).get(plate);
			if (carType != null) {
				answer.put(1, carType);
			}
			return answer;
		}
		String[] fields = { "carType", "washesLeft", "plate", "phone", "type", "price", "unitName", "balance" };
		for (int k = 0; k < fields.length; k++) {
			answer.put(k + 1, member.get(fields[k]));
		}
		return answer;
	}

	private static String entries(Map<Integer, Object> map) {
		StringBuilder xml = new StringBuilder("<return>");
		for (Map.Entry<Integer, Object> entry : map.entrySet()) {
			xml.append("<entry><key>").append(entry.getKey()).append("</key><value>")
					.append(escape(String.valueOf(entry.getValue()))).append("</value></entry>");
		}
		return xml.append("</return>").toString();
	}

	// store actions

	private void storeList(HttpExchange exchange) throws IOException {
		Map<String, Object> store = store(query(exchange, "GBK").get("storeno"));
		if (store == null) {
			send(exchange, 404, "text/plain", "no such store");
			return;
		}
		Map<String, Integer> today = new LinkedHashMap<String, Integer>();
		for (Map<String, Object> order : orders) {
			if (order.get("store").equals(store.get("name")) && order.get("date").equals(LocalDate.now().toString())) {
				today.put((String) order.get("code"), (Integer) order.get("price"));
			}
		}
		send(exchange, 200, "application/json", json.writeValueAsString(today));
	}

	private void checkCode(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange, "UTF-8");
		Map<String, Object> store = store(query.get("storeno"));
		if (store == null) {
			send(exchange, 404, "text/plain", "no such store");
		} else if ("success".equals(query.get("success"))) {
			store.put("codeUsed", true);
			send(exchange, 200, "application/json", "\"success\"");
		} else {
			boolean used = Boolean.TRUE.equals(store.get("codeUsed"));
			send(exchange, 200, "application/json", json.writeValueAsString(used ? "-2" : store.get("registrationCode")));
		}
	}

	@SuppressWarnings("unchecked")
	private void consumerRecord(HttpExchange exchange) throws IOException {
		Map<String, Object> record = json.readValue(form(exchange).get("json"), Map.class);
		String plate = (String) record.get("plateNo");
		Map<String, Object> member = member(plate);
		if (member == null) {
			send(exchange, 404, "text/plain", "no such member");
			return;
		}
		int price = number(member.get("price"));
		String type = (String) member.get("type");
		if (record.containsKey("price")) {
			price = parsePrice((String) record.get("price"));
			if (price < 0) {
				send(exchange, 400, "text/plain", "bad price");
				return;
			}
		} else if (type.equals("亿人易驾储蓄会员")) {
			if (number(member.get("balance")) < price) {
				send(exchange, 409, "text/plain", "balance too low");
				return;
			}
			member.put("balance", number(member.get("balance")) - price);
		} else if (!type.equals("商家单位会员")) {
			if (number(member.get("washesLeft")) <= 0) {
				send(exchange, 409, "text/plain", "no washes left");
				return;
			}
			member.put("washesLeft", number(member.get("washesLeft")) - 1);
		}
		answerRecord(exchange, record((String) record.get("storename"), plate, type, price));
	}

	private void nonMemberRecord(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(exchange);
		int price = parsePrice(form.get("price"));
		if (price < 0 || form.get("carNo") == null || form.get("carNo").isEmpty()) {
			send(exchange, 400, "text/plain", "bad plate or price");
			return;
		}
		answerRecord(exchange, record(form.get("storename"), form.get("carNo"), form.get("carType"), price));
	}

	private void answerRecord(HttpExchange exchange, boolean recorded) throws IOException {
		if (recorded) {
			send(exchange, 200, "text/plain", "ok");
		} else {
			send(exchange, 404, "text/plain", "no such store");
		}
	}

	/** Records an order of the store named; false if there is no such store. */
	private boolean record(String storeName, String what, String type, int price) {
		if (find("stores", "name", storeName) == null) {
			return false;
		}
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("store", storeName);
		order.put("code", String.format("%s-%03d", what, orders.size() + 1));
		order.put("plate", what);
		order.put("type", type);
		order.put("price", price);
		order.put("date", LocalDate.now().toString());
		orders.add(order);
		return true;
	}

	// REST

	private void consumeInfo(HttpExchange exchange, String plate) throws IOException {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		Map<String, Object> driver = find("drivers", "plate", plate);
		if (!signed(exchange)) {
			refuse(answer, "签名错误");
		} else if (driver == null) {
			refuse(answer, "未找到该车主");
		} else {
			answer.put("result", 0);
			answer.put("data", driver);
		}
		send(exchange, 200, "application/json", json.writeValueAsString(answer));
	}

	@SuppressWarnings("unchecked")
	private void payment(HttpExchange exchange) throws IOException {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		Map<String, Object> payment = json.readValue(body(exchange), Map.class);
		Map<String, Object> driver = find("drivers", "plate", (String) payment.get("plateNo"));
		Map<String, Object> candidate = (Map<String, Object>) payment.get("paymentCandidate");
		if (!signed(exchange)) {
			refuse(answer, "签名错误");
		} else if (driver == null) {
			refuse(answer, "未找到该车主");
		} else if (candidate == null || !offered(driver, candidate)) {
			refuse(answer, "支付方式无效");
		} else if (!record((String) payment.get("storeName"), (String) payment.get("plateNo"),
				(String) payment.get("carType"), number(candidate.get("cash")))) {
			refuse(answer, "门店不存在");
		} else {
			answer.put("result", 0);
		}
		send(exchange, 200, "application/json", json.writeValueAsString(answer));
	}

	@SuppressWarnings("unchecked")
	private static boolean offered(Map<String, Object> driver, Map<String, Object> candidate) {
		Map<String, Object> candidates = (Map<String, Object>) driver.get("paymentCandidates");
		for (Map<String, Object> offer : (List<Map<String, Object>>) candidates.get("data")) {
			if (offer.get("name").equals(candidate.get("name"))
					&& ((Number) offer.get("cash")).doubleValue() == ((Number) candidate.get("cash")).doubleValue()) {
				return true;
			}
		}
		return false;
	}

	private static void refuse(Map<String, Object> answer, String errmsg) {
		answer.put("result", 1);
		answer.put("errmsg", errmsg);
	}

	/** The sign is SignUtil's digest of msgId, timestamp and the sign key. */
	private static boolean signed(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange, "UTF-8");
		String expected = SignUtil.encrypt(query.get("msgId") + query.get("timestamp") + SignUtil.getSignKey());
		return expected.equals(query.get("sign"));
	}

	// update files

	@SuppressWarnings("unchecked")
	private void versionInfo(HttpExchange exchange) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><update><version>")
				.append(escape((String) data.get("version"))).append("</version>");
		for (String change : (List<String>) data.get("changes")) {
			xml.append("<change>").append(escape(change)).append("</change>");
		}
		send(exchange, 200, "text/xml", xml.append("</update>").toString());
	}

	private void apk(HttpExchange exchange) throws IOException {
		File apk = new File((String) data.get("apk"));
		if (!apk.isFile()) {
			send(exchange, 404, "text/plain", "no update file");
			return;
		}
		byte[] bytes = Files.readAllBytes(apk.toPath());
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	// data and HTTP helpers

	@SuppressWarnings("unchecked")
	private Map<String, Object> find(String list, String key, String value) {
		for (Map<String, Object> item : (List<Map<String, Object>>) data.get(list)) {
			if (item.get(key).equals(value)) {
				return item;
			}
		}
		return null;
	}

	/** A store by its login number or its store number. */
	private Map<String, Object> store(String number) {
		Map<String, Object> store = find("stores", "login", number);
		return store != null ? store : find("stores", "storeNo", number);
	}

	private static int number(Object value) {
		return ((Number) value).intValue();
	}

	/** A price of digits only, else -1. */
	private static int parsePrice(String price) {
		return price != null && price.matches("\\d{1,6}") ? Integer.parseInt(price) : -1;
	}

	private static Element firstElement(Element parent) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				return (Element) child;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String body(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		return decode(body(exchange), "UTF-8");
	}

	private static Map<String, String> query(HttpExchange exchange, String charset) throws IOException {
		return decode(exchange.getRequestURI().getRawQuery(), charset);
	}

	private static Map<String, String> decode(String encoded, String charset) throws IOException {
		Map<String, String> values = new LinkedHashMap<String, String>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				int equals = pair.indexOf('=');
				String name = equals < 0 ? pair : pair.substring(0, equals);
				String value = equals < 0 ? "" : pair.substring(equals + 1);
				values.put(URLDecoder.decode(name, charset), URLDecoder.decode(value, charset));
			}
		}
		return values;
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
