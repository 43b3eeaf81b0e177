/*
 * Part of the stand-in for the insurer's HTTP API (which cannot be had): sign-in from the H5 login
 * page, the member's account, messages, contacts, areas, family members, evaluations, favourites,
 * footprints, feedback and SMS codes, kept in the stand-in's memory.
 */
package com.dradera.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.dradera.stub.server.BackendStub.*;

/**
 * register fills st.routes with handlers keyed by request path, so it has to run before those
 * paths can be answered; a handler reads its request, changes the shared st.db JSON in place and
 * returns the answer, or throws fail with a code and message. Sign-in records each new session id
 * against the user's id in db "sessions", and a later H5 sign-in is accepted when its token
 * contains the stored h5Token or one of those sessions. Per-member rows in contacts, favorites,
 * footprints, messages and feedbacks are picked by userId through mine, and removed contacts stay
 * in the list, flagged as deleted. A code from sendSms sits in st.smsCodes until checkSms matches
 * it and removes it, which Register, PerfectInformation, BindMobile and api/sms/validate each
 * require.
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static final Random RANDOM = new Random();

    static final String CONTACT_PASCAL = "Id=id,CName=cName,EName=eName,CardNumber=cardNumber,CardTypeId=cardTypeId,CardTypeName=cardTypeName,"
            + "CardPeriod=cardPeriod,Sex=sex,Birthdate=birthdate,Country=country,CountryId=countryId,ProvCityText=provCityText,ProvCityNum=provCityNum,"
            + "ProvCityId=provCityId,Email=email,JobText=jobText,JobId=jobId,JobLevel=jobLevel,JobNum=jobNum,RelationShipText=relationshipText,"
            + "RelationShip=relationship,HomeAddress=homeAddress,HomePost=homePost,ContactAddress=contactAddress,ContactPost=contactPost,"
            + "OfficeAddress=officeAddress,OfficePost=officePost,Mobile=mobile,Tel=tel,Phone=phone";

    /** A new session for the member: the answer of every sign-in. */
    static JsonObject login(BackendStub st, JsonObject u) {
        String session = "sess-" + id(u) + "-" + nextId(st, "session", 0) + "-" + Integer.toHexString(RANDOM.nextInt());
        st.db.getAsJsonObject("sessions").addProperty(session, id(u));
        JsonObject info = view(u, "Id,Code,LoginName,FullName,NickName=Nickname,Email,AuthEmail,Mobile,AuthMobile,SafeLevel,HasPassword");
        info.addProperty("IsActive", n(u, "IsActive", 0) == 1);
        return o("Session", session, "UserInfo", info);
    }

    static void register(BackendStub st) {
        Map<String, Handler> m = st.routes;
        JsonObject db = st.db;

        // sign-in: the H5 login page hands its session token to the app, which exchanges it here
        m.put("home/SyncLoginFromH5", r -> {
            String h5 = r.need("H5Session", "登录凭证无效");
            JsonObject u = db.getAsJsonObject("user");
            boolean known = h5.contains(s(u, "h5Token"));
            for (String live : db.getAsJsonObject("sessions").keySet()) known |= h5.contains(live);
            if (!known) throw fail(1, "登录已失效，请重新登录");
            return login(st, u);
        });
        // third-party quick login (Type 1 Weibo, 2 QQ, 4 WeChat): the sign-in services are not rebuilt,
        // so an authorised openId signs in the member and is remembered on it
        m.put("MySafe/OtherLogin", r -> {
            JsonObject u = db.getAsJsonObject("user");
            arr(u, "thirdLogins").add(o("Type", r.i("Type", 0), "OpenId", r.need("OpenId", "授权失败"), "NickName", r.s("NickName")));
            return login(st, u);
        });

        // the member
        m.put("MySafe/GetMyDetail", r -> {
            JsonObject u = r.user(), v = view(u, "CustomerId,LoginName,Nickname,Avatar,Mobile,AccountSafeLevel,PasswordSafeLevel,IsActive,AuthEmail,"
                    + "AuthMobile,SafeLevel,CompleteInfoTips,Privilege,Email,Growth,LevelMaxGrowth,Level");
            List<JsonObject> ps = where(OrderRoutes.policies(st, u), p -> n(p, "status", 0) == 7);
            long sum = 0;
            for (JsonObject p : ps) sum += n(p, "premium", 0);
            v.addProperty("PolicyCount", String.valueOf(ps.size()));
            v.addProperty("PolicyAmount", String.format("%.2f", sum / 100.0));
            v.addProperty("FavoriteCount", String.valueOf(mine(st, "favorites", u).size()));
            return v;
        });
        m.put("MySafe/GetMyWallet", r -> {
            JsonObject u = r.user();
            long frozenGold = OrderRoutes.frozen(u, 1003);
            return o("Balance", n(u, "balance", 0) / 100.0, "UsableGold", String.valueOf(n(u, "goldBeans", 0)), "FreezeGold", String.valueOf(frozenGold),
                    "TotalGold", String.valueOf(n(u, "goldBeans", 0) + frozenGold),
                    "UnusedRedEnvelopeCount", String.valueOf(where(list(u, "redEnvelopes"), e -> n(e, "status", 0) == 1).size()));
        });
        m.put("MySafe/GetMemberAdvertisement", r -> db.get("memberAds"));
        m.put("MySafe/MenuLinks", r -> db.get("menuLinks"));
        m.put("api/v4/app/mine/getBaseData", r -> o("banner", db.get("mineBanners")));
        m.put("MySafe/ModifyAvatar", r -> {
            JsonObject u = r.user();
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(r.need("data", "请选择头像"));
            } catch (IllegalArgumentException e) {
                throw fail(1, "图片数据无效");
            }
            String name = blank(r.s("filename")) ? "Avatar_" + id(u) + ".jpg" : r.s("filename");
            String path = "files/avatar/" + nextId(st, "avatar", 0) + "/" + name;
            st.files.put(path, bytes);
            u.addProperty("Avatar", st.baseUrl() + path);
            return o("FileName", name, "FileUri", st.baseUrl() + path);
        });
        m.put("MySafe/BindAppClient", r -> {
            r.user().addProperty("clientId", r.need("clientId", "缺少clientId"));
            return true;
        });
        m.put("MySafe/CheckPassword", r -> {
            if (!r.need("Password", "请输入密码").equals(s(r.user(), "password"))) throw fail(1, "密码错误");
            return true;
        });
        m.put("MySafe/GetImageVerifyCode", r -> o("IsNeedVerifyCode", false, "VerifyCodeKey", "vk-" + nextId(st, "verify", 0), "VerifyCodeData", ""));
        m.put("MySafe/SendMobileCode", r -> sendSms(st, r.s("Mobile")));
        m.put("MySafe/Register", r -> {
            String name = r.need("LoginName", "请输入用户名"), mobile = r.need("Mobile", "请输入手机号");
            checkSms(st, mobile, r.s("MobileCode"));
            if (mobile.equals(s(db.getAsJsonObject("user"), "Mobile")) || find(list(db, "registrations"), "Mobile", mobile) != null)
                throw fail(2101, "该手机号已注册");
            String code = "U" + nextId(st, "customer", 5000);
            arr(db, "registrations").add(o("LoginName", name, "Mobile", mobile, "CustomerCode", code, "CreateTime", now()));
            return o("CustomerCode", code);
        });
        // a new member's password (by the CustomerCode the registration answered), else the signed-in member's
        m.put("MySafe/SetPassword", r -> {
            String pwd = r.need("Password", "请输入密码");
            if (blank(r.s("CustomerCode"))) {
                r.user().addProperty("password", pwd);
                r.user().addProperty("HasPassword", true);
                return true;
            }
            JsonObject reg = find(list(db, "registrations"), "CustomerCode", r.s("CustomerCode"));
            if (reg == null) throw fail(1, "注册信息无效");
            reg.addProperty("password", pwd);
            return true;
        });
        m.put("MySafe/PerfectInformation", r -> {
            JsonObject u = r.user();
            String mobile = r.need("Mobile", "请输入手机号");
            checkSms(st, mobile, r.s("MobileCode"));
            u.addProperty("Mobile", mobile);
            u.addProperty("AuthMobile", true);
            u.addProperty("password", r.need("Password", "请输入密码"));
            u.addProperty("HasPassword", true);
            return true;
        });
        m.put("MySafe/BindMobile", r -> {
            JsonObject u = r.user();
            String mobile = r.need("Mobile", "请输入手机号");
            if (mobile.equals(s(u, "Mobile"))) throw fail(2101, "该手机号已绑定");
            checkSms(st, mobile, r.s("MobileCode"));
            u.addProperty("Mobile", mobile);
            u.addProperty("AuthMobile", true);
            return true;
        });
        m.put("MySafe/ReplacePackage", r -> {
            JsonObject u = r.user();
            String code = r.need("InviteCode", "请输入邀请码");
            if (!db.getAsJsonObject("inviteCodes").has(code)) throw fail(1, "邀请码无效");
            if (strings(u, "usedInviteCodes").contains(code)) throw fail(1, "邀请码已使用");
            arr(u, "usedInviteCodes").add(code);
            return o("PackageName", s(db.getAsJsonObject("inviteCodes"), code));
        });

        // messages
        m.put("MySafe/UnreadMessageCount", r -> {
            JsonObject u = r.user();
            return String.valueOf(where(mine(st, "messages", u), x -> !b(x, "read")).size());
        });
        m.put("MessageCenter/ReadGtMessage", r -> readMessage(st, r.s("messageID")));
        m.put("api/home/markMessageRead", r -> readMessage(st, r.s("id")));

        // contacts
        m.put("api/my/contact/contacts", r -> pagination(contacts(st, r.user()), r.n("pageIndex", n(r.o("page"), "pageIndex", 1)),
                n(r.o("page"), "pageSize", r.n("pageSize", 10))));
        m.put("api/my/contact/detail", r -> contact(st, r.user(), r.s("id")));
        m.put("api/my/contact/remove", r -> {
            JsonObject c = contact(st, r.user(), r.s("id"));
            c.addProperty("deleted", true);
            r.msg = "删除成功";
            return true;
        });
        m.put("api/my/contact/existName", r -> {
            String name = r.need("cName", "请输入姓名");
            return String.valueOf(find(contacts(st, r.user()), "cName", name) != null);
        });
        m.put("api/my/contact/save", r -> saveContact(st, r, false));
        m.put("api/my/contact/modify", r -> saveContact(st, r, true));
        m.put("MyContacts/GetContactList", r -> {
            boolean self = r.n("showSelf", 1) == 1;
            List<JsonObject> all = where(contacts(st, r.user()), c -> self || n(c, "relationship", 0) != 0), rows = new ArrayList<>();
            for (JsonObject c : slice(all, r.n("pageIndex", 1), r.n("pageSize", 10), 1)) rows.add(view(c, "Id=id,CName=cName,RelationShipText=relationshipText"));
            return o("DataList", rows, "Total", all.size());
        });
        m.put("MyContacts/GetContactById", r -> view(contact(st, r.user(), r.s("id")), CONTACT_PASCAL));
        m.put("MyContacts/GetIdentityTypeList", r -> db.get("identityTypes"));
        m.put("MyContacts/GetRelationShipList", r -> r.n("showSelf", 1) == 1 ? db.get("relationships")
                : el(where(list(db, "relationships"), x -> n(x, "Id", 0) != 0)));
        m.put("MyContacts/GetAllArea", r -> regions(list(db, "areas")));
        m.put("api/area/getByLevelAndCode", r -> {
            JsonObject a = r.o("area");
            long level = n(a, "level", 1);
            List<JsonObject> nodes = list(db, "areas");
            JsonObject prov = null, city = null;
            if (level >= 2) nodes = list(prov = need(find(nodes, "code", s(a, "provinceCode")), "省份不存在"), "children");
            if (level >= 3) nodes = list(city = need(find(nodes, "code", s(a, "cityCode")), "城市不存在"), "children");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : nodes) {
                JsonObject v = o("level", level, "name", s(x, "name"), "provinceCode", level == 1 ? s(x, "code") : s(prov, "code"),
                        "provinceName", level == 1 ? s(x, "name") : s(prov, "name"));
                if (level >= 2) v = merge(v, o("cityCode", level == 2 ? s(x, "code") : s(city, "code"), "cityName", level == 2 ? s(x, "name") : s(city, "name")));
                if (level == 3) v = merge(v, o("districtCode", s(x, "code"), "districtName", s(x, "name")));
                out.add(v);
            }
            return out;
        });

        // family guarantee and evaluations
        m.put("Security/GetRelationshipList", r -> db.get("securityRelationships"));
        m.put("Security/GetFamilyMemberList", r -> family(st, r.user()));
        m.put("Security/EnableFamilyAssistant", r -> {
            JsonObject u = r.user(), self = find(contacts(st, u), "relationship", 0);
            String name = r.s("CName");
            if (blank(name)) throw new Fail(5001, "请先填写本人姓名", o("CName", self == null ? "" : s(self, "cName")));
            if (self == null) arr(db, "contacts").add(self = o("id", nextContactId(st), "userId", id(u), "relationship", 0, "relationshipText", "本人"));
            self.addProperty("cName", name.trim());
            self.addProperty("isFamilyMember", true);
            u.addProperty("familyAssistant", true);
            return family(st, u);
        });
        m.put("Security/AddFamilyMember", r -> {
            JsonObject u = r.user();
            String name = r.need("CName", "请输入成员姓名");
            JsonObject rel = find(list(db, "securityRelationships"), "Value", r.n("Relationship", -1));
            if (rel == null) throw fail(1, "请选择关系");
            if (find(where(contacts(st, u), c -> b(c, "isFamilyMember")), "cName", name) != null) throw fail(1, "该成员已存在");
            // stored as a contact under the contact list's code for that relative, keeping the family code the app sent
            arr(db, "contacts").add(o("id", nextContactId(st), "userId", id(u), "cName", name, "relationship", n(rel, "Contact", 8),
                    "familyRelationship", n(rel, "Value", 0), "relationshipText", blank(r.s("RelationshipText")) ? s(rel, "Name") : r.s("RelationshipText"), "isFamilyMember", true));
            return true;
        });
        // without a name: each contact with its latest report; with a contact's name: one row per report of that contact
        m.put("MySafe/GetContactEvaluationStatus", r -> {
            JsonObject u = r.user();
            String name = r.s("evaName");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : contacts(st, u)) {
                if (!blank(name) && !name.equals(s(c, "cName"))) continue;
                List<JsonObject> ev = evaluations(st, c);
                for (JsonObject e : blank(name) ? ShopRoutes.listOf(ev.isEmpty() ? null : ev.get(0)) : ev)
                    rows.add(o("Id", n(c, "id", 0), "CName", s(c, "cName"), "HasRpt", e != null, "HasMoreRpt", blank(name) && ev.size() > 1,
                            "IsLastCompleted", e != null && b(e, "completed"), "LastRptIndentity", s(e, "rptIndentity"),
                            "LastRptViewUrl", s(e, "ViewUrl"), "LastRptTime", s(e, "CreateTime"), "EvaId", n(e, "EvaId", 0)));
            }
            return o("Contacts", rows, "EvaluateUrl", s(db, "evaluateUrl"));
        });
        m.put("MySafe/GetEvaluationRptDetail", r -> {
            JsonObject c = need(find(contacts(st, r.user()), "cName", r.need("evaName", "缺少联系人")), "联系人不存在");
            String rpt = r.s("rptIndentity");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : evaluations(st, c))
                if (blank(rpt) || rpt.equals(s(e, "rptIndentity")))
                    out.add(view(e, "ViewUrl,CreateTime,EvaluateUrl,InsureProposals,AntiRiskAbilityScores,ShareUrl,BeatTheRatio"));
            return out;
        });

        // favourites and footprints
        m.put("api/my/favorite/favorite", r -> {
            JsonObject u = r.user(), p = ShopRoutes.needProduct(st, r.s("id"));
            long plan = n(ShopRoutes.plan(p, r.n("planId", -1)), "id", 0);
            if (favorite(st, u, s(p, "id"), plan) == null)
                arr(db, "favorites").add(o("userId", id(u), "productId", n(p, "id", 0), "planId", plan, "createTime", now()));
            return true;
        });
        m.put("api/my/favorite/unFavorite", r -> {
            JsonObject u = r.user(), f = favorite(st, u, r.s("id"), r.n("planId", -1));
            if (f == null) throw fail(1, "未收藏该产品");
            db.getAsJsonArray("favorites").remove(f);
            return true;
        });
        m.put("api/my/favorite/lookUpMyCollect", r -> groups(st, r, mine(st, "favorites", r.user())));
        m.put("api/my/footprint/walk", r -> {
            JsonObject u = r.user(), p = ShopRoutes.needProduct(st, r.s("id"));
            long plan = n(ShopRoutes.plan(p, r.n("planId", -1)), "id", 0);
            JsonObject f = find(where(mine(st, "footprints", u), x -> n(x, "planId", 0) == plan), "productId", s(p, "id"));
            if (f == null) arr(db, "footprints").add(f = o("footStepId", nextId(st, "footStep", 100), "userId", id(u), "productId", n(p, "id", 0), "planId", plan));
            f.addProperty("createTime", now());
            return true;
        });
        m.put("api/my/footprint/unWalk", r -> {
            JsonObject u = r.user();
            long step = r.n("footStepId", 0);
            List<JsonObject> gone = where(mine(st, "footprints", u), x -> step > 0 ? n(x, "footStepId", 0) == step
                    : s(x, "productId").equals(r.s("id")) && (r.n("planId", 0) <= 0 || n(x, "planId", 0) == r.n("planId", 0)));
            if (gone.isEmpty()) throw fail(1, "足迹不存在");
            for (JsonObject x : gone) db.getAsJsonArray("footprints").remove(x);
            return true;
        });
        m.put("api/my/footprint/list", r -> groups(st, r, mine(st, "footprints", r.user())));

        // feedback and SMS
        m.put("api/feedback/infos", r -> {
            JsonObject info = db.getAsJsonObject("feedbackInfo").deepCopy(), u = r.userOrNull();
            info.add("feedbacks", el(u == null ? new ArrayList<>() : mine(st, "feedbacks", u)));
            return info;
        });
        m.put("api/feedback/save", r -> {
            JsonObject u = r.userOrNull();
            String content = r.need("content", "请输入反馈内容");
            arr(db, "feedbacks").add(o("userId", u == null ? 0 : id(u), "userName", r.s("userName"), "content", content,
                    "feedbackType", r.s("feedbackType"), "contactWay", r.s("contactWay"), "sourceType", r.s("sourceType"),
                    "sourceDetail", r.s("sourceDetail"), "createTime", now()));
            r.msg = "提交成功";
            return true;
        });
        m.put("api/sms/send", r -> sendSms(st, r.s("mobile")));
        m.put("api/sms/validate", r -> {
            checkSms(st, r.s("mobile"), r.s("code"));
            return true;
        });
    }

    static JsonObject need(JsonObject x, String msg) {
        if (x == null) throw fail(1, msg);
        return x;
    }

    static JsonObject merge(JsonObject a, JsonObject b) {
        for (Map.Entry<String, com.google.gson.JsonElement> e : b.entrySet()) a.add(e.getKey(), e.getValue());
        return a;
    }

    /** The user's rows of a list (userId matches). */
    static List<JsonObject> mine(BackendStub st, String k, JsonObject u) {
        return where(list(st.db, k), x -> n(x, "userId", 0) == id(u));
    }

    static Object readMessage(BackendStub st, String id) {
        JsonObject msg = find(list(st.db, "messages"), "id", id);
        if (msg == null) throw fail(1, "消息不存在");
        msg.addProperty("read", true);
        return o("type", n(msg, "type", 0), "id", n(msg, "id", 0), "title", s(msg, "title"));
    }

    static Object sendSms(BackendStub st, String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw fail(1, "请输入正确的手机号");
        st.smsCodes.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
        return true;
    }

    /** Checks and uses up the code last sent to the mobile. */
    static void checkSms(BackendStub st, String mobile, String code) {
        if (blank(code)) throw fail(1, "请输入验证码");
        if (mobile == null || !code.trim().equals(st.smsCodes.get(mobile))) throw fail(1, "验证码错误");
        st.smsCodes.remove(mobile);
    }

    static List<JsonObject> contacts(BackendStub st, JsonObject u) {
        List<JsonObject> l = where(mine(st, "contacts", u), c -> !b(c, "deleted"));
        l.sort(Comparator.comparingLong(c -> n(c, "id", 0)));
        return l;
    }

    static JsonObject contact(BackendStub st, JsonObject u, String id) {
        return need(find(contacts(st, u), "id", id == null ? "" : id), "联系人不存在");
    }

    static long nextContactId(BackendStub st) {
        long max = 0;
        for (JsonObject c : list(st.db, "contacts")) max = Math.max(max, n(c, "id", 0));
        return max + 1;
    }

    /** api/my/contact/save and modify (AddContactRqsV2) -> {"Id": id}. */
    static Object saveContact(BackendStub st, Req r, boolean modify) {
        JsonObject u = r.user();
        String name = r.need("cName", "请输入姓名");
        if (name.length() < 2) throw fail(1, "姓名至少两个字");
        JsonObject c;
        if (modify) c = contact(st, u, r.s("id"));
        else {
            if (find(contacts(st, u), "cName", name) != null) throw fail(1, "此联系人已存在");
            arr(st.db, "contacts").add(c = o("id", nextContactId(st)));
        }
        for (Map.Entry<String, com.google.gson.JsonElement> e : r.body.entrySet())
            if (!e.getKey().equals("id") && !e.getValue().isJsonNull()) c.add(e.getKey(), e.getValue().deepCopy());
        c.addProperty("userId", id(u));
        c.addProperty("cName", name);
        JsonObject rel = find(list(st.db, "relationships"), "Value", n(c, "relationship", -1));
        if (blank(r.s("relationshipText")) && rel != null) c.addProperty("relationshipText", s(rel, "Name"));
        r.msg = modify ? "修改成功" : "保存成功";
        return o("Id", n(c, "id", 0));
    }

    /** Area tree as RegionBaseBean / PCItemRps (id, code, text, children). */
    static JsonArray regions(List<JsonObject> nodes) {
        JsonArray a = new JsonArray();
        for (JsonObject x : nodes) {
            JsonObject v = o("id", s(x, "code"), "code", s(x, "code"), "text", s(x, "name"));
            if (x.has("children")) v.add("children", regions(list(x, "children")));
            a.add(v);
        }
        return a;
    }

    static List<JsonObject> evaluations(BackendStub st, JsonObject contact) {
        List<JsonObject> l = where(list(st.db, "evaluations"), e -> s(e, "contactId").equals(s(contact, "id")));
        l.sort(Comparator.comparing((JsonObject e) -> s(e, "CreateTime")).reversed());
        return l;
    }

    /** FamilyMemberBean rows: the user's contacts marked as family. */
    static List<JsonObject> family(BackendStub st, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where(contacts(st, u), c -> b(c, "isFamilyMember"))) {
            List<JsonObject> ev = evaluations(st, c);
            String name = s(c, "cName");
            int valid = where(OrderRoutes.policies(st, u), p -> n(p, "status", 0) == 7 && strings(p, "insured").contains(name)).size();
            out.add(o("Id", n(c, "id", 0), "CName", name, "Relationship", n(c, "familyRelationship", n(c, "relationship", 0)), "RelationshipText", s(c, "relationshipText"),
                    "EvaluateUrl", s(st.db, "evaluateUrl"), "IsEvaluate", !ev.isEmpty(), "IsEvaluateCompleted", !ev.isEmpty() && b(ev.get(0), "completed"),
                    "EvaluateScore", ev.isEmpty() ? 0 : n(ev.get(0), "score", 0), "ValidPolicyCount", valid));
        }
        return out;
    }

    static JsonObject favorite(BackendStub st, JsonObject u, String productId, long planId) {
        for (JsonObject f : mine(st, "favorites", u))
            if (s(f, "productId").equals(productId) && (planId <= 0 || n(f, "planId", 0) == planId)) return f;
        return null;
    }

    /** Favourites or footprints as Pagination<CollectOrZujiItemGroupBean>, newest first, one product per row. */
    static JsonObject groups(BackendStub st, Req r, List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject x) -> s(x, "createTime")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : rows) {
            JsonObject p = ShopRoutes.product(st, s(x, "productId"));
            if (p == null) continue;
            JsonArray items = new JsonArray();
            items.add(ShopRoutes.productItem(st, p, n(x, "planId", -1)));
            out.add(o("createTime", s(x, "createTime"), "updateTime", s(x, "createTime"), "footStepId", n(x, "footStepId", 0),
                    "product", true, "productItems", items));
        }
        return pagination(out, n(r.o("page"), "pageIndex", 1), n(r.o("page"), "pageSize", 10));
    }
}
