/*
 * Part of the stand-in for the insurer's HTTP API (which cannot be had): home data, products,
 * categories, search, articles, advisers and the app version, computed from the seeded state.
 */
package com.dradera.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.dradera.stub.server.BackendStub.*;

final class ShopRoutes {

    private ShopRoutes() {
    }

    static void register(BackendStub st) {
        Map<String, Handler> m = st.routes;
        JsonObject db = st.db;
        // home and frame
        m.put("api/main-tab", r -> db.get("mainTab"));
        m.put("api/home/getPopups", r -> db.get("popup"));
        m.put("api/home/getPopups191102", r -> db.get("popup"));
        m.put("api/home/query-settings", r -> {
            JsonObject out = new JsonObject();
            for (String k : r.need("key", "缺少key").split(","))
                if (db.getAsJsonObject("settings").has(k.trim())) out.add(k.trim(), db.getAsJsonObject("settings").get(k.trim()));
            return out;
        });
        m.put("api/home/getNewBaseData", r -> {
            JsonObject h = db.getAsJsonObject("home"), cls = h.getAsJsonObject("classRoom");
            List<JsonObject> hot = new ArrayList<>(), arts = new ArrayList<>();
            for (String id : strings(h, "hotProductIds")) hot.add(productItem(st, product(st, id), -1));
            for (String id : strings(cls, "articleIds"))
                arts.add(view(find(list(db, "articles"), "id", id), "id,title,topPictureLink=cover,virtualBrowseNumber=pv,virtualPraiseNumber=praise"));
            return o("banners", h.get("banners"), "categories", h.get("categories"), "services", h.get("services"),
                    "headlines", h.get("headlines"), "hotProducts", hot, "classRoom", o("classifyName", s(cls, "classifyName"), "articles", arts));
        });
        m.put("Home/StartUpImage", r -> find(list(db, "ads"), "Position", r.n("Position", 0)));
        m.put("Home/GetTopics", r -> db.get("topics"));
        m.put("Download/GetLatestVersion", r -> db.get("version"));

        // products
        m.put("api/product/getCategoryTree", r -> db.get("categories"));
        m.put("api/product/productPageData", r -> productPage(st, r.body));
        m.put("api/product/productByCompany", r -> productPage(st, r.body));
        m.put("api/product/productListByKeyWord", r -> keywordSearch(st, r));
        m.put("api/product/restrictRule", r -> {
            JsonObject p = needProduct(st, r.s("productId")), plan = plan(p, r.n("planId", -1));
            long price = n(plan, "price", 0);
            return o("restrictGenes", new JsonArray(), "protectTrialItemList", plan.get("items"), "defaultInsureTime", s(r.body, "insureDateTime"),
                    "trialPrice", o("originalPrice", n(plan, "origPrice", price), "payPrice", price, "singlePrice", price, "totalPreminum", price,
                            "settlementPrice", price, "buyCount", 1, "isInsure", 1));
        });
        m.put("api/product/commentInfo", r -> {
            JsonObject p = needProduct(st, r.s("productId"));
            List<JsonObject> cs = comments(st, s(p, "id"));
            return o("count", cs.size(), "praise", s(p, "praise"), "recommendCount", where(cs, c -> b(c, "recommend")).size(),
                    "pageNum", r.n("pageNum", 1), "pageSize", r.n("pageSize", 10), "impressionList", new JsonArray(),
                    "commentList", slice(cs, r.n("pageNum", 1), r.n("pageSize", 10), 1));
        });
        m.put("ProductAssist/ProductCommentList", r -> legacyComments(st, comments(st, s(needProduct(st, r.s("ProductId")), "id")), r));
        m.put("ProductAssist/ProjectCommentList", r -> legacyComments(st, comments(st, r.need("ProjectId", "缺少项目")), r));
        m.put("api/product/allJobByProductId", r -> {
            JsonObject p = needProduct(st, r.s("productId"));
            JsonArray jobs = new JsonArray();
            for (JsonObject j : list(db, "jobs")) {
                JsonObject c = j.deepCopy();
                c.addProperty("templateId", n(p, "id", 0));
                jobs.add(c);
            }
            return jobs;
        });
        m.put("ProductAssist/ClauseDetail", r -> {
            JsonObject c = find(list(db, "clauses"), "Id", r.n("ClauseId", -1));
            if (c == null) throw fail(1, "条款不存在");
            return view(c, "Id,Title,Text");
        });
        m.put("ProductAssist/ClauseList", r -> {
            String pid = s(needProduct(st, r.s("ProductId")), "id");
            List<JsonObject> cs = where(list(db, "clauses"), c -> pid.equals(s(c, "productId")));
            List<JsonObject> main = new ArrayList<>(), add = new ArrayList<>();
            for (JsonObject c : cs) (b(c, "main") ? main : add).add(view(c, "Id,Title,Text"));
            return o("MainClause", main, "AdditionalClause", add);
        });
        m.put("ProductAssist/InsureCondition", r -> {
            JsonObject c = find(list(db, "conditions"), "productId", s(needProduct(st, r.s("ProductId")), "id"));
            return c == null ? o("FAQ", "", "InsuranceCase", "", "ClaimText", "") : view(c, "FAQ,InsuranceCase,ClaimText");
        });

        // search
        m.put("api/v4/app/search/getSearchHotWords", r -> db.get("hotWords"));
        m.put("api/v4/app/search/getSearchRecommend", r -> db.get("searchRecommend"));
        m.put("api/v4/app/search/getSearchResult", r -> {
            String kw = r.need("keyWord", "请输入非空搜索条件");
            long page = r.n("pageIndex", 1), size = r.n("pageSize", 10);
            List<JsonObject> ps = new ArrayList<>(), as = new ArrayList<>();
            for (JsonObject p : where(list(db, "products"), p -> n(p, "status", 0) == 1 && matches(haystack(st, p), kw))) ps.add(searchProduct(st, p));
            boolean recP = ps.isEmpty(), recA;
            if (recP) for (String id : strings(db, "recommendProductIds")) ps.add(searchProduct(st, product(st, id)));
            as = where(list(db, "articles"), a -> matches(s(a, "title") + s(a, "summary") + s(a, "classifyName"), kw));
            recA = as.isEmpty();
            if (recA) as = where(list(db, "articles"), a -> b(a, "recommend"));
            List<JsonObject> av = new ArrayList<>();
            for (JsonObject a : recA ? as : slice(as, page, size, 1))
                av.add(view(a, "id,title,authorId=adviserNo,authorName,classifyName,digest=summary,topPictureLink=cover,browseNumber=pv,"
                        + "virtualBrowseNumber=pv,praiseNumber=praise,virtualPraiseNumber=praise,createTime,publishTime=createTime"));
            return o("keyWord", kw,
                    "productResultInfo", o("keyWord", kw, "recommend", recP, "productResult", o("data", recP ? ps : slice(ps, page, size, 1), "total", ps.size())),
                    "contentChannelResultInfo", o("keyWord", kw, "recommend", recA, "articleListHit", o("data", av, "total", as.size())));
        });

        // advisers and articles (legacy "Adviser/..." and v4 paths)
        m.put("Adviser/GetMyAdviser", r -> {
            JsonObject u = r.user(), a = boundAdviser(st, u);
            List<JsonObject> advisers = new ArrayList<>();
            for (JsonObject x : a != null ? listOf(a) : list(db, "advisers")) advisers.add(legacyAdviser(st, x, 1, 3));
            return o("IsBind", a != null, "BindTime", s(u, "bindTime"), "ServiceDays", a == null ? 0 : n(a, "ServiceDays", 0), "Advisers", advisers,
                    "ShowAdviserWechatPopup", false, "IsOfflineBrokerUser", n(db.getAsJsonObject("offlineBroker"), "userId", 0) == id(u));
        });
        m.put("Adviser/GetCommentList", r -> legacyAdviser(st, needAdviser(st, r.s("adviserNo")), r.n("pageIndex", 1), r.n("pageSize", 10)));
        m.put("Adviser/GetServiceRecords", r -> {
            JsonObject u = r.user();
            String no = s(needAdviser(st, r.s("adviserNo")), "No");
            List<JsonObject> recs = new ArrayList<>();
            for (JsonObject x : list(db, "serviceRecords"))
                if (no.equals(s(x, "adviserNo")) && n(x, "userId", 0) == id(u)) recs.add(view(x, "ServiceDate,ServiceType,Remark"));
            return recs;
        });
        m.put("Adviser/GetMyAdviserSimple", r -> {
            JsonObject u = r.userOrNull(), a = u == null ? null : boundAdviser(st, u);
            if (a == null) return o("IsBind", false, "IsOnline", true, "ChartUrl", "https://m.insurer.example/service/chat");
            JsonObject v = view(a, "No,PhotoImg,Name,ChartUrl,IsOnline");
            v.addProperty("IsBind", true);
            v.addProperty("BindTime", s(u, "bindTime"));
            return v;
        });
        m.put("Adviser/GetMyInvitersAdviser", r -> {
            JsonObject a = adviser(st, s(r.user(), "inviterAdviserNo"));
            return a == null ? null : legacyAdviser(st, a, 1, 3);
        });
        m.put("Adviser/BindAdviser", r -> bind(st, r));
        m.put("api/v4/app/adviser/bindAdviser", r -> bind(st, r));
        m.put("Adviser/GetArticleListByRecommend", r -> articleItems(st, where(list(db, "articles"), a -> b(a, "recommend")), r));
        m.put("Adviser/GetArticleListByAdviser", r -> {
            String no = s(needAdviser(st, r.s("adviserNo")), "No");
            return articleItems(st, where(list(db, "articles"), a -> no.equals(s(a, "adviserNo"))), r);
        });
        m.put("Adviser/GetArticleListWithAdviserByRecommend", r -> {
            List<JsonObject> all = where(list(db, "articles"), a -> b(a, "recommend")), rows = new ArrayList<>();
            for (JsonObject a : slice(all, r.n("PageIndex", 1), r.n("PageSize", 10), 1))
                rows.add(view(a, "Id=id,Name=authorName,Title=title,ImageUrl=cover,H5Link=h5Link,Cover=cover,RecommendTagName=recommendTagName"));
            return o("Total", all.size(), "Rows", rows);
        });
        m.put("api/v4/app/adviser/getBindAdviser", r -> {
            JsonObject u = r.user(), a = boundAdviser(st, u);
            return a == null ? null : adviserInfo(st, a, u);
        });
        m.put("api/v4/app/adviser/getAdvisers", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : list(db, "advisers")) out.add(adviserInfo(st, a, r.userOrNull()));
            return out;
        });
        m.put("api/v4/app/adviser/getSamples", r -> {
            JsonObject a = needAdviser(st, r.s("adviserNo"));
            List<JsonObject> arts = new ArrayList<>(), prods = new ArrayList<>();
            for (JsonObject x : where(list(db, "articles"), x -> s(a, "No").equals(s(x, "adviserNo")))) arts.add(adviserArticle(x));
            for (String id : strings(a, "sampleProductIds")) prods.add(searchProduct(st, product(st, id)));
            return o("articles", arts, "products", prods);
        });
        m.put("api/v4/app/adviser/getArticles", r -> adviserArticles(list(db, "articles"), r));
        m.put("api/v4/app/adviser/getAdviserArticles", r -> {
            String no = s(needAdviser(st, r.s("adviserNo")), "No");
            return adviserArticles(where(list(db, "articles"), a -> no.equals(s(a, "adviserNo"))), r);
        });
        m.put("api/v4/app/adviser/getAdviserComments", r -> {
            String no = s(needAdviser(st, r.s("adviserNo")), "No");
            List<JsonObject> cs = new ArrayList<>();
            for (JsonObject c : adviserComments(st, no)) cs.add(view(c, "UserName,CreateDate,Avatar,Comment"));
            return pagination(cs, r.n("pageIndex", 1), r.n("pageSize", 10));
        });
        m.put("api/v4/app/adviser/makeComment", r -> {
            JsonObject u = r.user(), a = needAdviser(st, r.s("adviserNo"));
            String text = r.need("comment", "请输入评价内容");
            arr(db, "adviserComments").add(o("adviserNo", s(a, "No"), "UserName", s(u, "Nickname"), "CreateDate", now().substring(0, 10), "Avatar", s(u, "Avatar"),
                    "Comment", text, "professionalScore", r.body.get("professionalScore"), "serviceAttitudeScore", r.body.get("serviceAttitudeScore"),
                    "responseSpeedScore", r.body.get("responseSpeedScore")));
            return true;
        });
        m.put("api/v4/app/adviser/getAdviserAppointmentTimes", r -> {
            JsonObject u = r.userOrNull();
            List<String> free = new ArrayList<>();
            for (String t : strings(db, "appointmentTimes"))
                if (u == null || where(list(db, "appointments"), x -> n(x, "userId", 0) == id(u) && t.equals(s(x, "contactTime"))).isEmpty()) free.add(t);
            return free;
        });
        m.put("api/v4/app/adviser/submitAdviserAppointment", r -> {
            JsonObject u = r.user(), a = needAdviser(st, r.s("adviserNo"));
            String t = r.need("contactTime", "请选择预约咨询时间");
            if (!strings(db, "appointmentTimes").contains(t)) throw fail(1, "预约时间无效");
            if (!where(list(db, "appointments"), x -> n(x, "userId", 0) == id(u) && t.equals(s(x, "contactTime"))).isEmpty())
                throw fail(1, "该时间已预约");
            arr(db, "appointments").add(o("userId", id(u), "adviserNo", s(a, "No"), "source", r.n("source", 0), "contactTime", t, "createTime", now()));
            return true;
        });
        m.put("api/my/offlinebroker/offlineBrokerInfo", r -> {
            JsonObject b = db.getAsJsonObject("offlineBroker");
            return n(b, "userId", 0) == id(r.user()) ? view(b, "name,serviceDay,profession,service,speed,starCount,headImgUrl,mobile,wechatBarcodeImgUrl") : null;
        });
    }

    // ---------------------------------------------------------------- products

    static JsonObject product(BackendStub st, Object id) {
        return find(list(st.db, "products"), "id", id);
    }

    static JsonObject needProduct(BackendStub st, String id) {
        JsonObject p = id == null ? null : product(st, id);
        if (p == null) throw fail(1, "产品不存在");
        return p;
    }

    /** The plan with that id, or the product's first plan. */
    static JsonObject plan(JsonObject p, long planId) {
        JsonObject pl = find(list(p, "plans"), "id", planId);
        return pl != null ? pl : list(p, "plans").get(0);
    }

    static JsonObject company(BackendStub st, JsonObject p) {
        return find(list(st.db, "companies"), "id", s(p, "companyId"));
    }

    /** child category id -> parent id, over the whole tree. */
    static Map<String, String> parents(BackendStub st) {
        Map<String, String> m = new HashMap<>();
        for (JsonObject top : list(st.db, "categories"))
            for (JsonObject c : list(top, "children")) m.put(s(c, "id"), s(top, "id"));
        return m;
    }

    static String categoryName(BackendStub st, String id) {
        for (JsonObject top : list(st.db, "categories")) {
            if (id.equals(s(top, "id"))) return s(top, "text");
            JsonObject c = find(list(top, "children"), "id", id);
            if (c != null) return s(c, "text");
        }
        return "";
    }

    static boolean inCategory(BackendStub st, JsonObject p, String cat) {
        String c = s(p, "categoryId");
        return cat.equals(c) || cat.equals(parents(st).get(c));
    }

    static JsonArray trialItems(JsonObject plan) {
        return plan.getAsJsonArray("items").deepCopy();
    }

    static JsonArray features(JsonObject p) {
        JsonArray a = new JsonArray();
        for (String f : strings(p, "features")) a.add(o("content", f));
        return a;
    }

    static JsonObject simpleProduct(BackendStub st, JsonObject p) {
        JsonObject pl = list(p, "plans").get(0), c = company(st, p);
        return o("baseProductId", n(p, "id", 0), "baseProductPlanId", n(pl, "id", 0), "planId", n(pl, "id", 0), "proProductId", n(p, "id", 0),
                "proProductPlanId", n(pl, "id", 0), "productName", s(p, "name"), "planName", s(pl, "name"), "categoryMasterId", n(p, "categoryId", 0),
                "companyId", n(c, "id", 0), "simpleName", s(c, "simpleName"), "companyLogoUrl", s(c, "logo"), "productTagStrs", p.get("tags"),
                "activityTagsStrs", activityTags(st, p, "activityName"), "activityList", activityTags(st, p, "activityType"), "planCount", list(p, "plans").size(),
                "status", n(p, "status", 0), "commentCount", comments(st, s(p, "id")).size(), "price", n(pl, "origPrice", 0), "preferentialPrice", n(pl, "price", 0),
                "isPc", 1, "isH5", 1, "isIosApp", 1, "isAndroidApp", 1, "protectTrialItemList", trialItems(pl), "createTime", s(p, "createTime"),
                "shortDesc", s(p, "shortDesc"), "praise", s(p, "praise"), "saleCount", n(p, "saleCount", 0), "features", features(p));
    }

    /** ProductItemBean (favourites, footprints, home) for a product and plan (-1 = first plan). */
    static JsonObject productItem(BackendStub st, JsonObject p, long planId) {
        JsonObject pl = plan(p, planId), c = company(st, p);
        return o("productId", n(p, "id", 0), "planId", n(pl, "id", 0), "productName", s(p, "name"), "planName", s(pl, "name"),
                "categoryName", categoryName(st, s(p, "categoryId")), "companyId", n(c, "id", 0), "companyName", s(c, "simpleName"),
                "companyLogoUrl", s(c, "logo"), "picBigMobile", s(p, "pic"), "isPc", 1, "isH5", 1, "isIosApp", 1, "isAndroidApp", 1,
                "status", n(p, "status", 0), "features", p.get("features"), "protectTrialItemList", trialItems(pl),
                "price", n(pl, "origPrice", 0), "preferentialPrice", n(pl, "price", 0));
    }

    static JsonObject searchProduct(BackendStub st, JsonObject p) {
        JsonObject pl = list(p, "plans").get(0), c = company(st, p);
        return o("productId", s(p, "id"), "productName", s(p, "name"), "categoryId", s(p, "categoryId"), "categoryName", categoryName(st, s(p, "categoryId")),
                "simpleName", s(c, "simpleName"), "planId", s(pl, "id"), "planName", s(pl, "name"), "imageUrl", s(p, "pic"), "picForH5", s(p, "pic"),
                "preferentialPrice", n(pl, "price", 0), "price", n(pl, "origPrice", 0), "productTagStrs", p.get("tags"),
                "activityTagsStrs", activityTags(st, p, "activityName"), "proProductId", n(p, "id", 0), "proProductPlanId", n(pl, "id", 0), "cpsUrl", "", "features", features(p));
    }

    /** One field (activityName, or activityType: the marker "goldActivity") of each activity the product takes part in. */
    static List<String> activityTags(BackendStub st, JsonObject p, String field) {
        List<String> l = new ArrayList<>();
        for (JsonObject a : list(st.db, "activities")) if (strings(a, "productIds").contains(s(p, "id"))) l.add(s(a, field));
        return l;
    }

    static String haystack(BackendStub st, JsonObject p) {
        return s(p, "name") + " " + s(p, "keywords") + " " + s(company(st, p), "simpleName") + " " + categoryName(st, s(p, "categoryId"));
    }

    /** Every blank-separated term of the keyword occurs in the text. */
    static boolean matches(String text, String kw) {
        for (String t : kw.toLowerCase().trim().split("\\s+")) if (!text.toLowerCase().contains(t)) return false;
        return true;
    }

    /** Sort keys as the app's sort labels send them: 1 sales, 2 price, 3 comments, 4 newest; others (0, 5) recommended order. */
    static void sort(BackendStub st, List<JsonObject> ps, long type, boolean asc) {
        Comparator<JsonObject> c;
        if (type == 1) c = Comparator.comparingLong(p -> n(p, "saleCount", 0));
        else if (type == 2) c = Comparator.comparingLong(p -> n(list(p, "plans").get(0), "price", 0));
        else if (type == 3) c = Comparator.comparingLong(p -> comments(st, s(p, "id")).size());
        else if (type == 4) c = Comparator.comparing(p -> s(p, "createTime"));
        else {
            ps.sort(Comparator.comparingLong(p -> n(p, "sort", 0)));
            return;
        }
        ps.sort(asc ? c : c.reversed());
    }

    /** api/product/productPageData and productByCompany (ProductFilterParamRequest -> ProductFilterResultBean). */
    static JsonObject productPage(BackendStub st, JsonObject q) {
        String cat = q.has("insureCategoryId") ? s(q, "insureCategoryId") : null;
        String company = s(q, "companyId");
        long act = n(q, "activityId", 0), age = n(q, "age", -1), days = n(q, "days", -1);
        List<String> filterIds = strings(q, "filterItemIdList");
        JsonObject activity = act > 0 ? find(list(st.db, "activities"), "id", act) : null;
        if (act > 0 && activity == null) throw fail(1, "活动不存在");
        List<JsonObject> base = where(list(st.db, "products"), p -> n(p, "status", 0) == 1
                && (cat == null || inCategory(st, p, cat))
                && (activity == null || strings(activity, "productIds").contains(s(p, "id")))
                && strings(p, "filterIds").containsAll(filterIds)
                && (age < 0 || (n(p, "ageMin", 0) <= age && age <= n(p, "ageMax", 200)))
                && (days < 0 || (n(p, "daysMin", 0) <= days && days <= n(p, "daysMax", 100000))));
        List<JsonObject> ps = where(base, p -> company == null || company.equals(s(p, "companyId")));
        sort(st, ps, n(q, "sortType", 1), "asc".equalsIgnoreCase(s(q, "sortValue")));
        List<JsonObject> products = new ArrayList<>(), companies = new ArrayList<>(), cates = new ArrayList<>(), filters = new ArrayList<>();
        for (JsonObject p : slice(ps, n(q, "pageNum", 1), n(q, "pageSize", 10), 1)) products.add(simpleProduct(st, p));
        List<String> seen = new ArrayList<>();
        if (company != null) seen.add(company);
        for (JsonObject p : base) if (!seen.contains(s(p, "companyId"))) seen.add(s(p, "companyId"));
        for (String id : seen) {
            JsonObject c = find(list(st.db, "companies"), "id", id);
            if (c != null) companies.add(o("companyId", n(c, "id", 0), "cnName", s(c, "cnName"), "simpleName", s(c, "simpleName"), "mobileLogoUrl", s(c, "logo"),
                    "introduce", s(c, "introduce"), "contactTel", s(c, "contactTel"),
                    "productCount", where(base, p -> id.equals(s(p, "companyId"))).size()));
        }
        for (JsonObject top : list(st.db, "categories"))
            if (n(top, "id", -1) > 0) cates.add(o("id", n(top, "id", 0), "name", s(top, "text"), "parentId", 0));
        String top = cat == null ? null : parents(st).getOrDefault(cat, cat);
        for (JsonObject f : list(st.db, "filters"))
            if (top == null || strings(f, "categoryIds").contains(top)) filters.add(view(f, "filterTypeId,filterTypeName,filterItemList"));
        return o("productCount", ps.size(), "productList", products, "companyList", companies, "cateList", cates, "filterItemList", filters);
    }

    /** api/product/productListByKeyWord (SearchRequestV2 -> SearchResponds); pageNo counts from 0. */
    static JsonObject keywordSearch(BackendStub st, Req r) {
        String kw = r.need("productQuery", "请输入非空搜索条件");
        String cat = r.s("categoryId"), company = r.s("companyId");
        List<JsonObject> hits = where(list(st.db, "products"), p -> n(p, "status", 0) == 1 && matches(haystack(st, p), kw));
        List<JsonObject> types = new ArrayList<>(), companies = new ArrayList<>(), products = new ArrayList<>();
        Map<String, String> parents = parents(st);
        for (JsonObject top : list(st.db, "categories")) {
            int count = where(hits, p -> inCategory(st, p, s(top, "id"))).size();
            if (count > 0) types.add(o("id", n(top, "id", 0), "name", s(top, "text"), "count", count));
        }
        for (JsonObject c : list(st.db, "companies")) {
            int count = where(hits, p -> s(c, "id").equals(s(p, "companyId"))).size();
            if (count > 0) companies.add(o("companyId", n(c, "id", 0), "companySimpName", s(c, "simpleName"), "count", count));
        }
        List<JsonObject> ps = where(hits, p -> (cat == null || inCategory(st, p, cat) || cat.equals(parents.get(s(p, "categoryId"))))
                && (company == null || company.equals(s(p, "companyId"))));
        sort(st, ps, r.n("sort", 1), r.n("sortflag", 1) == 0);
        for (JsonObject p : slice(ps, r.n("pageNo", 0), r.n("pageSize", 10), 0)) products.add(simpleProduct(st, p));
        return o("totalCount", ps.size(), "simpleProducts", products, "insuranceTypes", types, "insuranceCompanys", companies);
    }

    static List<JsonObject> comments(BackendStub st, String productId) {
        List<JsonObject> cs = where(list(st.db, "comments"), c -> productId.equals(s(c, "productId")));
        cs.sort(Comparator.comparing((JsonObject c) -> s(c, "createtime")).reversed());
        return cs;
    }

    static JsonObject legacyComments(BackendStub st, List<JsonObject> cs, Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : slice(cs, r.n("pageIndex", 1), r.n("pageSize", 10), 1))
            rows.add(o("CreateBy", s(c, "name"), "Name", s(c, "name"), "CommentContent", s(c, "content"), "ReplyContent", s(c, "answer"),
                    "IsReply", !blank(s(c, "answer")), "CreateTime", s(c, "createtime"), "UsefulCount", 0, "CreateSex", true));
        return o("CommentList", rows, "Total", cs.size());
    }

    // ---------------------------------------------------------------- advisers and articles

    static JsonObject adviser(BackendStub st, String no) {
        return no == null ? null : find(list(st.db, "advisers"), "No", no);
    }

    static JsonObject needAdviser(BackendStub st, String no) {
        JsonObject a = adviser(st, no);
        if (a == null) throw fail(1, "顾问不存在");
        return a;
    }

    static JsonObject boundAdviser(BackendStub st, JsonObject u) {
        return adviser(st, s(u, "adviserNo"));
    }

    static List<JsonObject> listOf(JsonObject x) {
        List<JsonObject> l = new ArrayList<>();
        l.add(x);
        return l;
    }

    static List<JsonObject> adviserComments(BackendStub st, String no) {
        List<JsonObject> cs = where(list(st.db, "adviserComments"), c -> no.equals(s(c, "adviserNo")));
        cs.sort(Comparator.comparing((JsonObject c) -> s(c, "CreateDate")).reversed());
        return cs;
    }

    static final String ADVISER_FIELDS = "No,Name,Sex,ChartUrl,Tel,QQ,PhotoImg,PhotoImgs,ProfessionalScore,ResponseSpeedScore,ServiceAttitudeScore,"
            + "SynthesizeScore,IsOnline,Tag,VoiceUrl,QrCodeUrl,HonorImgs,Wechat,WeiXin,ServiceIdea,ServiceDays,ViewUrl";

    /** CounselorBean.AdvisersBean: the adviser with one page of comments. */
    static JsonObject legacyAdviser(BackendStub st, JsonObject a, long page, long size) {
        JsonObject v = view(a, ADVISER_FIELDS);
        List<JsonObject> cs = adviserComments(st, s(a, "No")), rows = new ArrayList<>();
        for (JsonObject c : slice(cs, page, size, 1)) rows.add(view(c, "UserName,CreateDate,Avatar,Comment"));
        v.add("Comments", el(rows));
        v.addProperty("TotalCount", cs.size());
        return v;
    }

    /** The v4 adviser record (AdviserInfo): the adviser's fields plus binding and comment count. */
    static JsonObject adviserInfo(BackendStub st, JsonObject a, JsonObject u) {
        JsonObject v = view(a, ADVISER_FIELDS);
        boolean bound = u != null && s(a, "No").equals(s(u, "adviserNo"));
        v.addProperty("IsBind", bound);
        if (bound) v.addProperty("BindTime", s(u, "bindTime"));
        v.addProperty("CommentCount", adviserComments(st, s(a, "No")).size());
        return v;
    }

    static Object bind(BackendStub st, Req r) {
        JsonObject u = r.user(), a = needAdviser(st, r.s("adviserNo")), cur = boundAdviser(st, u);
        if (cur != null && cur != a) throw fail(1, "您已绑定顾问" + s(cur, "Name"));
        if (cur == null) {
            u.addProperty("adviserNo", s(a, "No"));
            u.addProperty("bindTime", now());
        }
        r.msg = "绑定成功";
        return adviserInfo(st, a, u);
    }

    static JsonObject adviserArticle(JsonObject a) {
        return view(a, "recommendTagName,title,summary,pv,h5Link");
    }

    static JsonObject adviserArticles(List<JsonObject> all, Req r) {
        long page = r.n("pageIndex", 1), size = r.n("pageSize", 10);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : slice(all, page, size, 1)) rows.add(adviserArticle(a));
        return o("data", rows, "total", all.size(), "nextPage", page * size < all.size());
    }

    static JsonObject articleItems(BackendStub st, List<JsonObject> all, Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : slice(all, r.n("PageIndex", 1), r.n("PageSize", 10), 1)) {
            JsonObject v = view(a, "id,title,coverSmall=cover,h5Link,summary");
            v.addProperty("isRecommend", b(a, "recommend") ? 1 : 0);
            rows.add(v);
        }
        return o("Total", all.size(), "Rows", rows);
    }
}
