// Stand-in for the app's server, part of GatewayServer: the product functionIds (product detail, stock by area,
// comments, goods lists and their filters, search, hot keywords, flash sale, recommended sets) and the delivery-region
// tree of the consignee area picker, all computed from the request and data/product.json. A service sku (of the
// service lists and the stores' services, data/service.json and data/stores.json) has a product detail too.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProductEndpoints {

	static final int COMMENT_PAGE_SIZE = 10;
	static final int LIST_PAGE_SIZE = 20;

	static void register(final GatewayServer server) throws JSONException {
		sellInCart(server.data);
		server.register("wareMessage", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				String qt = body.optString("queryType");
				if ("44".equals(qt)) {
					return stockNames(server, body);
				}
				JSONObject ware = wareOrService(server, body.optLong("wareId"));
				if (!"31".equals(qt) && !"34".equals(qt) && !"40".equals(qt) && !"43".equals(qt)) {
					return null;
				}
				if (ware == null) {
					return GatewayServer.error("0201");
				}
				if ("31".equals(qt)) {
					JSONArray images = new JSONArray();
					JSONArray paths = ware.getJSONArray("images");
					for (int i = 0; i < paths.length(); i++) {
						images.put(new JSONObject().put("bigpath", "/car/" + paths.getString(i)));
					}
					return GatewayServer.ok(images);
				}
				if ("34".equals(qt)) {
					return GatewayServer.ok(detail(ware));
				}
				if ("40".equals(qt)) {
					return GatewayServer.ok(skuOptions(server, ware));
				}
				boolean has = inStock(ware, body.optInt("area1"));
				JSONObject stock = new JSONObject().put("hasStore", has).put("storeName", has ? "有货" : "无货");
				return GatewayServer.ok(stock);
			}
		});
		server.register("skucomment", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				if (!"50".equals(body.optString("queryType"))) {
					return null;
				}
				JSONObject ware = wareOrService(server, body.optLong("sku"));
				if (ware == null) {
					return GatewayServer.error("0201");
				}
				JSONArray all = ware.getJSONArray("comments");
				int score = body.optInt("score");
				List<JSONObject> chosen = new ArrayList<JSONObject>();
				for (int i = 0; i < all.length(); i++) {
					if (score == 0 || scoreType(all.getJSONObject(i).getInt("score")) == score) {
						chosen.add(all.getJSONObject(i));
					}
				}
				JSONObject data = new JSONObject();
				data.put("productCommentSummary", commentSummary(all));
				data.put("comments", new JSONArray(page(chosen, Math.max(1, body.optInt("page", 1)), COMMENT_PAGE_SIZE)));
				return GatewayServer.ok(data);
			}
		});
		server.register("carMaintain", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				String qt = body.optString("queryType");
				if ("11".equals(qt)) {
					return GatewayServer.ok(filterProperties(server, body));
				}
				if ("20".equals(qt)) {
					return GatewayServer.ok(categoryList(server, body));
				}
				if ("22".equals(qt)) {
					JSONObject sizes = server.data.getJSONObject("tyreSizes");
					JSONObject size = sizes.optJSONObject(body.optString("carModleId"));
					return GatewayServer.ok(size != null ? size : sizes.getJSONObject("0"));
				}
				if ("30".equals(qt)) {
					return GatewayServer.ok(server.data.getJSONArray("productCategories"));
				}
				return null;
			}
		});
		server.register("jdsearch", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				return "3".equals(body.optString("queryType")) ? GatewayServer.ok(search(server, body)) : null;
			}
		});
		server.register("search", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				if (!"1".equals(body.optString("queryType"))) {
					return null;
				}
				JSONArray words = server.data.getJSONObject("hotKeywords").optJSONArray(body.optString("category"));
				return words == null ? GatewayServer.error("0201") : GatewayServer.ok(words);
			}
		});
		server.register("newServiceDetail", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				String qt = body.optString("queryType");
				if ("50".equals(qt)) {
					return recommendSet(server, body.optLong("skuId"));
				}
				if ("70".equals(qt)) {
					return flashSale(server);
				}
				return null;
			}
		});
		server.register("jdAddress", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				return body.has("area_lev") ? regions(server, body) : null;
			}
		});
	}

	/** The cart sells the same wares: each product joins the cart's ware list (price in cents, stock where any province has it). */
	static void sellInCart(JSONObject data) throws JSONException {
		JSONObject wares = data.optJSONObject("cartWares");
		if (wares == null) {
			wares = new JSONObject();
			data.put("cartWares", wares);
		}
		JSONArray all = data.getJSONArray("products");
		for (int i = 0; i < all.length(); i++) {
			JSONObject ware = all.getJSONObject(i);
			JSONObject line = new JSONObject();
			line.put("name", ware.getString("name"));
			line.put("cent", String.valueOf(Math.round(Double.parseDouble(ware.getString("jdPrice")) * 100)));
			line.put("imgUrl", ware.getString("imgurl"));
			line.put("venderId", 0);
			line.put("venderName", "自营");
			line.put("stock", ware.getJSONArray("stockProvinces").length() > 0 ? 20 : 0);
			wares.put(String.valueOf(ware.getLong("id")), line);
		}
	}

	static JSONObject product(GatewayServer server, long id) throws JSONException {
		JSONArray all = server.data.getJSONArray("products");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getLong("id") == id) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/** The product, or else the service sku as a product (see serviceWare); null when neither has the id. */
	static JSONObject wareOrService(GatewayServer server, long id) throws JSONException {
		JSONObject ware = product(server, id);
		return ware != null ? ware : serviceWare(server, id);
	}

	/**
	 * A service sku in the shape of a product: name, price and picture of the service catalogue (data/service.json), or,
	 * for a sku only the stores list, its category's name and the lowest of the stores' prices. In stock in the
	 * provinces of the cities that sell it and of the stores that offer it; no comments.
	 */
	static JSONObject serviceWare(GatewayServer server, long id) throws JSONException {
		JSONObject sku = null;
		JSONArray catalogue = server.data.getJSONArray("serviceSkus");
		for (int i = 0; i < catalogue.length(); i++) {
			if (catalogue.getJSONObject(i).getLong("skuid") == id) {
				sku = catalogue.getJSONObject(i);
			}
		}
		JSONObject offer = null;
		JSONArray provinces = new JSONArray();
		JSONArray stores = server.data.getJSONArray("stores");
		for (int i = 0; i < stores.length(); i++) {
			JSONObject offered = StoreEndpoints.service(stores.getJSONObject(i), 0, String.valueOf(id));
			if (offered != null) {
				provinces.put(stores.getJSONObject(i).getInt("province_code"));
				offer = offer == null || offered.getDouble("p") < offer.getDouble("p") ? offered : offer;
			}
		}
		JSONArray cities = server.data.getJSONArray("storeCities");
		for (int i = 0; sku != null && i < cities.length(); i++) {
			if (ServiceEndpoints.contains(sku.optJSONArray("cities"), StoreEndpoints.cityKey(cities.getJSONObject(i).getString("cityName")))) {
				provinces.put(cities.getJSONObject(i).getInt("provinceCode"));
			}
		}
		if (sku == null && offer == null) {
			return null;
		}
		String name = sku != null ? sku.getString("name") : StoreEndpoints.serviceName(server, offer.getLong("catId"));
		String image = sku != null ? sku.getString("fontImage") : "service/" + offer.getLong("catId") + ".jpg";
		JSONObject ware = new JSONObject().put("id", id).put("group", "service-" + id).put("name", name).put("adword", "");
		ware.put("jdPrice", sku != null ? sku.getString("p") : String.format(java.util.Locale.US, "%.2f", offer.getDouble("p")));
		ware.put("marketPrice", sku != null ? sku.getString("m") : String.format(java.util.Locale.US, "%.2f", offer.getDouble("m")));
		ware.put("color", "").put("size", "").put("isLOC", "1").put("itemModel", sku != null ? sku.getString("item_model") : "1");
		ware.put("jdcat2", "").put("jdcat3", "").put("keywords", name).put("imgurl", image).put("images", new JSONArray().put(image));
		return ware.put("stockProvinces", provinces).put("comments", new JSONArray());
	}

	static boolean inStock(JSONObject ware, int provinceId) throws JSONException {
		JSONArray provinces = ware.getJSONArray("stockProvinces");
		for (int i = 0; i < provinces.length(); i++) {
			if (provinces.getInt(i) == provinceId) {
				return true;
			}
		}
		return false;
	}

	/** 3 good (4-5 stars), 2 general (2-3), 1 poor (1), as the comment tabs ask. */
	static int scoreType(int score) {
		return score >= 4 ? 3 : score >= 2 ? 2 : 1;
	}

	static JSONObject commentSummary(JSONArray comments) throws JSONException {
		int[] counts = new int[4];
		for (int i = 0; i < comments.length(); i++) {
			counts[scoreType(comments.getJSONObject(i).getInt("score"))]++;
		}
		JSONObject summary = new JSONObject();
		summary.put("commentCount", comments.length());
		summary.put("goodCount", counts[3]);
		summary.put("generalCount", counts[2]);
		summary.put("poorCount", counts[1]);
		summary.put("goodRateShow", comments.length() == 0 ? 100 : counts[3] * 100 / comments.length());
		return summary;
	}

	static JSONObject detail(JSONObject ware) throws JSONException {
		JSONObject data = new JSONObject();
		JSONArray images = new JSONArray();
		JSONArray paths = ware.getJSONArray("images");
		for (int i = 0; i < paths.length(); i++) {
			images.put(new JSONObject().put("bigpath", paths.getString(i)));
		}
		data.put("imagePaths", images);
		JSONObject info = new JSONObject();
		for (String key : new String[] { "adword", "jdPrice", "marketPrice", "size", "color", "isLOC", "itemModel", "jdcat2",
				"jdcat3", "keywords", "imgurl" }) {
			info.put(key, ware.get(key));
		}
		info.put("wname", ware.getString("name"));
		info.put("wareId", ware.getLong("id"));
		data.put("productInfo", info);
		JSONArray comments = ware.getJSONArray("comments");
		JSONArray top = new JSONArray();
		for (int i = 0; i < comments.length() && i < 5; i++) {
			top.put(comments.getJSONObject(i));
		}
		data.put("commentInfo", new JSONObject().put("productCommentSummary", commentSummary(comments)).put("topFiveCommentVos", top));
		return data;
	}

	/** The colours and sizes of the ware's group; for each, the sku that has it (with the other attribute kept where one does). */
	static JSONObject skuOptions(GatewayServer server, JSONObject ware) throws JSONException {
		Map<String, JSONObject> colors = new LinkedHashMap<String, JSONObject>();
		Map<String, JSONObject> sizes = new LinkedHashMap<String, JSONObject>();
		JSONArray all = server.data.getJSONArray("products");
		for (int i = 0; i < all.length(); i++) {
			JSONObject sku = all.getJSONObject(i);
			if (!sku.getString("group").equals(ware.getString("group"))) {
				continue;
			}
			String color = sku.getString("color");
			String size = sku.getString("size");
			if (color.length() > 0 && (!colors.containsKey(color) || size.equals(ware.getString("size")))) {
				colors.put(color, new JSONObject().put("color", color).put("skuId", sku.getLong("id"))
						.put("isSelected", color.equals(ware.getString("color"))));
			}
			if (size.length() > 0 && (!sizes.containsKey(size) || color.equals(ware.getString("color")))) {
				sizes.put(size, new JSONObject().put("size", size).put("skuId", sku.getLong("id"))
						.put("isSelected", size.equals(ware.getString("size"))));
			}
		}
		return new JSONObject().put("colorList", new JSONArray(colors.values())).put("sizeList", new JSONArray(sizes.values()));
	}

	/** wareMessage 44: "有货" or "无货" for each ware asked for, in the province asked for. */
	static JSONObject stockNames(GatewayServer server, JSONObject body) throws JSONException {
		JSONObject data = new JSONObject();
		for (String id : body.optString("wareIds").split(",")) {
			JSONObject ware = id.trim().matches("\\d+") ? wareOrService(server, Long.parseLong(id.trim())) : null;
			if (ware != null) {
				data.put(id.trim(), new JSONObject().put("storeName", inStock(ware, body.optInt("area1")) ? "有货" : "无货"));
			}
		}
		// wares that are none of the products are the cart's own
		return data.length() == 0 ? null : GatewayServer.ok(data);
	}

	/** carMaintain 20: the wares of a category fitting the car, filtered by brand and price range, sorted, one page. */
	static JSONObject categoryList(GatewayServer server, JSONObject body) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = server.data.getJSONArray("products");
		for (int i = 0; i < all.length(); i++) {
			JSONObject ware = all.getJSONObject(i);
			if (ware.getInt("catId") == body.optInt("accyCatId") && fits(ware, body.optLong("carModleId"))
					&& brandMatches(ware, body.optString("brand")) && priceMatches(ware, body.optString("price"))) {
				found.add(ware);
			}
		}
		sort(found, body.optInt("orderIndex"), body.optInt("orderType"));
		JSONArray rows = new JSONArray();
		for (JSONObject ware : page(found, Math.max(1, body.optInt("pageIndex", 1)), body.optInt("pageSize", LIST_PAGE_SIZE))) {
			rows.put(new JSONObject().put("id", ware.getLong("id")).put("name", ware.getString("name"))
					.put("p", ware.getString("jdPrice")).put("m", ware.getString("marketPrice")).put("picUrl", ware.getString("imgurl")));
		}
		return new JSONObject().put("total", found.size()).put("totalSize", found.size()).put("data", rows);
	}

	static boolean fits(JSONObject ware, long modelId) throws JSONException {
		JSONArray models = ware.getJSONArray("models");
		if (models.length() == 0 || modelId == 0) {
			return true;
		}
		for (int i = 0; i < models.length(); i++) {
			if (models.getLong(i) == modelId) {
				return true;
			}
		}
		return false;
	}

	/** A brand filter is a brand id or name, several joined by ',' or ';'. */
	static boolean brandMatches(JSONObject ware, String brand) throws JSONException {
		if (brand == null || brand.length() == 0) {
			return true;
		}
		for (String one : brand.split("[,;]")) {
			if (one.equals(ware.getString("brandId")) || one.equals(ware.getString("brandName"))) {
				return true;
			}
		}
		return false;
	}

	/** A price filter is "min-max" (either end may be empty) or "min以上". */
	static boolean priceMatches(JSONObject ware, String range) throws JSONException {
		if (range == null || range.length() == 0) {
			return true;
		}
		String[] ends = range.replace("以上", "-").split("-", -1);
		double price = Double.parseDouble(ware.getString("jdPrice"));
		try {
			if (ends[0].trim().length() > 0 && price < Double.parseDouble(ends[0].trim())) {
				return false;
			}
			return ends.length < 2 || ends[1].trim().length() == 0 || price <= Double.parseDouble(ends[1].trim());
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/** orderIndex 0 default (sales), 1 price (orderType 0 rising, 1 falling), 2 popularity. */
	static void sort(List<JSONObject> wares, final int orderIndex, final int orderType) {
		Collections.sort(wares, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				try {
					if (orderIndex == 1) {
						int c = Double.compare(Double.parseDouble(a.getString("jdPrice")), Double.parseDouble(b.getString("jdPrice")));
						return orderType == 1 ? -c : c;
					}
					String key = orderIndex == 2 ? "popularity" : "sales";
					return b.getInt(key) - a.getInt(key);
				} catch (JSONException e) {
					return 0;
				}
			}
		});
	}

	static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.min(all.size(), (page - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	/** carMaintain 11: the brands (with wares) of the category as the one filter property, and price ranges. */
	static JSONArray filterProperties(GatewayServer server, JSONObject body) throws JSONException {
		Map<String, String> brands = new LinkedHashMap<String, String>();
		JSONArray all = server.data.getJSONArray("products");
		for (int i = 0; i < all.length(); i++) {
			JSONObject ware = all.getJSONObject(i);
			if (ware.getInt("catId") == body.optInt("accyCatId") && fits(ware, body.optLong("carModleId"))) {
				brands.put(ware.getString("brandId"), ware.getString("brandName"));
			}
		}
		JSONArray values = new JSONArray();
		for (Map.Entry<String, String> brand : brands.entrySet()) {
			values.put(new JSONObject().put("valueId", Long.parseLong(brand.getKey().replaceAll("\\D", ""))).put("valueName", brand.getValue())
					.put("propertyId", 1).put("isHasData", true).put("hasData", true));
		}
		JSONObject property = new JSONObject().put("propertyId", "1").put("propertyName", "品牌")
				.put("isHasData", values.length() > 0).put("hasData", values.length() > 0);
		JSONArray properties = new JSONArray();
		properties.put(new JSONObject().put("property", property).put("values", values));
		return properties;
	}

	/** jdsearch 3: wares whose name or keywords hold every word of q, in cat2/cat3 and brand (eb) and price (pa "min-max"), sorted, one page. */
	static JSONObject search(GatewayServer server, JSONObject body) throws JSONException {
		String q = body.optString("q").trim();
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = server.data.getJSONArray("products");
		Map<String, String> brands = new LinkedHashMap<String, String>();
		double max = 0;
		for (int i = 0; i < all.length(); i++) {
			JSONObject ware = all.getJSONObject(i);
			String text = ware.getString("name") + " " + ware.getString("keywords");
			boolean match = true;
			for (String word : q.split("\\s+")) {
				match &= word.length() == 0 || text.contains(word);
			}
			match &= body.optString("cat2").length() == 0 || body.optString("cat2").equals(ware.getString("jdcat2"));
			match &= body.optString("cat3").length() == 0 || body.optString("cat3").equals(ware.getString("jdcat3"));
			if (match) {
				brands.put(ware.getString("brandId"), ware.getString("brandName"));
				if (brandMatches(ware, body.optString("eb")) && priceMatches(ware, body.optString("pa"))) {
					found.add(ware);
					max = Math.max(max, Double.parseDouble(ware.getString("jdPrice")));
				}
			}
		}
		int sort = body.optInt("sort", 3);
		sort(found, sort == 1 || sort == 2 ? 1 : sort == 4 ? 2 : 0, sort == 1 ? 1 : 0);
		int size = body.optInt("pagesize", LIST_PAGE_SIZE);
		JSONArray skus = new JSONArray();
		for (JSONObject ware : page(found, Math.max(1, body.optInt("page", 1)), size)) {
			skus.put(new JSONObject().put("wareid", String.valueOf(ware.getLong("id"))).put("dredisprice", ware.getString("jdPrice"))
					.put("wprice", ware.getString("marketPrice")).put("catid", ware.getInt("catId"))
					.put("content", new JSONObject().put("warename", ware.getString("name")).put("imageurl", ware.getString("imgurl"))));
		}
		JSONObject attr = new JSONObject();
		JSONArray prices = new JSONArray();
		int step = (int) Math.ceil(max / 3 / 100) * 100;
		for (int i = 0; step > 0 && i < 3; i++) {
			prices.put(new JSONObject().put("min", String.valueOf(i * step)).put("max", String.valueOf((i + 1) * step)));
		}
		attr.put("prices", prices);
		if (!brands.isEmpty()) {
			Map.Entry<String, String> first = brands.entrySet().iterator().next();
			attr.put("brands", new JSONObject().put("brand", new JSONObject().put("id", first.getKey().replaceAll("\\D", "")).put("value", first.getValue())));
		}
		JSONObject data = new JSONObject();
		data.put("summary", new JSONObject().put("page", new JSONObject().put("pageCount", (found.size() + size - 1) / size)));
		data.put("skus", skus);
		data.put("attr", attr);
		return data;
	}

	/**
	 * newServiceDetail 50 for a ware: the service items recommended with it (its fitting labour first), as service skus;
	 * a skuId that is no ware is left to the service area (a service sku's own info).
	 */
	static JSONObject recommendSet(GatewayServer server, long skuId) throws JSONException {
		JSONObject ware = product(server, skuId);
		if (ware == null) {
			return null;
		}
		JSONArray list = new JSONArray();
		JSONArray recommend = ware.optJSONArray("recommend");
		for (int i = 0; recommend != null && i < recommend.length(); i++) {
			JSONObject part = product(server, recommend.getLong(i));
			if (part != null) {
				list.put(serviceSku(part));
			}
		}
		return GatewayServer.ok(new JSONObject().put("skuList", list));
	}

	static JSONObject serviceSku(JSONObject ware) throws JSONException {
		JSONObject sku = new JSONObject();
		sku.put("skuid", String.valueOf(ware.getLong("id"))).put("id", ware.getLong("id")).put("productId", String.valueOf(ware.getLong("id")));
		sku.put("name", ware.getString("name")).put("alias", ware.getString("brandName"));
		sku.put("fontImage", ware.getString("imgurl")).put("picurl", ware.getString("imgurl"));
		sku.put("p", ware.getString("jdPrice")).put("price", ware.getString("jdPrice")).put("m", ware.getString("marketPrice"));
		sku.put("jd_catid", ware.getLong("catId")).put("jd_dealerid", "").put("jd_dealername", "");
		sku.put("cat_type", ware.getString("jdcat3")).put("cat_type_name", ware.getString("keywords").split(" ")[0]);
		sku.put("item_type", ware.getString("itemModel")).put("item_model", ware.getString("itemModel"));
		sku.put("canNotBuy", false).put("status", "1").put("praise", "5").put("work_time", "");
		sku.put("recommend_sku", String.valueOf(ware.getLong("id"))); // the ware the cart takes for this item
		return sku;
	}

	/** newServiceDetail 70: the categories of the wares on sale and the wares, with their sale price. */
	static JSONObject flashSale(GatewayServer server) throws JSONException {
		JSONObject sale = server.data.getJSONObject("flashSale");
		JSONObject discounts = sale.getJSONObject("discountOf");
		JSONArray list = new JSONArray();
		for (java.util.Iterator<String> ids = discounts.keys(); ids.hasNext();) {
			String id = ids.next();
			JSONObject ware = product(server, Long.parseLong(id));
			double discount = Double.parseDouble(discounts.getString(id));
			double price = Double.parseDouble(ware.getString("jdPrice"));
			list.put(new JSONObject().put("skuid", ware.getLong("id")).put("name", ware.getString("name"))
					.put("price", String.format(java.util.Locale.US, "%.2f", price * discount)).put("price_pc", ware.getString("jdPrice"))
					.put("master_img", ware.getString("imgurl")).put("jd_catid", String.valueOf(ware.getInt("catId")))
					.put("discount", discounts.getString(id)));
		}
		JSONObject reply = new JSONObject().put("code", 0);
		reply.put("data", new JSONObject().put("cats", sale.getJSONObject("cats")).put("skuList", list));
		return reply;
	}

	/** jdAddress by area_lev: 1 provinces; 2, 3, 4 the children of area_id, with the id path "ids". */
	static JSONObject regions(GatewayServer server, JSONObject body) throws JSONException {
		int level = body.optInt("area_lev");
		JSONArray nodes = server.data.getJSONArray("regions");
		String ids = "";
		if (level > 1) {
			JSONObject parent = findRegion(nodes, body.optInt("area_id"), level - 1);
			if (parent == null) {
				return GatewayServer.error("-1");
			}
			nodes = parent.getJSONArray("children");
			ids = body.optString("area_ids").length() > 0 ? body.optString("area_ids") + "_" + parent.getInt("id")
					: String.valueOf(parent.getInt("id"));
		}
		JSONArray d = new JSONArray();
		for (int i = 0; i < nodes.length(); i++) {
			JSONObject node = nodes.getJSONObject(i);
			d.put(new JSONObject().put("id", node.getInt("id")).put("name", node.getString("name")).put("cod", node.getBoolean("cod")));
		}
		return GatewayServer.ok(new JSONObject().put("ids", ids).put("d", d));
	}

	static JSONObject findRegion(JSONArray nodes, int id, int depth) throws JSONException {
		for (int i = 0; i < nodes.length(); i++) {
			JSONObject node = nodes.getJSONObject(i);
			if (depth == 1 && node.getInt("id") == id) {
				return node;
			}
			if (depth > 1) {
				JSONObject found = findRegion(node.getJSONArray("children"), id, depth - 1);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
