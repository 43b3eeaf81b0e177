/*
 * Part of the stand-in for the insurer's HTTP API (which cannot be had): settlement, orders,
 * payment gateways, account balances, policies, renewal, receipts and surrender. Gateway payments
 * made here always stay unpaid; only an order that the shop's own balance, gold beans and red
 * envelope cover in full is settled here.
 */
package com.dradera.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.dradera.stub.server.BackendStub.*;

final class OrderRoutes {

    private OrderRoutes() {
    }

    static final List<Long> PAID = Arrays.asList(6L, 7L, 8L, 9L, 10L, 11L, 12L, 15L, 16L);
    static final String H5 = "https://m.insurer.example/";

    static void register(BackendStub st) {
        Map<String, Handler> m = st.routes;
        JsonObject db = st.db;

        // lists and counts
        m.put("api/my/policy/orderListByUser", r -> {
            JsonObject u = r.user(), q = r.o("query");
            long status = n(q, "orderStatus", 0);
            List<JsonObject> os = where(list(db, "orders"), x -> n(x, "userId", 0) == id(u) && n(x, "status", 0) != 10
                    && (status == 0 || n(x, "status", 0) == status)), rows = new ArrayList<>();
            os.sort(Comparator.comparing((JsonObject x) -> s(x, "createTime")).reversed());
            for (JsonObject x : os) rows.add(orderInfo(st, x));
            return pagination(rows, n(r.o("page"), "pageIndex", 1), n(r.o("page"), "pageSize", 10));
        });
        m.put("api/my/policy/insuranceListByUser", r -> {
            JsonObject u = r.user(), q = r.o("query");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : byStatus(st, u, n(q, "insuranceStatus", 6), s(q, "keyWord"))) rows.add(insuranceInfo(st, p));
            return pagination(rows, n(r.o("page"), "pageIndex", 1), n(r.o("page"), "pageSize", 10));
        });
        m.put("api/my/policy/lookUnfinishedInsuranceList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : byStatus(st, r.user(), 121, null)) {
                JsonObject pr = ShopRoutes.product(st, s(p, "productId")), pl = ShopRoutes.plan(pr, n(p, "planId", -1));
                rows.add(o("insureNum", n(p, "insureNum", 0), "createTime", s(p, "createTime"), "productName", s(pr, "name"), "productPlanName", s(pl, "name"),
                        "companyLogoUrl", s(ShopRoutes.company(st, pr), "logo"), "insurantName", p.get("insured"), "deadline", s(p, "deadline"),
                        "premium", n(p, "premium", 0), "productOnline", n(pr, "status", 0) == 1, "over", s(p, "deadline").compareTo(now()) < 0,
                        "orderChangeUrl", H5 + "insure/edit?insureNum=" + s(p, "insureNum"), "percentComplete", n(p, "percent", 0)));
            }
            return pagination(rows, n(r.o("page"), "pageIndex", 1), n(r.o("page"), "pageSize", 10));
        });
        m.put("api/my/policy/orderInsuranceNumDetail", r -> {
            JsonObject u = r.user();
            String kw = r.s("keyWord");
            List<JsonObject> os = where(list(db, "orders"), x -> n(x, "userId", 0) == id(u) && n(x, "status", 0) != 10
                    && (blank(kw) || !where(policiesOf(st, x), p -> strings(p, "insured").contains(kw)).isEmpty()));
            return o("allOrderNum", os.size(), "waitPayNum", where(os, x -> n(x, "status", 0) == 1).size(),
                    "waitCompleteNum", byStatus(st, u, 121, kw).size(), "paySuccessNum", byStatus(st, u, 6, kw).size(),
                    "guarantingNum", byStatus(st, u, 7, kw).size(), "unrenewalNum", byStatus(st, u, 98, kw).size());
        });

        // settlement and order creation
        m.put("api/settlement/postSettle", r -> {
            JsonObject u = r.user();
            List<JsonObject> items = list(r.body, "items");
            if (items.isEmpty()) throw fail(1, "请选择要结算的保单");
            JsonArray nums = new JsonArray();
            for (JsonObject it : items) {
                JsonObject p = policy(st, u, s(it, "insureNum"));
                if (n(p, "status", 0) != 1 && n(p, "status", 0) != 5) throw fail(1, "保单" + s(p, "insureNum") + "不能结算");
                nums.add(n(p, "insureNum", 0));
            }
            String uuid = UUID.randomUUID().toString();
            arr(db, "settlements").add(o("uuid", uuid, "userId", id(u), "insureNums", nums, "createTime", now()));
            return o("uuid", uuid);
        });
        m.put("api/settlement/getSettle", r -> {
            JsonObject u = r.user(), set = find(where(list(db, "settlements"), x -> n(x, "userId", 0) == id(u)), "uuid", r.need("uuid", "缺少结算单号"));
            if (set == null) throw fail(1, "结算单不存在");
            List<JsonObject> ps = new ArrayList<>();
            for (String num : strings(set, "insureNums")) ps.add(policy(st, u, num));
            return settlement(st, u, set, ps);
        });
        m.put("api/payment/create", r -> {
            JsonObject u = r.user(), req = r.o("createReq");
            List<JsonObject> infos = list(req, "insurancePaymentInfos"), ps = new ArrayList<>();
            if (infos.isEmpty()) throw fail(1, "缺少保单信息");
            boolean paper = false;
            for (JsonObject i : infos) {
                JsonObject p = policy(st, u, s(i, "insuranceNum"));
                JsonObject old = order(st, s(p, "orderNum"));
                if (PAID.contains(n(p, "status", 0)) || (old != null && n(old, "status", 0) == 4)) throw fail(1, "保单已支付");
                if (n(p, "status", 0) != 1 && n(p, "status", 0) != 5) throw fail(1, "保单状态不能支付");
                paper |= b(i, "needPaper");
                ps.add(p);
            }
            JsonObject ship = req.has("shipAddress") && req.get("shipAddress").isJsonObject() ? req.getAsJsonObject("shipAddress") : null;
            if (paper && ship == null) throw fail(1, "请添加寄送地址");
            // a product sold by bank withholding (payment type 3) is ordered with the bank item, any other without it
            boolean bank = req.has("bankWitholdingPaymentInfo") && req.get("bankWitholdingPaymentInfo").isJsonObject();
            if (bank != (paymentType(st, ps.get(0)) == 3)) throw fail(1, "支付方式与产品不符");
            long premium = 0;
            for (JsonObject p : ps) premium += n(p, "premium", 0);
            long fee = paper ? n(db, "expressFee", 0) : 0;
            JsonObject order = order(st, s(ps.get(0), "orderNum"));
            boolean reuse = order != null && n(order, "status", 0) == 1;
            if (reuse) unfreeze(st, u, s(order, "orderNum"));
            List<JsonObject> items = list(req, "paymentItemInfos");
            long[] paid = freeze(st, u, null, null, items, premium, premium + fee);
            if (!reuse) arr(db, "orders").add(order = o("orderNum", "D" + nextId(st, "order", 20250000), "userId", id(u), "createTime", now(), "paymentType", paymentType(st, ps.get(0))));
            freeze(st, u, s(order, "orderNum"), s(ShopRoutes.product(st, s(ps.get(0), "productId")), "name"), items, premium, premium + fee);
            long payable = premium + fee - paid[0] - paid[1] - paid[2];
            JsonArray nums = new JsonArray();
            for (JsonObject p : ps) {
                nums.add(n(p, "insureNum", 0));
                p.addProperty("orderNum", s(order, "orderNum"));
                p.addProperty("status", 5);
                p.addProperty("needPaper", paper);
            }
            order.add("insureNums", nums);
            order.add("shipAddress", ship == null ? null : ship.deepCopy());
            for (Object[] kv : new Object[][]{{"status", 1}, {"totalPremium", premium}, {"totalDiscount", 0}, {"expressFee", fee}, {"balancePay", paid[0]},
                    {"goldPay", paid[1]}, {"redPay", paid[2]}, {"payable", payable}, {"lastPaymentDay", "2099-12-31 23:59:59"}})
                order.add((String) kv[0], el(kv[1]));
            if (payable == 0) settle(st, u, order);
            return o("orderNum", s(order, "orderNum"), "paymentType", n(order, "paymentType", 2), "errors", new JsonArray());
        });
        m.put("api/payment/remove", r -> {
            JsonObject o = userOrder(st, r.user(), r.s("orderNum"));
            if (n(o, "status", 0) == 4) throw fail(10225, "订单已支付，不能删除");
            unfreeze(st, r.user(), s(o, "orderNum"));
            o.addProperty("status", 10);
            for (JsonObject p : policiesOf(st, o)) p.addProperty("status", 13);
            r.msg = "删除成功";
            return true;
        });

        // payment: gateways answer, but nothing here ever marks a payment paid
        m.put("api/payment/gateways", r -> {
            unpaidOrder(st, r.user(), r.s("orderNum"));
            return o("lastGatewayCode", 1, "paymentWays", db.get("gateways"));
        });
        m.put("api/payment/payByGateway", r -> {
            JsonObject req = r.o("paymentCreate"), order = unpaidOrder(st, r.user(), s(req, "orderNum"));
            return o("orderNum", s(order, "orderNum"), "gatewayPaymentInfo", gatewayPayment(st, order, n(req, "gatewayId", 0), s(req, "callbackUrl")));
        });
        m.put("api/payment/payVerify", r -> {
            JsonObject order = userOrder(st, r.user(), s(r.o("payVerify"), "orderNum"));
            boolean paid = n(order, "status", 0) == 4;
            // the app reads an unpaid verify from "errors" (GatewayPaymentCreateResult.isSuccess)
            JsonArray errors = new JsonArray();
            if (!paid) errors.add(o("message", "订单未支付", "errorCode", 1));
            return o("orderNum", s(order, "orderNum"), "paid", paid, "orderStatus", n(order, "status", 0), "errors", errors);
        });
        m.put("api/my/account/recharge", r -> {
            JsonObject req = r.o("appRechargeCreate");
            if (n(req, "amount", 0) <= 0) throw fail(1, "充值金额有误");
            JsonObject fake = o("orderNum", "R" + nextId(st, "recharge", 1000), "payable", n(req, "amount", 0), "userId", id(r.user()));
            return o("orderNum", s(fake, "orderNum"), "gatewayPaymentInfo", gatewayPayment(st, fake, n(req, "gatewayId", 1), s(req, "callbackUrl")));
        });
        // the older pay screen: its deductions as it counts them (Balance in yuan, 100 gold beans = 1.00, the chosen envelope, with a
        // paper policy 15.00 freight under 300.00) replace the order's earlier ones; the gateway (1 Alipay, 12 WeChat) is asked for the rest
        m.put("Pay/SubmitPay", r -> {
            JsonObject u = r.user(), order = unpaidOrder(st, u, r.s("OrderNum"));
            String num = s(order, "orderNum"), product = s(ShopRoutes.product(st, s(policiesOf(st, order).get(0), "productId")), "name");
            unfreeze(st, u, num);
            boolean paper = b(r.body, "IsExpressSend");
            long base = n(order, "totalPremium", 0) - n(order, "totalDiscount", 0), fee = paper && base < 30000 ? 1500 : 0, gold = r.n("Gold", 0);
            List<JsonObject> items = new ArrayList<>(Arrays.asList(o("currencyId", 1001, "amount", Math.round(Double.parseDouble(r.s("Balance") == null ? "0" : r.s("Balance")) * 100)),
                    o("currencyId", 1003, "amount", gold)));
            for (JsonObject e : list(u, "redEnvelopes"))
                if (r.n("RedPacketId", -1) == legacyId(e)) items.add(o("currencyId", 1022, "voucherNum", s(e, "voucherSerialNo")));
            freeze(st, u, null, null, items, base + fee - gold, base + fee);
            long[] paid = freeze(st, u, num, product, items, base + fee - gold, base + fee);
            long payable = base + fee - paid[0] - paid[1] - paid[2];
            for (Object[] kv : new Object[][]{{"expressFee", fee}, {"balancePay", paid[0]}, {"goldPay", paid[1]}, {"redPay", paid[2]}, {"payable", payable}})
                order.add((String) kv[0], el(kv[1]));
            order.add("shipAddress", paper ? o("name", r.s("ExpressName"), "mobileNo", r.s("ExpressMobile"), "address", r.s("ExpressAddress")) : null);
            for (JsonObject p : policiesOf(st, order)) p.addProperty("needPaper", paper);
            if (payable == 0) {
                settle(st, u, order);
                String bsId = "BS" + nextId(st, "payment", 700000);
                arr(db, "payments").add(o("bsId", bsId, "orderNum", num, "gatewayCode", 0, "amount", 0, "paid", true, "createTime", now()));
                return o("BsId", bsId);
            }
            JsonObject g = gatewayPayment(st, order, r.n("OnlinePaymentId", 1) == 12 ? 3 : r.n("OnlinePaymentId", 1), null);
            return o("BsId", s(g, "bsId"), "GatewayData", s(g, "appClientData"), "PayNum", s(g, "payOrderNumber"));
        });
        m.put("Pay/GetPaySuccessData", r -> {
            JsonObject pay = find(list(db, "payments"), "bsId", r.need("bsId", "缺少支付流水"));
            JsonObject order = pay == null ? null : order(st, s(pay, "orderNum"));
            if (order == null) throw fail(1, "支付流水不存在");
            if (n(order, "status", 0) != 4) throw fail(1, "订单尚未支付");
            JsonObject p = policiesOf(st, order).get(0), pr = ShopRoutes.product(st, s(p, "productId"));
            return o("OrderNum", s(order, "orderNum"), "InsureNum", s(p, "insureNum"), "ProductId", n(pr, "id", 0), "PlanId", n(p, "planId", 0),
                    "ProductName", s(pr, "name"), "ProductLogo", s(pr, "pic"), "Premium", n(order, "payable", 0) / 100.0,
                    "ProductUrl", H5 + "product/detail-" + s(pr, "id") + ".html", "PolicyTips", "保单将发送至您的邮箱");
        });
        m.put("pay/PayInsure", r -> {
            JsonObject u = r.user(), p = policy(st, u, r.s("insureNum")), order = order(st, s(p, "orderNum"));
            if (order == null || n(order, "status", 0) != 1) throw fail(1, "保单没有待支付的订单");
            JsonObject pr = ShopRoutes.product(st, s(p, "productId")), pl = ShopRoutes.plan(pr, n(p, "planId", -1));
            // the paper policy's address the order keeps, as the screen shows and resubmits it
            JsonObject ship = order.get("shipAddress") != null && order.get("shipAddress").isJsonObject() ? order.getAsJsonObject("shipAddress") : new JsonObject();
            StringBuilder place = new StringBuilder();
            for (String k : new String[]{"provinceName", "cityName", "districtName", "address"}) if (s(ship, k) != null) place.append(s(ship, k));
            return o("OrderNum", s(order, "orderNum"), "ProdId", n(pr, "id", 0), "PlanId", n(pl, "id", 0), "ProdName", s(pr, "name"), "PlanName", s(pl, "name"),
                    "Insurant", String.join(",", strings(p, "insured")), "InsureNums", s(p, "insureNum"), "TotalNum", 1,
                    "DeadLineText", s(p, "startDate") + "至" + s(p, "endDate"), "Premium", n(order, "totalPremium", 0) / 100.0,
                    "BuySinglePrice", n(p, "premium", 0) / 100.0, "Balance", n(u, "balance", 0) / 100.0, "GoldCount", n(u, "goldBeans", 0),
                    "FrozenBalance", frozen(u, 1001) / 100.0, "FrozenGoldBean", frozen(u, 1003),
                    "HasRedEnvelope", !where(list(u, "redEnvelopes"), e -> n(e, "status", 0) == 1).isEmpty(), "SupportPost", true, "NeedPost", b(p, "needPaper"),
                    "ExpreName", s(ship, "name"), "ExpreTelephone", s(ship, "mobileNo"), "ExpreAddress", place.length() == 0 ? null : place.toString(), "PayWay", "1,12,6,10,9");
        });
        m.put("Pay/GetInsureDetail", r -> {
            JsonObject u = r.user(), p = policy(st, u, r.need("insureNums", "缺少保单号").split(",")[0]);
            JsonObject order = order(st, s(p, "orderNum")), pr = ShopRoutes.product(st, s(p, "productId"));
            boolean paid = order != null && n(order, "status", 0) == 4;
            return o("IsPayed", paid, "IsCanPay", !paid && order != null && n(order, "paymentType", 2) != 3, "PolicyState", n(p, "status", 0), "IsProject", false, "GiveGold", 0,
                    "IsNeedInvoice", false, "IsShowInvoice", false,
                    "PolicyList", Arrays.asList(o("PolicyModel", o("InsureNum", s(p, "insureNum"), "OrderNum", s(p, "orderNum"), "ProductId", n(pr, "id", 0),
                            "ProductName", s(pr, "name"), "PlanId", n(p, "planId", 0), "PlanName", s(ShopRoutes.plan(pr, n(p, "planId", -1)), "name"),
                            "CompanyLogo", s(ShopRoutes.company(st, pr), "logo"), "PolicyState", n(p, "status", 0)),
                            "PolicyDetails", Arrays.asList(o("Name", "保单信息", "Values", Arrays.asList(o("Key", "投保人", "Value", s(p, "applicant")),
                                    o("Key", "保费", "Value", n(p, "premium", 0) / 100.0 + "元")))))));
        });

        // account balances, red envelopes, shipping address
        m.put("api/my/account/detailedAccountBalanceInfo", r -> balances(st, r.user()));
        m.put("api/my/account/activateRedEnvelope", r -> {
            try {
                JsonObject e = activate(st, r.user(), s(r.o("redEnvelope"), "voucherSerialNo"), s(r.o("redEnvelope"), "voucherPassword"));
                return o("success", true, "redEnvelope", redEnvelope(e));
            } catch (Fail f) {
                if (f.state == 401) throw f;
                return o("success", false, "errorInfo", f.getMessage());
            }
        });
        m.put("Pay/CheckUsableAndActivateRedEnvelope", r -> {
            return legacyRedEnvelope(activate(st, r.user(), r.s("redEnvelopeCode"), r.s("redEnvelopePwd")));
        });
        m.put("Pay/GetRedEnvelopeList", r -> {
            JsonObject u = r.user();
            JsonArray a = new JsonArray();
            for (JsonObject e : list(u, "redEnvelopes")) if (n(e, "status", 0) == 1 || n(e, "status", 0) == 2) a.add(legacyRedEnvelope(e));
            return a;
        });
        m.put("api/my/account/unfreezeCurrenciesInOrder", r -> {
            JsonObject u = r.user();
            if (r.s("orderNum") == null) { // the older pay screen: all frozen assets of one type (1 balance, 2 gold beans)
                long cur = r.n("type", 0) == 1 ? 1001 : 1003;
                JsonObject f = find(list(u, "frozen"), "currencyId", cur);
                if (f == null) throw fail(1, "没有冻结的资产");
                for (; f != null; f = find(list(u, "frozen"), "currencyId", cur)) unfreeze(st, u, s(f, "orderNum"), cur); // each call frees one order's
                return true;
            }
            String num = s(userOrder(st, u, r.need("orderNum", "缺少订单号")), "orderNum");
            if (find(list(u, "frozen"), "orderNum", num) == null && find(where(list(u, "redEnvelopes"), e -> n(e, "status", 0) == 2), "orderNum", num) == null)
                throw fail(1, "该订单没有冻结的资产");
            JsonObject env = unfreeze(st, u, num);
            return env != null ? legacyRedEnvelope(env) : (Object) true;
        });
        m.put("api/my/shipping/updateAddress", r -> {
            JsonObject u = r.user(), a = r.o("shipAddress");
            if (blank(s(a, "name"))) throw fail(1, "请输入收件人姓名");
            if (s(a, "mobileNo") == null || !s(a, "mobileNo").matches("1\\d{10}")) throw fail(1, "请输入正确的手机号");
            if (blank(s(a, "address")) || blank(s(a, "districtCode"))) throw fail(1, "请填写完整地址");
            u.add("shipAddress", a.deepCopy());
            return true;
        });

        // orders and policies
        m.put("api/my/policy/orderDetailByOrderNum", r -> orderDetail(st, userOrder(st, r.user(), r.s("orderNum"))));
        m.put("api/my/policy/insureDetail", r -> insureDetail(st, policy(st, r.user(), r.s("insureNum"))));
        m.put("api/insure/getApplicantInfo", r -> insuranceInfo(st, policy(st, r.user(), r.s("insureNum"))));
        m.put("api/my/policy/deleteInsureByInsureNum", r -> {
            JsonObject p = policy(st, r.user(), r.s("insureNum"));
            if (n(p, "status", 0) != 1) throw fail(1, "该保单不能删除");
            p.addProperty("status", 14);
            return o("status", true);
        });
        m.put("api/my/policy/commentInsurance", r -> {
            JsonObject u = r.user(), p = policy(st, u, r.s("insureNum"));
            String text = r.need("comment", "请输入评价内容");
            if (!PAID.contains(n(p, "status", 0))) throw fail(1, "保单尚未生效，不能评价");
            if (b(p, "commented")) throw fail(1, "该保单已评价");
            long a = r.n("attitudeLevel", 5), sp = r.n("speedLevel", 5), d = r.n("descLevel", 5);
            arr(db, "comments").add(o("id", nextId(st, "comment", 100), "productId", n(p, "productId", 0), "planId", n(p, "planId", 0), "userId", id(u),
                    "name", s(u, "Nickname"), "content", text, "createtime", now(), "attitudeLevel", a, "speedLevel", sp, "descLevel", d,
                    "averageLevel", Math.round((a + sp + d) / 3.0), "recommend", a + sp + d >= 12, "state", 1, "userImg", s(u, "Avatar"),
                    "insuranceNum", s(p, "insureNum"), "answer", ""));
            p.addProperty("commented", true);
            u.addProperty("goldBeans", n(u, "goldBeans", 0) + 10);
            u.addProperty("Growth", n(u, "Growth", 0) + 5);
            return o("goldenCount", 10, "growthCount", 5, "resultStatus", true);
        });
        m.put("api/my/policy/sendReceipt", r -> {
            String url = r.need("url", "缺少回执地址");
            JsonObject u = r.user(), p = null;
            for (JsonObject x : policies(st, u)) if (url.equals(receiptUrl(x))) p = x;
            if (p == null) throw fail(1, "保单不存在");
            if (b(p, "receipt")) throw fail(1, "已确认收货");
            p.addProperty("receipt", true);
            return "已确认收到保单" + s(p, "insureNum") + "的纸质保单";
        });
        m.put("api/my/policy/download", r -> {
            JsonObject p = issued(policy(st, r.user(), r.s("insureNum")));
            return new Raw("application/pdf", pdf("Policy " + s(p, "insureNum")), "policy_" + s(p, "insureNum") + ".pdf");
        });
        m.put("api/my/policy/view", r -> {
            JsonObject p = issued(policy(st, r.user(), r.s("insureNum")));
            String path = "files/policy_" + s(p, "insureNum") + ".pdf";
            st.files.put(path, pdf("Policy " + s(p, "insureNum")));
            return st.baseUrl() + path;
        });
        m.put("api/my/policy/renewalData", r -> {
            JsonObject p = policy(st, r.user(), r.s("insureNum"));
            if (!b(p, "renewable")) throw fail(1, "该保单不支持续保");
            long type = n(p, "renewalType", 6);
            JsonObject pr = ShopRoutes.product(st, s(p, "productId")), rep = ShopRoutes.product(st, s(p, "replaceProductId"));
            return o("renewalType", type, "insureNum", s(p, "insureNum"), "hasClaim", b(p, "hasClaim"), "isRestrictedEdit", false,
                    "renewalProduct", renewalProduct(st, pr, n(p, "planId", -1)), "replaceProduct", rep == null ? null : renewalProduct(st, rep, -1),
                    "notifyMessage", type == 1 ? "" : "该保单需由顾问协助续保，是否预约顾问？");
        });
        // a booking the member may not make (not the member's policy, or booked already) answers IsSuccess false
        m.put("api/my/policy/renewalOrderCounselor", r -> {
            JsonObject u = r.user(), p = find(policies(st, u), "insureNum", r.need("insureNum", "缺少保单号"));
            boolean ok = p != null && find(list(db, "renewalBookings"), "insureNum", s(p, "insureNum")) == null;
            if (ok) arr(db, "renewalBookings").add(o("insureNum", n(p, "insureNum", 0), "userId", id(u), "createTime", now()));
            return "\"" + GSON.toJson(o("IsSuccess", ok)) + "\"";
        });

        // surrender
        m.put("api/my/surrender/validate-insure-support", r -> {
            JsonObject p = policy(st, r.user(), r.s("insureNum"));
            boolean ok = n(p, "status", 0) == 7;
            if (!ok) r.msg = n(p, "status", 0) == 8 ? "该保单正在退保中" : "该保单不支持退保";
            return o("success", ok, "errorCode", ok ? 0 : 10320);
        });
        m.put("api/my/surrender/insure-info", r -> {
            JsonObject p = policy(st, r.user(), r.s("insureNum")), pr = ShopRoutes.product(st, s(p, "productId"));
            if (n(p, "status", 0) == 8) throw fail(10322, "该保单已提交退保申请");
            if (n(p, "status", 0) != 7) throw fail(10322, "该保单当前不能退保");
            return o("productName", s(pr, "name"), "insureNum", n(p, "insureNum", 0), "companyLogoUrl", s(ShopRoutes.company(st, pr), "logo"),
                    "createTime", s(p, "createTime"), "applicantName", s(p, "applicant"), "insuredPersonNameList", p.get("insured"),
                    "payAmount", n(p, "premium", 0), "state", n(p, "status", 0), "surrenderReason", db.get("surrenderReasons"));
        });
        m.put("api/my/surrender/submit", r -> {
            JsonObject u = r.user(), p = policy(st, u, r.s("insureNum"));
            String reason = r.s("surrenderReason");
            if (reason == null || !db.getAsJsonObject("surrenderReasons").has(reason)) throw fail(1, "请选择退保原因");
            if (n(p, "status", 0) != 7) throw fail(10322, "该保单当前不能退保");
            p.addProperty("status", 8);
            // the app's surrender is a refund (retreat type 2, paid back the way it came: refund way 3)
            arr(db, "surrenders").add(o("insureNum", n(p, "insureNum", 0), "userId", id(u), "reason", Long.parseLong(reason), "retreatType", 2,
                    "refundWay", 3, "createTime", now()));
            return o("success", true, "errorCode", 0);
        });
        m.put("api/my/surrender/info", r -> {
            JsonObject p = policy(st, r.user(), r.s("insureNum")), sur = find(list(db, "surrenders"), "insureNum", s(p, "insureNum"));
            if (sur == null) throw fail(1, "未找到退保申请");
            long premium = n(p, "premium", 0), fee = premium / 10;
            // paid back through the gateway that paid the policy's order (a paid payment of it, else the one the order records)
            JsonObject paid = find(where(list(db, "payments"), x -> b(x, "paid")), "orderNum", s(p, "orderNum"));
            JsonObject gateway = find(list(db, "gateways"), "gatewayCode", n(paid != null ? paid : order(st, s(p, "orderNum")), "gatewayCode", -1));
            return o("insureNum", n(p, "insureNum", 0), "surrenderStatus", n(p, "status", 0),
                    "applyInfo", o("retreatType", n(sur, "retreatType", 0), "refundWay", n(sur, "refundWay", 0), "applicantName", s(p, "applicant"),
                            "retreatReason", n(sur, "reason", 0),
                            "refundStatus", n(p, "status", 0) == 10 ? 1 : 0, "retreatGateway", n(gateway, "refundGateway", 0), "createTime", s(sur, "createTime")),
                    "refund", o("refundAmount", premium - fee, "refundMoney", premium - fee, "deductFee", fee,
                            "refundBalance", 0, "refundGold", 0, "refundRedPacket", 0, "refundPartnerGold", 0));
        });
        m.put("api/insure/checkSurrenderInsurance", r -> {
            long status = n(policy(st, r.user(), r.s("insureNum")), "status", 0);
            return status == 8 || status == 9 || status == 10;
        });
    }

    // ---------------------------------------------------------------- policies and orders

    static List<JsonObject> policies(BackendStub st, JsonObject u) {
        return where(list(st.db, "policies"), p -> n(p, "userId", 0) == id(u) && n(p, "status", 0) != 14);
    }

    static JsonObject policy(BackendStub st, JsonObject u, String insureNum) {
        JsonObject p = insureNum == null ? null : find(policies(st, u), "insureNum", insureNum.trim());
        if (p == null) throw fail(1, "保单不存在");
        return p;
    }

    /** Policies of the user for a status query: 6 paid, 7 in force, 98 renewable, 121 unfinished; keyWord filters insured names. */
    static List<JsonObject> byStatus(BackendStub st, JsonObject u, long q, String kw) {
        List<JsonObject> l = where(policies(st, u), p -> {
            long s = n(p, "status", 0);
            boolean ok = q == 7 ? s == 7 : q == 98 ? PAID.contains(s) && b(p, "renewable") : q == 121 ? s == 1 : PAID.contains(s);
            return ok && (blank(kw) || strings(p, "insured").contains(kw.trim()));
        });
        l.sort(Comparator.comparing((JsonObject p) -> s(p, "createTime")).reversed());
        return l;
    }

    static JsonObject order(BackendStub st, String orderNum) {
        return orderNum == null ? null : find(list(st.db, "orders"), "orderNum", orderNum);
    }

    static JsonObject userOrder(BackendStub st, JsonObject u, String orderNum) {
        JsonObject o = order(st, orderNum);
        if (o == null || n(o, "userId", 0) != id(u) || n(o, "status", 0) == 10) throw fail(1, "订单不存在");
        return o;
    }

    static JsonObject unpaidOrder(BackendStub st, JsonObject u, String orderNum) {
        JsonObject o = userOrder(st, u, orderNum);
        if (n(o, "status", 0) != 1) throw fail(1, "订单已支付");
        if (n(o, "paymentType", 2) == 3) throw fail(1, "该订单由银行卡代扣，无需在线支付");
        return o;
    }

    /** The payment type of a policy's product: 2 gateway unless the product says otherwise (3 bank withholding). */
    static long paymentType(BackendStub st, JsonObject p) {
        return n(ShopRoutes.product(st, s(p, "productId")), "paymentType", 2);
    }

    static List<JsonObject> policiesOf(BackendStub st, JsonObject order) {
        List<JsonObject> l = new ArrayList<>();
        for (String num : strings(order, "insureNums")) {
            JsonObject p = find(list(st.db, "policies"), "insureNum", num);
            if (p != null) l.add(p);
        }
        return l;
    }

    static JsonObject issued(JsonObject p) {
        if (!PAID.contains(n(p, "status", 0))) throw fail(1007, "保单尚未生成，请在支付成功后下载");
        return p;
    }

    static String receiptUrl(JsonObject p) {
        return H5 + "policy/receipt?insureNum=" + s(p, "insureNum");
    }

    static JsonObject insuranceProduct(JsonObject pr, JsonObject p) {
        return o("planId", n(p, "planId", 0), "isAndroidApp", 1, "isIosApp", 1, "isH5", 1, "isPc", 1, "status", n(pr, "status", 0),
                "toastMsg", n(pr, "status", 0) == 1 ? "" : "该产品已下架");
    }

    /** Buttons of a policy row (AppInsuranceInfo codes). */
    static List<String> listButtons(JsonObject p) {
        long s = n(p, "status", 0);
        List<String> b = new ArrayList<>();
        if (s == 7) {
            b.add("109");
            b.add(b(p, "commented") ? "112" : "103");
            if (b(p, "needPaper") && !b(p, "receipt")) b.add("111");
            if (b(p, "renewable")) b.add("105");
            b.add("101");
        } else if (s == 8 || s == 9) b.add("104");
        else if (PAID.contains(s) && b(p, "renewable")) b.add("105");
        if (PAID.contains(s)) b.add("107");
        return b;
    }

    /** Buttons of the policy detail page (AppInsureInfoRps codes). */
    static List<String> detailButtons(BackendStub st, JsonObject p) {
        long s = n(p, "status", 0);
        List<String> b = new ArrayList<>();
        if (s == 7) {
            b.add("103");
            b.add("102");
            if (!b(p, "commented")) b.add("104");
            if (b(p, "needPaper") && !b(p, "receipt")) b.add("111");
            if (b(p, "renewable")) b.add("105");
            if (b(ShopRoutes.product(st, s(p, "productId")), "rescue")) b.add("112");
            b.add("117");
        } else if (s == 8 || s == 9) b.add("118");
        if (PAID.contains(s)) b.add("101");
        if (s == 5) b.add("116");
        return b;
    }

    static JsonObject insuranceInfo(BackendStub st, JsonObject p) {
        JsonObject pr = ShopRoutes.product(st, s(p, "productId")), pl = ShopRoutes.plan(pr, n(p, "planId", -1)), order = order(st, s(p, "orderNum"));
        return o("insureNum", n(p, "insureNum", 0), "originalInsureNum", n(p, "insureNum", 0), "orderNum", s(p, "orderNum"), "state", n(p, "status", 0),
                "userId", n(p, "userId", 0), "moblie", s(p, "mobile"), "productName", s(pr, "name"), "productId", n(pr, "id", 0), "planName", s(pl, "name"),
                "planId", n(pl, "id", 0), "orderStatus", order == null ? null : n(order, "status", 0), "orderCreateTime", order == null ? null : s(order, "createTime"),
                "startDate", s(p, "startDate"), "endDate", s(p, "endDate"), "payAmount", n(p, "premium", 0), "deallineText", s(p, "startDate") + "至" + s(p, "endDate"),
                "showButtons", listButtons(p), "insuranceProduct", insuranceProduct(pr, p), "companyLogoUrl", s(ShopRoutes.company(st, pr), "logo"),
                "insuredPersonNameList", p.get("insured"), "applyClaimUrl", H5 + "claim/apply?insureNum=" + s(p, "insureNum"),
                "viewClaimUrl", H5 + "claim/list?insureNum=" + s(p, "insureNum"), "orderChangeUrl", H5 + "insure/edit?insureNum=" + s(p, "insureNum"),
                "receiptUrl", receiptUrl(p), "isOldInsure", false);
    }

    static JsonObject orderInfo(BackendStub st, JsonObject order) {
        List<JsonObject> infos = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (JsonObject p : policiesOf(st, order)) {
            infos.add(insuranceInfo(st, p));
            JsonObject pr = ShopRoutes.product(st, s(p, "productId"));
            names.add(s(pr, "name") + "-" + s(ShopRoutes.plan(pr, n(p, "planId", -1)), "name"));
        }
        long status = n(order, "status", 0);
        return o("orderNum", s(order, "orderNum"), "createTime", s(order, "createTime"), "orderStatus", status, "fullProjectPlanName", String.join(",", names),
                "totalPremium", n(order, "totalPremium", 0), "insureCount", infos.size(), "appInsuranceInfoList", infos,
                "orderButtons", status != 1 ? Arrays.asList("202") : n(order, "paymentType", 2) == 3 ? Arrays.asList("202", "203") : Arrays.asList("201", "202", "203"));
    }

    static JsonObject orderDetail(BackendStub st, JsonObject order) {
        List<JsonObject> infos = new ArrayList<>();
        for (JsonObject p : policiesOf(st, order)) {
            JsonObject pr = ShopRoutes.product(st, s(p, "productId")), pl = ShopRoutes.plan(pr, n(p, "planId", -1));
            infos.add(o("insureNum", n(p, "insureNum", 0), "state", n(p, "status", 0), "totalBuyPrice", n(p, "premium", 0), "names", p.get("insured"),
                    "startDate", s(p, "startDate"), "endDate", s(p, "endDate"), "insureCompanyName", s(ShopRoutes.company(st, pr), "simpleName"),
                    "companyLogo", s(ShopRoutes.company(st, pr), "logo"), "productPlatformId", n(pr, "id", 0), "productPlatformName", s(pr, "name"),
                    "planPlatformId", n(pl, "id", 0), "planPlatformName", s(pl, "name"), "totalNum", 1, "isOld", false,
                    "deallineText", s(p, "startDate") + "至" + s(p, "endDate"), "insuranceProduct", insuranceProduct(pr, p)));
        }
        JsonObject first = policiesOf(st, order).isEmpty() ? null : ShopRoutes.product(st, s(policiesOf(st, order).get(0), "productId"));
        return o("orderNum", s(order, "orderNum"), "status", n(order, "status", 0), "createTime", s(order, "createTime"), "lastPaymentDay", s(order, "lastPaymentDay"),
                "insuranceInfos", infos, "insureBuyCount", infos.size(), "totalBuyPrice", n(order, "totalPremium", 0), "totalDiscount", n(order, "totalDiscount", 0),
                "totalPayableAmount", n(order, "payable", 0), "paymentAmount", n(order, "payable", 0), "balancePayAmount", n(order, "balancePay", 0),
                "redEnvelopePayAmount", n(order, "redPay", 0), "goldenBeanPayAmount", n(order, "goldPay", 0), "expressFeeAmount", n(order, "expressFee", 0),
                "paymentType", n(order, "paymentType", 2), "needPaper", n(order, "expressFee", 0) > 0, "paymentGiveInfos", gives(st, order),
                "categoryId", first == null ? null : n(first, "categoryId", 0), "totalMemeberPrice", n(order, "totalPremium", 0));
    }

    static JsonObject insureDetail(BackendStub st, JsonObject p) {
        JsonObject pr = ShopRoutes.product(st, s(p, "productId")), pl = ShopRoutes.plan(pr, n(p, "planId", -1)), c = ShopRoutes.company(st, pr);
        JsonArray insured = new JsonArray();
        for (String name : strings(p, "insured")) insured.add(el(Arrays.asList(o("cName", "被保人", "keyCode", "name", "sort", 1, "value", name))));
        return o("insureNum", s(p, "insureNum"), "originalInsureNum", s(p, "insureNum"), "insureStatus", n(p, "status", 0), "planId", n(pl, "id", 0),
                "planName", s(pl, "name"), "productId", n(pr, "id", 0), "productName", s(pr, "name"), "categoryId", n(pr, "categoryId", 0),
                "categoryName", ShopRoutes.categoryName(st, s(pr, "categoryId")), "startDate", s(p, "startDate"), "endDate", s(p, "endDate"),
                "deadline", s(p, "endDate"), "deallineText", s(p, "startDate") + "至" + s(p, "endDate"), "userName", s(p, "applicant"),
                "companyLogo", s(c, "logo"), "companyName", s(c, "simpleName"), "companyId", n(c, "id", 0), "totalNum", 1, "payAmount", n(p, "premium", 0),
                "userId", n(p, "userId", 0), "sendType", n(p, "sendType", 1), "hasRescue", b(pr, "rescue") ? 1 : 0, "rescuePhone", s(c, "contactTel"),
                "rescueUrl", H5 + "rescue", "healthInformUrl", H5 + "product/health-" + s(pr, "id") + ".html", "policyUrl", H5 + "policy/" + s(p, "insureNum"),
                "receiptUrl", receiptUrl(p), "viewClaimUrl", H5 + "claim/list?insureNum=" + s(p, "insureNum"),
                "applyClaimUrl", H5 + "claim/apply?insureNum=" + s(p, "insureNum"), "orderChangeUrl", H5 + "insure/edit?insureNum=" + s(p, "insureNum"),
                "applicantPersonInfo", Arrays.asList(o("cName", "投保人", "keyCode", "name", "sort", 1, "value", s(p, "applicant")),
                        o("cName", "手机号", "keyCode", "moblie", "sort", 2, "value", s(p, "mobile"))),
                "insuredPersonInfoList", insured, "showButtons", detailButtons(st, p), "insuranceProduct", insuranceProduct(pr, p),
                "protectTrialItemList", pl.get("items"), "appDynamicModuleInfos", new JsonArray());
    }

    static JsonObject renewalProduct(BackendStub st, JsonObject pr, long planId) {
        JsonObject pl = ShopRoutes.plan(pr, planId), c = ShopRoutes.company(st, pr);
        return o("productId", n(pr, "id", 0), "productName", s(pr, "name"), "planId", n(pl, "id", 0), "planName", s(pl, "name"), "labelList", pr.get("tags"),
                "companyId", n(c, "id", 0), "companyName", s(c, "simpleName"), "companyLogoUrl", s(c, "logo"), "productStatus", n(pr, "status", 0),
                "isPc", 1, "isH5", 1, "isIosApp", 1, "isAndroidApp", n(pr, "status", 0) == 1 ? 1 : 0);
    }

    // ---------------------------------------------------------------- settlement, balances, payments

    static JsonObject settlement(BackendStub st, JsonObject u, JsonObject set, List<JsonObject> ps) {
        List<JsonObject> items = new ArrayList<>();
        long premium = 0;
        JsonObject activity = null;
        boolean paper = false;
        for (JsonObject p : ps) {
            JsonObject pr = ShopRoutes.product(st, s(p, "productId")), pl = ShopRoutes.plan(pr, n(p, "planId", -1)), c = ShopRoutes.company(st, pr);
            premium += n(p, "premium", 0);
            paper |= s(p, "sendType").contains("2");
            if (activity == null) activity = goldActivity(st, pr);
            items.add(o("productId", n(pr, "id", 0), "productName", s(pr, "name"), "productPlanName", s(pl, "name"), "premium", n(p, "premium", 0),
                    "insureNum", n(p, "insureNum", 0), "deadline", s(p, "deadline"), "startDate", s(p, "startDate"), "insurantName", p.get("insured"),
                    "applicantName", s(p, "applicant"), "companyId", n(c, "id", 0), "companyName", s(c, "simpleName"), "companyLogoUrl", s(c, "logo"),
                    "sendType", n(p, "sendType", 1), "isSend", 1, "percentComplete", n(p, "percent", 100), "totalNum", strings(p, "insured").size()));
        }
        JsonObject best = null;
        for (JsonObject e : list(u, "redEnvelopes"))
            if (n(e, "status", 0) == 1 && n(e, "thresholdAmount", 0) <= premium && (best == null || n(e, "amount", 0) > n(best, "amount", 0))) best = e;
        JsonObject order = ps.isEmpty() ? null : order(st, s(ps.get(0), "orderNum"));
        return o("uuid", s(set, "uuid"), "orderNum", order != null && n(order, "status", 0) == 1 ? s(order, "orderNum") : null,
                "cartItemGroups", Arrays.asList(o("cartItems", items, "goldActivity", activity == null ? null
                        : view(activity, "activityName,presentType,activityUrl=activityAppUrl,scopeStatementList"))),
                "shipAddress", u.get("shipAddress"), "accountBalanceInfo", balances(st, u),
                "paymentCombinationVerificationResult", o("bestRedEnvelope", best == null ? null : redEnvelope(best)),
                "paymentType", ps.isEmpty() ? 2 : paymentType(st, ps.get(0)), "totalPremium", premium, "totalDiscount", 0, "totalPayableAmount", premium,
                "expressFeeAmount", paper ? n(st.db, "expressFee", 0) : 0, "payWayList", Arrays.asList("REDENVELOPE_PAY", "GOLDBEAN_PAY", "BALANCE"),
                "supportOnlinePay", true, "supportOfflinePay", false);
    }

    static JsonObject goldActivity(BackendStub st, JsonObject pr) {
        for (JsonObject a : list(st.db, "activities")) if (strings(a, "productIds").contains(s(pr, "id"))) return a;
        return null;
    }

    /** PaymentGiveInfo rows: the gold beans (givenType 1) the gold activity gives for what the order costs, by the highest tier reached. */
    static JsonArray gives(BackendStub st, JsonObject order) {
        JsonObject act = null, best = null;
        for (JsonObject p : policiesOf(st, order)) if (act == null) act = goldActivity(st, ShopRoutes.product(st, s(p, "productId")));
        long price = n(order, "totalPremium", 0) - n(order, "totalDiscount", 0) - n(order, "redPay", 0) - n(order, "goldPay", 0);
        for (JsonObject t : list(act, "scopeStatementList"))
            if (n(t, "minPrice", 0) <= price && (best == null || n(t, "minPrice", 0) > n(best, "minPrice", 0))) best = t;
        JsonArray a = new JsonArray();
        long beans = best == null ? 0 : n(act, "presentType", 0) == 0 ? (n(best, "proportion", 0) * price + 99) / 100 : n(best, "goldenCount", 0);
        if (best != null) a.add(o("currencyId", 1003, "givenType", 1, "cnyAmount", beans, "amount", beans));
        return a;
    }

    static JsonObject redEnvelope(JsonObject e) {
        JsonObject v = view(e, "voucherSerialNo,orderNum,status,expiredDate,applyScopeDesc,thresholdAmount,amount,cnyAmount=amount");
        v.addProperty("isFrozen", n(e, "status", 0) == 2);
        return v;
    }

    /** The id under which the older screens know an envelope (their RedEnvelopeId, sent back as RedPacketId). */
    static int legacyId(JsonObject e) {
        return Math.abs(s(e, "voucherSerialNo").hashCode());
    }

    static JsonObject legacyRedEnvelope(JsonObject e) {
        return o("RedEnvelopeId", legacyId(e), "RedEnvelopeCode", s(e, "voucherSerialNo"), "RedEnvelopePwd", s(e, "voucherPassword"),
                "Price", n(e, "amount", 0) / 100.0, "CostLessPrice", n(e, "thresholdAmount", 0) / 100.0, "PassTime", s(e, "expiredDate"),
                "OrderNum", s(e, "orderNum"), "State", n(e, "status", 0) == 2 ? 5 : n(e, "status", 0)); // the older screens' State 5 is frozen
    }

    /** AccountBalanceInfo: balance (1001) and gold beans (1003) with their frozen parts, and red envelopes. */
    static JsonObject balances(BackendStub st, JsonObject u) {
        List<JsonObject> accounts = new ArrayList<>(), avail = new ArrayList<>(), frozen = new ArrayList<>();
        for (Object[] cur : new Object[][]{{1001L, "balance"}, {1003L, "goldBeans"}}) {
            List<JsonObject> fz = new ArrayList<>();
            long fzAmount = 0;
            for (JsonObject f : list(u, "frozen"))
                if (n(f, "currencyId", 0) == (long) cur[0]) {
                    fz.add(view(f, "orderNum,productName,amount,cnyAmount=amount,currencyId"));
                    fzAmount += n(f, "amount", 0);
                }
            long amount = n(u, (String) cur[1], 0);
            accounts.add(o("userId", id(u), "currencyId", cur[0], "amount", amount, "cnyAmount", amount, "frozenAmount", fzAmount,
                    "frozenCnyAmount", fzAmount, "frozenAccountBalances", fz));
        }
        for (JsonObject e : list(u, "redEnvelopes")) {
            if (n(e, "status", 0) == 1) avail.add(redEnvelope(e));
            if (n(e, "status", 0) == 2) frozen.add(redEnvelope(e));
        }
        return o("accountBalances", accounts, "accountRedEnvelopeInfo", o("userId", id(u), "availableRedEnvelopes", avail, "frozenRedEnvelopes", frozen));
    }

    /** The member's frozen amount of one currency (1001 balance in cents, 1003 gold beans). */
    static long frozen(JsonObject u, long cur) {
        long sum = 0;
        for (JsonObject f : list(u, "frozen")) if (n(f, "currencyId", 0) == cur) sum += n(f, "amount", 0);
        return sum;
    }

    /** Checks (num == null) or moves (num set) an order's deductions (balance, gold beans, red envelope) into the frozen parts; returns {balance, gold, red}. */
    static long[] freeze(BackendStub st, JsonObject u, String num, String product, List<JsonObject> items, long premium, long total) {
        long[] used = new long[3];
        for (JsonObject it : items) {
            long cur = n(it, "currencyId", 0), amount = n(it, "amount", 0);
            if (cur == 1022) {
                JsonObject e = find(list(u, "redEnvelopes"), "voucherSerialNo", s(it, "voucherNum"));
                if (e == null || n(e, "status", 0) != 1) throw fail(1, "红包不可用");
                if (n(e, "thresholdAmount", 0) > premium) throw fail(1, "未达到红包使用门槛");
                used[2] += n(e, "amount", 0);
                if (num != null) {
                    e.addProperty("status", 2);
                    e.addProperty("orderNum", num);
                }
                continue;
            }
            String field = cur == 1001 ? "balance" : cur == 1003 ? "goldBeans" : null;
            if (field == null || amount <= 0) continue;
            if (amount > n(u, field, 0)) throw fail(1, cur == 1001 ? "余额不足" : "金豆不足");
            used[cur == 1001 ? 0 : 1] += amount;
            if (num != null) {
                u.addProperty(field, n(u, field, 0) - amount);
                arr(u, "frozen").add(o("currencyId", cur, "orderNum", num, "productName", product, "amount", amount));
            }
        }
        if (total - used[0] - used[1] < 0) throw fail(1, "支付金额有误");
        used[2] = Math.min(used[2], total - used[0] - used[1]); // an envelope covers at most what is left
        return used;
    }

    /** Settles an order that the shop's own currencies cover in full: its deductions spent, the order paid on site (payment type 1), its policies in force. */
    static void settle(BackendStub st, JsonObject u, JsonObject order) {
        String num = s(order, "orderNum");
        for (JsonObject f : list(u, "frozen")) if (num.equals(s(f, "orderNum"))) u.getAsJsonArray("frozen").remove(f);
        for (JsonObject e : list(u, "redEnvelopes")) if (n(e, "status", 0) == 2 && num.equals(s(e, "orderNum"))) e.addProperty("status", 3);
        order.addProperty("status", 4);
        order.addProperty("paymentType", 1);
        for (JsonObject p : policiesOf(st, order)) p.addProperty("status", 7);
    }

    /** Returns an unpaid order's frozen deductions to the account; gives back the red envelope unfrozen, if any. */
    static JsonObject unfreeze(BackendStub st, JsonObject u, String orderNum) {
        return unfreeze(st, u, orderNum, 0);
    }

    /** The same for one currency of the order (1001 balance, 1003 gold beans), or all with cur 0; the order's payable takes back what it had deducted. */
    static JsonObject unfreeze(BackendStub st, JsonObject u, String orderNum, long cur) {
        JsonObject env = null;
        for (JsonObject f : new ArrayList<>(list(u, "frozen")))
            if (orderNum.equals(s(f, "orderNum")) && (cur == 0 || n(f, "currencyId", 0) == cur)) {
                String field = n(f, "currencyId", 0) == 1001 ? "balance" : "goldBeans";
                u.addProperty(field, n(u, field, 0) + n(f, "amount", 0));
                u.getAsJsonArray("frozen").remove(f);
            }
        for (JsonObject e : list(u, "redEnvelopes"))
            if (cur == 0 && n(e, "status", 0) == 2 && orderNum.equals(s(e, "orderNum"))) {
                e.addProperty("status", 1);
                e.remove("orderNum");
                env = e;
            }
        JsonObject order = order(st, orderNum);
        if (order != null) for (String k : cur == 0 ? new String[]{"balancePay", "goldPay", "redPay"} : new String[]{cur == 1001 ? "balancePay" : "goldPay"}) {
            order.addProperty("payable", n(order, "payable", 0) + n(order, k, 0));
            order.addProperty(k, 0);
        }
        return env;
    }

    /** Activates an inactive red envelope by serial and password. */
    static JsonObject activate(BackendStub st, JsonObject u, String serial, String pwd) {
        JsonObject e = serial == null ? null : find(list(u, "redEnvelopes"), "voucherSerialNo", serial.trim());
        if (e == null || n(e, "status", 0) != 0 || !String.valueOf(s(e, "voucherPassword")).equals(pwd == null ? "" : pwd.trim()))
            throw fail(1, e != null && n(e, "status", 0) != 0 ? "该红包已激活" : "红包码或密码错误");
        e.addProperty("status", 1);
        return e;
    }

    /** What the pay SDK needs for one gateway payment; the payment is recorded unpaid. */
    static JsonObject gatewayPayment(BackendStub st, JsonObject order, long gateway, String callback) {
        JsonObject g = find(list(st.db, "gateways"), "gatewayCode", gateway);
        if (g == null) throw fail(1, "不支持的支付方式");
        String bsId = "BS" + nextId(st, "payment", 700000), pay = "P" + System.currentTimeMillis();
        long amount = n(order, "payable", 0);
        String data = gateway == 3
                ? GSON.toJson(o("appid", "wx-stub-app", "partnerid", "1900000001", "prepayid", "wx" + bsId, "package", "Sign=WXPay",
                "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "STUB-" + bsId))
                : "app_id=2021000000000001&method=alipay.trade.app.pay&out_trade_no=" + s(order, "orderNum") + "&total_amount="
                + String.format("%.2f", amount / 100.0) + "&subject=" + s(order, "orderNum") + "&sign=STUB-" + bsId;
        arr(st.db, "payments").add(o("bsId", bsId, "payOrderNumber", pay, "orderNum", s(order, "orderNum"), "gatewayCode", gateway, "amount", amount,
                "paid", false, "createTime", now()));
        return o("payOrderNumber", pay, "bsId", bsId, "gatewayUrl", H5 + "pay/gateway?bsId=" + bsId, "appClientData", data, "price", amount,
                "productName", s(order, "orderNum"), "deadline", s(order, "lastPaymentDay"), "notifyUrl", callback);
    }
}
